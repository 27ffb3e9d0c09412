// Stand-in for the qqtheme AddressPicker library (not served here): see the class comment.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the qqtheme AddressPicker: not served by any registry here, so this is written from
 * the app's caller (profile.AddressPickTask). Three linked wheels: province, city, county; turning
 * the province wheel refills cities and counties, turning the city wheel refills counties. "确定"
 * gives the chosen areas to the listener; the county is null when its wheel is hidden or the city
 * has none.
 */
public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final List<Province> provinces;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private OnAddressPickListener onAddressPickListener;

    private int provinceIndex = 0, cityIndex = 0, countyIndex = 0;
    private Wheel provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /**
     * Starts the wheels at these names. A name matches an area named the same, or else the first
     * area whose name starts with it ("北京" matches "北京市"); no match starts at the first area.
     */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = indexOf(provinceNames(), province);
        cityIndex = indexOf(cityNames(), city);
        countyIndex = indexOf(countyNames(), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected View makeWheels() {
        LinearLayout row = newRow();
        provinceWheel = addWheel(row);
        cityWheel = addWheel(row);
        countyWheel = addWheel(row);
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        provinceWheel.setItems(provinceNames(), provinceIndex);
        cityWheel.setItems(cityNames(), cityIndex);
        countyWheel.setItems(countyNames(), countyIndex);

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                cityWheel.setItems(cityNames(), cityIndex);
                countyWheel.setItems(countyNames(), countyIndex);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                countyIndex = 0;
                countyWheel.setItems(countyNames(), countyIndex);
            }
        });
        countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyIndex = newVal;
            }
        });
        return row;
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null) {
            return;
        }
        Province province = provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
        List<City> cities = cities();
        City city = cityIndex < cities.size() ? cities.get(cityIndex) : null;
        List<County> counties = counties();
        County county = (!hideCounty && countyIndex < counties.size()) ? counties.get(countyIndex) : null;
        onAddressPickListener.onAddressPicked(province, city, county);
    }

    private List<City> cities() {
        if (provinceIndex >= provinces.size() || provinces.get(provinceIndex).getCities() == null) {
            return Collections.emptyList();
        }
        return provinces.get(provinceIndex).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        if (cityIndex >= cities.size() || cities.get(cityIndex).getCounties() == null) {
            return Collections.emptyList();
        }
        return cities.get(cityIndex).getCounties();
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        return names;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        for (City city : cities()) {
            names.add(city.getAreaName());
        }
        return names;
    }

    private List<String> countyNames() {
        List<String> names = new ArrayList<>();
        for (County county : counties()) {
            names.add(county.getAreaName());
        }
        return names;
    }

    private static int indexOf(List<String> names, String wanted) {
        if (wanted == null || wanted.isEmpty()) {
            return 0;
        }
        int i = names.indexOf(wanted);
        if (i >= 0) {
            return i;
        }
        for (i = 0; i < names.size(); i++) {
            if (names.get(i) != null && names.get(i).startsWith(wanted)) {
                return i;
            }
        }
        return 0;
    }
}
