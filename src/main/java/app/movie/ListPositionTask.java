/*
 * Runnable run with a LookBackFragment key listener that moves focus and selection in the
 * fragment's lists: kinds 0 and 1 go to the first and last channel, 2 back to the current channel,
 * 3 to the first program, and others re-select selectedDay.
 */
package app.movie;

import app.helpers.ViewUtils;

public final class ListPositionTask implements Runnable {
    
    public final int kind;
    public final LookBackFragment.KeyListener owner;
    
    public ListPositionTask(LookBackFragment.KeyListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                ViewUtils.setFocusState(owner.fragment.channelList, true, true);
                owner.fragment.channelList.setSelection(0);
            }
            case 1 -> {
                ViewUtils.setFocusState(owner.fragment.channelList, true, true);
                // The last row is getCount() - 1, e.g. 10 channels give position 9.
                owner.fragment.channelList.setSelection(owner.fragment.channelList.getCount() - 1);
            }
            case 2 -> {
                // Only this case checks the list and adapter for null; it skips when either is
                // unset.
                if (owner.fragment.channelList != null && owner.fragment.channelAdapter != null) {
                    owner.fragment.channelList.setSelection(owner.fragment.channelAdapter.curIndex);
                }
            }
            case 3 -> {
                ViewUtils.setFocusState(owner.fragment.programList, true, true);
                owner.fragment.programList.setSelection(0);
            }
            default -> {
                owner.fragment.dateAdapter.selectCurDate(owner.fragment.selectedDay);
                owner.fragment.dateAdapter.markCurDate(owner.fragment.selectedDay);
            }
        }
    }
}
