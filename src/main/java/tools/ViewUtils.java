package tools;

import android.view.View;

/** Shows or hides a layout, and takes the focus off a view. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setLayoutVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void resetFocus(View view) {
        if (view != null) {
            view.clearFocus();
        }
    }
}
