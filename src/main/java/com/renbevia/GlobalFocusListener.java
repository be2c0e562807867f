/*
 * Observes focus moves across a view tree; each callback turns the old and new views into strings
 * and stores nothing.
 */
package com.renbevia;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Objects;

public final class GlobalFocusListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    @Override
    public final void onGlobalFocusChanged(View oldFocus, View newFocus) {
        Objects.toString(oldFocus);
        Objects.toString(newFocus);
    }
}
