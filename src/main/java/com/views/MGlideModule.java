/*
 * init keeps the application context and the FocusHelper, and puts a string loader at the front of
 * Glide's registry. That loader takes each http or https string, asks the helper for headers at
 * load time, and passes a GlideUrl to Glide's own GlideUrl loader for the download. setPaused
 * pauses or resumes the application-level request manager, and it returns early until init has set
 * the context.
 */
package com.views;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;
import java.util.Map;

import account.FocusHelper;
import http.HttpClientHolder;
import okhttp3.OkHttpClient;

/**
 * Glide for the app's images: http(s) image URLs are fetched with the account's request headers,
 * and requests pause while the app is in the background.
 */
public final class MGlideModule {
    public static OkHttpClient client;
    public static Context context;
    public static FocusHelper acter;
    public static Glide glide;

    private MGlideModule() {
    }

    public static void init(Activity activity, FocusHelper helper) {
        context = activity.getApplicationContext();
        acter = helper;
        client = HttpClientHolder.client;
        glide = Glide.get(context);
        // prepend puts this factory before Glide's built-in String loaders, so it is asked first
        // for every string model.
        glide.getRegistry().prepend(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                // Whichever GlideUrl loader the registry holds does the fetch; this one only
                // supplies the URL and headers.
                return new HeaderUrlLoader(factory.build(GlideUrl.class, InputStream.class));
            }

            @Override
            public void teardown() {
            }
        });
    }

    public static void setPaused(boolean paused) {
        if (context == null) {
            return;
        }
        // Glide.with the application context gives the request manager tied to the application,
        // not to one screen.
        RequestManager requests = Glide.with(context);
        if (paused) {
            requests.pauseRequests();
        } else {
            requests.resumeRequests();
        }
    }

    private static final class HeaderUrlLoader extends BaseGlideUrlLoader<String> {
        HeaderUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
            super(urlLoader);
        }

        @Override
        protected String getUrl(String model, int width, int height, Options options) {
            return model;
        }

        @Override
        protected Headers getHeaders(String model, int width, int height, Options options) {
            LazyHeaders.Builder headers = new LazyHeaders.Builder();
            if (acter != null && context != null) {
                // Headers are read for each load, so changes in the helper's headers reach later
                // images.
                for (Map.Entry<String, String> header : acter.getHeaders(context, false).entrySet()) {
                    headers.addHeader(header.getKey(), header.getValue());
                }
            }
            return headers.build();
        }

        @Override
        public boolean handles(@NonNull String model) {
            // The prefix check is case-sensitive; any other string falls to Glide's other loaders.
            return model.startsWith("http://") || model.startsWith("https://");
        }
    }
}
