/*
 * Robolectric tests of ProfileActivity against the test server, each starting logged in as user
 * 10001 through PAApi.login with a callback that caches the account. The main test walks every row
 * (nickname, gender, birthday, area, head image) from Home's Account header. It checks the page
 * after each answer and then the account as the server stores it. The other tests cover missing
 * fields and picker defaults, head uploads that are rejected or fail, and a change the server
 * refuses. Helpers reach dialogs through ShadowDialog and DialogFragment tags, and search view
 * trees for NumberPicker wheels and buttons.
 */
package com.evralix.pa.profile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.evralix.pa.R;
import com.evralix.pa.TestSupport;
import com.evralix.pa.api.ApiHttpClient;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.LoginResponse;
import com.evralix.pa.home.HomeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile page, opened from the Account header of the logged-in
 * demo account, edits each field against the stub server; then the rules the page rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

    @Before
    public void logIn() throws Exception {
        // The server must be up before the log-in request is sent.
        TestSupport.server();
        // as LoginEmailActivity does
        PAApi.login("demo@example.com", "123456", new ResultCallback<LoginResponse>() {
            @Override
            public void onSuccess(Response response, LoginResponse o) {
                // Caching the answered account is what the wait below polls for.
                UserManager.getInstance().cacheAccount(o.accountInfo);
            }

            // On failure nothing is cached, so the wait below never sees an account.
            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
        TestSupport.waitFor("log-in", () -> UserManager.getInstance().getAccount() != null);
    }

    @Test
    public void editsEachFieldFromTheAccountHeader() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(1).select();
        // After select() switches tabs, the idle lets the Account page draw its header.
        idle();
        click(home.findViewById(R.id.vg_profile));
        // The header click started Profile; its intent builds the page.
        ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // texts() reads nickname, gender, birthday and area in that order; these are the stored
        // values of 10001.
        assertEquals(Arrays.asList("炫景演示", "男", "1990-05-01", "北京 北京市"), texts(page));

        // nickname: the page and the Account header redraw from the answer
        click(page.findViewById(R.id.ll_profile_name));
        // The nickname editor is a plain Dialog, found as the latest one shown.
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("山水");
        nick.findViewById(R.id.nickname_confirm).performClick();
        // The dialog closes at once, while the top indicator stays visible until the server
        // answers.
        assertFalse(nick.isShowing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_top_option).getVisibility());
        TestSupport.waitFor("nickname", () -> texts(page).get(0).equals("山水"));
        // The indicator goes invisible once the answer arrives, and Home's header shows the new
        // name too.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.page_top_option).getVisibility());
        assertEquals("山水", ((TextView) home.findViewById(R.id.acc_nickname)).getText().toString());

        // gender: female sends 2 and closes the dialog
        click(page.findViewById(R.id.ll_profile_gender));
        // The gender dialog is a DialogFragment tagged tag_select_gender; picking a gender removes
        // it.
        click(fragmentView(page, "tag_select_gender").findViewById(R.id.gender_select_female));
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("tag_select_gender"));
        TestSupport.waitFor("gender", () -> texts(page).get(1).equals("女"));

        // birthday: the picker opens on the stored one
        click(page.findViewById(R.id.ll_profile_birth));
        // wheels() returns year, month and day in view-tree order, and shown() gives the displayed
        // string of each.
        List<NumberPicker> date = wheels(ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("1990", "05", "01"), shown(date));
        // Setting index 14 on the day wheel gives day 15, so the stored 1990-05-01 becomes
        // 1990-05-15.
        date.get(2).setValue(14);
        // submit clicks the dialog's 确定 button.
        submit(ShadowDialog.getLatestDialog());
        TestSupport.waitFor("birthday", () -> texts(page).get(2).equals("1990-05-15"));

        // area: the address picker opens on the stored province and city
        final Dialog before = ShadowDialog.getLatestDialog();
        click(page.findViewById(R.id.ll_profile_addr));
        // The address picker appears later, so the wait compares against the last dialog shown
        // before the click.
        TestSupport.waitFor("address picker", () -> ShadowDialog.getLatestDialog() != before);
        List<NumberPicker> area = wheels(ShadowDialog.getLatestDialog());
        // Only province and city are stored, so only the first two wheels are checked.
        assertEquals(Arrays.asList("北京", "北京市"), shown(area).subList(0, 2));
        // Indices 2, 1 and 1 on the province, city and county wheels give 浙江, 宁波市 and 鄞州区.
        area.get(0).setValue(2);
        area.get(1).setValue(1);
        area.get(2).setValue(1);
        assertEquals(Arrays.asList("浙江", "宁波市", "鄞州区"), shown(area));
        submit(ShadowDialog.getLatestDialog());
        // The page shows province and city only; the county is checked on the server below.
        TestSupport.waitFor("area", () -> texts(page).get(3).equals("浙江 宁波市"));

        // head: gallery → image picker → multipart upload → the server's url on the page
        click(page.findViewById(R.id.ll_profile_head_image));
        // The gallery choice removes the tag_pickup_head fragment and starts the image picker for
        // a result.
        click(fragmentView(page, "tag_pickup_head").findViewById(R.id.head_from_gallery));
        assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("tag_pickup_head"));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ImagePicker.IMAGE_PICKER_REQUEST_CODE, pick.requestCode);
        // An 8 by 8 PNG in the cache dir, every pixel red: i % 8 is x and i / 8 is y across the 64
        // pixels.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            red.setRGB(i % 8, i / 8, 0xff0000);
        }
        ImageIO.write(red, "png", png);
        // The picker's answer is a list of paths under EXTRA_IMAGE_PATH.
        Intent result = new Intent().putExtra(ImagePicker.EXTRA_IMAGE_PATH, new ArrayList<>(Arrays.asList(png.getPath())));
        shadowOf(page).receiveResult(pick.intent, ProfileActivity.RESULT_OK, result);
        // The upload is under way, so the indicator shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.page_top_option).getVisibility());
        final ImageView head = page.findViewById(R.id.profile_head);
        // Polls until the head view shows the uploaded picture; centre reads opaque red as
        // 0xffff0000.
        TestSupport.waitFor("new head", () -> centre(head.getDrawable()) == 0xffff0000);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.page_top_option).getVisibility());

        // the server kept every change, the county too, and no edit blanked another
        JsonObject account = serverAccount();
        // All six fields are joined with | in a single assert, so an edit that blanked an earlier
        // field fails it; female is stored as gender 2.
        assertEquals("山水|2|1990-05-15|浙江|宁波市|鄞州区", account.get("nickname").getAsString()
                + "|" + account.get("gender").getAsInt() + "|" + account.get("birthday").getAsString()
                + "|" + account.get("province").getAsString() + "|" + account.get("city").getAsString()
                + "|" + account.get("county").getAsString());
        // The head url points into the server's upload path for heads.
        assertTrue(account.get("head_img").getAsString().startsWith("http://platform.example/upload/head/"));

        // Back finishes the page.
        click(page.findViewById(R.id.page_top_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void accountWithoutFieldsShowsFallbacksAndPickersStartAtDefaults() throws Exception {
        // create_time 1508400067 gives the profile fallback 炫景宝宝 followed by 67, its last two
        // digits; gender shows 未知, and the unset birthday and area show 未设置.
        cache("{\"userid\":\"10001\",\"weixin_id\":\"wx\",\"create_time\":1508400067}");
        assertEquals(Arrays.asList("炫景宝宝67", "未知", "未设置", "未设置"), texts(openPage()));

        // a birthday that does not parse as year-month-day starts the picker at 1988-08-18
        cache("{\"userid\":\"10001\",\"mobile\":\"13812345678\",\"birthday\":\"1990/05/01\"}");
        ProfileActivity page = openPage();
        // The birthday 1990/05/01 is shown as stored, and the mobile fallback takes the last four
        // digits, 5678.
        assertEquals(Arrays.asList("炫景宝宝5678", "未知", "1990/05/01", "未设置"), texts(page));
        click(page.findViewById(R.id.ll_profile_birth));
        assertEquals(Arrays.asList("1988", "08", "18"), shown(wheels(ShadowDialog.getLatestDialog())));
        submit(ShadowDialog.getLatestDialog());
        // Submitting the untouched wheels saves 1988-08-18 in dashed form.
        TestSupport.waitFor("birthday", () -> texts(page).get(2).equals("1988-08-18"));

        // no province and city: the address picker starts at the default (北京)
        cache("{\"userid\":\"10001\"}");
        // A bare account holding only userid.
        ProfileActivity bare = openPage();
        final Dialog before = ShadowDialog.getLatestDialog();
        click(bare.findViewById(R.id.ll_profile_addr));
        TestSupport.waitFor("address picker", () -> ShadowDialog.getLatestDialog() != before);
        assertEquals(Arrays.asList("北京", "北京市", "东城区"), shown(wheels(ShadowDialog.getLatestDialog())));
    }

    @Test
    public void headUploadRejectedOrFailedKeepsTheAccountAndHidesTheIndicator() throws Exception {
        ProfileActivity page = openPage();
        final View loading = page.findViewById(R.id.page_top_option);
        // The cached head url before the uploads, compared after each one.
        String head = UserManager.getInstance().getAccount().headimgurl;

        // the server rejects an empty picture (code 2): nothing is cached
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        // Must be a new, empty file; createNewFile returns false if it already exists.
        assertTrue(empty.createNewFile());
        pickHead(page, empty);
        // The indicator shows while the empty picture is sent; the server's rejection hides it
        // without caching anything.
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestSupport.waitFor("rejection", () -> loading.getVisibility() == View.INVISIBLE);
        assertEquals(head, UserManager.getInstance().getAccount().headimgurl);

        // a file that cannot be sent ends in onFailure: toast
        pickHead(page, new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png"));
        // A path that was never created cannot be sent; the failure path shows 头像更新失败 and hides
        // the indicator.
        TestSupport.waitFor("failure", () -> "头像更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, loading.getVisibility());
        assertEquals(head, UserManager.getInstance().getAccount().headimgurl);
    }

    /** The server refuses a change (it no longer knows this account): the cached account stays. */
    @Test
    public void aRefusedChangeKeepsTheAccount() throws Exception {
        cache("{\"userid\":\"99999\",\"nickname\":\"旧名\"}");
        ProfileActivity page = openPage();
        final View loading = page.findViewById(R.id.page_top_option);
        click(page.findViewById(R.id.ll_profile_name));
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.nickname_edit)).setText("新名");
        nick.findViewById(R.id.nickname_confirm).performClick();
        // The refusal hides the indicator, while the cached and displayed nickname both stay 旧名.
        TestSupport.waitFor("the refusal", () -> loading.getVisibility() == View.INVISIBLE);
        assertEquals("旧名", UserManager.getInstance().getAccount().nickname);
        assertEquals("旧名", texts(page).get(0));
    }

    // ---------------------------------------------------------------- helpers

    /** The page as ProfileActivity.enter starts it (after log-in, Account header). */
    private static ProfileActivity openPage() {
        // enter is called with the application context, so the started Intent is read from the
        // application's shadow.
        ProfileActivity.enter(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static void cache(String accountJson) {
        // Replaces the account cached in logIn with the one in this JSON.
        UserManager.getInstance().cacheAccount(new Gson().fromJson(accountJson, AccountInfo.class));
    }

    /** Head row → camera → the picker answers with this file. */
    private static void pickHead(ProfileActivity page, File file) {
        click(page.findViewById(R.id.ll_profile_head_image));
        // The same route as the gallery, but through the camera choice; both end in a picker
        // result carrying this file's path.
        click(fragmentView(page, "tag_pickup_head").findViewById(R.id.head_from_camera));
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        Intent result = new Intent().putExtra(ImagePicker.EXTRA_IMAGE_PATH, new ArrayList<>(Arrays.asList(file.getPath())));
        // RESULT_OK with the path starts the upload, even for an empty or missing file.
        shadowOf(page).receiveResult(pick.intent, ProfileActivity.RESULT_OK, result);
    }

    /** Clicks and lets the main looper run (ButterKnife takes one click per looper turn). */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The order is nickname, gender, birthday, area, and tests index this list by that order.
     */
    private static List<String> texts(ProfileActivity page) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.profile_nick, R.id.profile_gender, R.id.profile_birth, R.id.profile_area}) {
            texts.add(((TextView) page.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View fragmentView(ProfileActivity page, String tag) {
        // The DialogFragment's dialog decor view, searched by id; this throws if no fragment has
        // the tag.
        return ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .getWindow().getDecorView();
    }

    private static List<NumberPicker> wheels(Dialog dialog) {
        List<NumberPicker> wheels = new ArrayList<>();
        // Depth first from the decor view, each parent before its children, so wheels come back in
        // layout order.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        return wheels;
    }

    private static List<String> shown(List<NumberPicker> wheels) {
        List<String> shown = new ArrayList<>();
        for (NumberPicker wheel : wheels) {
            // getValue is used as an index into the displayed values, which needs each wheel's
            // minimum to be 0.
            shown.add(wheel.getDisplayedValues()[wheel.getValue()]);
        }
        return shown;
    }

    private static void submit(Dialog picker) {
        List<Button> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), Button.class, buttons);
        for (Button button : buttons) {
            // Every button labelled 确定 is clicked; other buttons are skipped.
            if (button.getText().toString().equals("确定")) {
                button.performClick();
            }
        }
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        // The view itself is checked before its children.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The centre pixel of the picture Glide put into a view (after its cross-fade). */
    private static int centre(Drawable drawable) {
        // Layer 1 of the cross-fade is the loaded picture.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // getCurrent unwraps a drawable that delegates to another one; other drawables return
        // themselves.
        drawable = drawable.getCurrent();
        if (!(drawable instanceof GlideBitmapDrawable)) {
            // Returns 0 while the placeholder is still shown, so the waitFor keeps polling.
            return 0;
        }
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        // The pixel comes back as ARGB, so opaque red reads 0xffff0000.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The demo account as the server holds it now. */
    private static JsonObject serverAccount() throws Exception {
        // A plain GET through ApiHttpClient; try-with-resources closes the response.
        try (Response response = ApiHttpClient.syncGet("http://platform.example/Api/VrUser/userInfo?user_id=10001")) {
            // The account sits under the data key of the JSON answer.
            return new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
