/*
 * Runs the catch-up page in a landscape 1280x720 configuration. MainShellTest.start brings up
 * MainActivity, and a click on the playback tile makes LookBackFragment the top of FragmentStack.
 * The tests then run the main looper until channels, dates and programmes are shown. Remote keys
 * go through the inherited remote helper, each followed by a short looper run so focus moves and
 * loads settle. Tests read the fragment's lists, adapters, player and registered receivers to
 * check date switching, focus routes, full-screen playback and the clock receiver's lifetime.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.android.blast.tv.ex.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.vallarex.live.Chal;
import com.vallarex.playback.EpgObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import account.FocusHelper;
import app.movie.LookBackFragment;
import navigation.FragmentStack;
import standin.StandInTest;

/** Catch-up TV, opened from Home's playback tile, against the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CatchUpTest extends StandInTest {
    /**
     * Both fields are set by open, which every test calls first.
     */
    private MainActivity activity;
    private LookBackFragment page;

    /** Opens the page as Home's playback tile does and waits for the first channel's guide. */
    private void open() {
        // The static FocusHelper instance is dropped before the activity starts, so no earlier
        // test's instance is kept.
        FocusHelper.instance = null;
        activity = MainShellTest.start();
        activity.findViewById(R.id.playback_root_v).performClick();
        idle();
        // The page is read from the top of FragmentStack, where the tile click has just put it.
        page = (LookBackFragment) FragmentStack.getInstance().getTop();
        // The page counts as ready once at least one programme is listed and the loading bar is
        // GONE.
        waitFor(() -> page.programAdapter.getCount() > 0 && page.loadingBar.getVisibility() == View.GONE);
    }

    /** Runs the main looper through 50 ms, frames included. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls against a 10-second wall-clock limit, running 50 ms of looper time per round, and
        // fails with "timed out" once the limit passes. The extra idle after success lets work
        // queued by the last change run before the caller asserts.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
        idle();
    }

    private void press(int keyCode) {
        // Each key is followed by an idle, so the focus move it causes has happened before the
        // next key or assertion.
        remote(activity, null, keyCode);
        idle();
    }

    private List<String> programmes() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.programList.getCount(); i++) names.add(((EpgObj) page.programList.getItemAtPosition(i)).getName());
        return names;
    }

    /** Waits until the programmes shown are those of the day-th date, read from their start. */
    private void waitForDate(int day) {
        // A date is recognised by its programmes: the first item's play timestamp must begin with
        // that date's string. The adapter's curIndex must then point at the same day.
        String date = page.dateAdapter.dates.get(day).getDate();
        waitFor(() -> page.programList.getCount() > 0
                && ((EpgObj) page.programList.getItemAtPosition(0)).getPlayTimestamp().startsWith(date));
        assertEquals(day, page.dateAdapter.curIndex);
    }

    private static void click(ListView list, int position) {
        // performItemClick needs a row view, which is built from the adapter with no convertView;
        // the position also serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void channelsDatesAndTheFirstGuideComeFromTheServer() {
        open();
        List<String> channels = new ArrayList<>();
        for (int i = 0; i < page.channelList.getCount(); i++) channels.add(((Chal) page.channelList.getItemAtPosition(i)).getName());
        // Only the first four names are fixed, out of 15 channels.
        assertEquals(List.of("News 24", "Sports One", "Movie Max", "Kids Fun"), channels.subList(0, 4));
        assertEquals(15, channels.size());
        assertEquals(7, page.dateList.getAdapter().getItemCount());
        // Date 0 is today in yyyy-MM-dd form. Locale.US keeps the digits ASCII whatever the device
        // locale is.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), page.dateAdapter.dates.get(0).getDate());
        assertEquals(List.of("Night News", "Morning Report", "Markets", "Midday News", "Evening News", "World Tonight"), programmes());
        waitForDate(0);
        assertTrue(page.channelList.hasFocus());
    }

    @Test
    public void choosingAChannelListsItsProgrammesForTheFirstDate() {
        open();
        // Two presses of right move the focus to the programmes and then to date 1, so the date
        // has changed before a channel is chosen.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForDate(1);
        // Choosing channel 2 loads its own programmes, and the date falls back to index 0.
        click(page.channelList, 2);
        waitFor(() -> programmes().contains("Prime Film"));
        assertEquals(List.of("Night Feature", "Morning Matinee", "Afternoon Classic", "Prime Film"), programmes());
        waitForDate(0);
        // curChal follows the click: position 2 is c103, the third of c101 to c104.
        assertEquals("c103", page.channelAdapter.curChal.getChannelId());
    }

    @Test
    public void leftAndRightChangeTheDate() {
        open();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.programList.hasFocus());
        // from the programme list the next date takes the focus, then from date to date
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForDate(1);
        assertTrue(page.dateList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        waitForDate(2);
        // Down from a date gives the focus back to the programme list without changing the date.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.programList.hasFocus());
        // Left inside the programme list steps back a date instead of leaving the list.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        waitForDate(1);
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        waitForDate(0);
        // left of the first date is the channel list
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(page.channelList.hasFocus());
    }

    @Test
    public void upAndDownMoveBetweenDatesProgrammesAndChannels() {
        open();
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.programList.hasFocus());
        assertEquals(0, page.programList.getSelectedItemPosition());
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(page.dateList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_UP);
        // Up from the dates reaches payButton, which sits above them.
        assertTrue(page.payButton.isFocused());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.dateList.hasFocus());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(page.programList.hasFocus());
        // Coming back down into the programme list selects item 0 again.
        assertEquals(0, page.programList.getSelectedItemPosition());
    }

    @Test
    public void downOnTheLastChannelKeepsTheFocusThere() {
        open();
        int last = page.channelList.getCount() - 1;
        // Each press moves down one row, from row 0 to the last row.
        for (int i = 0; i < last; i++) press(KeyEvent.KEYCODE_DPAD_DOWN);
        // nothing lies below the last channel
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // An extra idle lets any delayed focus move happen before the checks.
        idle();
        assertTrue(page.channelList.hasFocus());
        assertEquals(last, page.channelList.getSelectedItemPosition());
    }

    @Test
    public void aProgrammeClickPlaysItFullScreen() throws Exception {
        open();
        // Row 4 of the opening guide, channel c101 on date 0, is Evening News.
        click(page.programList, 4);
        assertEquals(View.VISIBLE, page.playerView.getVisibility());
        // Full screen means the player view matches its parent's width while both lists are GONE.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.playerView.getLayoutParams().width);
        assertEquals(View.GONE, page.channelList.getVisibility());
        assertEquals(View.GONE, page.programList.getVisibility());
        assertTrue(page.player.getPlayWhenReady());
        EpgObj evening = (EpgObj) page.programList.getItemAtPosition(4);
        Uri uri = page.player.getCurrentMediaItem().playbackProperties.uri;
        // The stream URL is the server base plus stream/catchup/c101.m3u8, with the programme's
        // play and end timestamps as the start and end query parameters. A real request to it must
        // answer 200.
        assertEquals(server.getBaseUrl() + "stream/catchup/c101.m3u8", uri.buildUpon().clearQuery().build().toString());
        assertEquals(evening.getPlayTimestamp(), uri.getQueryParameter("start"));
        assertEquals(evening.getEndTimestamp(), uri.getQueryParameter("end"));
        assertEquals(200, ((HttpURLConnection) new URL(uri.toString()).openConnection()).getResponseCode());

        // fallen behind the live window, the player stops; the programme is prepared again
        page.player.stop();
        // PlayerEventListener is an inner class, so it is created through the page instance; it
        // receives a source error wrapping BehindLiveWindowException.
        page.new PlayerEventListener().onPlayerError(ExoPlaybackException.createForSource(new BehindLiveWindowException()));
        assertEquals(Player.STATE_BUFFERING, page.player.getPlaybackState());
        // The player is buffering with an unchanged URI, so the same programme was loaded again
        // rather than a different one.
        assertEquals(uri, page.player.getCurrentMediaItem().playbackProperties.uri);
    }

    /**
     * Counts receivers registered on the application whose type is
     * LookBackFragment.TimeChangeReceiver.
     */
    private static long clockReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof LookBackFragment.TimeChangeReceiver).count();
    }

    @Test
    public void aViewBuiltAgainLoadsItsChannelsAndTheClockListensOnlyWhileShown() {
        open();
        assertEquals(1, clockReceivers());
        FragmentManager manager = page.getParentFragmentManager();
        // commitNow applies the detach at once and destroys the page's view, so the receiver count
        // can be read on the next line.
        manager.beginTransaction().detach(page).commitNow();
        assertEquals(0, clockReceivers());
        manager.beginTransaction().attach(page).commitNow();
        // After reattaching, the view is built again; the wait requires all 15 channels as well as
        // a guide in the new view.
        waitFor(() -> page.programAdapter.getCount() > 0 && page.channelList.getCount() == 15);
        assertEquals(1, clockReceivers());
        // left of the channel list is the drawer
        remote(activity, page.channelList, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.activityMainBinding.homeImgV.isFocused());
    }

    @Test
    public void backStopsPlaybackAndShowsTheListsAgain() {
        open();
        click(page.programList, 1);
        // Back after playing row 1 leaves the player IDLE and hidden and shows both lists again
        // with focus on the channels. The page stays on top of FragmentStack, so back was handled
        // by the page rather than closing it.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, page.playerView.getVisibility());
        assertEquals(Player.STATE_IDLE, page.player.getPlaybackState());
        assertEquals(View.VISIBLE, page.channelList.getVisibility());
        assertEquals(View.VISIBLE, page.programList.getVisibility());
        assertTrue(page.channelList.hasFocus());
        assertEquals(page, FragmentStack.getInstance().getTop());
    }

    @Test
    public void theClockShows() {
        open();
        String clock = page.timeText.getText().toString();
        // The clock uses a 12-hour format with two-digit hours and minutes and an AM or PM marker,
        // such as 09:05 PM. isShown also requires every ancestor to be visible.
        assertTrue(clock, clock.matches("\\d\\d:\\d\\d [AP]M"));
        assertTrue(page.timeText.isShown());
    }
}
