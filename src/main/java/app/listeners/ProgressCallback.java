package app.listeners;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.renbevia.MainActivity;

import http.HttpClientHolder;

/**
 * The progress of MainActivity's download dialog. All three fields are final.
 */
public final class ProgressCallback implements HttpClientHolder.ProgressListener {
    public final MainActivity activity;
    public final ProgressBar progressBar;
    public final Dialog dialog;

    public ProgressCallback(MainActivity mainActivity, ProgressBar progressBar, Dialog dialog) {
        this.activity = mainActivity;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    /** The bar shows each new percent of the download; the dialog closes when it ends. */
    @Override
    public final void update(long bytesRead, long contentLength, boolean done) {
        int percent = contentLength > 0 ? (int) (bytesRead * 100 / contentLength) : 0;
        if (percent != MainActivity.getCurrentProcess(activity)) {
            MainActivity.setCurrentProcess(activity, percent);
            progressBar.setProgress(percent);
        }
        if (done) {
            dialog.dismiss();
        }
    }
}
