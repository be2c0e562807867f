package http;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client, built by AppMain.onCreate.
 */
public final class HttpClientHolder {
    public static OkHttpClient client;

    private HttpClientHolder() {
    }

    /** Hears how far a download has come: bytes read so far, the whole length (-1 if unknown). */
    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
