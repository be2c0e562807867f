/*
 * Moves focus to the home fragment's live tile; onKeyDown posts it so focus lands after the
 * fragment container has been hidden.
 */
package com.renbevia;

import com.rendara.utils.Utils;

import app.movie.HomeFragment;

public final class FocusViewTask implements Runnable {
    public final HomeFragment fragment;

    public FocusViewTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Utils.changeViewFocus(fragment.mViewDataBinding.liveRootV, true, true);
    }
}
