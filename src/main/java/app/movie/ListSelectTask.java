/*
 * Runnable for a LookBackFragment key listener: kinds 0 and 2 re-select and mark selectedDay in
 * the date adapter, kind 1 focuses the program list at its last row, and kind 3 and any other
 * focus it at row 0.
 */
package app.movie;

import app.helpers.ViewUtils;

public final class ListSelectTask implements Runnable {
    
    public final int kind;
    public final LookBackFragment.KeyListener owner;
    
    public ListSelectTask(LookBackFragment.KeyListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                // Select comes before mark, the same order the other date tasks use.
                owner.fragment.dateAdapter.selectCurDate(owner.fragment.selectedDay);
                owner.fragment.dateAdapter.markCurDate(owner.fragment.selectedDay);
            }
            case 1 -> {
                ViewUtils.setFocusState(owner.fragment.programList, true, true);
                // The last row is getCount() - 1, e.g. 5 programs give position 4.
                owner.fragment.programList.setSelection(owner.fragment.programList.getCount() - 1);
            }
            case 2 -> {
                owner.fragment.dateAdapter.selectCurDate(owner.fragment.selectedDay);
                owner.fragment.dateAdapter.markCurDate(owner.fragment.selectedDay);
            }
            case 3 -> {
                ViewUtils.setFocusState(owner.fragment.programList, true, true);
                owner.fragment.programList.setSelection(0);
            }
            default -> {
                ViewUtils.setFocusState(owner.fragment.programList, true, true);
                owner.fragment.programList.setSelection(0);
            }
        }
    }
}
