package app.movie;

import app.helpers.ViewUtils;

/**
 * Posted from the item-select listener. Kind 0 restores the channel selection, 1 re-applies the
 * selected day, and others focus the program list at its top.
 */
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
                if (owner.view.channelList != null) {
                    owner.view.channelList.setSelection(owner.view.channelAdapter.curIndex);
                }
            }
            case 1 -> {
                owner.view.dateAdapter.selkCurDate(owner.view.selectedDay);
                owner.view.dateAdapter.markCurDate(owner.view.selectedDay);
            }
            default -> {
                ViewUtils.setFocusState(owner.view.programList, true, true);
                owner.view.programList.setSelection(0);
            }
        }
    }
}
