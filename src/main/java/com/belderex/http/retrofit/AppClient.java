/*
 * Lazily builds one shared Retrofit instance on the old API's base URL, with callbacks delivered
 * on the main thread and bodies converted as plain strings or through Gson.
 */
package com.belderex.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.belderex.http.GobalConstants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit client of the old API, on GobalConstants.URL.uriHead. Its callbacks run on the main
 * thread.
 */
public class AppClient {
    private static Retrofit retrofit;

    /**
     * Synchronized, so concurrent first calls build only one instance; every later call returns
     * the cached one.
     */
    public static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            // Scalars is added before Gson, so a Call<String> body comes back as raw text instead
            // of going through Gson.
            retrofit = new Retrofit.Builder()
                    .baseUrl(GobalConstants.URL.uriHead)
                    .callbackExecutor(new Executor() {
                        private final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            // Posting each callback to a main-looper Handler lets enqueued
                            // callbacks touch views directly.
                            main.post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
