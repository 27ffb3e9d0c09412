/*
 * Runs the home screen: a two-tab bar switches between a discovery fragment and an account
 * fragment that share one container, and the account fragment is shown only when an account is
 * cached. Without a cached account, a login choice dialog opens and its choice returns through
 * onLoginSelect, which starts WeChat authorization, Weibo SSO, or the mobile or email login
 * screens. For WeChat and Weibo, blocking HTTP calls on a new thread fetch the user profile and
 * post it to the app's backend; a successful reply caches the account and dismisses the dialog.
 * EventBus delivers the WeChat code and login events, so the activity registers in init and
 * unregisters in onDestroy.
 */
package com.evralix.pa.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.ContentFrameLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.R;
import com.evralix.pa.api.ApiHttpClient;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.LoginResponse;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.base.widget.SimplexToast;
import com.evralix.pa.discovery.DiscoverySearchActivity;
import com.evralix.pa.discovery.NearbySearchActivity;
import com.evralix.pa.profile.LoginEmailActivity;
import com.evralix.pa.profile.LoginEvent;
import com.evralix.pa.profile.LoginWithMobileActivity;
import com.evralix.pa.profile.ProfileActivity;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.util.GsonUtil;
import com.evralix.pa.wbapi.WeiboUserResponse;
import com.evralix.pa.wxapi.ATResponse;
import com.evralix.pa.wxapi.UIResponse;
import com.evralix.pa.wxapi.WechatLoginEvent;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives three callbacks: the login method picked in LoginSelectDialog, the search type picked
 * in CreateAlbumDialog, and DiscoveryFragment's report that an action needs a login.
 */
public class HomeActivity extends BaseActivity implements
        LoginSelectDialog.LoginSelectListener,
        CreateAlbumDialog.SearchAlbumListener,
        DiscoveryFragment.CheckLogin {

    /**
     * Tab positions, which also index mTabTitles and mTabIcons; initTab adds the tabs in this
     * order, so position and array index match.
     */
    private static final int HOME_TAB_DISCOVERY = 0;
    private static final int HOME_TAB_ACCOUNT = 1;

    /**
     * Parallel arrays indexed by the HOME_TAB_* constants.
     */
    private static int mTabTitles[] = {R.string.discovery, R.string.account};
    private static int mTabIcons[] = {R.drawable.home_tab_discovery, R.drawable.home_tab_account};
    /**
     * Intent extra that asks a running instance, via onNewIntent, to move to the account tab.
     */
    private static final String EXTRA_ENTER_PROFILE = "EXTRA_ENTER_PROFILE";

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    @BindView(R.id.home_tabs)
    TabLayout mTabs;

    @BindView(R.id.home_content)
    ContentFrameLayout mContent;

    private Fragment discoveryFragment;
    private Fragment accountFragment;
    /**
     * The fragment now visible; switchFragment hides it and replaces it.
     */
    private Fragment currentFragment;

    private LoginSelectDialog loginSelectDialog;
    private SsoHandler mSsoHandler;
    /**
     * Only read in initWidget, and stays 0 here, so the discovery tab's view starts out marked
     * selected.
     */
    private int mLastTab = 0;

    /**
     * Created on first use in createAlbum and reused after that.
     */
    private CreateAlbumDialog createDialog = null;

    /**
     * A null context does nothing. REORDER_TO_FRONT brings an existing instance forward, so the
     * extra reaches onNewIntent instead of a new activity. NEW_TASK allows starting from a
     * non-activity context.
     */
    public static void enter(Context context, boolean enterAccount) {
        if (context != null) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(EXTRA_ENTER_PROFILE, enterAccount);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only acts when discovery is showing. Selecting the tab runs the tab listener, so it goes
        // through switchFragment's login check; with no cached account, the login dialog opens and
        // the tab falls back to discovery.
        if (intent.getBooleanExtra(EXTRA_ENTER_PROFILE, false)) {
            if (currentFragment instanceof DiscoveryFragment) {
                mTabs.getTabAt(HOME_TAB_ACCOUNT).select();
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.home_act;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // After a restore, the fragment manager has already re-added both fragments, so they are
        // found by the class-name tags used when adding. Adding new ones would put a second copy
        // of each into the container.
        if (savedInstanceState != null) {
            discoveryFragment = getSupportFragmentManager().
                    findFragmentByTag(DiscoveryFragment.class.getName());
            accountFragment = getSupportFragmentManager().
                    findFragmentByTag(AccountFragment.class.getName());
        } else {
            discoveryFragment = DiscoveryFragment.newInstance();
            accountFragment = AccountFragment.newInstance();

            // Both fragments are added once to the same container and then toggled with hide/show,
            // so each keeps its views and state across tab switches.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.home_content, discoveryFragment, DiscoveryFragment.class.getName());
            ft.add(R.id.home_content, accountFragment, AccountFragment.class.getName());
            ft.commit();
        }
        // initWidget switches from it to Discovery, also after a restore
        currentFragment = accountFragment;

        // Registering the same subscriber twice makes EventBus throw, so init checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        getSupportActionBar().hide();
        transparencyBar();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initTab();

        // The tabs were added before the listener was attached, so the automatic selection of the
        // first tab fired no callback. The first fragment switch is therefore made here by hand:
        // account is hidden and discovery shown, with no login check.
        mTabs.getTabAt(mLastTab).getCustomView().setSelected(true);
        switchFragment(currentFragment, discoveryFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mSsoHandler is set only once Weibo login is chosen. The SSO result comes back as an
        // activity result and must be passed on here, or the WbAuthListener callbacks never run.
        if (mSsoHandler != null) {
            Log.i(TAG, "onActivityResult:");
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops login events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initTab() {
        mTabs.addTab(
                mTabs.newTab().setCustomView(
                        tabItem(getString(mTabTitles[HOME_TAB_DISCOVERY]), mTabIcons[HOME_TAB_DISCOVERY])));
        mTabs.addTab(
                mTabs.newTab().setCustomView(
                        tabItem(getString(mTabTitles[HOME_TAB_ACCOUNT]), mTabIcons[HOME_TAB_ACCOUNT])));

        // Attached after both tabs exist; see initWidget for why that order matters.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "onTabSelected" + tab.getPosition());

                switch (tab.getPosition()) {
                    case HOME_TAB_DISCOVERY:
                        switchFragment(currentFragment, discoveryFragment);
                        break;
                    // Logs a TCAgent event before switching, so a tap is counted even when
                    // switchFragment refuses it for lack of a login.
                    case HOME_TAB_ACCOUNT:
                        TCAgent.onEvent(HomeActivity.this, "HOME_TAB_PROFILE");
                        switchFragment(currentFragment, accountFragment);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View tabItem(String name, int icon) {
        // Each tab gets its own custom view with the title and icon set here; initWidget later
        // reads it back through getCustomView.
        View newTab = LayoutInflater.from(this).inflate(R.layout.home_tab_item, null);

        TextView title = (TextView) newTab.findViewById(R.id.tab_name);
        title.setText(name);
        ImageView image = (ImageView) newTab.findViewById(R.id.tab_icon);
        image.setImageResource(icon);

        return newTab;
    }

    /**
     * Switching to the account fragment without a cached account leaves the fragments unchanged.
     * isLogin opens the dialog, and re-selecting the discovery tab runs the listener again.
     * Example: on discovery, tapping account with no login shows the dialog, then the listener
     * calls switchFragment(discovery, discovery), which hides and reshows the same fragment.
     */
    private void switchFragment(Fragment current, Fragment to) {
        if (to instanceof AccountFragment && !isLogin()) {
            mTabs.getTabAt(HOME_TAB_DISCOVERY).select();
        } else {
            // commit is asynchronous, but currentFragment is updated at once, so the next switch
            // hides the right fragment even before this transaction runs.
            getSupportFragmentManager().beginTransaction().hide(current).show(to).commit();
            currentFragment = to;
        }
    }

    // Shows the login dialog and returns false when no account is cached.
    private boolean isLogin() {
        boolean isLogin = true;

        // The cached account in UserManager is the only login test. The single dialog instance is
        // created on first need and reused, as it is in notLoginYet.
        if (UserManager.getInstance().getAccount() == null) {
            if (loginSelectDialog == null) {
                loginSelectDialog = new LoginSelectDialog();
            }

            loginSelectDialog.show(getSupportFragmentManager(), LoginSelectDialog.class.getSimpleName());
            isLogin = false;
        }

        return isLogin;
    }

    @OnClick(R.id.create_album)
    public void createAlbum() {
        // The event is logged before the login check, so it also counts taps that only open the
        // login dialog.
        TCAgent.onEvent(this, "HOME_CREATE_ALBUM");
        if (isLogin()) {
            if (createDialog == null) {
                createDialog = new CreateAlbumDialog();
            }

            createDialog.show(getSupportFragmentManager(), CreateAlbumDialog.class.getSimpleName());
        }
    }

    @Override
    public void onLoginSelect(int type) {
        if (type == LoginSelectDialog.LOGIN_WITH_WECHAT) {
            // Sends an authorization request to the WeChat app. The result comes back later as a
            // WechatLoginEvent on EventBus, which onWechatLogin handles. The snsapi_userinfo scope
            // is what lets loginWithWechat fetch the profile.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "evralix_pa";
            wxApi.sendReq(req);
        } else if (type == LoginSelectDialog.LOGIN_WITH_WEIBO) {
            // A new handler is made for each Weibo choice and kept in the field so
            // onActivityResult can pass the SSO result to it.
            mSsoHandler = new SsoHandler(this);
            mSsoHandler.authorizeClientSso(new WbAuthListener() {
                @Override
                public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                    Log.i(TAG, "onSuccess");
                    loginWithWeibo(oauth2AccessToken);
                }

                @Override
                public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                    // Failure and cancel are only logged; the login dialog stays open for another
                    // choice.
                    Log.i(TAG, "onFailure" + wbConnectErrorMessage.toString());
                }

                @Override
                public void cancel() {
                    Log.i(TAG, "cancel");
                }
            });
        } else if (type == LoginSelectDialog.LOGIN_WITH_MOBILE) {
            LoginWithMobileActivity.enter(this);
        } else if (type == LoginSelectDialog.LOGIN_WITH_EMAIL) {
            LoginEmailActivity.enter(this);
        } else if (type == LoginSelectDialog.LOGIN_CANCEL) {
            // Cancel sends the user back to discovery; the dialog dismisses itself after reporting
            // this.
            switchFragment(accountFragment, discoveryFragment);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the toast and the start of the
     * worker thread run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLogin(WechatLoginEvent event) {
        // Any error code other than ERR_OK just shows a toast asking for a new login.
        if (event.getError() == WechatLoginEvent.ErrCode.ERR_OK) {
            loginWithWechat(event.getCode());
        } else {
            SimplexToast.show(this, "请重新登录");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // dismissAllowingStateLoss is used because the event may arrive while another activity,
        // such as a login screen, is in front and this activity's state is already saved.
        if (loginSelectDialog != null && loginSelectDialog.getShowsDialog()) {
            loginSelectDialog.dismissAllowingStateLoss();
        }

        ProfileActivity.enter(this);
    }

    /**
     * syncGet blocks, so the work runs on a new thread. It fetches the Weibo profile with the
     * token and uid, then passes the parsed fields to PAApi.userWeiboLogin. A non-success HTTP
     * status shows a toast through runOnUiThread.
     */
    private void loginWithWeibo(final Oauth2AccessToken at) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String UI = "https://api.weibo.com/2/users/show.json?access_token=" + at.getToken() + "&uid=" + at.getUid();

                    Response response = ApiHttpClient.syncGet(UI);

                    if (!response.isSuccessful()) {
                        // The body is not read on this path, so the response is closed here to
                        // release the connection.
                        response.close();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SimplexToast.show(HomeActivity.this, "获取用户信息失败");
                            }
                        });
                    } else {
                        WeiboUserResponse ui = GsonUtil.fromJson(response.body().string(), WeiboUserResponse.class);

                        PAApi.userWeiboLogin(ui.idStr, ui.screenName, ui.getSex(),
                                ui.province, ui.city, ui.location,
                                ui.headimgurl, new ResultCallback<LoginResponse>() {
                                    @Override
                                    public void onSuccess(Response response, LoginResponse result) {
                                        // Only ERROR_NO_ERROR caches the account; any other
                                        // backend code does nothing visible.
                                        if (result.error == BaseResponse.ERROR_NO_ERROR) {
                                            SimplexToast.show(HomeActivity.this, getString(R.string.login_success));
                                            // Once cached, isLogin returns true, so the account
                                            // tab opens without the dialog.
                                            UserManager.getInstance().cacheAccount(result.accountInfo);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The dismiss is posted through runOnUiThread
                                                    // because the dialog must be changed on the UI
                                                    // thread.
                                                    if (loginSelectDialog != null && loginSelectDialog.getShowsDialog()) {
                                                        loginSelectDialog.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Exception e) {
                                        SimplexToast.show(HomeActivity.this, getString(R.string.login_failure));
                                    }
                                });
                    }

                } catch (Exception e) {
                    // Network, parse and null errors all end here; they are logged with the
                    // message only, and the user sees nothing.
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * A chain of three calls on one worker thread: swap the authorization code for an access
     * token, fetch the user info with that token and openid, then send the profile to
     * PAApi.userWechatLogin. The token URL is built on the calling thread.
     */
    private void loginWithWechat(final String code) {
        final String URLAT = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WX_APP_ID +
                "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code";

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response responseAT = ApiHttpClient.syncGet(URLAT);

                    if (!responseAT.isSuccessful()) {
                        responseAT.close();
                        SimplexToast.show(HomeActivity.this, "获取AccessToken失败");
                    } else {
                        // The parsed access_token and openid are used only to build the user-info
                        // URL below.
                        ATResponse at = GsonUtil.fromJson(responseAT.body().string(), ATResponse.class);

                        Log.i(TAG, "AccessToken received");

                        String URLUI = "https://api.weixin.qq.com/sns/userinfo?access_token="
                                + at.access_token + "&openid=" + at.openid;

                        Response responseUI = ApiHttpClient.syncGet(URLUI);

                        if (!responseUI.isSuccessful()) {
                            SimplexToast.show(HomeActivity.this, "获取UserInfo失败");
                        }

                        UIResponse ui = GsonUtil.fromJson(responseUI.body().string(), UIResponse.class);

                        Log.i(TAG, "UserInfo:" + ui.toString());

                        // Unlike the Weibo path, unionid is also sent, and country is sent where
                        // Weibo sends location.
                        PAApi.userWechatLogin(ui.openid, ui.nickname, ui.sex,
                                ui.province, ui.city, ui.country,
                                ui.headimgurl, ui.unionid, new ResultCallback<LoginResponse>() {
                                    @Override
                                    public void onSuccess(Response response, LoginResponse result) {
                                        if (result.error == BaseResponse.ERROR_NO_ERROR) {
                                            SimplexToast.show(HomeActivity.this, getString(R.string.login_success));
                                            Log.i(TAG, "LoginResponse:" + result.toString());
                                            UserManager.getInstance().cacheAccount(result.accountInfo);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (loginSelectDialog != null && loginSelectDialog.getShowsDialog()) {
                                                        loginSelectDialog.dismiss();
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call call, Exception e) {
                                        SimplexToast.show(HomeActivity.this, getString(R.string.login_failure));
                                    }
                                });
                    }

                } catch (Exception e) {
                    Log.e(TAG, "" + e.getMessage());
                }
            }
        }).start();
    }

    @Override
    public void onSearchAlbum(int type) {
        // Any other type is ignored.
        if (type == CreateAlbumDialog.SEARCH_ALBUM_NEARBY) {
            NearbySearchActivity.enter(this);
        } else if (type == CreateAlbumDialog.SEARCH_ALBUM_DISCOVERY) {
            DiscoverySearchActivity.enter(this);
        }
    }

    @Override
    public void notLoginYet() {
        if (loginSelectDialog == null) {
            loginSelectDialog = new LoginSelectDialog();
        }

        loginSelectDialog.show(getSupportFragmentManager(), LoginSelectDialog.class.getSimpleName());
    }
}
