/*
 * Sends HTTP requests through one static OkHttpClient and turns JSON replies into objects. get
 * builds a query URL and post takes a Request the caller has built; both hand it to enqueue.
 * enqueue runs on OkHttp's worker thread, checks the status, parses the body with Gson into the
 * callback's mType, and passes the result or the error to sendSuccess or sendFailure. Those two
 * hop to the main thread through mHandler. syncGet skips all of this and returns the raw Response.
 */
package com.evralix.pa.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttpClient. get and post are asynchronous and call back on the main thread, so
 * callers may touch views in onSuccess and onFailure.
 */
public class ApiHttpClient {
    private static final String TAG = ApiHttpClient.class.getSimpleName();

    private static OkHttpClient mClient = new OkHttpClient();
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Gson mGson = new Gson();

    // 参数拼在url的query中
    public static void get(String url, Map<String, String> params, ResultCallback callback) {
        // Each map entry becomes an encoded query pair, added in the map's iteration order; for
        // example, {"page": "2"} turns the base url into url?page=2.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder()
                .url(builder.build())
                .get()
                .build();
        enqueue(request, callback);
    }

    public static void post(Request request, ResultCallback callback) {
        enqueue(request, callback);
    }

    /**
     * Blocks, so it is called from the callers' own threads. The caller reads and closes the body.
     */
    public static Response syncGet(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        return mClient.newCall(request).execute();
    }

    private static void enqueue(final Request request, final ResultCallback callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, request.url() + " failed: " + e.getMessage());
                sendFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status outside 200–299 becomes a failure here; for example, a 404
                    // reaches onFailure as "Unexpected code 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    String body = response.body().string();
                    // Gson yields null for an empty body, and the check below reports that as a
                    // failure instead of passing null to onSuccess.
                    Object result = mGson.fromJson(body, callback.mType);
                    if (result == null) {
                        throw new IOException("Empty body");
                    }
                    sendSuccess(response, result, callback);
                } catch (Exception e) {
                    // Catching Exception also sends Gson parse errors to onFailure, so they do not
                    // escape the callback.
                    Log.w(TAG, request.url() + " unreadable: " + e.getMessage());
                    sendFailure(call, e, callback);
                } finally {
                    // Closing here releases the connection on every path. The Response later
                    // handed to onSuccess has its body already consumed, so only its status and
                    // headers are of use there.
                    response.close();
                }
            }
        });
    }

    private static void sendSuccess(final Response response, final Object result, final ResultCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, result);
            }
        });
    }

    private static void sendFailure(final Call call, final Exception e, final ResultCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, e);
            }
        });
    }
}
