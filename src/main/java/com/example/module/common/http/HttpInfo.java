/*
 * Carries one request from its Builder to OkHttpUtil, then carries the answer back to the callback
 * in the same object. The Builder writes straight into a single HttpInfo, so build returns that
 * instance and later Builder calls still change it. OkHttpUtil reads the package-private getters
 * to build the request. It calls setResult once the call ends, with -1 and the error message when
 * no HTTP answer came.
 */
package com.example.module.common.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request (URL, heads, form params, a JSON body or an uploaded file) and, once answered, its
 * result: the HTTP code and the body text.
 */
public class HttpInfo {
    /** Request types for {@link OkHttpUtil#doAsync}. */
    public static final int POST = 1;
    public static final int GET = 2;

    private String url;
    /**
     * Linked maps keep the order in which entries were added; a repeated key keeps its first place
     * but takes the latest value.
     */
    private final Map<String, String> heads = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String paramJson;
    private String uploadName;
    private File uploadFile;
    /**
     * Defaults to POST; OkHttpUtil treats any value other than GET as a POST.
     */
    private int requestType = POST;
    private int retCode;
    private String retDetail;

    public static Builder Builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    Map<String, String> getHeads() {
        return heads;
    }

    Map<String, String> getParams() {
        return params;
    }

    String getParamJson() {
        return paramJson;
    }

    String getUploadName() {
        return uploadName;
    }

    File getUploadFile() {
        return uploadFile;
    }

    int getRequestType() {
        return requestType;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetDetail() {
        return retDetail;
    }

    /**
     * Package-private, so only the HTTP code sets the answer.
     */
    void setResult(int retCode, String retDetail) {
        this.retCode = retCode;
        this.retDetail = retDetail;
    }

    @Override
    public String toString() {
        return "HttpInfo{url=" + url + ", retCode=" + retCode + ", retDetail=" + retDetail + "}";
    }

    public static class Builder {
        private final HttpInfo info = new HttpInfo();

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder addHeads(Map<String, String> heads) {
            if (heads != null) {
                info.heads.putAll(heads);
            }
            return this;
        }

        public Builder addParams(Map<String, String> params) {
            if (params != null) {
                info.params.putAll(params);
            }
            return this;
        }

        public Builder addParamJson(String json) {
            // A JSON body takes precedence, so the form params and any upload file are then left
            // out of a POST.
            info.paramJson = json;
            return this;
        }

        /** Sends the file as a multipart part named {@code name}, beside the form params. */
        public Builder addUploadFile(String name, File file) {
            info.uploadName = name;
            info.uploadFile = file;
            return this;
        }

        public Builder setRequestType(int requestType) {
            info.requestType = requestType;
            return this;
        }

        public HttpInfo build() {
            return info;
        }
    }
}
