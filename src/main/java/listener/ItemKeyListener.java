package listener;

import android.view.KeyEvent;
import android.view.View;

/**
 * A key pressed on a row of a list adapter; the adapters pass key-down events only.
 */
public interface ItemKeyListener {
    void onItemKey(View view, int position, KeyEvent event, int keyCode);
}
