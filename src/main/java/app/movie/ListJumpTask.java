package app.movie;

import widgets.ListHelper;

/**
 * Posted from the key listener. Kinds 0 and 2 re-apply the selected day, 1 focuses the program
 * list's last row, and 3 and any other kind focus its first row.
 */
public final class ListJumpTask implements Runnable {
    
    public final int kind;
    public final LookBackFragment.KeyListener owner;
    
    public ListJumpTask(LookBackFragment.KeyListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                owner.owner.dateAdapter.selkCurDate(owner.owner.selectedDay);
                owner.owner.dateAdapter.markCurDate(owner.owner.selectedDay);
            }
            case 1 -> {
                ListHelper.focusList(owner.owner.programList, true, true);
                // With an empty program list the target index is -1.
                owner.owner.programList.setSelection(owner.owner.programList.getCount() - 1);
            }
            case 2 -> {
                owner.owner.dateAdapter.selkCurDate(owner.owner.selectedDay);
                owner.owner.dateAdapter.markCurDate(owner.owner.selectedDay);
            }
            case 3 -> {
                ListHelper.focusList(owner.owner.programList, true, true);
                owner.owner.programList.setSelection(0);
            }
            default -> {
                ListHelper.focusList(owner.owner.programList, true, true);
                owner.owner.programList.setSelection(0);
            }
        }
    }
}
