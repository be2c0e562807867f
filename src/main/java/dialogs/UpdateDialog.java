package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.android.blast.tv.ex.R;
import com.rendara.data.UpdateApp;
import com.utils.AppMain;

import http.HttpClientHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import tools.DownloadCallback;
import tools.DownloadProgressInterceptor;

/**
 * Shows the update on offer and downloads it at once, with its progress; the download is handed
 * to the installer, and the dialog closes when it ends.
 */
public class UpdateDialog extends Dialog implements HttpClientHolder.ProgressListener {
    public UpdateApp updateApp;
    private ProgressBar progressBar;

    public UpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getContext().getString(R.string.update_title_fmt, updateApp.getPackageName(), updateApp.getVersionName()));
        setContentView(R.layout.download_dialog);
        progressBar = findViewById(R.id.pb);
        progressBar.setMax(100);
        String path = AppMain.getPath(getContext(), updateApp.getPackageName());
        OkHttpClient client = HttpClientHolder.client.newBuilder().addNetworkInterceptor(new DownloadProgressInterceptor(this)).build();
        client.newCall(new Request.Builder().url(updateApp.getUrl()).build()).enqueue(new DownloadCallback(this, path));
    }

    @Override
    public void update(long bytesRead, long contentLength, boolean done) {
        if (contentLength > 0) {
            progressBar.setProgress((int) (bytesRead * 100 / contentLength));
        }
        if (done) {
            dismiss();
        }
    }
}
