/*
 * Bottom dialog with five share buttons and a close button. Tapping a share button reports the
 * chosen platform as a PAConfig code to a ShareAlbumListener, then dismisses. onCreate sets the
 * layout, binds clicks, and stretches the window to full screen width at the bottom. When built
 * with the themeResId constructor, no listener is set, so the share buttons only dismiss.
 */
package com.evralix.pa.album;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.pa.PAConfig;
import com.evralix.pa.R;

public class ShareAlbumDialog extends Dialog {
    /**
     * Null when the themeResId constructor is used; every case checks for null before calling it.
     */
    private ShareAlbumListener listener;

    public ShareAlbumDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShareAlbumDialog(Context context, ShareAlbumListener listener) {
        // Uses the app's dialog style.
        super(context, R.style.AppDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_album_dlg);
        // Binding needs the views, so it must follow setContentView.
        ButterKnife.bind(this);

        //获取对话框所在的窗体
        Window dialogWindow = getWindow();
        // Starts from a copy of the current attributes so only width and gravity change.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogWindow.getAttributes());
        //获取屏幕的尺寸
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        //设置宽度为整个屏幕
        lp.width = metric.widthPixels;
        // Anchors the dialog to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        //设置窗体
        dialogWindow.setAttributes(lp);
    }

    @OnClick({R.id.share_to_wechat, R.id.share_to_timeline, R.id.share_to_qq,
            R.id.share_to_qzone, R.id.share_to_weibo, R.id.share_album_close})
    public void onPickupText(View v) {
        // Platform codes are PAConfig's SHARE_WITH_ values. The cases are not in numeric order, and
        // any listener must use this same mapping.
        switch (v.getId()) {
            // Each share case reports its code only if a listener exists, then dismisses in every
            // case.
            case R.id.share_to_wechat:
                if (listener != null) {
                    listener.shareWith(PAConfig.SHARE_WITH_WECHAT);
                }
                dismiss();
                break;
            case R.id.share_to_timeline:
                if (listener != null) {
                    listener.shareWith(PAConfig.SHARE_WITH_TIMELINE);
                }
                dismiss();
                break;
            case R.id.share_to_qzone:
                if (listener != null) {
                    listener.shareWith(PAConfig.SHARE_WITH_QZONE);
                }
                dismiss();
                break;
            case R.id.share_to_qq:
                if (listener != null) {
                    listener.shareWith(PAConfig.SHARE_WITH_QQ);
                }
                dismiss();
                break;
            case R.id.share_to_weibo:
                if (listener != null) {
                    listener.shareWith(PAConfig.SHARE_WITH_WEIBO);
                }
                dismiss();
                break;
            // Close dismisses without reporting a platform.
            case R.id.share_album_close:
                dismiss();
                break;
        }
    }

    /**
     * Receives one PAConfig SHARE_WITH_ code per picked platform.
     */
    public interface ShareAlbumListener {
        void shareWith(int platform);
    }
}
