/*
 * Shows the signed-in account's nickname, popularity and avatar above a pull-to-refresh list of
 * that account's albums, and keeps both up to date. onCreateView wires the list, adapter and
 * scroll listener, then starts a refresh. A refresh loads the first 10 albums through PAApi, and
 * load-more requests 10 more after the current count. When scrolling stops, a delayed Runnable on
 * mHandler asks the adapter to put its sphere on the first fully visible row; any other scroll
 * state cancels pending posts and removes the sphere. Login and user-info events reread the
 * account, redraw the header and refresh the list.
 */
package com.evralix.pa.home;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.evralix.pa.PAConfig;
import com.evralix.pa.R;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.DiscoveryAlbumListResponse;
import com.evralix.pa.api.resp.UserInfoUpdateResponse;
import com.evralix.pa.base.BaseFragment;
import com.evralix.pa.base.NoMoreDataFooter;
import com.evralix.pa.profile.AccountInfo;
import com.evralix.pa.profile.LoginEvent;
import com.evralix.pa.profile.PopularityDialog;
import com.evralix.pa.profile.ProfileActivity;
import com.evralix.pa.profile.UserInfoUpdateEvent;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.util.TDevice;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends BaseFragment {
    @BindView(R.id.rv_my_albums)
    RecyclerView mRvMyAlbums;
    @BindView(R.id.acc_head)
    ImageView mUserHead;
    @BindView(R.id.acc_popularity)
    TextView mPopularity;
    @BindView(R.id.acc_nickname)
    TextView mUserNick;
    @BindView(R.id.acc_no_album)
    TextView mNoAlbum;

    private AccountAlbumAdapter accountAlbumAdapter;

    @BindView(R.id.xrv_my_albums)
    XRefreshView mXrv;


    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached account; when it is null, refresh and load-more stop at once without sending a
     * request.
     */
    private AccountInfo account = null;

    /**
     * Runs the delayed sphere placements; onScrollStateChanged clears every message pending on it.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = UserManager.getInstance().getAccount();
        // Registration here is paired with unregistration in onDestroy; the isRegistered check
        // keeps a repeated onCreate from registering twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_account_frag, container, false);

        ButterKnife.bind(this, view);

        View mStateBarFixer = view.findViewById(R.id.status_bar_fix);
        // Sizes the top spacer to the system status bar height so the content begins below the
        // bar.
        mStateBarFixer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getStatusBarHeight(getActivity())));
        mStateBarFixer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_dark));

        // Without an account, the header keeps its layout defaults until an event calls
        // showUserInfo.
        if (account != null) {
            mUserNick.setText(account.nickname);
            mPopularity.setText(String.valueOf(account.popularity));
            Glide.with(getContext()).load(account.headimgurl).bitmapTransform(new CropCircleTransformation(getContext())).placeholder(R.drawable.head_default_round).into(mUserHead);
        }

        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRvMyAlbums.setLayoutManager(llm);
        mRvMyAlbums.setHasFixedSize(true);
        accountAlbumAdapter = new AccountAlbumAdapter(getContext());
        // Stable ids come from AccountAlbumAdapter.getItemId, which returns the position.
        accountAlbumAdapter.setHasStableIds(true);
        accountAlbumAdapter.setCustomLoadMoreView(new NoMoreDataFooter(getContext()));
        mRvMyAlbums.setAdapter(accountAlbumAdapter);
        mRvMyAlbums.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 density-scaled pixels below each row, for example 30 px at density 3.0.
                outRect.bottom = (int)(10 * TDevice.getDensity());
            }
        });

        mXrv.setPullLoadEnable(true);
        // With auto load-more off, the next page waits for the user's pull-up.
        mXrv.setAutoLoadMore(false);

        final Runnable addSphereR = new Runnable() {
            @Override
            public void run() {
                // The index must be below the album count before the adapter is asked to place the
                // sphere there.
                int index = llm.findFirstCompletelyVisibleItemPosition();
                if(index < accountAlbumAdapter.getAdapterItemCount()){
                    accountAlbumAdapter.addSphereView(llm.findFirstCompletelyVisibleItemPosition());
                }
            }
        };

        mRvMyAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The sphere is placed only after the list has rested idle for
                // PAConfig.SPHERE_VIEW_DELAY; a scroll that starts sooner cancels the post in the
                // else branch.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    mHandler.postDelayed(addSphereR, PAConfig.SPHERE_VIEW_DELAY);
                }else {
                    // also the placement a refresh posted
                    mHandler.removeCallbacksAndMessages(null);
                    accountAlbumAdapter.removeSphereView();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mXrv.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            // Left empty; the boolean overload below handles refreshes.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                if (account == null) {
                    mXrv.stopRefresh();
                } else {
                    // Offset 0 and count 10 fetch the first page, which replaces every row.
                    PAApi.getAlbumsByUser(account.userId, 0, 10, new ResultCallback<DiscoveryAlbumListResponse>() {
                        @Override
                        public void onSuccess(Response response, DiscoveryAlbumListResponse discoveryAlbumListResponse) {

                            // On an error code the old rows stay and the empty label is left
                            // unchanged, but the refresh indicator still stops.
                            if (discoveryAlbumListResponse.error == BaseResponse.ERROR_NO_ERROR) {
                                accountAlbumAdapter.setAlbums(discoveryAlbumListResponse.albums);
                                if (accountAlbumAdapter.getAdapterItemCount() > 0) {
                                    mNoAlbum.setVisibility(View.GONE);
                                } else {
                                    mNoAlbum.setVisibility(View.VISIBLE);
                                }
                            }

                            mXrv.stopRefresh();

                            // After a refresh that yields at least one album, the sphere goes to
                            // row 0 once the delay passes, without waiting for a scroll event.
                            if(accountAlbumAdapter.getAdapterItemCount() >= 1){
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        accountAlbumAdapter.addSphereView(0);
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
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (account == null) {
                    mXrv.stopLoadMore();
                } else {
                    // The current row count is passed where a refresh passes 0, so after 20 rows
                    // the next request starts from 20.
                    PAApi.getAlbumsByUser(account.userId, accountAlbumAdapter.getAdapterItemCount(), 10, new ResultCallback<DiscoveryAlbumListResponse>() {
                        @Override
                        public void onSuccess(Response response, DiscoveryAlbumListResponse discoveryAlbumListResponse) {
                            if (discoveryAlbumListResponse.error == BaseResponse.ERROR_NO_ERROR) {
                                if (discoveryAlbumListResponse.albums.size() == 0) {
                                    // An empty page calls stopLoadMore(false), which is the only
                                    // call that passes false; a non-empty page is appended and
                                    // loading stops normally.
                                    mXrv.stopLoadMore(false);
                                } else {
                                    accountAlbumAdapter.addAlbums(discoveryAlbumListResponse.albums);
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

        // Starts the first load as soon as the view exists.
        mXrv.startRefresh();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the account is re-read and its user info fetched again. If the
        // server popularity is higher, the gain is shown; for example, cached 40 and fetched 45
        // shows 5. The fetched user is cached when the server answers with error code 0.
        if(!hidden){
            account = UserManager.getInstance().getAccount();
            if (account == null) {
                return;
            }
            PAApi.getUserInfo(account.userId, new ResultCallback<UserInfoUpdateResponse>() {
                @Override
                public void onSuccess(Response response, UserInfoUpdateResponse userInfoUpdateResponse) {

                    if(userInfoUpdateResponse.error == BaseResponse.ERROR_NO_ERROR && userInfoUpdateResponse.user. popularity > account.popularity){
                        // there is more popularity, show this result
                        PopularityDialog popularityDialog = PopularityDialog.newInstance(userInfoUpdateResponse.user.popularity - account.popularity);
                        popularityDialog.show(getFragmentManager(), PopularityDialog.class.getSimpleName());
                    }

                    // A successful reply is cached whether or not popularity rose; the gain above
                    // is computed from the account field, which this callback does not replace.
                    if (userInfoUpdateResponse.error == BaseResponse.ERROR_NO_ERROR) {
                        UserManager.getInstance().cacheAccount(userInfoUpdateResponse.user);
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {

                }
            });


        }else{
            // When the fragment is hidden, a popularity dialog still showing under its class-name
            // tag is dismissed.
            PopularityDialog popularityDialog = (PopularityDialog) getFragmentManager()
                    .findFragmentByTag(PopularityDialog.class.getSimpleName());
            if(popularityDialog != null){
                popularityDialog.dismiss();
            }
        }
    }

    /**
     * Fills the header from account, which both event handlers set just before calling this. The
     * nickname falls back in order: the stored nickname, then an id-based label with timestamp %
     * 100 (timestamp 12345 gives 45), then the mobile number, then another id-based label. If none
     * applies, the old text stays.
     */
    private void showUserInfo() {
        Log.i(TAG, "show user info...");
        if (account.nickname != null) {
            mUserNick.setText(account.nickname);
        } else if (account.weixinId != null && !account.weixinId.equals("")) {
            mUserNick.setText(String.format("%s用户%d", "微信", account.timestamp % 100));
        } else if (account.mobile != null && !account.mobile.equals("")) {
            // substring(7) drops the first seven characters, so an 11-digit number shows only its
            // last four.
            mUserNick.setText(String.format("%s用户%s", "手机", account.mobile.substring(7)));
        } else if (account.weiboId != null && !account.weiboId.equals("")) {
            mUserNick.setText(String.format("%s用户%d", "微博", account.timestamp % 100));
        }

        mPopularity.setText(String.valueOf(account.popularity));

        Glide.with(this)
                .load(account.headimgurl)
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .placeholder(R.drawable.head_default_round)
                .into(mUserHead);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(UserInfoUpdateEvent event) {
        // need update ui
        account = UserManager.getInstance().getAccount();
        showUserInfo();
        // Reloads the album list for the account just reread, which may be a different user.
        mXrv.startRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        account = UserManager.getInstance().getAccount();
        showUserInfo();
        mXrv.startRefresh();
    }

    @OnClick(R.id.vg_profile)
    public void gotoMyProfile() {
        ProfileActivity.enter(getContext());
    }

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Looks up the platform dimension named status_bar_height; a result of 0 means the lookup
        // failed, so the height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
