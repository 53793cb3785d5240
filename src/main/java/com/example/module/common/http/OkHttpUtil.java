/*
 * Builds an OkHttp request from an HttpInfo, sends it on a shared client and hands the outcome
 * back on the main thread. All instances share one client and one main-thread handler; an instance
 * only adds its tag to each request it makes. The result is first stored in the HttpInfo. deliver
 * then calls onSuccess only for a 2xx answer, and onFailure for a bad URL, a transport error or
 * any other status; an exception thrown by the callback is logged, not rethrown.
 */
package com.example.module.common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.module.common.http.callback.Callback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP on OkHttp. Every URL goes through the {@code api.server} setting
 * ({@link ApiServer}); answers reach the Callback on the main thread.
 */
public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for all instances shares one connection pool; the timeouts are 15 s to connect
     * and 30 s per read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Set on each request; instances from getDefault and from Builder.build differ only in this
     * value.
     */
    private final Object tag;

    private OkHttpUtil(Object tag) {
        this.tag = tag;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static OkHttpUtil getDefault(Object tag) {
        return new OkHttpUtil(tag);
    }

    /** Sends the request as a POST. */
    public void doPostAsync(HttpInfo info, Callback callback) {
        enqueue(info, HttpInfo.POST, callback);
    }

    /** Sends the request with its own request type (POST unless set). */
    public void doAsync(HttpInfo info, Callback callback) {
        enqueue(info, info.getRequestType(), callback);
    }

    private void enqueue(final HttpInfo info, int type, final Callback callback) {
        Request request;
        try {
            // A malformed URL makes the request builders throw IllegalArgumentException before any
            // call starts, and it is reported through onFailure with code -1.
            request = request(info, type);
        } catch (IllegalArgumentException e) {
            info.setResult(-1, e.getMessage());
            deliver(info, callback, false);
            return;
        }
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                info.setResult(-1, e.getMessage());
                deliver(info, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full on OkHttp's thread, so the main-thread callback only
                // receives text.
                String body = response.body() == null ? "" : response.body().string();
                info.setResult(response.code(), body);
                deliver(info, callback, response.isSuccessful());
            }
        });
    }

    private Request request(HttpInfo info, int type) {
        Request.Builder builder = new Request.Builder().tag(tag);
        for (Map.Entry<String, String> head : info.getHeads().entrySet()) {
            builder.addHeader(head.getKey(), head.getValue());
        }
        String url = ApiServer.resolve(info.getUrl());
        // A GET sends the params as query parameters and ignores any JSON body or upload file.
        if (type == HttpInfo.GET) {
            HttpUrl.Builder get = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : info.getParams().entrySet()) {
                get.addQueryParameter(param.getKey(), param.getValue());
            }
            return builder.url(get.build()).get().build();
        }
        RequestBody body;
        // The body is chosen in this order: JSON text, then multipart with the params and the
        // file, then a urlencoded form; null form values are sent as empty strings.
        if (info.getParamJson() != null) {
            body = RequestBody.create(JSON, info.getParamJson());
        } else if (info.getUploadFile() != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : info.getParams().entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            multipart.addFormDataPart(info.getUploadName(), info.getUploadFile().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), info.getUploadFile()));
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : info.getParams().entrySet()) {
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }

    private static void deliver(final HttpInfo info, final Callback callback, final boolean success) {
        // The answer is posted to the main looper, so callbacks can touch views even though OkHttp
        // answers on its own thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(info);
                    }
                } catch (Exception e) {
                    // An answer the caller can't read ends here, as a log line.
                    Log.e(TAG, "callback failed for " + info.getUrl(), e);
                }
            }
        });
    }

    public static class Builder {
        public OkHttpUtil build(Object tag) {
            return new OkHttpUtil(tag);
        }
    }
}
