/*
 * Full-screen portrait screen that drives the upload pipeline by hand. It binds UploadService in
 * init and unbinds it in onDestroy, and four buttons call into UploadManager. The start button
 * puts one newly built UploadBean into the list that UploadAdapter shows and queues it; pause and
 * stop reuse that same bean through UploadManager.addUpload and deleteUpload. Each list row
 * registers an UploadObserver whose callbacks write the current state into the row's status text.
 */
package com.evralix.pa.splash;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.pa.R;
import com.evralix.pa.base.BaseActivity;
import com.evralix.pa.content.PaNotifyReceiver;
import com.evralix.pa.upload.UploadBean;
import com.evralix.pa.upload.UploadManager;
import com.evralix.pa.upload.UploadObserver;
import com.evralix.pa.upload.UploadService;
import com.evralix.pa.util.ApplicationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    static int tag = 10;

    /**
     * Shared by reference with UploadAdapter, so changing it and then calling notifyDataSetChanged
     * refreshes the list.
     */
    private List<UploadBean> uploads = new ArrayList<>();
    @BindView(R.id.list_upload) ListView mUploadList;

    private UploadAdapter mUploadAdapter;
    private UploadService uploadService;
    /**
     * The bean from the last start click; it stays null until start is first pressed, which is why
     * pause and stop check it.
     */
    private UploadBean bean;

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "upload service unbind");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // uploadService stays null until the bind started in init completes.
            uploadService = ((UploadService.MyBinder) service).getService();
        }
    };

    @Override
    public int getContentView() {
        return R.layout.splash_act;
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        Log.i(TAG, "Splash Activity");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide();
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mUploadAdapter = new UploadAdapter(this, uploads);
        mUploadList.setAdapter(mUploadAdapter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        Intent i = new Intent(this, UploadService.class);
        // BIND_AUTO_CREATE creates the service if it isn't running; the matching unbindService is
        // in onDestroy.
        bindService(i, conn, Context.BIND_AUTO_CREATE);

    }

    @OnClick({R.id.upload_start, R.id.upload_pause, R.id.upload_resume, R.id.upload_stop})
    public void uploadAction(View v) {
        switch (v.getId()) {
            case R.id.upload_start:
                // Each start replaces the list with a brand-new bean whose constructor makes a new
                // random id, so a second start queues a new task instead of toggling the old one.
                uploads.clear();
                bean = new UploadBean(ApplicationUtil.getExternalFilesDir().getPath() + File.separator + "upload/album-1508398721008.zip");
                uploads.add(bean);
                for (int i = 0; i < uploads.size(); i++) {
                    // On the first call for a new id, addUpload finds no stored record, stores the
                    // bean and queues it in state WAITING.
                    UploadManager.getInstance().addUpload(uploads.get(i));
                }
                mUploadAdapter.notifyDataSetChanged();
                break;
            case R.id.upload_pause:
                // 再次加入正在排队或上传的任务即暂停它
                if (bean != null) {
                    // addUpload reads the stored copy by id. From START, UPLOADING or WAITING it
                    // marks the task PAUSED, and from PAUSED or ERROR it queues the task again, so
                    // this button toggles between pause and resume.
                    UploadManager.getInstance().addUpload(bean);
                }
                break;
            case R.id.upload_resume:
                // This case leaves the upload alone; it sets a one-shot RTC_WAKEUP alarm that
                // broadcasts to PaNotifyReceiver 2000 ms from now.
                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                int delayMillis = 1000 * 2;
                long triggerAtTime = System.currentTimeMillis() + delayMillis;
                Intent i = new Intent(this, PaNotifyReceiver.class);
                // With request code 0 and no flags, repeated presses get back the matching
                // existing PendingIntent, and setting the alarm again replaces the earlier one for
                // it.
                PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
                alarm.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
                break;
            case R.id.upload_stop:
                // 尚未开始上传时没有可停止的任务
                if (bean != null) {
                    // deleteUpload marks the running task CANCEL so its chunk loop ends, and it
                    // removes the stored record.
                    UploadManager.getInstance().deleteUpload(bean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the activity's uploads list; each row shows the bean's id and its latest state
     * text.
     */
    class UploadAdapter extends BaseAdapter {

        public Context context;
        public List<UploadBean> list = new ArrayList<>();

        public UploadAdapter(Context context, List<UploadBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            UploadBean bean = list.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with a null parent, so layout params on the XML root are not applied to
                // the row.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_splash_upload, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.upload_id);
                viewHolder.status = (TextView) convertView.findViewById(R.id.upload_status);
                viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.upload_progress);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(bean.id);

            // registerObserver keeps only the first observer for an id. Later getView calls for
            // the same bean don't replace it, so callbacks keep writing to the holder captured
            // first. Most callbacks arrive on the main looper through UploadManager's handler. The
            // onStop for a pause that removes a still-queued task is called directly on the
            // clicking thread.
            final ViewHolder holder = viewHolder;
            // 注册上传观察者
            UploadManager.getInstance().registerObserver(bean.id, new UploadObserver() {

                @Override
                public void onPrepare(UploadBean upload) {
                    Log.i(TAG, "onPrepare:" + upload.id);
                    holder.status.setText("排队等待中");
                }

                @Override
                public void onStart(UploadBean upload) {
                    Log.i(TAG, "onStart:" + upload.id);
                    holder.status.setText("开始下载");
                }

                @Override
                public void onProgress(UploadBean upload) {
                    holder.status.setText("下载中");
                }

                @Override
                public void onStop(UploadBean upload) {
                    holder.status.setText("暂停中");
                }

                @Override
                public void onFinish(UploadBean upload) {
                    Log.i(TAG, "onFinish:" + upload.id);
                    // Appends a single character of the id, the one at index length-2; for a
                    // 36-character UUID id that is index 34.
                    holder.status.setText("下载完成" + upload.id.substring(upload.id.length()-2, upload.id.length()-1));
                }

                @Override
                public void onError(UploadBean upload) {
                    holder.status.setText("下载失败，请重新下载");
                }

                @Override
                public void onDelete(UploadBean upload) {
                    holder.status.setText("暂停中");
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the row's child views in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {

        private TextView title;
        private ProgressBar progress;
        private TextView status;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the bindService in init, using the same conn object.
        unbindService(conn);
    }
}
