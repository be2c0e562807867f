package tasks;

import com.rendara.utils.Utils;
import com.renbevia.MainActivity;

/** Posted by MainActivity once its views are laid out; 18 gives the home icon of the drawer the first focus. */
public final class DelayedTask implements Runnable {
    private final MainActivity activity;
    private final int kind;

    public DelayedTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 18) {
            Utils.changeViewFocus(activity.activityMainBinding.homeImgV, true, true);
        }
    }
}
