/*
 * Shows panorama scenic search results in a pull-to-refresh list, in one of two modes chosen by
 * the newInstance factory used: keyword discovery search, or nearby search by latitude and
 * longitude. onCreate reads the stored arguments into fields. onCreateView then builds the list
 * and adapter, wires refresh and load-more to the matching PAApi call, and starts a refresh at
 * once. A refresh replaces the rows from offset 0, while load-more asks for the next page at the
 * current item count and appends it. One Handler is shared by scrolling and refresh to place the
 * adapter's single sphere view after a delay. Any scroll state other than idle cancels those
 * pending placements and removes the sphere.
 */
package com.evralix.pa.discovery;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.evralix.pa.R;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.NearSearchListResponse;
import com.evralix.pa.api.resp.SearchScenicListResponse;
import com.evralix.pa.base.BaseFragment;
import com.evralix.pa.base.NoMoreDataFooter;
import com.evralix.pa.util.TDevice;

import okhttp3.Call;
import okhttp3.Response;

public class SearchResultFragment extends BaseFragment {
    private static final String TAG = SearchResultFragment.class.getSimpleName();

    /**
     * Stored under "EXTRA_TYPE" and compared in onCreate and in both refresh listener callbacks to
     * pick the request.
     */
    public static final int SEARCH_TYPE_NEAR = 0;
    public static final int SEARCH_TYPE_DISOVERY = 1;

    @BindView(R.id.xrv_search_result)
    XRefreshView mXrv;
    @BindView(R.id.rv_search_result)
    RecyclerView mRvSearchResult;

    private int mType = SEARCH_TYPE_DISOVERY;
    public String mKeyWord;
    public PanoScenicCategory mCategory;
    /**
     * Shown in the title. Only the keyword factory stores a count, so nearby mode reads the Bundle
     * default of 0.
     */
    private int mCount = 0;
    public double mLat = 0f;
    public double mLng = 0f;

    private LinearLayoutManager llm;
    private ScenicAdapter scenicAdapter;
    /**
     * Every delayed sphere placement is posted here, so removeCallbacksAndMessages(null) in the
     * scroll listener cancels all of them at once.
     */
    private Handler mHandler =new Handler();

    /**
     * The category travels as an int and is wrapped in a PanoScenicCategory by onCreate.
     */
    public static SearchResultFragment newInstance(String keyword, int category, int count) {
        Log.i(TAG, String.format("newInstance:%s, %d, %d", keyword, category, count));
        SearchResultFragment f = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", SEARCH_TYPE_DISOVERY);
        args.putString("EXTRA_KEYWORD", keyword);
        args.putInt("EXTRA_CATEGORY", category);
        args.putInt("EXTRA_COUNT", count);
        f.setArguments(args);
        return f;
    }

    /**
     * No keyword or count is stored, so in this mode mKeyWord stays null and mCount reads 0.
     */
    public static SearchResultFragment newInstance(int category, double lat, double lng) {
        SearchResultFragment f = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE", SEARCH_TYPE_NEAR);
        args.putInt("EXTRA_CATEGORY", category);
        args.putDouble("EXTRA_LAT", lat);
        args.putDouble("EXTRA_LNG", lng);
        f.setArguments(args);
        return f;
    }

    /**
     * Needs onCreate to have run, because mCategory is set only there. For example, SCENIC with
     * mCount 12 gives the scenic label followed by "(12)".
     */
    public String getTitle(){
        String s;
        // The four search categories get their name with the count appended. Any other code shows
        // the "other" label without a count.
        switch (mCategory.getCategory()) {
            case PanoScenicCategory.SCENIC:
                s = String.format("%s(%d)", getString(R.string.pano_cat_scenic), mCount);
                break;
            case PanoScenicCategory.UNIVERSITY:
                s = String.format("%s(%d)", getString(R.string.pano_cat_university), mCount);
                break;
            case PanoScenicCategory.CITY:
                s = String.format("%s(%d)", getString(R.string.pano_cat_city), mCount);
                break;
            case PanoScenicCategory.OTHER:
                s = String.format("%s(%d)", getString(R.string.pano_cat_other), mCount);
                break;
            default:
                s = getString(R.string.pano_cat_other);
                break;
        }
        return s;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by one of the factories; a fragment built any other way has none
        // to read.
        mType = getArguments().getInt("EXTRA_TYPE");
        mCategory = new PanoScenicCategory(getArguments().getInt("EXTRA_CATEGORY"));
        mCount = getArguments().getInt("EXTRA_COUNT");
        Log.i(TAG, String.format("onCreate:%d, %d, %d", mType, mCategory.getCategory(), mCount));
        // Only the keys of the active mode are read, so the other mode's fields keep their
        // defaults.
        if (mType == SEARCH_TYPE_DISOVERY) {
            mKeyWord = getArguments().getString("EXTRA_KEYWORD");
            Log.i(TAG, String.format("onCreate:%s, %d, %d", mKeyWord, mCategory.getCategory(), mCount));
        } else if (mType == SEARCH_TYPE_NEAR){
            mLat = getArguments().getDouble("EXTRA_LAT");
            mLng = getArguments().getDouble("EXTRA_LNG");
        }


    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_result_fragment, container, false);
        ButterKnife.bind(this, view);

        llm = new LinearLayoutManager(getContext());
        mRvSearchResult.setLayoutManager(llm);
        mRvSearchResult.setHasFixedSize(true);
        scenicAdapter = new ScenicAdapter(getContext());
        // Ids come from ScenicAdapter.getItemId, which returns the position.
        scenicAdapter.setHasStableIds(true);
        scenicAdapter.setCustomLoadMoreView(new NoMoreDataFooter(getContext()));
        mRvSearchResult.setAdapter(scenicAdapter);
        mRvSearchResult.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 dp of space below every row, e.g. 30 px at density 3.
                outRect.bottom = (int) (10 * TDevice.getDensity());
            }
        });

        mXrv.setPinnedTime(500);
        mXrv.setPullLoadEnable(true);
        // Puts the sphere on the first fully visible row. If no row is fully visible, the position
        // is RecyclerView.NO_POSITION (-1), so no row matches when bound.
        final Runnable addSphereR = new Runnable() {
            @Override
            public void run() {
                scenicAdapter.addSphereView(llm.findFirstCompletelyVisibleItemPosition());
            }
        };

        mRvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Waits 500 ms of idle before placing the sphere. A scroll that starts before
                    // then reaches the else branch, which cancels the post.
                    mHandler.postDelayed(addSphereR, 500);
                } else {
                    // also the placement a refresh posted
                    mHandler.removeCallbacksAndMessages(null);
                    scenicAdapter.removeSphereView();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mXrv.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh always asks for offset 0 and 10 items, and setScenics replaces the
                // current rows.
                if (mType == SEARCH_TYPE_NEAR) {
                    PAApi.nearScenic(mLat, mLng, mCategory.getDesc(), 0, 10, new ResultCallback<NearSearchListResponse>() {
                        @Override
                        public void onSuccess(Response response, NearSearchListResponse nearSearchListResponse) {
                            // On an error code the old rows stay, but the refresh indicator is
                            // stopped either way.
                            if (nearSearchListResponse.error == BaseResponse.ERROR_NO_ERROR){
                                scenicAdapter.setScenics(nearSearchListResponse.panoList);
                            }
                            mXrv.stopRefresh();

                            // Puts the sphere on row 0 after 200 ms. A scroll started before then
                            // cancels this through the scroll listener.
                            if (scenicAdapter.getItemCount() > 1)
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scenicAdapter.addSphereView(0);
                                    }
                                }, 200);
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            mXrv.stopRefresh();
                        }
                    });
                } else if (mType == SEARCH_TYPE_DISOVERY) {
                    // Same flow as the nearby branch, except the list is read from data.panoList
                    // of the response.
                    PAApi.getScenicList(mKeyWord, mCategory.getDesc(), 0, 10, new ResultCallback<SearchScenicListResponse>() {
                        @Override
                        public void onSuccess(Response response, SearchScenicListResponse searchScenicListResponse) {
                            if (searchScenicListResponse.error == BaseResponse.ERROR_NO_ERROR)
                                scenicAdapter.setScenics(searchScenicListResponse.data.panoList);
                            mXrv.stopRefresh();

                            if (scenicAdapter.getItemCount() > 1)
                                mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scenicAdapter.addSphereView(0);
                                }
                            }, 200);
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            mXrv.stopRefresh();
                        }
                    });
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Next page starts after the items already loaded; an empty page ends loading
                if (mType == SEARCH_TYPE_NEAR) {
                    PAApi.nearScenic(mLat, mLng, mCategory.getDesc(), scenicAdapter.getAdapterItemCount(), 10, new ResultCallback<NearSearchListResponse>() {
                        @Override
                        public void onSuccess(Response response, NearSearchListResponse nearSearchListResponse) {
                            if (nearSearchListResponse.error == BaseResponse.ERROR_NO_ERROR) {
                                if (nearSearchListResponse.panoList.size() == 0) {
                                    mXrv.stopLoadMore(false);
                                } else {
                                    scenicAdapter.addScenics(nearSearchListResponse.panoList);
                                    mXrv.stopLoadMore();
                                }
                            } else {
                                // An error code or a failure only stops the indicator without
                                // ending paging, so the next load-more requests the same offset
                                // again.
                                mXrv.stopLoadMore();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            mXrv.stopLoadMore();
                        }
                    });
                } else if (mType == SEARCH_TYPE_DISOVERY) {
                    // Discovery pages hold 5 items, against 10 for nearby. For example, after a
                    // refresh of 10 rows the next request starts at offset 10 and asks for 5.
                    PAApi.getScenicList(mKeyWord, mCategory.getDesc(), scenicAdapter.getAdapterItemCount(), 5, new ResultCallback<SearchScenicListResponse>() {
                        @Override
                        public void onSuccess(Response response, SearchScenicListResponse searchScenicListResponse) {
                            if (searchScenicListResponse.error == BaseResponse.ERROR_NO_ERROR) {
                                if (searchScenicListResponse.data.panoList.size() == 0) {
                                    mXrv.stopLoadMore(false);
                                } else {
                                    scenicAdapter.addScenics(searchScenicListResponse.data.panoList);
                                    mXrv.stopLoadMore();
                                }
                            } else {
                                mXrv.stopLoadMore();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            mXrv.stopLoadMore();
                        }
                    });
                }
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });

        // Loads the first page as soon as the view is built, without waiting for a pull.
        mXrv.startRefresh();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (scenicAdapter == null) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
