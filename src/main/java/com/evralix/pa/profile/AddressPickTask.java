/*
 * onPostExecute reads hideProvince, hideCounty and callback, so their setters must be called
 * before execute. The preset names are stored from the execute arguments in doInBackground and
 * read back in onPostExecute, which AsyncTask runs afterwards on the main thread. The callback
 * serves both as the picker's pick listener and as the failure hook.
 */
package com.evralix.pa.profile;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.evralix.pa.util.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads the province/city/county data shipped in assets/city.json off the main thread, then shows
 * the address picker starting at the names given to execute(province, city, county). A data file
 * that cannot be read or parsed ends in onAddressInitFailed.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private static final String TAG = AddressPickTask.class.getSimpleName();
    private static final String ADDRESS_FILE = "city.json";

    private Activity activity;
    private Callback callback;
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        if (params != null) {
            // Only one to three arguments are used, in province, city, county order. For example,
            // execute(p, c) sets province and city and leaves county as initialized; no arguments,
            // or more than three, change nothing.
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
                default:
                    break;
            }
        }
        ArrayList<Province> data = new ArrayList<>();
        try {
            // The whole file is buffered in memory, 4 KB at a time, because the JSON is parsed as
            // one UTF-8 string.
            InputStream in = activity.getAssets().open(ADDRESS_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            data.addAll(GsonUtil.fromJsonList(out.toString("UTF-8"), Province.class));
        } catch (Exception e) {
            // A failure while opening, reading or parsing skips addAll, so an empty list reaches
            // onPostExecute and leads to onAddressInitFailed.
            Log.e(TAG, "load " + ADDRESS_FILE + ": " + e.getMessage());
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        if (result.size() > 0) {
            AddressPicker picker = new AddressPicker(activity, result);
            picker.setHideProvince(hideProvince);
            picker.setHideCounty(hideCounty);
            // Presets the names captured from execute; matching them against the loaded data is
            // left to the picker.
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            picker.setOnAddressPickListener(callback);
            picker.show();
        } else {
            callback.onAddressInitFailed();
        }
    }

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}
