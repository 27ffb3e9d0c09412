/*
 * Broadcast receiver that, for any received intent, asks PAApi for albums of the current user and,
 * when the call succeeds without an error code and returns at least one album, posts a
 * notification whose tap opens ShareAlbumActivity with that album.
 */
package com.evralix.pa.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.evralix.pa.R;
import com.evralix.pa.album.ShareAlbumActivity;
import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.api.ResultCallback;
import com.evralix.pa.api.remote.PAApi;
import com.evralix.pa.api.resp.BaseResponse;
import com.evralix.pa.api.resp.DiscoveryAlbumListResponse;
import com.evralix.pa.base.BaseApplication;
import com.evralix.pa.profile.UserManager;

import okhttp3.Call;
import okhttp3.Response;

public class PaNotifyReceiver extends BroadcastReceiver {

    /**
     * Looked up from the application context when the receiver is created, not from the context
     * passed to onReceive.
     */
    final NotificationManager manager = (NotificationManager)BaseApplication.context().getSystemService(Context.NOTIFICATION_SERVICE);;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 1. look for latest album created by this user
        PAApi.getAlbumsByUser(UserManager.getInstance().getAccount().userId, 0, 1, new ResultCallback<DiscoveryAlbumListResponse>() {
            @Override
            public void onSuccess(Response response, DiscoveryAlbumListResponse result) {
                // A server error or an empty list ends quietly; only the first album in the result
                // is used.
                if (result.error==BaseResponse.ERROR_NO_ERROR) {
                    if (result.albums.size() > 0) {
                        PanoAlbum album = result.albums.get(0);
                        // 2. send notification
                        final Notification.Builder nb = new Notification.Builder(BaseApplication.context());
                        // The launcher icon serves as both the large bitmap and the small status
                        // icon.
                        nb.setLargeIcon(BitmapFactory.decodeResource(BaseApplication.context().getResources(), R.mipmap.ic_launcher));
                        nb.setSmallIcon(R.mipmap.ic_launcher);
                        nb.setWhen(System.currentTimeMillis());
                        nb.setContentTitle("您有一个全景相册创建成功");
                        nb.setContentText("点击进入查看");

                        // This local intent shadows the onReceive parameter and carries the album
                        // under extra_album.
                        Intent intent = new Intent(BaseApplication.context(), ShareAlbumActivity.class);
                        intent.putExtra("extra_album", album);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                        // replaces its extras, so a tap opens the album from the latest
                        // notification.
                        PendingIntent pi = PendingIntent.getActivity(BaseApplication.context(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        nb.setContentIntent(pi);

                        // With a fixed id, a new notification replaces the previous one instead of
                        // stacking.
                        manager.notify(241, nb.build());
                    }
                }
            }

            // Request failures are ignored, so no notification appears.
            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
    }
}
