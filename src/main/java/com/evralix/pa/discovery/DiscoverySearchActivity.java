/*
 * Keyword search screen for panoramas. initWidget wires the Enter key to performSearch and links
 * the tab strip to the pager, then asks mHandler to focus the input and open the keyboard 200 ms
 * later. performSearch empties the tabs and calls PAApi.searchScenic. On the answer it refills
 * mFragList with one SearchResultFragment per category that has results. TabAdapter reads that
 * same list, so every change to it must be followed by notifyDataSetChanged.
 */
package com.evralix.pa.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.pa.R;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.SearchScenicListResponse;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.base.widget.SimplexToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DiscoverySearchActivity extends BaseActivity {

    /**
     * A null context does nothing. NEW_TASK allows a start from a non-activity context, and
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking another.
     */
    public static void enter(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, DiscoverySearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @BindView(R.id.search_input)
    EditText mSearchInput;
    @BindView(R.id.tab_search_result)
    TabLayout mTabSearch;
    @BindView(R.id.vp_search_result)
    ViewPager mVpSearch;

    private TabAdapter mAdapter;
    /**
     * Shared with TabAdapter, which reads its size, items and titles from it. Each entry must be a
     * SearchResultFragment because getPageTitle casts it.
     */
    private List<Fragment> mFragList = new ArrayList<>();
    private String keyword;
    /**
     * Created without a Looper argument, so it posts to the thread that builds the activity. Every
     * message is handled the same way: make the input focusable, focus it and show the soft
     * keyboard.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSearchInput.setFocusable(true);
            mSearchInput.setFocusableInTouchMode(true);
            mSearchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager)
                    mSearchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchInput, 0);
        }
    };


    @Override
    protected int getContentView() {
        return R.layout.discovery_search_act;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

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
        mSearchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // A key press sends a down and an up event. Acting only on ACTION_UP searches once
                // per press, and only that event is consumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    keyword = mSearchInput.getEditableText().toString();
                    performSearch(keyword);
                    handled = true;
                }
                return handled;
            }
        });
        mAdapter = new TabAdapter(getSupportFragmentManager());
        // With a limit of 3 and at most four tabs, every page stays created once the pager has
        // laid them out.
        mVpSearch.setOffscreenPageLimit(3);
        mVpSearch.setAdapter(mAdapter);
        mTabSearch.setupWithViewPager(mVpSearch);
        // Focus and keyboard are handled later through mHandler, not here. The message's what
        // value is ignored.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.cancel_search)
    public void cancelSearch() {
        finish();
    }

    public void performSearch(final String key) {
        closeSoftKeyboard();
        // Clearing before the request empties the pager while the search runs, so tabs from the
        // previous keyword disappear at once.
        mFragList.clear();
        mAdapter.notifyDataSetChanged();
        PAApi.searchScenic(key, new ResultCallback<SearchScenicListResponse>() {

            @Override
            public void onSuccess(Response response, SearchScenicListResponse obj) {
                // Only categories with a nonzero count get a tab. Tabs always appear in the order
                // scenic, school, city, other. Each answer replaces the tabs, with its own key.
                if (obj.error == BaseResponse.ERROR_NO_ERROR) {
                    // summary holds one result count per category. Each count goes to its fragment
                    // together with the key.
                    SearchScenicSummary summ = obj.data.summary;
                    mFragList.clear();
                    if (summ.scenic != 0)
                        mFragList.add(SearchResultFragment.newInstance(key, PanoScenicCategory.SCENIC, summ.scenic));
                    if (summ.school != 0)
                        mFragList.add(SearchResultFragment.newInstance(key, PanoScenicCategory.UNIVERSITY, summ.school));
                    if (summ.city != 0)
                        mFragList.add(SearchResultFragment.newInstance(key, PanoScenicCategory.CITY, summ.city));
                    if (summ.other != 0)
                        mFragList.add(SearchResultFragment.newInstance(key, PanoScenicCategory.OTHER, summ.other));
                }
                // The refresh runs whether or not error is 0, so a failed result leaves the pager
                // with no tabs. It follows the change at once: the pager may lay out at any time.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // Failure only shows a toast. The tabs were cleared before the request, so the
                // pager stays empty.
                SimplexToast.show(DiscoverySearchActivity.this, "搜索失败");
            }
        });
    }

    /**
     * This is a state adapter: fragments that leave the offscreen window are destroyed with their
     * state saved, and getItem is asked again when a page is rebuilt.
     */
    class TabAdapter extends FragmentStatePagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;//每次调用notifyDataSetChanged，重新加载Fragment
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each fragment rather than from a separate list.
            SearchResultFragment frag = (SearchResultFragment) mFragList.get(position);
            return frag.getTitle();
        }
    }
}
