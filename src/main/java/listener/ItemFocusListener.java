package listener;

import android.view.View;

/**
 * A row of a list adapter gained or lost focus.
 */
public interface ItemFocusListener {
    void onItemFocusChange(View view, int position, boolean hasFocus);
}
