package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.renbevia.MainActivity;
import com.renbevia.fragment.AdultLiveFragment;
import com.renbevia.fragment.LiveFragment;

public final class KeyHandler implements View.OnKeyListener {

    public final int type;

    public final Object target;

    public KeyHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * type 0 forwards to MainActivity, 1 to AdultLiveFragment, any other value to LiveFragment. The
     * boolean returned tells Android whether the key was consumed.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        int type = this.type;
        if (type == 0) {
            return ((MainActivity) this.target).onKey(view, keyCode, keyEvent);
        }
        if (type == 1) {
            return ((AdultLiveFragment) this.target).onKey(view, keyCode, keyEvent);
        }
        return ((LiveFragment) this.target).onKey(view, keyCode, keyEvent);
    }
}
