/*
 * A dialog button listener that treats a click on any button as the back key of the given
 * MainActivity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.renbevia.MainActivity;

public final class BackClickListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public BackClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.onBackPressed();
    }
}
