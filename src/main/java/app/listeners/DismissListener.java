/*
 * A dialog dismiss listener that passes its MainActivity to MainActivity.clearActDialog whenever
 * the dialog closes, however it was closed.
 */
package app.listeners;

import android.content.DialogInterface;

import com.renbevia.MainActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final MainActivity activity;

    public DismissListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainActivity.clearActDialog(this.activity);
    }
}
