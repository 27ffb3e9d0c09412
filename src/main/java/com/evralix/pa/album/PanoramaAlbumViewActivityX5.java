/*
 * Shows a finished panorama album in a web view and shares it. enter and onNewIntent set the album
 * and load its url. The option button opens a share dialog whose choice returns in shareWith.
 * WeChat and timeline shares wait for the album's userhead bitmap, Weibo waits for the scene
 * thumbnail bitmap, and QQ and Qzone pass the thumbnail url directly, with the shared QQ listener
 * showing their results as toasts. The Weibo handler and the QQ instance are created in init,
 * before any share can run.
 */
package com.evralix.pa.album;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.PAConfig;
import com.evralix.pa.R;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.base.widget.SimplexToast;
import com.evralix.pa.base.widget.X5WebView;
import com.evralix.pa.util.WechatUtil;

import java.util.ArrayList;

/**
 * 全景相册查看(x5)
 */

public class PanoramaAlbumViewActivityX5 extends BaseActivity implements ShareAlbumDialog.ShareAlbumListener {

    /**
     * Intent key shared by enter, init and onNewIntent.
     */
    private static final String EXTRA_ALBUM = "extra_album";

    @BindView(R.id.page_top_title)
    TextView mTitle;

    @BindView(R.id.x5webview)
    X5WebView mX5WebView;

    /**
     * Replaced by onNewIntent when a new album arrives; each share reads its url, name, userhead
     * or sceneInfo.thumb at click time.
     */
    private PanoAlbum mAlbum;

    /**
     * Opens the viewer and ignores a null context. An instance brought forward by
     * REORDER_TO_FRONT loads the new album in onNewIntent.
     */
    public static void enter(Context context, PanoAlbum album) {
        if (context != null) {
            Intent intent = new Intent(context, PanoramaAlbumViewActivityX5.class);
            intent.putExtra(EXTRA_ALBUM, album);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override protected int getContentView() {
        return R.layout.panorama_album_view_act_x5;
    }

    @Override protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extra shows a toast and finishes.
        mAlbum = getIntent().getParcelableExtra(EXTRA_ALBUM);
        if (mAlbum == null) {
            SimplexToast.show(this, R.string.invalid_scenic);
            finish();
        }

        //WeiboSdk
        wbShareHandler = new WbShareHandler(this);
        // Registered once here, before any Weibo share in shareWith.
        wbShareHandler.registerApp();

        //QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override protected void initWindow() {
        super.initWindow();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide();
        transparencyBar();
        paintStatusBar();
    }

    @Override protected void initWidget() {
        super.initWidget();

        // The title is the fixed long app name, not the album name.
        mTitle.setText(R.string.app_name_long);
        mX5WebView.loadUrl(mAlbum.url);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent that carries an album replaces the shown one; setIntent keeps later
        // getIntent calls in step with it.
        PanoAlbum album = intent.getParcelableExtra(EXTRA_ALBUM);
        if (album != null) {
            setIntent(intent);
            mAlbum = album;
            mX5WebView.loadUrl(mAlbum.url);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // The web view follows the activity's pause and resume, and it is destroyed in onDestroy.
        mX5WebView.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        mX5WebView.onResume();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mX5WebView.destroy();
    }

    private WbShareHandler wbShareHandler;
    private Tencent mTencent;
    /**
     * A field, not a local, so the runnables posted for QQ and Qzone read the bundle just built;
     * each such share overwrites it.
     */
    private Bundle params;

    /**
     * Back finishes; the option button opens the share dialog, which calls shareWith with the
     * chosen type.
     */
    @OnClick({R.id.page_top_back, R.id.page_top_option}) public void navigate(View view) {
        switch (view.getId()) {
            case R.id.page_top_back:
                finish();
                break;
            case R.id.page_top_option:
                ShareAlbumDialog shareDialog = new ShareAlbumDialog(this, this);
                shareDialog.show();
                break;
        }
    }

    /**
     * Each branch first logs an analytics event. The two WeChat branches differ only in the last
     * sendUrlMsg argument: false for a chat, true for the timeline.
     */
    @Override public void shareWith(int shareType) {
        switch (shareType) {
            case PAConfig.SHARE_WITH_WECHAT:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_WECHAT");
                // Nothing is sent until Glide delivers the userhead bitmap used as the thumbnail;
                // if the load fails, onResourceReady is not called and no share happens.
                Glide.with(this).load(mAlbum.userhead).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        WechatUtil.getInstence(mContext).sendUrlMsg(mContext, mAlbum.url, resource, getString(R.string.app_share_title_other), mAlbum.name, false);
                    }
                });
                break;
            case PAConfig.SHARE_WITH_TIMELINE:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_TIMELINE");
                Glide.with(this).load(mAlbum.userhead).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        WechatUtil.getInstence(mContext).sendUrlMsg(mContext, mAlbum.url, resource, getString(R.string.app_share_title_other), mAlbum.name, true);
                    }
                });
                break;
            case PAConfig.SHARE_WITH_QQ:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_QQ");
                params = new Bundle();
                // QQ takes the thumbnail as a single url string, while the Qzone branch puts the
                // same url into a list.
                params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.app_share_title_other));
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mAlbum.name);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  mAlbum.url);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, mAlbum.sceneInfo.thumb);
                // The share call is posted to the UI thread, and mQQListener reports its outcome.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        mTencent.shareToQQ(PanoramaAlbumViewActivityX5.this, params, mQQListener);
                    }
                });
                break;
            case PAConfig.SHARE_WITH_QZONE:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_QZONE");
                params = new Bundle();
                params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.app_share_title_other));
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mAlbum.name);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,  mAlbum.url);
                ArrayList<String> imgUrlList = new ArrayList<>();
                imgUrlList.add(mAlbum.sceneInfo.thumb);
                params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrlList);
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        mTencent.shareToQzone(PanoramaAlbumViewActivityX5.this, params, mQQListener);
                    }
                });
                break;
            case PAConfig.SHARE_WITH_WEIBO:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_WEIBO");
                //设置分享的内容
                final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                // The text puts the share title, album name and url on three lines.
                textObject.text = getString(R.string.app_share_title_other) + "\n" + mAlbum.name + "\n" + mAlbum.url;
                weiboMessage.textObject = textObject;

                //设置Bitmap类型的图片

                final ImageObject imageObject = new ImageObject();

                // The message goes out only once the thumbnail bitmap arrives, so the text and
                // image are sent together.
                Glide.with(this).load(mAlbum.sceneInfo.thumb).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageObject.setImageObject(resource);
                        weiboMessage.imageObject = imageObject;
                        wbShareHandler.shareMessage(weiboMessage, false);
                    }
                });
                break;
        }
    }

    /**
     * Shows a toast for success and for error; a cancel is silent.
     */
    class QQShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            SimplexToast.show(mContext, R.string.share_success);
        }

        @Override
        public void onError(UiError uiError) {
            SimplexToast.show(mContext, R.string.share_failure);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * One listener instance serves every QQ and Qzone share.
     */
    private QQShareListener mQQListener = new QQShareListener();
}
