package com.example.module.common.http.callback;

import com.example.module.common.http.HttpInfo;

import java.io.IOException;

/**
 * Answer of an asynchronous request, delivered on the main thread: onSuccess for a 2xx answer,
 * onFailure for a transport error or any other HTTP status.
 */
public interface Callback {
    void onSuccess(HttpInfo info) throws Exception;

    void onFailure(HttpInfo info) throws IOException;
}
