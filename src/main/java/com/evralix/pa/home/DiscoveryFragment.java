/*
 * Shows the discovery album list: it binds its views, sets up the adapter, and starts a refresh
 * that loads the first page of ten albums, while pull-up loading appends further pages of ten
 * using the current item count as offset. The adapter's single sphere view is placed by scroll
 * state. Once scrolling stops and a delay passes, it goes to the first completely visible row, and
 * any new scroll or a pause removes it. The search entry opens the search screen only when an
 * account is present, and otherwise asks the host activity to handle the missing login.
 */
package com.evralix.pa.home;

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
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.evralix.pa.PAConfig;
import com.evralix.pa.R;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.DiscoveryAlbumListResponse;
import com.evralix.pa.base.BaseFragment;
import com.evralix.pa.base.NoMoreDataFooter;
import com.evralix.pa.discovery.DiscoverySearchActivity;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.util.TDevice;

import okhttp3.Call;
import okhttp3.Response;

public class DiscoveryFragment extends BaseFragment {

    @BindView(R.id.rv_discovery_album)
    RecyclerView mRvDiscoveryAlbums;

    @BindView(R.id.xrv_discovery_album)
    XRefreshView mXrv;

    private LinearLayoutManager llm;

    private DiscoveryAlbumAdapter albumAdapter;

    /**
     * Created with the looper of the thread constructing the fragment; all sphere placements are
     * posted through it so a scroll can cancel them together.
     */
    private Handler mHandler = new Handler();

    /**
     * Implemented by the host activity, which onCreate casts to this type; an activity that does
     * not implement it makes that cast throw ClassCastException.
     */
    interface CheckLogin {
        void notLoginYet();
    }

    private CheckLogin listener;

    public static DiscoveryFragment newInstance() {
        Bundle args = new Bundle();
        DiscoveryFragment f = new DiscoveryFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = (CheckLogin) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_discovery_frag, container, false);

        ButterKnife.bind(this, view);

        llm = new LinearLayoutManager(getContext());
        mRvDiscoveryAlbums.setLayoutManager(llm);
        mRvDiscoveryAlbums.setHasFixedSize(true);

        albumAdapter = new DiscoveryAlbumAdapter(getContext());
        albumAdapter.setHasStableIds(true);
        // set no more data view
        albumAdapter.setCustomLoadMoreView(new NoMoreDataFooter(getContext()));
        mRvDiscoveryAlbums.setAdapter(albumAdapter);

        mRvDiscoveryAlbums.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 dp below every row, e.g. 30 px at density 3.0.
                outRect.bottom = (int) (10 * TDevice.getDensity());
            }
        });

        mXrv.setPullLoadEnable(true);

        // A pending post, this one or a refresh's, is cancelled when scrolling resumes.
        Runnable addSphereR = new Runnable() {
            @Override
            public void run() {
                // If no row is fully visible this returns -1, which leaves the sphere view shown
                // on no row.
                albumAdapter.addSphereView(llm.findFirstCompletelyVisibleItemPosition());
            }
        };
        mRvDiscoveryAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each idle state posts a fresh placement after the configured delay.
                    mHandler.postDelayed(addSphereR, PAConfig.SPHERE_VIEW_DELAY);
                } else {
                    // also the placement a refresh posted
                    mHandler.removeCallbacksAndMessages(null);
                    albumAdapter.removeSphereView();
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
                PAApi.getDiscoveryAlbums(0, 10, new ResultCallback<DiscoveryAlbumListResponse>(){
                    @Override
                    public void onSuccess(Response response, DiscoveryAlbumListResponse discoveryAlbumListResponse) {
                        // Any other error code leaves the current list untouched, but the refresh
                        // is stopped either way.
                        if (discoveryAlbumListResponse.error == BaseResponse.ERROR_NO_ERROR) {
                            albumAdapter.setAlbums(discoveryAlbumListResponse.albums);
                        }
                        mXrv.stopRefresh();
                        // After a refresh the sphere is placed on row 0 once the delay passes; an
                        // empty list posts nothing.
                        if (albumAdapter.getAdapterItemCount() >= 1) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                albumAdapter.addSphereView(0);
                            }
                        }, PAConfig.SPHERE_VIEW_DELAY);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrv.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The offset is the number of albums already loaded, e.g. with 20 loaded it asks
                // for items 20 onward, ten at a time.
                PAApi.getDiscoveryAlbums(albumAdapter.getAdapterItemCount(), 10, new ResultCallback<DiscoveryAlbumListResponse>(){
                    @Override
                    public void onSuccess(Response response, DiscoveryAlbumListResponse discoveryAlbumListResponse) {
                        if (discoveryAlbumListResponse.error == BaseResponse.ERROR_NO_ERROR) {
                            // An empty page ends paging; a non-empty one is appended before
                            // loading is stopped.
                            if (discoveryAlbumListResponse.albums.size() == 0) {
                                mXrv.stopLoadMore(false); // show no more data
                            } else {
                                albumAdapter.addAlbums(discoveryAlbumListResponse.albums);
                                mXrv.stopLoadMore();
                            }
                        } else {
                            // On a server error the load is stopped without adding anything.
                            mXrv.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrv.stopLoadMore();
                    }
                });
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        // Triggers the first refresh as soon as the view is created.
        mXrv.startRefresh();
        return view;
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Returning to the screen puts the sphere back on the first fully visible row without
        // waiting for the delay.
        albumAdapter.addSphereView(llm.findFirstCompletelyVisibleItemPosition());
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        // Takes the sphere off its row while the fragment is paused.
        albumAdapter.removeSphereView();
    }

    @OnClick(R.id.enter_search)
    public void enterDiscoverySearch() {
        // A null account means no login; the host activity decides what happens then.
        if (UserManager.getInstance().getAccount() == null) {
            listener.notLoginYet();
        } else {
            DiscoverySearchActivity.enter(getContext());
        }
    }
}
