package app.listeners;

import com.renbevia.MainActivity;

import k6.ConfirmDialog;
import k6.InfoDialog;

/**
 * The field named activity holds a MainActivity.MessageHandler, not an activity.
 */
public final class ActivityHolder implements InfoDialog.Callback, ConfirmDialog.Callback {
    public final MainActivity.MessageHandler activity;

    public ActivityHolder(MainActivity.MessageHandler messageHandler) {
        this.activity = messageHandler;
    }
}
