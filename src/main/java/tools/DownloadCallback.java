package tools;

import com.rendara.utils.MLog;
import com.utils.AppMain;

import java.io.File;
import java.io.IOException;

import http.HttpClientHolder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Writes a downloaded package to its path and hands it to the installer. A failed download ends
 * the listener's progress at once (done, length -1).
 */
public final class DownloadCallback implements Callback {
    private static final String TAG = "DownloadCallback";
    private final HttpClientHolder.ProgressListener listener;
    private final String path;

    public DownloadCallback(HttpClientHolder.ProgressListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        MLog.d(TAG, "download failed " + e);
        listener.update(0L, -1L, true);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        File file = new File(path);
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(response.body().source());
        }
        AppMain.installApk(file, AppMain.ctx());
    }
}
