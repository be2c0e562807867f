/*
 * Runnable posted against an AdultLiveFragment to restore selection or focus. Case 0 re-selects
 * the kind adapter's stored position. Case 1 calls marketFocusV on the kind adapter if there is
 * one. Every other case re-selects the channel adapter's stored position.
 */
package app.movie;

import app.live.ui.ChannelAdapter;
import app.live.ui.LiveKindAdapter;
import com.renbevia.fragment.AdultLiveFragment;

/**
 * Posted focus change for AdultLiveFragment. caseId chooses the action.
 */
public final class FragmentFocusTask implements Runnable {
    public final int caseId;
    public final AdultLiveFragment target;

    public FragmentFocusTask(AdultLiveFragment target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 0: {
                LiveKindAdapter kindAdapter = target.kindAdapter;
                // Unlike case 1, this case assumes the kind adapter already exists and throws if
                // it is null.
                kindAdapter.setSelection(kindAdapter.selectedPosition);
                return;
            }
            case 1: {
                LiveKindAdapter kindAdapter = target.kindAdapter;
                if (kindAdapter != null) {
                    kindAdapter.marketFocusV();
                    return;
                }
                return;
            }
            default: {
                ChannelAdapter channelAdapter = target.channelAdapter;
                channelAdapter.setSelection(channelAdapter.selectedPosition);
                return;
            }
        }
    }
}
