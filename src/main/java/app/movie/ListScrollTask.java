/*
 * Runnable for a LookBackFragment item-select listener: kind 0 restores the channel list to the
 * current channel, 1 re-selects and marks selectedDay, others focus the program list at its first
 * row.
 */
package app.movie;

import app.helpers.ViewUtils;

public final class ListScrollTask implements Runnable {
    public final int kind;
    public final LookBackFragment.ItemSelectListener owner;

    public ListScrollTask(LookBackFragment.ItemSelectListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                // Only the list is null-checked; channelAdapter must be set when the list exists.
                if (owner.fragment.channelList != null) {
                    owner.fragment.channelList.setSelection(owner.fragment.channelAdapter.curIndex);
                }
            }
            case 1 -> {
                owner.fragment.dateAdapter.selectCurDate(owner.fragment.selectedDay);
                owner.fragment.dateAdapter.markCurDate(owner.fragment.selectedDay);
            }
            default -> {
                ViewUtils.setFocusState(owner.fragment.programList, true, true);
                owner.fragment.programList.setSelection(0);
            }
        }
    }
}
