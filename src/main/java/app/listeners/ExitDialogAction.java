/*
 * A dialog click listener whose type, fixed in the constructor, picks the action for any button;
 * the four shared constants cover types 0 to 3. Types 0, 2 and 3, and any other value through
 * default, dismiss the dialog. Type 1 ends the whole process with System.exit(0) without
 * dismissing it.
 */
package app.listeners;

import android.content.DialogInterface;

import com.renbevia.MainActivity;

import app.movie.FavoriteFragment;
import app.movie.HistoryFragment;

public final class ExitDialogAction implements DialogInterface.OnClickListener {

    public static final ExitDialogAction DISMISS_MAIN = new ExitDialogAction(0);

    public static final ExitDialogAction EXIT_APP = new ExitDialogAction(1);

    public static final ExitDialogAction DISMISS_FAVORITE = new ExitDialogAction(2);

    public static final ExitDialogAction DISMISS_HISTORY = new ExitDialogAction(3);
    /**
     * Only type 1 behaves differently; which button was clicked is never consulted.
     */
    public final int type;

    public ExitDialogAction(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        switch (type) {
            case 0:
                // static read, value unused
                int mainValue = MainActivity.zeroValue;
                dialogInterface.dismiss();
                break;
            case 1:
                // static read, value unused
                int handlerValue = MainActivity.MessageHandler.zeroValue;
                System.exit(0);
                break;
            case 2:
                // static read, value unused
                FavoriteFragment.Companion companion = FavoriteFragment.Companion;
                dialogInterface.dismiss();
                break;
            default:
                // static read, value unused
                HistoryFragment.Companion companion2 = HistoryFragment.Companion;
                dialogInterface.dismiss();
                break;
        }
    }
}
