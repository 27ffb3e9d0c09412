/*
 * Shows one album, passed in as a Parcelable extra, with its cover, title, address, popularity,
 * owner avatar and an embedded panorama. It lets the user share the album to Weibo, WeChat chat,
 * WeChat timeline, QQ or Qzone, or copy its link. init reads the album and prepares the Weibo
 * handler and Tencent instance, and initWidget fills the views from mAlbum. Weibo and WeChat
 * shares first load a bitmap with Glide and send it from the load callback, while QQ and Qzone
 * send image URLs in a Bundle. Weibo results arrive through onNewIntent, QQ results through
 * onActivityResult, and both end in toasts.
 */
package com.evralix.pa.album;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.fbu.photosphere.spherelib.SphereView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.pa.R;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.base.widget.SimplexToast;
import com.evralix.pa.home.HomeActivity;
import com.evralix.pa.util.TDevice;
import com.evralix.pa.util.WechatUtil;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ShareAlbumActivity extends BaseActivity implements WbShareCallback {
    /**
     * Key for the album extra, written by enter and read by init and onNewIntent.
     */
    private static final String EXTRA_ALBUM = "extra_album";

    @BindView(R.id.page_top_title) TextView mTitle;
    @BindView(R.id.album_cover) ImageView mAlbumCover;
    @BindView(R.id.album_panorama) ViewGroup mAlbumPano;
    @BindView(R.id.album_title) TextView mAlbumTitle;
    @BindView(R.id.album_address) TextView mAlbumAddress;
    @BindView(R.id.album_owner) ImageView mAlbumOwner;
    @BindView(R.id.album_popularity) TextView mAlbumPopularity;

    /**
     * Every share action reads this at click time, and onNewIntent replaces it when another album
     * arrives.
     */
    private PanoAlbum mAlbum;
    private Tencent mTencent;
    /**
     * Shared by the QQ and Qzone cases: each click rebuilds it before the Runnable that sends it
     * runs.
     */
    private Bundle params;
    private WbShareHandler wbShareHandler;
    /**
     * One listener instance serves shareToQQ, shareToQzone and both result calls in
     * onActivityResult, so all QQ outcomes produce the same toasts.
     */
    private QQShareListener mQQListener = new QQShareListener();

    /**
     * Does nothing for a null context. With REORDER_TO_FRONT an existing instance is brought
     * forward and gets onNewIntent instead of a fresh init. NEW_TASK lets a non-activity context
     * start it.
     */
    public static void enter(Context context, PanoAlbum album) {
        if (context != null) {
            Intent intent = new Intent(context, ShareAlbumActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ALBUM, album);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.share_album_act;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mAlbum = getIntent().getParcelableExtra(EXTRA_ALBUM);
        // Without an album the page toasts and finishes.
        if (mAlbum == null) {
            SimplexToast.show(this, R.string.invalid_scenic);
            finish();
        }
        // registerApp prepares the handler that shareMessage and doResultIntent later use.
        wbShareHandler = new WbShareHandler(this);
        wbShareHandler.registerApp();
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        getSupportActionBar().hide();
        transparencyBar();
        paintStatusBar();
        ((NotificationManager) (getSystemService(Context.NOTIFICATION_SERVICE))).cancel(241);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTitle.setText(R.string.share);
        mAlbumTitle.setText(mAlbum.name);
        // Address joins three fields with " | ". For example, province "Zhejiang", city "Hangzhou"
        // and title "West Lake" give "Zhejiang | Hangzhou | West Lake", and a null field prints as
        // "null".
        mAlbumAddress.setText(String.format("%s | %s | %s",
                mAlbum.addressInfo.province,
                mAlbum.addressInfo.city,
                mAlbum.addressInfo.title));
        mAlbumPopularity.setText(String.valueOf(mAlbum.hot));
        Glide.with(this).load(mAlbum.sceneInfo.thumb).into(mAlbumCover);
        // The owner's avatar is cropped to a circle, and the placeholder shows until it loads.
        Glide.with(this)
                .load(mAlbum.userhead)
                .bitmapTransform(new CropCircleTransformation(this))
                .placeholder(R.drawable.head_default_round)
                .into(mAlbumOwner);
        // A new SphereView is created on each call. It is full device width and 200 dp high: at
        // density 3.0 the height is 600 px.
        SphereView sphereView = new SphereView(this);
        sphereView.setMode(SphereView.SphereViewMode.COMPASS);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(TDevice.getWidth(), (int) (200 * TDevice.getDensity()));
        sphereView.setLayoutParams(lp);
        sphereView.setImageUrl(mAlbum.sceneInfo.sphere);
        mAlbumPano.addView(sphereView);
    }

    /**
     * Back goes back, the top option opens HomeActivity with false, and tapping the panorama opens
     * the full album viewer for mAlbum.
     */
    @OnClick({R.id.page_top_back, R.id.album_panorama, R.id.page_top_option})
    public void navi(View v) {
        switch (v.getId()) {
            case R.id.page_top_back:
                onBackPressed();
                break;
            case R.id.page_top_option:
                HomeActivity.enter(this, false);
                break;
            case R.id.album_panorama:
                PanoramaAlbumViewActivityX5.enter(this, mAlbum);
                break;
        }
    }

    @OnClick({R.id.share_to_wechat,
            R.id.share_to_timeline,
            R.id.share_to_weibo,
            R.id.share_to_qq,
            R.id.share_to_qzone})
    public void shareTo(View v) {
        switch (v.getId()) {
            case R.id.share_to_weibo:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_WEIBO");
                // The Weibo text is the share title, album name and URL on three lines. Sending
                // happens only inside onResourceReady, after the scene thumbnail has loaded as a
                // bitmap, so a load that never completes sends nothing.
                final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                textObject.text = getString(R.string.app_share_title) + "\n" +
                        mAlbum.name + "\n" + mAlbum.url;
                weiboMessage.textObject = textObject;
                final ImageObject imageObject = new ImageObject();
                Glide.with(this).load(mAlbum.sceneInfo.thumb).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageObject.setImageObject(resource);
                        weiboMessage.imageObject = imageObject;
                        wbShareHandler.shareMessage(weiboMessage, false);
                    }
                });
                break;
            case R.id.share_to_wechat:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_WECHAT");
                // WeChat chat uses the owner's avatar, not the scene thumbnail, as its image. It
                // differs from the timeline case only in the final argument, false here and true
                // there.
                Glide.with(this).load(mAlbum.userhead).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        WechatUtil.getInstence(ShareAlbumActivity.this).sendUrlMsg(ShareAlbumActivity.this, mAlbum.url, resource,
                                getString(R.string.app_share_title), mAlbum.name, false);
                    }
                });
                break;
            case R.id.share_to_timeline:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_TIMELINE");
                Glide.with(this).load(mAlbum.userhead).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        WechatUtil.getInstence(ShareAlbumActivity.this).sendUrlMsg(ShareAlbumActivity.this, mAlbum.url, resource,
                                getString(R.string.app_share_title), mAlbum.name, true);
                    }
                });
                break;
            case R.id.share_to_qzone:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_QZONE");
                // Qzone takes imageUrl as a string list, while QQ below takes a single string.
                // Both send the same title, summary and targetUrl.
                params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.app_share_title));
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mAlbum.name);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mAlbum.url);
                ArrayList<String> imgUrlList = new ArrayList<>();
                imgUrlList.add(mAlbum.sceneInfo.thumb);
                params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imgUrlList);
                // shareTo runs from a click on the UI thread, where runOnUiThread runs the
                // Runnable at once, so it sends the Bundle just built.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTencent.shareToQzone(ShareAlbumActivity.this, params, mQQListener);
                    }
                });
                break;
            case R.id.share_to_qq:
                TCAgent.onEvent(this, "SHARE_ALBUM_TO_QQ");
                // Same keys as Qzone, but the image URL is a single string.
                params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.app_share_title));
                params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mAlbum.name);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mAlbum.url);
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, mAlbum.sceneInfo.thumb);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTencent.shareToQQ(ShareAlbumActivity.this, params, mQQListener);
                    }
                });
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // enter() with another album: this page now shows and shares that one.
        PanoAlbum album = intent.getParcelableExtra(EXTRA_ALBUM);
        if (album != null) {
            // Replacing the stored intent makes later getIntent calls return this album's intent.
            setIntent(intent);
            mAlbum = album;
            // Removes the previous SphereView, because initWidget adds a new one and the two would
            // otherwise stack.
            mAlbumPano.removeAllViews();
            initWidget();
        }
        // Runs for every new intent, album or not, so a Weibo result delivered here reaches the
        // onWbShare callbacks.
        wbShareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the Tencent SDK, which routes QQ results to mQQListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
        // QQ SDK request and share result codes
        if (requestCode == 10100) {
            if (resultCode == 10103 ||
                    resultCode == 10104 ||
                    resultCode == 11103) {
                // For these codes the data is also passed to the same listener.
                Tencent.handleResultData(data, mQQListener);
            }
        }
    }

    @Override
    public void onWbShareSuccess() {
        // Weibo callbacks toast literal strings, while QQShareListener uses string resources.
        SimplexToast.show(this, "分享成功");
    }

    @Override
    public void onWbShareFail() {
        SimplexToast.show(this, "分享失败");
    }

    @Override
    public void onWbShareCancel() {
        SimplexToast.show(this, "取消分享");
    }

    /**
     * The toast is shown before the clip is set. The album URL is copied as plain text with the
     * label "text".
     */
    @OnClick(R.id.copy_album_link)
    public void copyAlbumLink() {
        SimplexToast.show(this, "Copied");
        ClipboardManager myClipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("text", mAlbum.url);
        myClipboard.setPrimaryClip(myClip);
    }

    /**
     * Maps QQ and Qzone outcomes to toasts: success and failure show messages, and cancel is
     * silent.
     */
    class QQShareListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            SimplexToast.show(ShareAlbumActivity.this, R.string.share_success);
        }

        @Override
        public void onError(UiError uiError) {
            SimplexToast.show(ShareAlbumActivity.this, R.string.share_failure);
        }

        @Override
        public void onCancel() {

        }
    }
}
