/*
 * Tests of the WeChat and Weibo log-in paths, each opened from the create button while logged out.
 * openLoginChoice returns the LoginSelectDialog, and wechatAnswer builds the Intent the WeChat SDK
 * would deliver, which is then used to start WXEntryActivity. installWeibo registers a Weibo SSO
 * activity so that SsoHandler starts it for a result, which the test then answers. loggedIn waits
 * for the dialog to close and returns the cached account; the failure tests check the toast, the
 * dialog and that no account was cached.
 */
package com.evralix.pa.home;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.profile.AccountInfo;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.util.GsonUtil;
import com.evralix.pa.wbapi.WeiboUserResponse;
import com.evralix.pa.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat and Weibo log-in, each from its button to the closed dialog. No WeChat or Weibo app is
 * here: WXEntryActivity is handed WeChat's answer in the SDK's own format, and a Weibo app is
 * stood in for by a resolver and its RESULT_OK answer. Their sign-in services answer from the
 * stub server's https stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatWeiboLoginTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server that the sign-in requests go to.
        TestSupport.server();
    }

    @Test
    public void wechatLogIn() throws Exception {
        // Built without the launcher intent; the create button still opens the log-in choice.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginSelectDialog dialog = openLoginChoice(home);
        // SendAuth through the real SDK: no WeChat app here, so it goes nowhere
        dialog.getDialog().findViewById(R.id.login_with_wechat).performClick();

        // Starting WXEntryActivity with the answer intent is how WeChat's reply arrives; the
        // activity finishes itself once it has handled the reply.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_OK, "CODE42")).setup().get();
        assertTrue(entry.isFinishing());
        // The account the server answered for code CODE42 is cached, with weixinId expected to be
        // o followed by the code.
        assertEquals("oCODE42", loggedIn(dialog).weixinId);
    }

    @Test
    public void wechatErrorAnswerAsksToLogInAgain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openLoginChoice(home);

        // A cancel answer carries no code.
        Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
        // The entry activity asks the user to log in again with this toast.
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        // Half a second of wall-clock time, so a late answer would have cached an account before
        // the null check.
        long until = System.currentTimeMillis() + 500;
        TestSupport.waitFor("a while", () -> System.currentTimeMillis() > until);
        assertNull(UserManager.getInstance().getAccount());
    }

    @Test
    public void weiboLogIn() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginSelectDialog dialog = openLoginChoice(home);
        // Registered after the dialog opens but before the click, so SsoHandler finds a Weibo app.
        installWeibo(home);
        dialog.getDialog().findViewById(R.id.login_with_weibo).performClick();

        // The click started Weibo's SSO activity for a result, using SsoHandler's request code.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SsoHandler.REQUEST_CODE_SSO, asked.requestCode);
        // Answered the way Weibo would answer: RESULT_OK with a token and uid 5001, delivered back
        // to Home.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra(SsoHandler.EXTRA_ACCESS_TOKEN, "wbToken").putExtra(SsoHandler.EXTRA_UID, "5001"));
        // The uid becomes the cached weiboId.
        assertEquals("5001", loggedIn(dialog).weiboId);
    }

    @Test
    public void weiboGenderUsesTheAppsCodes() {
        // The Weibo codes m, f and n map to the app's 1, 2 and 0.
        assertEquals(1, GsonUtil.fromJson("{\"gender\":\"m\"}", WeiboUserResponse.class).getSex());
        assertEquals(2, GsonUtil.fromJson("{\"gender\":\"f\"}", WeiboUserResponse.class).getSex());
        assertEquals(0, GsonUtil.fromJson("{\"gender\":\"n\"}", WeiboUserResponse.class).getSex());
    }

    @Test
    public void weiboFailureOrCancelOnlyLogs() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginSelectDialog dialog = openLoginChoice(home);
        // no Weibo app: onFailure at once
        dialog.getDialog().findViewById(R.id.login_with_weibo).performClick();
        // There is no resolver for Weibo yet, so nothing is started for a result.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        installWeibo(home);
        shadowOf(home.getMainLooper()).idle(); // ButterKnife takes clicks again
        dialog.getDialog().findViewById(R.id.login_with_weibo).performClick();
        // Cancelled, with no data.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        shadowOf(home.getMainLooper()).idle();
        // The dialog stays up for another choice, and no account is cached.
        assertTrue(dialog.getDialog().isShowing());
        assertNull(UserManager.getInstance().getAccount());
    }

    /** "+" while logged out shows the log-in choice. */
    private static LoginSelectDialog openLoginChoice(HomeActivity home) {
        // While logged out, create_album opens the choice; the idle lets the dialog fragment be
        // added before it is looked up by its class-name tag.
        home.findViewById(R.id.create_album).performClick();
        shadowOf(home.getMainLooper()).idle();
        return (LoginSelectDialog) home.getSupportFragmentManager()
                .findFragmentByTag(LoginSelectDialog.class.getSimpleName());
    }

    /** WeChat's answer to SendAuth, sent through the SDK's own channel from WeChat's package. */
    private static Intent wechatAnswer(int errCode, String code) {
        // errCode and code are what WXEntryActivity reads; the SDK's own toBundle serialises the
        // response, and the token key then marks the bundle as a message.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "evralix_pa";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The args are addressed to this app's package with the sendresp content and carry the
        // bundle.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The wrapped context reports WeChat's package name, so the SDK marks the message as
        // coming from WeChat.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, args);
        // send starts an activity from the application context; that Intent is read back from the
        // application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void installWeibo(HomeActivity home) {
        // A ResolveInfo naming an SSO activity in Weibo's package.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = SsoHandler.WEIBO_PACKAGE;
        info.activityInfo.name = "com.sina.weibo.SSOActivity";
        // A query for ACTION_SSO in Weibo's package now resolves, which is what lets SsoHandler
        // start it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(SsoHandler.ACTION_SSO).setPackage(SsoHandler.WEIBO_PACKAGE), info);
    }

    /** Waits for the log-in dialog to close after 登录成功; the account reg answered is cached. */
    private static AccountInfo loggedIn(LoginSelectDialog dialog) throws Exception {
        // The dialog's removal marks the end of the log-in.
        TestSupport.waitFor("the log-in", () -> !dialog.isAdded());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        return UserManager.getInstance().getAccount();
    }
}
