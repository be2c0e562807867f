package app.listeners;

import com.renbevia.MainActivity;

import account.FocusHelper;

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

    /** An activation card was entered: the account checks it and answers through onPay. */
    @Override
    public final void onConfirm(String card) {
        MainActivity.getExActer(activity.activity).payCard(card);
    }

    @Override
    public final void onCancel() {
        relaunch();
    }

    @Override
    public final void onInfoClosed() {
        relaunch();
    }

    // The account starts over, so its outcome (the account dialog) comes back.
    private void relaunch() {
        FocusHelper acter = MainActivity.getExActer(activity.activity);
        if (!acter.isActive()) {
            acter.launch(activity.activity, false);
        }
    }
}
