/*
 * Reacts to every focus move in a view tree by formatting the view that lost focus and the view
 * that gained it into one line of text.
 */
package app.movie;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalFocusLogger implements ViewTreeObserver.OnGlobalFocusChangeListener {

    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        String.format("onGlobalFocusChanged oldFocus=%s\nnewFocus=%s", oldFocus, newFocus);
    }
}
