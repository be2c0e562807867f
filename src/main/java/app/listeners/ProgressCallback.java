package app.listeners;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.renbevia.MainActivity;

import http.HttpClientHolder;

/**
 * Keeps the activity, progress bar and dialog passed in. All three fields are final.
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
}
