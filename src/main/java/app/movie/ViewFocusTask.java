/*
 * Runnable posted against a LiveFragment to restore focus after a screen step. Cases 0 and 3 do
 * the same thing and focus the cover image. Case 1 re-selects the kind adapter's stored position.
 * Case 2 calls marketFocusV when there is a kind adapter and then raises the list layer above its
 * siblings.
 */
package app.movie;

import com.rendara.utils.Utils;
import com.renbevia.fragment.LiveFragment;
import app.live.ui.LiveKindAdapter;

/**
 * Posted focus change for LiveFragment. caseId chooses the action, and unknown ids act like case
 * 1.
 */
public final class ViewFocusTask implements Runnable {
    public final int caseId;
    public final LiveFragment target;

    public ViewFocusTask(LiveFragment target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0:
                Utils.changeViewFocus(target.getBinding().loadingImgV, true, true);
                return;
            case 1: {
                LiveKindAdapter kindAdapter = target.kindAdapter;
                kindAdapter.setSelection(kindAdapter.selectedPosition);
                return;
            }
            case 2: {
                LiveKindAdapter kindAdapter = target.kindAdapter;
                if (kindAdapter != null) {
                    kindAdapter.marketFocusV();
                }
                // bringToFront runs even when the kind adapter is null, so the list layer is
                // raised in both cases.
                target.getBinding().listLayer.bringToFront();
                return;
            }
            case 3:
                Utils.changeViewFocus(target.getBinding().loadingImgV, true, true);
                return;
            default: {
                LiveKindAdapter kindAdapter = target.kindAdapter;
                kindAdapter.setSelection(kindAdapter.selectedPosition);
                return;
            }
        }
    }
}
