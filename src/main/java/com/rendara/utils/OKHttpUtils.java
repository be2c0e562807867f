package com.rendara.utils;

import android.app.Application;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import http.HttpClientHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The loaders' HTTP: GETs a URL on the app's shared OkHttp client and gives back the body.
 */
public final class OKHttpUtils {
    private static OKHttpUtils ins;

    private OkHttpClient client;

    private OKHttpUtils() {
    }

    public static synchronized OKHttpUtils getIns() {
        if (ins == null) {
            ins = new OKHttpUtils();
        }
        return ins;
    }

    /** Takes the client AppMain built; without one, builds its own with the same timeouts. */
    public synchronized void initNetTools(Application application) {
        client = HttpClientHolder.client;
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30000L, TimeUnit.MILLISECONDS)
                    .build();
            HttpClientHolder.client = client;
        }
    }

    public String get(String url) throws IOException {
        return get(url, null);
    }

    /** The body of a successful GET; an unreachable server or an error status throws. */
    public String get(String url, Map<String, String> headers) throws IOException {
        if (client == null) {
            initNetTools(null);
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("GET " + url + " answered " + response.code());
            }
            return body.string();
        }
    }

    public synchronized void release() {
        client = null;
        synchronized (OKHttpUtils.class) {
            if (ins == this) ins = null;
        }
    }
}
