package com.evralix.pa.home;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.LoginResponse;
import com.evralix.pa.profile.AccountInfo;
import com.evralix.pa.profile.UserManager;
import com.evralix.pa.util.GsonUtil;
import com.evralix.pa.wbapi.WeiboUserResponse;
import com.evralix.pa.wxapi.UIResponse;
import com.evralix.pa.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat and Weibo log-in as far as they run here. WeChat's and Weibo's https sign-in services
 * are not here: the https proxy of these tests notes which host the app asks for and refuses it,
 * and the registration is then made with the user info those services answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatWeiboLoginTest {

    private static final String WX_USER = "{\"openid\":\"oWx42\",\"nickname\":\"小微\",\"sex\":2,"
            + "\"province\":\"Zhejiang\",\"city\":\"Hangzhou\",\"country\":\"CN\","
            + "\"headimgurl\":\"http://wx.example/h.png\",\"privilege\":[],\"unionid\":\"uWx42\"}";
    private static final String WB_USER = "{\"id\":5001,\"idstr\":\"5001\",\"screen_name\":\"小博\","
            + "\"gender\":\"f\",\"province\":33,\"city\":1,\"location\":\"浙江 杭州\","
            + "\"profile_image_url\":\"http://wb.example/h.png\"}";

    private final List<String> httpsHosts = new CopyOnWriteArrayList<>();
    private ServerSocket httpsProxy;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        httpsProxy = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!httpsProxy.isClosed()) {
                try (Socket s = httpsProxy.accept()) {
                    // CONNECT api.weixin.qq.com:443 HTTP/1.1
                    httpsHosts.add(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine().split(" ")[1]);
                    s.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes());
                } catch (IOException | RuntimeException e) {
                    // closed, or a broken request: nothing to note
                }
            }
        });
        t.setDaemon(true);
        t.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(httpsProxy.getLocalPort()));
    }

    @After
    public void tearDown() throws IOException {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        httpsProxy.close();
    }

    @Test
    public void wechatAnswerGoesToSignInThenRegisters() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // SendAuth through the real SDK: no WeChat app here, so it goes nowhere
        openLoginChoice(home).getDialog().findViewById(R.id.login_with_wechat).performClick();

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_OK, "CODE42")).setup().get();
        assertTrue(entry.isFinishing());
        TestSupport.waitFor("the token request", () -> httpsHosts.contains("api.weixin.qq.com:443"));

        UIResponse ui = GsonUtil.fromJson(WX_USER, UIResponse.class);
        Answer answer = new Answer();
        PAApi.userWechatLogin(ui.openid, ui.nickname, ui.sex, ui.province, ui.city, ui.country,
                ui.headimgurl, ui.unionid, answer);
        AccountInfo account = cached(answer);
        assertEquals("oWx42", account.weixinId);
        assertEquals("小微", account.nickname);
        assertEquals("女", account.getGender());
    }

    @Test
    public void wechatErrorAnswerAsksToLogInAgain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        openLoginChoice(home);

        Robolectric.buildActivity(WXEntryActivity.class,
                wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        long until = System.currentTimeMillis() + 500;
        TestSupport.waitFor("a while", () -> System.currentTimeMillis() > until);
        assertTrue(httpsHosts.isEmpty());
    }

    @Test
    public void weiboTokenGoesToSignInThenRegisters() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginSelectDialog dialog = openLoginChoice(home);
        installWeibo(home);
        dialog.getDialog().findViewById(R.id.login_with_weibo).performClick();

        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SsoHandler.REQUEST_CODE_SSO, asked.requestCode);
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "wbToken").putExtra("uid", "5001"));
        TestSupport.waitFor("the user request", () -> httpsHosts.contains("api.weibo.com:443"));

        WeiboUserResponse ui = GsonUtil.fromJson(WB_USER, WeiboUserResponse.class);
        Answer answer = new Answer();
        PAApi.userWeiboLogin(ui.idStr, ui.screenName, ui.getSex(), ui.province, ui.city,
                ui.location, ui.headimgurl, answer);
        AccountInfo account = cached(answer);
        assertEquals("5001", account.weiboId);
        assertEquals("小博", account.nickname);
        assertEquals("女", account.getGender());
    }

    @Test
    public void weiboGenderUsesTheAppsCodes() {
        assertEquals(1, GsonUtil.fromJson("{\"gender\":\"m\"}", WeiboUserResponse.class).getSex());
        assertEquals(0, GsonUtil.fromJson("{\"gender\":\"n\"}", WeiboUserResponse.class).getSex());
    }

    @Test
    public void weiboFailureOrCancelOnlyLogs() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LoginSelectDialog dialog = openLoginChoice(home);
        // no Weibo app: onFailure at once
        dialog.getDialog().findViewById(R.id.login_with_weibo).performClick();
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        installWeibo(home);
        shadowOf(home.getMainLooper()).idle(); // ButterKnife takes clicks again
        dialog.getDialog().findViewById(R.id.login_with_weibo).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        shadowOf(home.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertNull(UserManager.getInstance().getAccount());
        assertTrue(httpsHosts.isEmpty());
    }

    /** "+" while logged out shows the log-in choice. */
    private static LoginSelectDialog openLoginChoice(HomeActivity home) {
        home.findViewById(R.id.create_album).performClick();
        shadowOf(home.getMainLooper()).idle();
        return (LoginSelectDialog) home.getSupportFragmentManager()
                .findFragmentByTag(LoginSelectDialog.class.getSimpleName());
    }

    /** WeChat's answer to SendAuth, sent through the SDK's own channel from WeChat's package. */
    private static Intent wechatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "evralix_pa";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
            }
        }, args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void installWeibo(HomeActivity home) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = SsoHandler.WEIBO_PACKAGE;
        info.activityInfo.name = "com.sina.weibo.SSOActivity";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(SsoHandler.ACTION_SSO).setPackage(SsoHandler.WEIBO_PACKAGE), info);
    }

    /** Waits for reg's answer and caches its account as HomeActivity's callback does. */
    private static AccountInfo cached(Answer answer) throws Exception {
        TestSupport.waitFor("reg", () -> answer.result != null);
        assertEquals(0, answer.result.error);
        UserManager.getInstance().cacheAccount(answer.result.accountInfo);
        return UserManager.getInstance().getAccount();
    }

    private static final class Answer extends ResultCallback<LoginResponse> {
        volatile LoginResponse result;

        @Override
        public void onSuccess(Response response, LoginResponse loginResponse) {
            result = loginResponse;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            throw new AssertionError(e);
        }
    }
}
