/*
 * Hosts album creation for one scenic spot: a web view shows the scenic page, and a fragment area
 * shows a pre-pickup step first and then the pickup fragment. Each pickup change is pushed into
 * the page as a JavaScript call, and the page answers through the PickupCook bridge, which hands
 * its message to the pickup fragment. Once two or more items are picked, the save button appears.
 * Saving opens a title dialog. The title, description, picked contents, scenic and current account
 * then go to ContentProcessManager, whose step callbacks drive a progress dialog and, on finish,
 * schedule a notification broadcast and open the home screen.
 */
package com.evralix.pa.album;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.R;
import com.evralix.pa.album.bean.PickupContent;
import com.evralix.pa.album.bean.UserAlbum;
import com.evralix.pa.album.bean.UserAlbumConfig;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.base.widget.SimplexToast;
import com.evralix.pa.base.widget.X5WebView;
import com.evralix.pa.content.ContentProcessManager;
import com.evralix.pa.content.ContentProgressEvent;
import com.evralix.pa.content.PaNotifyReceiver;
import com.evralix.pa.discovery.PanoramaScenic;
import com.evralix.pa.home.HomeActivity;
import com.evralix.pa.profile.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 全景相册创作页（Fragment承载页）
 * 点击保存后，弹出标题设置对话框
 */

public class PanoramaAlbumActivityX5 extends BaseActivity implements IPrePickup, IPickupCook, AlbumTitleDialog.AlbumTitleEditListener, ContentProcessManager.ProcessListener {

    /**
     * Intent key under which enter stores the parcelable scenic that init reads back.
     */
    private static final String EXTRA_SCENIC = "extra_scenic";

    @BindView(R.id.album_address)
    TextView mScenicLabel;

    @BindView(R.id.album_save)
    TextView mPreviewAndSave;

    /**
     * Both fragments are created once in initWidget and kept for the activity's life, so
     * goWithAlbum can swap this same pickup instance in and onTitleComplete can read its contents.
     */
    private PrePickupFragment prePickupFragment;
    private AlbumPickupFragment pickupFragment;

    @BindView(R.id.x5webview)
    X5WebView mX5WebView;

    private PanoramaScenic scenic;

    /**
     * Created by the first onProgress call of a save, not in initWidget.
     */
    private CookingProgressDialog cookingDlg;

    /**
     * A null context is ignored. NEW_TASK lets a non-activity context start the editor, and
     * REORDER_TO_FRONT brings an existing instance forward; that instance keeps its current
     * scenic, since onNewIntent here only calls super.
     */
    public static void enter(Context context, PanoramaScenic scenic) {
        if (context != null) {
            Intent intent = new Intent(context, PanoramaAlbumActivityX5.class);
            intent.putExtra(EXTRA_SCENIC, scenic);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override protected int getContentView() {
        return R.layout.panorama_album_act_x5;
    }

    @Override protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extra shows a toast and finishes; initWidget reads the scenic's area info,
        // title and url.
        scenic = getIntent().getParcelableExtra(EXTRA_SCENIC);
        if (scenic == null) {
            SimplexToast.show(this, R.string.invalid_scenic);
            finish();
        }
        // The isRegistered check avoids registering the same subscriber twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override protected void initWindow() {
        super.initWindow();
        super.initWindow();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide();
        transparencyBar();
    }

    @Override protected void initWidget() {
        super.initWidget();

        // Joins province, county and title with " | ", e.g. A | B | C.
        mScenicLabel.setText(String.format("%s | %s | %s",
                                            scenic.areaInfo.province,
                                            scenic.areaInfo.county,
                                            scenic.title));
        if (prePickupFragment == null) {
            prePickupFragment = new PrePickupFragment();
        }
        if (pickupFragment == null) {
            pickupFragment = new AlbumPickupFragment();
        }

        // Only the pre-pickup fragment is added at first; goWithAlbum later replaces it in the
        // same container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.pickup_frame, prePickupFragment, PrePickupFragment.class.getName()).commit();
        // After each page load the page's pa_disable_pyro function is called and its result is
        // ignored; the call is posted to the UI thread, where web view calls are made.
        mX5WebView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        mX5WebView.evaluateJavascript("javascript:pa_disable_pyro()", new ValueCallback<String>() {
                            @Override public void onReceiveValue(String value) {

                            }
                        });
                    }
                });
            }
        });
        // Registered before loadUrl so the page's script can reach the PickupCook object from its
        // first run; only methods marked @JavascriptInterface are callable.
        mX5WebView.addJavascriptInterface(new PickupCook_Bind(), "PickupCook");
        mX5WebView.loadUrl(scenic.url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the pickup fragment, which exists from initWidget on even before it has
        // been shown.
        pickupFragment.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({
            R.id.album_save
    }) public void refreshPage(View v) {
        switch (v.getId()) {
            case R.id.album_save:
                // 标题对话框
                TCAgent.onEvent(this, "PREVIEW_SAVE_ALBUM");
                // This activity is passed as the listener, so the entered title and description
                // come back through onTitleComplete.
                AlbumTitleDialog titleDialog = new AlbumTitleDialog(this, this);
                titleDialog.show();
                break;
        }
    }

    @Override protected void onPause() {
        super.onPause();
        mX5WebView.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        mX5WebView.onResume();

        // 存储读取权限，未授权则退出
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Checked on every resume: a denial finishes the activity, and a grant needs no
            // further step.
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override public void permissionGranted(@NonNull String[] permissions) {

                }

                @Override public void permissionDenied(@NonNull String[] permissions) {
                    finish();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in init; the web view is destroyed after super.onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mX5WebView.destroy();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Delivered on the main thread; progress reaches the dialog only while it is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onProgressEvent(ContentProgressEvent event) {
        Log.e(TAG, "onProgressEvent from eventbus :" + event.progress);
        if (cookingDlg.isVisible()) {
            cookingDlg.setProgress(event.progress);
        }
    }

    // Implements AlbumTitleEditListener to handle
    @Override public void onTitleComplete(final String title, final String desc) {
        // Reads the pickup fragment's contents at the moment the title is confirmed. The manager
        // then reports through both onProgress overloads of this activity.
        UserAlbumConfig albumConfig = new UserAlbumConfig();

        // album
        UserAlbum userAlbum = new UserAlbum();
        userAlbum.title = title;
        userAlbum.desc = desc;
        userAlbum.contents.addAll(pickupFragment.getContents());
        albumConfig.album = userAlbum;

        albumConfig.scenic = scenic;
        albumConfig.user = UserManager.getInstance().getAccount();

        ContentProcessManager.getInstance().processUserAlbumConfig(albumConfig, this);
    }

    // Implements IPrePickup;
    @Override public void giveupAlbum() {
        // Giving up behaves like back navigation.
        onBackPressed();
    }

    // Implements IPrePickup
    @Override public void goWithAlbum() {
        // Replace removes the pre-pickup fragment from the container and shows the pickup instance
        // created in initWidget.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pickup_frame, pickupFragment, AlbumPickupFragment.class.getName()).commit();
    }

    // Implements ContentProcessManager.ProcessListener
    @Override public void onProgress(final int step) {
        // The first step of a save creates and shows the dialog, so later steps and the
        // event-based onProgress can update it.
        if (cookingDlg == null) {
            cookingDlg = new CookingProgressDialog();
            cookingDlg.show(getSupportFragmentManager(), "");
        }
        // On finish the dialog is dismissed, and a UI-thread task shows a toast, sets the alarm
        // and opens HomeActivity, while this activity finishes.
        if (step == ContentProcessManager.STEP_FINISH) {
            TCAgent.onEvent(this, "ALBUM_CREATE_FINISH");
            cookingDlg.dismiss();
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    SimplexToast.show(PanoramaAlbumActivityX5.this, R.string.content_finish);
                    // 完成通知
                    AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // RTC_WAKEUP takes wall-clock time, so the broadcast is due 2000 ms after now,
                    // e.g. now + 2000.
                    final long alarmTime = System.currentTimeMillis() + 2000;  //2s后触发
                    Intent i    = new Intent(getBaseContext(), PaNotifyReceiver.class);
                    // With request code 0 and no flags, an equal intent yields the same
                    // PendingIntent, and setting it again replaces any alarm already pending for
                    // it.
                    PendingIntent p = PendingIntent.getBroadcast(getBaseContext(), 0 /*requestCode 请求码*/, i, 0);
                    alarms.set(AlarmManager.RTC_WAKEUP, alarmTime, p);
                    HomeActivity.enter(PanoramaAlbumActivityX5.this, true);
                }
            });
            finish();
        } else if (step == ContentProcessManager.STEP_ERROR) {
            // Nothing was queued: the dialog closes and the page stays, so saving can be tried again.
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    cookingDlg.dismiss();
                    // Clearing the field makes the next save's first onProgress create and show a
                    // fresh dialog.
                    cookingDlg = null;
                    SimplexToast.show(PanoramaAlbumActivityX5.this, R.string.content_failure);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // Intermediate steps only change the dialog message, and only while the dialog
                    // is visible.
                    if (cookingDlg.isVisible()) {
                        switch (step) {
                            case ContentProcessManager.STEP_INIT:
                                cookingDlg.setMessage(getString(R.string.content_prepare));
                                break;
                            case ContentProcessManager.STEP_PREPARE_RESOURCE:
                                cookingDlg.setMessage(getString(R.string.content_processing));
                                break;

                            case ContentProcessManager.STEP_ZIP:
                                cookingDlg.setMessage(getString(R.string.content_zipping));
                                break;
                            case ContentProcessManager.STEP_FINISH:

                                break;
                        }
                    }
                }
            });
        }
    }

    // Implements ContentProcessManager.ProcessListener
    @Override public void onProgress(final int step, final ContentProcessManager.ProgressEvent event) {
        // Only STEP_PREPARE_RESOURCE events are shown: the processing text is followed directly by
        // index/total, e.g. index 3 of total 10 appends 3/10, and the event's progress sets the
        // bar.
        if (cookingDlg.isVisible()) {
            if (step == ContentProcessManager.STEP_PREPARE_RESOURCE) {
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        cookingDlg.setMessage(getString(R.string.content_processing) + event.index + "/" + event.total);
                        cookingDlg.setProgress(event.progress);
                    }
                });
            }
        }
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. it's becomes it\'s and a newline becomes the two characters \n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Sends the pickup's toString text as a single-quoted argument to the page's pa_add_pickup,
     * escaped so quotes in the text cannot end the literal; the returned value is ignored.
     */
    @Override
    public void addPickupContent(PickupContent pickup) {
        Log.i(TAG, "add : " + pickup.toString());
        mX5WebView.evaluateJavascript("javascript:pa_add_pickup('" + escapeJs(pickup.toString()) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    public void removePickupContent(PickupContent pickup) {
        Log.i(TAG, "remove : " + pickup.toString());
        // Same pattern as addPickupContent, calling pa_remove_pickup.
        mX5WebView.evaluateJavascript("javascript:pa_remove_pickup('" + escapeJs(pickup.toString()) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    @Override public void highlightPickupContent(PickupContent pickup) {
        Log.i(TAG, "highlight : " + pickup.toString());
        // Same pattern, calling pa_highlight_pickup.
        mX5WebView.evaluateJavascript("javascript:pa_highlight_pickup('" + escapeJs(pickup.toString()) + "')", new ValueCallback<String>() {
            @Override public void onReceiveValue(String value) {

            }
        });
    }

    @Override
    public void onContentPickuped(int total) {
        // Saving needs at least two picked items: a total of 2 shows the save button, and 1 or 0
        // hides it.
        if (total >= 2) {
            mPreviewAndSave.setVisibility(View.VISIBLE);
        } else {
            mPreviewAndSave.setVisibility(View.GONE);
        }
    }

    /**
     * Exposed to the page under the name PickupCook; its methods are entered from the page's
     * script.
     */
    public class PickupCook_Bind {
        private static final String TAG = "PickupCook_Bind";

        @JavascriptInterface // must be added for API 17 or higher
        public void pa_pickup_cooked(String msg) {
            Log.i(TAG, "pa_pickup_cooked:" + msg);
            // The parsed tree is only logged; the raw message string is what cookContent receives.
            Log.i(TAG, new JsonParser().parse(msg).toString());
            pickupFragment.cookContent(msg); // JS->Java
        }

        @JavascriptInterface // must be added for API 17 or higher
        public void pa_page_onload() {
            Log.i(TAG, "pa_page_onload");
        }
    }
}
