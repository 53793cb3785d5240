package com.example.module.common.http;

/**
 * The {@code api.server} setting (a JVM system property such as {@code http://127.0.0.1:8181}).
 * Where it is set, every http(s) request of the app goes to that server in place of the scheme,
 * host and port of the URL the code names; where it is unset, the code's own URLs stand.
 */
public final class ApiServer {
    private ApiServer() {
    }

    public static String resolve(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (!url.startsWith("http")) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        String rest = path < 0 ? "/" : url.substring(path);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + rest;
    }
}
