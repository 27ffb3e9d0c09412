/*
 * Drives the album share page end to end under Robolectric, checking it against fixed server
 * answers. It fetches user 10001's albums through PAApi, starts ShareAlbumActivity with the first
 * one, and checks the title, address, popularity and panorama URL. WeChat sharing is observed by
 * putting a reflective IWXAPI proxy into the WechatUtil singleton, which records every sendReq
 * call. Each click goes through click(), which idles the main looper so that the next click is
 * accepted. Finally the page is re-entered with the second album through newIntent, and the test
 * checks that the same page instance switches to that album.
 */
package com.evralix.pa.album;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.DiscoveryAlbumListResponse;
import com.evralix.pa.home.HomeActivity;
import com.evralix.pa.util.WechatUtil;
import com.facebook.fbu.photosphere.spherelib.SphereView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAlbumTest {

    /**
     * The application context is used both to start the page and, through its shadow, to read the
     * intents the page starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @After
    public void dropWechatStandIn() {
        // Clears WechatUtil's static _INSTANCE after each test, so the next getInstence call does
        // not return an object whose wxApi field still holds this test's proxy.
        ReflectionHelpers.setStaticField(WechatUtil.class, "_INSTANCE", null);
    }

    /** Account list's share button: ShareAlbumActivity.enter with the user's newest album. */
    @Test
    public void sharePageShowsTheAlbumAndHandsItOn() throws Exception {
        final List<PanoAlbum> mine = new ArrayList<>();
        // The albums come back only through the callback, so the test polls mine below. A failure
        // leaves mine empty, and the wait then never succeeds.
        PAApi.getAlbumsByUser("10001", 0, 10, new ResultCallback<DiscoveryAlbumListResponse>() {
            @Override
            public void onSuccess(Response response, DiscoveryAlbumListResponse result) {
                mine.addAll(result.albums);
            }

            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
        TestSupport.waitFor("getMyAlbum", () -> !mine.isEmpty());
        ShareAlbumActivity.enter(app, mine.get(0));
        // enter only starts an intent on the application. The test takes that intent from the
        // shadow and builds the activity with it, so the page sees exactly the extras enter put
        // in.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<ShareAlbumActivity> controller = Robolectric.buildActivity(ShareAlbumActivity.class, started).setup();
        ShareAlbumActivity page = controller.get();

        assertEquals("未名湖畔", text(page, R.id.album_title));
        assertEquals("北京 | 北京市 | 北京大学", text(page, R.id.album_address));
        assertEquals("5", text(page, R.id.album_popularity));
        ViewGroup pano = page.findViewById(R.id.album_panorama);
        SphereView sphere = (SphereView) pano.getChildAt(0);
        // imageUrl is read by reflection from the SphereView that the page placed as the first
        // child of the panorama container. It must equal the album's sceneInfo.sphere.
        assertEquals(mine.get(0).sceneInfo.sphere, ReflectionHelpers.getField(sphere, "imageUrl"));

        // WeChat (real SDK, no WeChat app here): the request the app hands to it
        final List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Every boolean-returning method of the proxy answers false and every other method answers
        // null. Only sendReq arguments are kept, in call order.
        IWXAPI wx = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // This must happen before the first share click so that the page's requests reach the
        // proxy. The @After method undoes it.
        ReflectionHelpers.setField(WechatUtil.getInstence(app), "wxApi", wx);
        click(page, R.id.share_to_wechat);
        // The test waits for each request before the next click, so sent.get(0) is always the
        // session share and sent.get(1) the timeline share.
        TestSupport.waitFor("WeChat request", () -> sent.size() == 1);
        click(page, R.id.share_to_timeline);
        TestSupport.waitFor("timeline request", () -> sent.size() == 2);
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(1).scene);
        assertEquals("我创建了一个全景相册", sent.get(0).message.title);
        assertEquals("未名湖畔", sent.get(0).message.description);
        assertEquals("http://platform.example/album/3.html",
                ((WXWebpageObject) sent.get(1).message.mediaObject).webpageUrl);

        // Weibo, QQ and Qzone stand-ins answer with a failure, which the page shows
        for (int id : new int[]{R.id.share_to_weibo, R.id.share_to_qq, R.id.share_to_qzone}) {
            // Without the reset, the previous iteration's failure toast would satisfy this
            // iteration's wait at once.
            ShadowToast.reset();
            click(page, id);
            TestSupport.waitFor("share answer", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        }

        click(page, R.id.copy_album_link);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the same URL that the timeline share carried in its WXWebpageObject.
        assertEquals("http://platform.example/album/3.html", clip.getPrimaryClip().getItemAt(0).getText());

        click(page, R.id.album_panorama);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(PanoramaAlbumViewActivityX5.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the whole album as the "extra_album" parcelable, so its id survives
        // the round trip as "3".
        assertEquals("3", ((PanoAlbum) viewer.getParcelableExtra("extra_album")).id);

        click(page, R.id.page_top_option);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // entered again with the other album while open: brought forward, the page shows and shares that one
        ShareAlbumActivity.enter(app, mine.get(1));
        // newIntent delivers the second intent to the existing controller instead of building a
        // new activity. That is why page and pano still refer to the objects checked below.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(mine.get(1).name, text(page, R.id.album_title));
        // Exactly one child means the page replaced the old SphereView rather than adding a second
        // one beside it.
        assertEquals(1, pano.getChildCount());
        assertEquals(mine.get(1).sceneInfo.sphere, ReflectionHelpers.getField(pano.getChildAt(0), "imageUrl"));
        click(page, R.id.copy_album_link);
        assertEquals(mine.get(1).url, clip.getPrimaryClip().getItemAt(0).getText());
        click(page, R.id.page_top_back);
        assertTrue(page.isFinishing());
    }

    /** ButterKnife's debouncing listener takes the next click only after the main looper ran. */
    private static void click(ShareAlbumActivity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ShareAlbumActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
