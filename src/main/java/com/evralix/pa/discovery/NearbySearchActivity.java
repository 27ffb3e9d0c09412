/*
 * Shows nearby panoramas in four category tabs built from one location fix. init starts a single
 * high-accuracy AMap location request. onResume asks for coarse location when it is missing,
 * starts location again once it is granted, and finishes the screen if it is denied. On a
 * successful fix, the listener appends a title to mTabList and a matching SearchResultFragment to
 * mFragList for each category, then refreshes the pager. The adapter reads both lists by the same
 * index. onDestroy releases the location client.
 */
package com.evralix.pa.discovery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.evralix.pa.R;
import com.evralix.pa.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NearbySearchActivity extends BaseActivity {

    /**
     * A null context does nothing. The flags allow a non-activity caller and reuse an existing
     * instance.
     */
    public static void enter(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, NearbySearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @BindView(R.id.page_top_title)
    TextView mTitle;
    @BindView(R.id.tab_search_result)
    TabLayout mTabSearch;
    @BindView(R.id.vp_search_result)
    ViewPager mVpSearch;
    private TabAdapter mAdapter;

    /**
     * Filled in step with mFragList: the title at each index names the fragment at the same index.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragList = new ArrayList<>();

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * The last successful fix. Its latitude and longitude are passed to every fragment.
     */
    private AMapLocation aLoc = null;

    @Override
    protected int getContentView() {
        return R.layout.nearby_search_act;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode delivers a single result per startLocation call and then stops.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.startLocation();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        getSupportActionBar().hide();
        transparencyBar();
        paintStatusBar();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTitle.setText(R.string.near);

        mAdapter = new TabAdapter(getSupportFragmentManager());
        mVpSearch.setOffscreenPageLimit(3);
        mVpSearch.setAdapter(mAdapter);
        mTabSearch.setupWithViewPager(mVpSearch);
        // Both lists are still empty here, so the pager starts with no pages until a fix arrives.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume but only asks when the permission is missing.
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            PermissionsUtil.requestPermission(NearbySearchActivity.this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    // Starts a fresh request now that the permission is held.
                    mLocationClient.startLocation();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // Without the permission the screen closes, since tabs are only built from a
                    // location fix.
                    finish();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in init.
        mLocationClient.onDestroy();
    }

    @OnClick(R.id.page_top_back)
    public void naviBack() {
        onBackPressed();
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Only a successful fix fills the tabs. Any other result leaves the page empty.
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    // The lists are appended to, not replaced, so each successful fix adds four
                    // more entries to each.
                    aLoc = aMapLocation;
                    Log.i(TAG, "Location:" + aLoc.getLatitude() + "-" + aLoc.getLongitude() + aLoc.getAddress());
                    mTabList.add(getString(R.string.pano_cat_scenic));
                    mTabList.add(getString(R.string.pano_cat_university));
                    mTabList.add(getString(R.string.pano_cat_city));
                    mTabList.add(getString(R.string.pano_cat_other));
                    mFragList.add(SearchResultFragment.newInstance(PanoScenicCategory.SCENIC, aLoc.getLatitude(), aLoc.getLongitude()));
                    mFragList.add(SearchResultFragment.newInstance(PanoScenicCategory.UNIVERSITY, aLoc.getLatitude(), aLoc.getLongitude()));
                    mFragList.add(SearchResultFragment.newInstance(PanoScenicCategory.CITY, aLoc.getLatitude(), aLoc.getLongitude()));
                    mFragList.add(SearchResultFragment.newInstance(PanoScenicCategory.OTHER, aLoc.getLatitude(), aLoc.getLongitude()));
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Unlike a state adapter, this keeps created fragments in memory. getCount follows mTabList
     * while getItem reads mFragList, so both lists must stay the same length.
     */
    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabList.get(position);
        }
    }
}
