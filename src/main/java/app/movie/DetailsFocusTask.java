/*
 * Moves focus on a movie details screen as a posted step. Case 0 calls Utils.changeViewFocus with
 * both flags false on the play, backward and forward views. Any other case lets the root layout
 * take focus before its children and calls changeViewFocus with both flags true on the fullscreen
 * button.
 */
package app.movie;

import android.view.ViewGroup;

import com.android.blast.tv.ex.R;
import com.rendara.utils.Utils;

public final class DetailsFocusTask implements Runnable {
    public final MovieDetailsFragment target;
    public final int caseId;

    public DetailsFocusTask(MovieDetailsFragment target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public void run() {
        if (caseId == 0) {
            Utils.changeViewFocus(target.playButton, false, false);
            Utils.changeViewFocus(target.rootView.findViewById(R.id.movie_details_back_ward_v), false, false);
            Utils.changeViewFocus(target.rootView.findViewById(R.id.movie_details_fast_ward_v), false, false);
        } else {
            target.rootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            Utils.changeViewFocus(target.fullscreenButton, true, true);
        }
    }
}
