package app.movie;

import widgets.ListHelper;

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
                if (owner.owner.channelList != null) {
                    owner.owner.channelList.setSelection(owner.owner.channelAdapter.curIndex);
                }
            }
            case 1 -> {
                owner.owner.dateAdapter.selkCurDate(owner.owner.selectedDay);
                owner.owner.dateAdapter.markCurDate(owner.owner.selectedDay);
            }
            default -> {
                ListHelper.focusList(owner.owner.programList, true, true);
                owner.owner.programList.setSelection(0);
            }
        }
    }
}
