/*
 * Runnable that updates a LookBackFragment's date adapter, with kind picking the action: 0 marks
 * date 0, 1 resets to date 0 and syncs selectedDay, and any other kind re-selects and marks
 * selectedDay.
 */
package app.movie;

public final class CursorResetTask implements Runnable {
    public final int kind;
    public final LookBackFragment owner;

    public CursorResetTask(LookBackFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                var dateAdapter = owner.dateAdapter;
                // Skips the mark when the adapter is unset.
                if (dateAdapter != null) {
                    dateAdapter.markCurDate(0);
                }
            }
            case 1 -> {
                var dateAdapter = owner.dateAdapter;
                // Skipped when curIndex is already 0, so nothing is redone.
                if (dateAdapter != null && dateAdapter.curIndex != 0) {
                    dateAdapter.resumeCurDate();
                    dateAdapter.curIndex = 0;
                    dateAdapter.markCurDate(0);
                    // Keeps selectedDay equal to the adapter's curIndex, which is now 0.
                    owner.selectedDay = owner.dateAdapter.curIndex;
                }
            }
            // This case reads dateAdapter without a null check, so it requires the adapter to be
            // set.
            default -> {
                owner.dateAdapter.selectCurDate(owner.selectedDay);
                owner.dateAdapter.markCurDate(owner.selectedDay);
            }
        }
    }
}
