package com.models.crvod.newvod;

import android.app.Activity;
import android.view.View;

/**
 * The adult VOD section's own start screen as DeferredAction's posted step (kind 7, the cover
 * taken away) sees it: the members it reaches.
 */
public class MainActivity extends Activity {
    private View coverView;
    private Object coverTask;

    public static View getCoverView(MainActivity activity) {
        return activity.coverView;
    }

    public static void setCoverTask(MainActivity activity, Object task) {
        activity.coverTask = task;
    }

    public static final class CoverListener {
        public MainActivity owner;
    }
}
