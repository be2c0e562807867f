package navigation;

import android.view.View;

import app.helpers.ViewUtils;

/** A layout comes back into use or goes out of it: it becomes focusable or not, and takes the focus when both flags are set. */
public final class LayoutFocus {
    private LayoutFocus() {
    }

    public static void setFocusState(View view, boolean focusable, boolean request) {
        ViewUtils.setFocusState(view, focusable, request);
    }
}
