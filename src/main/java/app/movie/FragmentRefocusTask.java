/*
 * Runnable posted against an AdultLiveFragment to move focus. Case 0 calls Utils.changeViewFocus
 * with both flags true on the cover image. Case 1 calls marketFocusV on the channel adapter when
 * there is one. Any other case re-selects the kind adapter's stored position.
 */
package app.movie;

import app.live.ui.ChannelAdapter;
import app.live.ui.LiveKindAdapter;
import com.rendara.utils.Utils;
import com.renbevia.fragment.AdultLiveFragment;

/**
 * Posted focus change for AdultLiveFragment. Case 0 focuses the cover view.
 */
public final class FragmentRefocusTask implements Runnable {
    public final int caseId;
    public final AdultLiveFragment target;

    public FragmentRefocusTask(AdultLiveFragment target, int caseId) {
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
                ChannelAdapter channelAdapter = target.channelAdapter;
                if (channelAdapter != null) {
                    channelAdapter.marketFocusV();
                    return;
                }
                return;
            }
            default: {
                LiveKindAdapter kindAdapter = target.kindAdapter;
                // This branch needs a non-null kind adapter, because only case 1 checks for null.
                kindAdapter.setSelection(kindAdapter.selectedPosition);
                return;
            }
        }
    }
}
