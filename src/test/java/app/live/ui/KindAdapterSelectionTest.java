/*
 * Checks selection, focus and touch paging for the live screen's list adapters in a RecyclerView
 * shown in a bare Activity. Each adapter keeps a selectedPosition field. setSelection focuses a
 * row. marketFocusV marks the selected row: activated for kinds, a play image for channels.
 * resumeFocusV takes the mark off again. Moving a mark therefore takes three steps in this order:
 * resume on the old position, set the field, then mark. BaseTouchListener reports enter and leave
 * for the touched row and, until released, turns a vertical drag into a page call.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import listener.ItemClickListener;
import touch.BaseTouchListener;

@RunWith(RobolectricTestRunner.class)
public class KindAdapterSelectionTest {

    /**
     * The list is made the content view of a set-up activity so that its rows get laid out,
     * attached and able to take focus.
     */
    private static RecyclerView shownList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        return list;
    }

    /**
     * Runs the main-looper work queued by setList, including layout, so that getChildAt finds
     * rows.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void kindAdapterMarksAndMovesItsSelection() {
        RecyclerView list = shownList();
        LiveKindAdapter adapter = new LiveKindAdapter(list);
        List<Integer> clicks = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        adapter.setOnItemClickListener((ItemClickListener) (a, view, position) -> clicks.add(position));
        adapter.setOnItemKey((view, position, event, keyCode) -> keys.add(position));
        list.setAdapter(adapter);
        adapter.setList(Arrays.asList(new LiveKindBean("12.News"), new LiveKindBean("Sport"), new LiveKindBean("Films")));
        idle();
        // The kind named "12.News" is shown as "News": the part up to and including the dot is not
        // displayed.
        assertEquals("News", ((TextView) list.getChildAt(0).findViewById(R.id.kind_name)).getText().toString());

        adapter.setSelection(1);
        assertEquals(1, adapter.selectedPosition);
        assertTrue(list.getChildAt(1).isFocused());
        adapter.marketFocusV();
        assertTrue(list.getChildAt(1).isActivated());

        // A click on another kind moves the mark: resume the old row, then mark the new one.
        adapter.resumeFocusV();
        adapter.selectedPosition = 2;
        adapter.marketFocusV();
        assertFalse(list.getChildAt(1).isActivated());
        assertTrue(list.getChildAt(2).isActivated());

        // Position 3 is past the end of three kinds, so the selection is clamped to the last row,
        // 2.
        adapter.setSelection(3);
        assertEquals(2, adapter.selectedPosition);

        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList(0), clicks);
        // Down is kept on the last row; only key-down reaches the item listener.
        View last = list.getChildAt(2);
        last.requestFocus();
        // DPAD_DOWN on the last row is consumed, so the focus cannot leave the list. The matching
        // key-up is not consumed, and the key listener logs only the down, for position 2.
        assertTrue(last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertFalse(last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN)));
        assertEquals(Arrays.asList(2), keys);
    }

    @Test
    public void channelAdapterShowsThePlayMarkOnlyOnThePlayingRow() {
        RecyclerView list = shownList();
        ChannelAdapter adapter = new ChannelAdapter(list);
        list.setAdapter(adapter);
        adapter.setList(Arrays.asList(new LiveChalData(1L, "One", "u1", "k", false),
                new LiveChalData(2L, "Two", "u2", "k", false)));
        idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.playing_img_v).getVisibility());

        // Out of range falls back to the first row and leaves the playing row as it was.
        adapter.setSelection(9);
        assertTrue(list.getChildAt(0).isFocused());
        // Unlike the kind adapter, an out-of-range setSelection here focuses row 0 but leaves
        // selectedPosition at -1.
        assertEquals(-1, adapter.selectedPosition);

        adapter.selectedPosition = 1;
        // Marking the playing row also gives it focus and shows its play image. resumeFocusV hides
        // the image again.
        adapter.marketFocusV();
        assertTrue(list.getChildAt(1).isFocused());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.playing_img_v).getVisibility());
        adapter.resumeFocusV();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.playing_img_v).getVisibility());
    }

    @Test
    public void verticalSwipeTurnsThePageAndATapDoesNot() {
        RecyclerView list = shownList();
        LiveKindAdapter adapter = new LiveKindAdapter(list);
        list.setAdapter(adapter);
        adapter.setList(Arrays.asList(new LiveKindBean("A"), new LiveKindBean("B")));
        idle();
        List<String> calls = new ArrayList<>();
        // Only the four page and item callbacks are overridden. The call list records their order
        // for each swipe.
        BaseTouchListener pager = new BaseTouchListener(list) {
            public void onPageUp() { calls.add("up"); }
            public void onPageDown() { calls.add("down"); }
            public void onItemEnter(View view) { calls.add("enter " + list.getChildAdapterPosition(view)); }
            public void onItemLeave(View view) { calls.add("leave"); }
        };
        // A drag from y 60 to y 10 starts on row 1, and moving the finger up pages down. A drag
        // from 10 to 60 starts on row 0 and pages up. A 1-pixel move counts as a tap and turns no
        // page.
        swipe(pager, list, 5, 60, 5, 10);
        swipe(pager, list, 5, 10, 5, 60);
        swipe(pager, list, 5, 10, 6, 11);
        assertEquals(Arrays.asList("enter 1", "leave", "down", "enter 0", "leave", "up", "enter 0", "leave"), calls);

        // After release, a drag still reports enter and leave but no longer turns a page.
        pager.release();
        calls.clear();
        swipe(pager, list, 5, 60, 5, 10);
        assertEquals(Arrays.asList("enter 1", "leave"), calls);
    }

    /**
     * Feeds a down event and an up event 50 ms later straight to the intercept hook, with no move
     * events in between.
     */
    private static void swipe(BaseTouchListener pager, RecyclerView list, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        pager.onInterceptTouchEvent(list, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        pager.onInterceptTouchEvent(list, MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
