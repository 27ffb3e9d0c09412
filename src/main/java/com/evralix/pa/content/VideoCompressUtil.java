/*
 * Compresses a video with FFmpeg and reports the outcome to a CompressListener. compressVideo
 * builds one command line from the source, duration and destination in the configuration, then
 * runs it with callbacks. Progress lines from FFmpeg are turned into percentages of the configured
 * duration through timeToMillis. A call made while another command is still running ends at once
 * in listener.onFailure.
 */
package com.evralix.pa.content;

import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.evralix.pa.base.BaseApplication;

public class VideoCompressUtil {

    private static final String TAG = VideoCompressUtil.class.getSimpleName();

    public static void compressVideo(final CompressConfiguration config, final CompressListener listener) {
        FFmpeg ffmpeg = FFmpeg.getInstance(BaseApplication.context());
        // -y overwrites an existing output, -crf 32 trades quality for size, and -t cuts the
        // output to the configured duration in seconds. The string is split on single spaces, so
        // each space-separated piece becomes one argument.
        String cmd = "-y -i " + config.getSrc() +
                " -threads 4 -preset superfast" +
                " -crf 32" +
                " -t " + config.getDuration() +
                " " + config.getDest();
        try {
            ffmpeg.execute(cmd.split(" "), new FFmpegExecuteResponseHandler() {

                @Override
                public void onSuccess(String message) {
                    Log.i(TAG, "ffmpeg.execute onSuccess()" + message);
                    listener.onSuccess();
                }

                @Override
                public void onFailure(String message) {
                    Log.w(TAG, "ffmpeg.execute onFailure()" + message);
                    listener.onFailure();
                }

                @Override
                public void onStart() {
                    Log.i(TAG, "ffmpeg.execute onStart()");
                }

                @Override
                public void onProgress(String message) {
                    Log.d(TAG, "ffmpeg.execute onProgress：" + message);
                    // Only status lines with both frame and fps carry a time field. Example:
                    // time=00:00:15.40 with a duration of 30 gives 15000 ms, which is 15 s, which
                    // is 50 percent.
                    if (message.contains("frame") && message.contains("fps")) {
                        String[] msgList = message.split(" ");
                        int i;
                        for (i = 0; i < msgList.length; i++) {
                            if (msgList[i].contains("time")) {
                                // "time=HH:mm:ss.xx" -> "HH:mm:ss"
                                String time = msgList[i].substring(5, 13);
                                long progress = Math.round(timeToMillis(time) / 1000.0 / config.getDuration() * 100);
                                listener.onProgress((int) progress);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    Log.i(TAG, "ffmpeg.execute onFinish()");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    /**
     * Parses HH:mm:ss into milliseconds and ignores any fraction. For example, "01:02:03" gives
     * 3600000 + 120000 + 3000 = 3723000.
     */
    public static long timeToMillis(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0]) * 3600 * 1000 + Long.parseLong(parts[1]) * 60 * 1000
                + Long.parseLong(parts[2]) * 1000;
    }

}
