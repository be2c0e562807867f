package app.movie;

import widgets.ListHelper;

/**
 * Posted from the key listener. Kinds 0 and 1 jump the channel list to its first or last row, 2
 * restores the adapter's index, 3 focuses the program list's first row, and others re-apply the
 * selected day.
 */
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
                ListHelper.focusList(owner.owner.channelList, true, true);
                owner.owner.channelList.setSelection(0);
            }
            case 1 -> {
                ListHelper.focusList(owner.owner.channelList, true, true);
                // getCount() - 1 is the last row, so an empty list gives -1.
                owner.owner.channelList.setSelection(owner.owner.channelList.getCount() - 1);
            }
            case 2 -> {
                // Does nothing when either the list or the adapter is null.
                if (owner.owner.channelList != null && owner.owner.channelAdapter != null) {
                    owner.owner.channelList.setSelection(owner.owner.channelAdapter.curIndex);
                }
            }
            case 3 -> {
                ListHelper.focusList(owner.owner.programList, true, true);
                owner.owner.programList.setSelection(0);
            }
            default -> {
                owner.owner.dateAdapter.selkCurDate(owner.owner.selectedDay);
                owner.owner.dateAdapter.markCurDate(owner.owner.selectedDay);
            }
        }
    }
}
