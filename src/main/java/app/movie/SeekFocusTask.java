/*
 * Runnable posted by a details-screen key listener to move focus. Case 0 focuses the fullscreen
 * button. Any other case lets downWindowRoot give focus to its children first and then re-selects
 * the episode adapter's stored position.
 */
package app.movie;

import android.view.ViewGroup;

import com.rendara.utils.Utils;

import episode.EpisodeAdapter;

/**
 * Posted focus change for the details key listener. Case 0 focuses the fullscreen button.
 */
public final class SeekFocusTask implements Runnable {
    public final int caseId;
    public final MovieDetailsFragment.KeyListener keyListener;

    public SeekFocusTask(MovieDetailsFragment.KeyListener keyListener, int caseId) {
        this.caseId = caseId;
        this.keyListener = keyListener;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                Utils.changeViewFocus(keyListener.details.fullscreenButton, true, true);
                return;
            default:
                keyListener.details.downWindowRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // The episode adapter is reached through the details screen's listHelper and must
                // already exist.
                EpisodeAdapter adapter = keyListener.details.listHelper.episodeAdapter;
                adapter.setSelection(adapter.selectedPosition);
                return;
        }
    }
}
