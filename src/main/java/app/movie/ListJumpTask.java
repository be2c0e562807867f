/*
 * Runnable on a LookBackFragment: kind 0 scrolls the channel list to the adapter's current index;
 * other kinds reset the date cursor, then select and mark selectedDay.
 */
package app.movie;

public final class ListJumpTask implements Runnable {
    public final int kind;
    public final LookBackFragment owner;

    public ListJumpTask(LookBackFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> owner.channelList.setSelection(owner.channelAdapter.curIndex);
            default -> {
                owner.dateAdapter.resumeCurDate();
                owner.dateAdapter.selectCurDate(owner.selectedDay);
                owner.dateAdapter.markCurDate(owner.selectedDay);
            }
        }
    }
}
