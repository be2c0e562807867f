/*
 * A dialog click listener that, on any button, dismisses the dialog and then passes its
 * MainActivity.MessageHandler and the code 1 to Utils.sendMsg.
 */
package app.listeners;

import android.content.DialogInterface;

import com.rendara.utils.Utils;
import com.renbevia.MainActivity;

public final class JoinClickListener implements DialogInterface.OnClickListener {

    public final MainActivity.MessageHandler handler;

    public JoinClickListener(MainActivity.MessageHandler messageHandler) {
        this.handler = messageHandler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity.MessageHandler messageHandler = this.handler;
        dialogInterface.dismiss();
        Utils.sendMsg(messageHandler, 1);
    }
}
