/*
 * Exercises the live TV screens under Robolectric on a 1280x720 landscape mdpi screen, using the
 * inherited ContentServer. Each test begins with start, showLive or openLive, which chain in that
 * order: the shell launches, the pager returns to Home, a Home tile is clicked, and the opened
 * fragment's act listener is told the login passed so its kinds and channels load. The helpers
 * share the activity, home and live fields. Assertions identify a channel by the stream path under
 * the server's base URL, which playing reads from the video view.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.blankj.utilcode.util.SPUtils;
import com.rendara.data.UsrInfo;
import com.renbevia.fragment.AdultLiveFragment;
import com.renbevia.fragment.LiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import account.FocusHelper;
import app.movie.HomeFragment;
import app.movie.MovieFragment;
import navigation.FragmentStack;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import standin.StandInTest;

/** Live TV and adult live TV as Home's tiles open them, against the stand-in server, from behind the login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveTvTest extends StandInTest {
    /**
     * Each test fills these through start, and live through showLive, before reading them.
     */
    private MainActivity activity;
    private HomeFragment home;
    private LiveFragment live;

    /** The launcher start, up to the account's refusal, with Home on screen. */
    private void start() {
        // The focus singleton and both preference files are wiped before launch so nothing carries
        // over from an earlier test. The favourites test relies on LIVE_SP starting empty when it
        // checks FAV-LIST.
        FocusHelper.instance = null;
        SPUtils.getInstance().clear();
        SPUtils.getInstance("LIVE_SP").clear();
        // Returns once the login refusal dialog is showing, with Home already built behind it.
        activity = MainShellTest.start();
        // Here the pager's first layout leaves it scrolled to page 2; back to Home.
        activity.activityMainBinding.viewPager.setCurrentItem(0, false);
        // Draining the looper lets the page switch settle before fragment 0, Home, is read from
        // the adapter.
        ShadowLooper.idleMainLooper();
        home = (HomeFragment) MainActivity.getFragmentAdapter(activity).getFragment(0);
    }

    /** Home's live tile, then the fragment's own act listener told that the login passed. */
    private void showLive() {
        start();
        // The click pushes a LiveFragment onto FragmentStack, and the looper is drained so it is
        // on top when read.
        home.mViewDataBinding.liveRootV.performClick();
        ShadowLooper.idleMainLooper();
        live = (LiveFragment) FragmentStack.getInstance().getTop();
        // The real login is refused, so onAct is called by hand with true to start the loads. With
        // false, the second argument is shown as a toast, as the no-channels test checks.
        live.getActListener().onAct(true, "");
    }

    private void openLive() {
        showLive();
        // The half second of looper time lets the work posted after the channel list arrives run,
        // so the first channel is playing before any test asserts on it.
        MainShellTest.waitFor(() -> live.channelAdapter.getItemCount() > 0);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private String playing() {
        // Reads the video view's private uri field by reflection. toString throws
        // NullPointerException while no stream is set, which is why the adult test waits for a
        // non-null uri first.
        return ReflectionHelpers.getField(live.binding.videoview, "uri").toString();
    }

    private static void key(View view, int keyCode) {
        // A down and up pair, then a looper drain so the handlers run before the assertions. The
        // tests aim keys at loadingImgV, and the ones it receives switch channels, open the lists
        // and take digits.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView makes no holders until it is measured and laid out, so it is sized to
        // exactly 400x700 here. findViewHolderForAdapterPosition gives null for a position that
        // does not fit in those 700 pixels, and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 700);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toast() {
        // These toasts carry a custom view, so the text is read from its toast_text view rather
        // than through getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void kindsAndChannelsLoadAndTheFirstChannelPlays() {
        openLive();
        // Four kinds load, and the first kind's three channels fill the list, with position 0
        // selected and stream 1 playing.
        assertEquals(4, live.kindAdapter.getItemCount());
        assertEquals("News 24", live.channelAdapter.getItem(0).getName());
        assertEquals(3, live.channelAdapter.getItemCount());
        assertEquals(0, live.channelAdapter.selectedPosition);
        assertEquals(server.getBaseUrl() + "stream/live/1.m3u8", playing());
    }

    @Test
    public void withNoChannelsTheListErrorIsShownAndARefusedLoginItsReason() {
        serverDown();
        showLive();
        // With the server down, showLive gets no channels. The expected error is list_err_tips
        // filled with the device MAC and two dashes.
        String error = activity.getString(R.string.list_err_tips, UsrInfo.Ins().getUsrMAC(), "-", "-");
        MainShellTest.waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals(error));
        live.getActListener().onAct(false, "Not activated");
        ShadowLooper.idleMainLooper();
        assertEquals("Not activated", toast());
    }

    @Test
    public void aPlayerErrorReplaysTheChannelOnTheNextHostThreeSecondsLater() {
        // The two hosts are comma-separated, so after a player error the same path is replayed on
        // the second host once three seconds have passed.
        pointHostsAt(server.getBaseUrl() + ",http://two.test/");
        openLive();
        live.errorListener.onError(new IjkMediaPlayer(), IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("http://two.test/stream/live/1.m3u8", playing());
    }

    @Test
    public void okOpensTheListsWhichHideAfterSevenSeconds() {
        openLive();
        // OK shows both lists. After seven seconds both are GONE, so the hide timer runs no longer
        // than that.
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, live.binding.kindLayout.getVisibility());
        assertEquals(View.VISIBLE, live.binding.channelLayout.getVisibility());
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        assertEquals(View.GONE, live.binding.kindLayout.getVisibility());
        assertEquals(View.GONE, live.binding.channelLayout.getVisibility());
    }

    @Test
    public void upAndDownSwitchChannelWithinTheList() {
        openLive();
        // UP on the first channel stays on stream 1, and three DOWNs stop at the last of the three
        // channels (1→2→3→3). So both ends clamp rather than wrap.
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(server.getBaseUrl() + "stream/live/1.m3u8", playing());
        for (int i = 0; i < 3; i++) key(live.binding.loadingImgV, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(server.getBaseUrl() + "stream/live/3.m3u8", playing());
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(server.getBaseUrl() + "stream/live/2.m3u8", playing());
    }

    @Test
    public void digitsJumpToAChannelNumberAndOnesOutOfRangeToast() {
        openLive();
        // Digits build up in channelNumTv and are applied after a pause. Here "10" commits after
        // two seconds to stream 10 at selectedPosition 9, the number minus one.
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_1);
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_0);
        assertEquals("10", live.binding.channelNumTv.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(server.getBaseUrl() + "stream/live/10.m3u8", playing());
        assertEquals(9, live.channelAdapter.selectedPosition);

        // 11 is out of range, so err_chal_id is toasted and stream 10 keeps playing.
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_1);
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.err_chal_id), ShadowToast.getTextOfLatestToast());
        assertEquals(server.getBaseUrl() + "stream/live/10.m3u8", playing());

        // 0 alone, and more digits than a number holds
        for (String digits : new String[] {"0", "99999999999"}) {
            // Resetting the toasts makes each check see a fresh toast rather than the one left by
            // 11. Eleven nines exceed Integer.MAX_VALUE, 2147483647.
            ShadowToast.reset();
            // KEYCODE_0 through KEYCODE_9 are consecutive, so adding the digit's offset from '0'
            // gives its key code.
            for (char digit : digits.toCharArray()) key(live.binding.loadingImgV, KeyEvent.KEYCODE_0 + digit - '0');
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(activity.getString(R.string.err_chal_id), ShadowToast.getTextOfLatestToast());
            assertEquals(9, live.channelAdapter.selectedPosition);
        }
    }

    @Test
    public void pickingAChannelInTheListPlaysIt() {
        openLive();
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_DPAD_CENTER);
        // Clicking the second kind reloads the channel list, which now starts with "Sports One".
        // Its third row plays stream 6, is selected at position 2, and closes the channel list.
        assertTrue(row(live.binding.kindListRv, 1).performClick());
        MainShellTest.waitFor(() -> live.channelAdapter.getItem(0).getName().equals("Sports One"));
        assertTrue(row(live.binding.channelListRv, 2).performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(server.getBaseUrl() + "stream/live/6.m3u8", playing());
        assertEquals(2, live.channelAdapter.selectedPosition);
        assertEquals(View.GONE, live.binding.channelLayout.getVisibility());
    }

    @Test
    public void longPressAddsOrRemovesAFavouriteWithTheRightToast() {
        openLive();
        key(live.binding.loadingImgV, KeyEvent.KEYCODE_DPAD_CENTER);
        // Each long press toggles the row in the FAV-LIST preference. The second press on World
        // Report removes it, and the toast text tells which way it went.
        assertTrue(row(live.binding.channelListRv, 0).performLongClick());
        assertEquals("News 24 added to favourites", toast());
        assertTrue(row(live.binding.channelListRv, 1).performLongClick());
        assertEquals("World Report added to favourites", toast());
        assertTrue(SPUtils.getInstance("LIVE_SP").getString("FAV-LIST").contains("World Report"));
        assertTrue(row(live.binding.channelListRv, 1).performLongClick());
        assertEquals("World Report removed from favourites", toast());
        assertTrue(!SPUtils.getInstance("LIVE_SP").getString("FAV-LIST").contains("World Report"));
    }

    @Test
    public void adultLiveOpensFromTheMoviePageAfterTheRightPin() {
        start();
        home.mViewDataBinding.adultRootV.performClick();
        ShadowLooper.idleMainLooper();
        MovieFragment adult = (MovieFragment) FragmentStack.getInstance().getTop();
        // Home's adult tile opens the movie page, whose keypad list psdKeysRv takes the pin.
        RecyclerView keys = adult.binding.psdKeysRv;
        // down from the keypad's last row reaches OK and stays there
        remote(activity, row(keys, 10), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(adult.binding.crOkBtn.isFocused());
        // This sequence is not accepted, so liveCrBtnV leaves the movie page on top.
        for (int position : new int[] {0, 1, 2, 3}) row(keys, position).performClick();
        adult.binding.crOkBtn.performClick();
        adult.binding.liveCrBtnV.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(adult, FragmentStack.getInstance().getTop());

        row(keys, 10).performClick();
        // After position 10, the sequence 0, 7, 0, 7 is accepted, and liveCrBtnV then pushes
        // AdultLiveFragment.
        for (int position : new int[] {0, 7, 0, 7}) row(keys, position).performClick();
        adult.binding.crOkBtn.performClick();
        adult.binding.liveCrBtnV.performClick();
        ShadowLooper.idleMainLooper();
        AdultLiveFragment cr = (AdultLiveFragment) FragmentStack.getInstance().getTop();
        cr.getActListener().onAct(true, "");
        // Waits for both the channels and a set uri, so the stream assertion can read the uri
        // safely.
        MainShellTest.waitFor(() -> cr.channelAdapter.getItemCount() > 0 && ReflectionHelpers.getField(cr.binding.videoView, "uri") != null);
        assertEquals("Late Night", cr.kindAdapter.getItem(0).getName());
        // Two adult kinds load, headed by Late Night, and the first channel plays crlive/1.
        assertEquals(2, cr.kindAdapter.getItemCount());
        assertEquals(server.getBaseUrl() + "stream/crlive/1.m3u8", ReflectionHelpers.getField(cr.binding.videoView, "uri").toString());
        // Focus on another kind loads its channels.
        row(cr.binding.kindListRv, 1).requestFocus();
        MainShellTest.waitFor(() -> cr.channelAdapter.getItem(0).getName().equals("Classic Nights"));
        // back from it leaves Home with its Live TV tile focused
        remote(activity, null, KeyEvent.KEYCODE_BACK);
        ShadowLooper.idleMainLooper();
        assertTrue(home.mViewDataBinding.liveRootV.hasFocus());
    }
}
