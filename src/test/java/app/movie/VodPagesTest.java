/*
 * Starts MainActivity from its launcher intent against the base class's content server and drives
 * the video-on-demand pages as a remote or a touch would, checking what each page shows. openHome
 * binds the voice service, starts the activity and waits for its dialog and for Home's view. open
 * presses a Home tile and waits for VodFragment's info line; play clicks a title and waits for
 * MovieDetailsFragment's title. Work is posted to the shadow main looper, so each step that queues
 * work is followed by waitFor, which idles the looper until a condition holds. FragmentStack is
 * shared between tests, so top also checks that a page belongs to this activity.
 */
package app.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.models.vod.datas.KindBean;
import com.models.vod.datas.MovieBean;
import com.models.vod.datas.VODKind;
import com.models.vod.datas.VODMovie;
import com.models.vod.datas.VODMovieUrl;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;
import com.renbevia.MainActivity;
import com.renbevia.services.VoiceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import account.FocusHelper;
import adapter.BaseListAdapter;
import app.db.DbManager;
import navigation.FragmentStack;
import standin.StandInTest;

/**
 * Video on demand as Home opens it, against the stand-in content server: kinds and pages, search,
 * the filter, the play page and its favourite, episodes and menu, and the adult pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class VodPagesTest extends StandInTest {
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void openHome() {
        // Each test starts with no token, so a play request finds the token run out until signIn
        // sets one.
        UsrInfo.Ins().setUsrTOKEN(null);
        // the system binds the app's voice service for the activity
        Intent voice = new Intent(context, VoiceService.class);
        // Makes bindService for this component deliver the binder of a freshly created
        // VoiceService, because Robolectric does not start bound services itself.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(voice.getComponent(),
                Robolectric.buildService(VoiceService.class, voice).create().get().onBind(voice));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // home stays null if no fragment is a HomeFragment; the wait on home.getView() below would
        // then throw.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) home = (HomeFragment) fragment;
        }
        // The tests press nothing until the activity's dialog has appeared and Home's view is
        // attached to the window.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        waitFor(() -> home.getView().isAttachedToWindow());
    }

    /** Runs the main looper 20 ms at a time until done (at most 10 s of real time). */
    private static void waitFor(BooleanSupplier done) {
        // The condition is checked before each pass, so one that already holds returns without
        // idling. Past 10 s of real time, fail ends the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            SystemClock.sleep(5);
        }
    }

    /** The page of that type on top, once it shows (an earlier test's pages may still be on the stack). */
    private <T> T top(Class<T> type) {
        waitFor(() -> {
            Fragment top = FragmentStack.getInstance().getTop();
            // Matching the activity skips a fragment left over from an earlier test, and a
            // non-null view means the page has created its views.
            return type.isInstance(top) && top.getActivity() == activity && top.getView() != null;
        });
        return type.cast(FragmentStack.getInstance().getTop());
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once the row is laid out, so this waits until the looper has bound
        // that position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A remote's key pressed while view has the focus. */
    private void key(View view, int keyCode) {
        remote(activity, view, keyCode);
    }

    /** Taps the keys with these labels on an on-screen keyboard. */
    private static void press(RecyclerView keys, String... labels) {
        for (String label : labels) {
            // A key's position is its label's index in the adapter data. A label that is not there
            // gives -1, and row then times out.
            row(keys, ((BaseListAdapter<?, ?>) keys.getAdapter()).getData().indexOf(label)).performClick();
        }
    }

    private static List<String> titles(RecyclerView.Adapter<?> adapter) {
        List<String> titles = new ArrayList<>();
        // Maps each item to the text the tests compare: titles for the two movie types, names for
        // the two kind types, and String.valueOf for anything else.
        for (Object item : ((BaseListAdapter<?, ?>) adapter).getData()) {
            if (item instanceof VODMovie) titles.add(((VODMovie) item).getTitle());
            else if (item instanceof MovieBean) titles.add(((MovieBean) item).getTitle());
            else if (item instanceof VODKind) titles.add(((VODKind) item).getName());
            else if (item instanceof KindBean) titles.add(((KindBean) item).getName());
            else titles.add(String.valueOf(item));
        }
        return titles;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void waitForText(TextView view, String text) {
        waitFor(() -> text(view).equals(text));
    }

    /** What the stand-in player was last given (the view keeps it to itself). */
    private static Object player(Object videoView, String name) {
        // Reads the player view's private field by reflection. A missing or unreadable field is
        // rethrown as an AssertionError, so callers need no throws clause.
        try {
            Field field = videoView.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(videoView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * DPAD_CENTER on a Home tile opens VodFragment. The page is ready when its info line reads the
     * first kind, two spaces and the page count, for example "Action  1/2".
     */
    private VodFragment open(View tile, String firstKind) {
        key(tile, KeyEvent.KEYCODE_DPAD_CENTER);
        VodFragment page = top(VodFragment.class);
        waitFor(() -> text(page.binding.curInfoTv).startsWith(firstKind + "  "));
        return page;
    }

    private MovieDetailsFragment play(VodFragment page, int position, String title) {
        // A click on a grid cell opens MovieDetailsFragment on the stack; it is ready once its
        // title text matches.
        row(page.binding.moviesRv, position).performClick();
        MovieDetailsFragment details = top(MovieDetailsFragment.class);
        waitForText(details.titleText, title);
        return details;
    }

    /** The account server's sign-in, which the stand-in never gives: a token good for an hour, then the page's own listener. */
    private static void signIn(MovieDetailsFragment details) {
        // The token's second dash-separated field is the expiry in epoch seconds. For example, at
        // 1000 s it reads "t-4600-a-b-c".
        UsrInfo.Ins().setUsrTOKEN("t-" + (System.currentTimeMillis() / 1000 + 3600) + "-a-b-c");
        details.actionListener.onToken();
    }

    @Test
    public void kindsAndPagesOfEightTurnedByKeysAndTouch() {
        VodFragment page = open(home.mViewDataBinding.moviesRootV, "Action");
        // the tile opened lets the focus go
        assertFalse(home.mViewDataBinding.moviesRootV.hasFocus());
        assertEquals(activity.getString(R.string.show_dy), text(page.binding.titleTv));
        assertEquals(List.of("Action", "Comedy", "Drama"), titles(page.kindAdapter));
        // Action has 11 titles: eight on page 1 and three on page 2, hence 1/2.
        assertEquals(8, page.contentAdapter.getItemCount());
        assertEquals("Action  1/2", text(page.binding.curInfoTv));

        // right from the kinds moves into the grid, its first tile focused
        key(row(page.binding.movieKindsRv, 0), KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> row(page.binding.moviesRv, 0).hasFocus());
        // Cell 4 starts the second row of a four-column, eight-cell page. Down from it turns to
        // page 2.
        key(row(page.binding.moviesRv, 4), KeyEvent.KEYCODE_DPAD_DOWN);
        waitForText(page.binding.curInfoTv, "Action  2/2");
        assertEquals(List.of("Black Tide", "High Wire", "Zero Hour"), titles(page.contentAdapter));
        // the focus stays on the page, not on the pager's next page behind it
        assertTrue(page.getView().hasFocus());
        key(row(page.binding.moviesRv, 0), KeyEvent.KEYCODE_DPAD_UP);
        waitForText(page.binding.curInfoTv, "Action  1/2");
        // the top row pages up only: down from it stays
        key(row(page.binding.moviesRv, 1), KeyEvent.KEYCODE_DPAD_DOWN);

        // a swipe up turns to the next page
        RecyclerView grid = page.binding.moviesRv;
        long now = SystemClock.uptimeMillis();
        // Touch goes through the grid's own dispatch. The finger drags from y 300 to y 50, 250
        // pixels up, which turns to the next page like the down key on the last row.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 175, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 50, 0));
        waitForText(page.binding.curInfoTv, "Action  2/2");

        // Clicking kind 1 loads Comedy, whose five titles fit on one page.
        row(page.binding.movieKindsRv, 1).performClick();
        waitForText(page.binding.curInfoTv, "Comedy  1/1");
        assertEquals(5, page.contentAdapter.getItemCount());
        // down from the last page's last row goes nowhere, and the page keeps the focus after it
        key(row(page.binding.moviesRv, 4), KeyEvent.KEYCODE_DPAD_DOWN);
        // left from the grid's first column goes back to the kind chosen, which stays
        key(row(page.binding.moviesRv, 4), KeyEvent.KEYCODE_DPAD_LEFT);
        // Focus changes are posted, so a second of looper time lets them run before focus is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(row(page.binding.movieKindsRv, 1).hasFocus());
        assertEquals("Comedy  1/1", text(page.binding.curInfoTv));
        // No view is given for this key; down moves the kinds from Comedy to Drama, and Drama's
        // row then takes the focus.
        key(null, KeyEvent.KEYCODE_DPAD_DOWN);
        waitForText(page.binding.curInfoTv, "Drama  1/1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(row(page.binding.movieKindsRv, 2).hasFocus());

        // back closes the page; a loader's reply that arrives after it is dropped
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> !page.isAdded());
        // 28 is posted by hand to the page's handler after the page is removed; idling the looper
        // must not throw.
        page.getHandler().sendEmptyMessage(28);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchByOnScreenLettersAndByTypedTraditionalText() {
        VodFragment page = open(home.mViewDataBinding.moviesRootV, "Action");
        page.binding.searchBtnV.performClick();
        assertEquals(View.VISIBLE, page.binding.searchLayout.getVisibility());
        String seek = activity.getString(R.string.seek);
        // The letter keys build the query "SS", and the seek key runs it; the info line shows the
        // query and its one page.
        press(page.binding.letterKeysRv, "S", "S", seek);
        waitForText(page.binding.curInfoTv, "SS  1/1");
        assertEquals(List.of("Silent Storm"), titles(page.contentAdapter));

        page.binding.searchBtnV.performClick();
        // The local-keyboard key enables the text field. From then on, letter keys only toast and
        // leave the field empty.
        press(page.binding.letterKeysRv, activity.getString(R.string.LOCAL_KEYBOARD));
        assertTrue(page.binding.searchInputEditV.isEnabled());
        press(page.binding.letterKeysRv, "A");
        assertEquals(activity.getString(R.string.currently_using_local_keyboard_search), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page.binding.searchInputEditV));
        // Traditional characters typed into the field are searched, and the query appears in
        // simplified form in the info line.
        page.binding.searchInputEditV.setText("鱷魚");
        press(page.binding.letterKeysRv, seek);
        waitForText(page.binding.curInfoTv, "鳄鱼  1/1");
        assertEquals(List.of("鳄鱼河"), titles(page.contentAdapter));

        page.binding.searchBtnV.performClick();
        // Lowercase typed text finds "Night Runner".
        page.binding.searchInputEditV.setText("runner");
        press(page.binding.letterKeysRv, seek);
        waitForText(page.binding.curInfoTv, "runner  1/1");
        assertEquals(List.of("Night Runner"), titles(page.contentAdapter));
    }

    @Test
    public void filterNarrowsByAreaAndByLanguage() {
        VodFragment page = open(home.mViewDataBinding.moviesRootV, "Action");
        page.binding.filterBtnV.performClick();
        // The filter opens as a popup window. Its content view holds the area list as child 0 and
        // the language list as child 1.
        ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView areas = (RecyclerView) rows.getChildAt(0);
        RecyclerView languages = (RecyclerView) rows.getChildAt(1);
        // Areas load after the popup opens, so this waits until the area adapter has items.
        waitFor(() -> areas.getAdapter().getItemCount() > 0);
        assertEquals(List.of("CN", "DE", "FR", "HK", "JP", "KR", "UK", "US"), titles(areas.getAdapter()));

        // Choosing an area fills the grid with that area's titles. A language choice then refills
        // it, and the info line names the latest choice.
        row(areas, titles(areas.getAdapter()).indexOf("KR")).performClick();
        waitForText(page.binding.curInfoTv, "KR  1/1");
        assertEquals(List.of("Steel Rain", "Harbour Police"), titles(page.contentAdapter));
        row(languages, titles(languages.getAdapter()).indexOf("Japanese")).performClick();
        waitForText(page.binding.curInfoTv, "Japanese  1/1");
        assertEquals(List.of("Lucky Cat", "Sky Pirates", "Robot Garden"), titles(page.contentAdapter));

        // a kind chosen again closes the filter and shows that kind
        row(page.binding.movieKindsRv, 0).performClick();
        waitForText(page.binding.curInfoTv, "Action  1/2");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void titleOpensThePlayPageThatPlaysSeeksPausesAndKeepsItsPlace() {
        // Position 0 of Action is Iron Harbour. Its year and area are shown through format
        // strings.
        MovieDetailsFragment details = play(open(home.mViewDataBinding.moviesRootV, "Action"), 0, "Iron Harbour");
        assertEquals(activity.getString(R.string.details_year_fmt, "2019"), text(details.yearText));
        assertEquals(activity.getString(R.string.details_area_fmt, "US"), text(details.areaText));

        details.fullscreenButton.performClick();
        // Full screen shows the loading view first. With no token, prepared stays false and
        // nothing plays.
        waitFor(() -> details.loadRoot.getVisibility() == View.VISIBLE);
        // without a sign-in the token has run out: nothing plays
        assertTrue(details.fullscreen);
        assertFalse(details.prepared);

        signIn(details);
        // Once signed in, the player receives the current vod host joined with the title's stream
        // path, plus request headers.
        waitFor(() -> details.prepared && details.videoView.isPlaying());
        assertEquals(HostUtil.Ins().getCurVodHost() + "stream/vod/1.m3u8", String.valueOf(player(details.videoView, "uri")));
        assertNotNull(player(details.videoView, "headers"));
        // while it plays, the place reached is written every 30 s
        VODMovieUrl url = new VODMovieUrl();
        url.setMid(1);
        url.setUrl("stream/vod/1.m3u8");
        // 31 s of looper time covers one 30 s save, so the stored progress is at least 30000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(DbManager.getInstance().queryMovieUrl(url).getPlayProgress() >= 30000);

        // Right on the seek bar jumps forward. The check needs only a position of 10000 ms or more
        // after a second.
        key(details.seekBar, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int place = details.videoView.getCurrentPosition();
        assertTrue(place >= 10000);
        details.playButton.performClick();
        assertFalse(details.videoView.isPlaying());

        // The first back is consumed by the details page. It leaves full screen, stores the paused
        // place exactly, and puts the title first in history.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(details.fullscreen);
        assertEquals(place, DbManager.getInstance().queryMovieUrl(url).getPlayProgress());
        assertEquals("Iron Harbour", DbManager.getInstance().queryFlaggedMovies(false, 0).get(0).getTitle());

        // back again closes the page, which stops listening to the account
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Waiting for VodFragment on top means the details page has been popped.
        top(VodFragment.class);
        assertFalse(FocusHelper.getInstance().actListeners.contains(details.actionListener));

        // reopened from History, it plays on from the kept place
        activity.activityMainBinding.hisImgV.performClick();
        // History is fragment 2 of the main pager. It opens details as its own child fragment, not
        // on FragmentStack.
        HistoryFragment his = (HistoryFragment) MainActivity.getFragmentAdapter(activity).getFragment(2);
        waitFor(() -> his.adapter != null && titles(his.adapter).equals(List.of("Iron Harbour")));
        row(his.getBinding().movieList, 0).performClick();
        waitFor(() -> !his.getChildFragmentManager().getFragments().isEmpty());
        MovieDetailsFragment again = (MovieDetailsFragment) his.getChildFragmentManager().getFragments().get(0);
        waitForText(again.titleText, "Iron Harbour");
        again.fullscreenButton.performClick();
        waitFor(() -> again.prepared);
        // Playback resumes from the kept place; up to 5 s of play is allowed before the check.
        assertTrue(again.videoView.getCurrentPosition() >= place);
        assertTrue(again.videoView.getCurrentPosition() < place + 5000);
    }

    @Test
    public void favouriteToggles() {
        MovieDetailsFragment details = play(open(home.mViewDataBinding.moviesRootV, "Action"), 1, "Night Runner");
        assertEquals(activity.getString(R.string.vod_fav), text(details.favButton));
        // Each click flips the button text and the favourite flag that DbManager stores, so two
        // clicks leave no favourites.
        details.favButton.performClick();
        assertEquals(activity.getString(R.string.vod_unfav), text(details.favButton));
        assertEquals("Night Runner", DbManager.getInstance().queryFlaggedMovies(true, 0).get(0).getTitle());
        details.favButton.performClick();
        assertEquals(activity.getString(R.string.vod_fav), text(details.favButton));
        assertEquals(0, DbManager.getInstance().countFlaggedMovies(true));
    }

    @Test
    public void episodesAndTheBottomMenu() {
        // The TV tile opens the same page type, starting on the Crime kind.
        MovieDetailsFragment details = play(open(home.mViewDataBinding.tvRootV, "Crime"), 0, "City Detectives");
        // The episode list is built after the details load: ten episodes under one source range.
        waitFor(() -> details.listHelper != null && details.listHelper.episodeAdapter.getItemCount() == 10);
        assertEquals(List.of("1-10"), titles(details.listHelper.sourceAdapter));
        // down from Full screen reaches the episodes
        key(details.fullscreenButton, KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> details.downList.hasFocus());

        signIn(details);
        // Clicking episode index 2 plays in full screen, and the path ends in 21-3, so episode
        // numbers start at 1.
        row(details.downList, 2).performClick();
        waitFor(() -> details.prepared);
        assertTrue(details.fullscreen);
        assertEquals(HostUtil.Ins().getCurVodHost() + "stream/vod/21-3.m3u8", String.valueOf(player(details.videoView, "uri")));

        // Down on the playing video opens the bottom menu with five entries.
        key(details.videoParent, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, details.menuRoot.getVisibility());
        assertEquals(5, details.menuAdapter.getItemCount());
        // Menu entry 2 lists the resolution choices. Picking the first sets the player's
        // aspectRatio field to 5.
        row(details.menuGrid, 2).performClick();
        assertEquals(titles(details.subMenuAdapter), List.of(activity.getResources().getStringArray(R.array.resolution_arr)));
        row(details.subMenuGrid, 0).performClick();
        assertEquals(5, player(details.videoView, "aspectRatio"));
        // Menu entry 0 lists the ten episodes. Index 4 switches the stream to 21-5, episode 5.
        row(details.menuGrid, 0).performClick();
        assertEquals(10, details.subMenuAdapter.getItemCount());
        row(details.subMenuGrid, 4).performClick();
        waitFor(() -> details.prepared && String.valueOf(player(details.videoView, "uri")).endsWith("21-5.m3u8"));
    }

    @Test
    public void adultPagesBehindTheirPin() {
        // Mid 1011 is made a favourite first, so the favourites button at the end has one title to
        // list.
        DbManager.getInstance().setFav(1011, true);
        home.mViewDataBinding.adultRootV.performClick();
        MovieFragment page = top(MovieFragment.class);
        // A wrong PIN shows the error toast and loads no kinds.
        press(page.binding.psdKeysRv, "1", "2", "3", "4");
        page.binding.crOkBtn.performClick();
        assertEquals(activity.getString(R.string.ps_err_title), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.kindAdapter.getItemCount());

        // The second PIN opens the page at Late Night, whose 9 titles span two pages: 8 + 1.
        press(page.binding.psdKeysRv, "CE", "1", "8", "1", "8");
        page.binding.crOkBtn.performClick();
        waitForText(page.binding.curInfoTv, "Late Night  1/2");
        assertEquals(List.of("Late Night", "Classics", "Shorts"), titles(page.kindAdapter));
        assertEquals(8, page.vodAdapter.getItemCount());
        key(row(page.binding.movieKindsRv, 0), KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> row(page.binding.moviesRv, 0).hasFocus());
        key(row(page.binding.moviesRv, 4), KeyEvent.KEYCODE_DPAD_DOWN);
        waitForText(page.binding.curInfoTv, "Late Night  2/2");
        assertEquals(List.of("Midnight Hotel"), titles(page.vodAdapter));
        // a kind that the focus moves onto opens at its first page
        key(row(page.binding.moviesRv, 0), KeyEvent.KEYCODE_DPAD_LEFT);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the focus down the kinds loads Classics at page 1, not at the page Late Night had
        // reached.
        key(row(page.binding.movieKindsRv, 0), KeyEvent.KEYCODE_DPAD_DOWN);
        waitForText(page.binding.curInfoTv, "Classics  1/1");
        assertEquals(8, page.vodAdapter.getItemCount());
        // eight titles make one page: down from its second row stays on it
        key(row(page.binding.movieKindsRv, 1), KeyEvent.KEYCODE_DPAD_RIGHT);
        waitFor(() -> row(page.binding.moviesRv, 0).hasFocus());
        // Classics has exactly eight titles, one page, so down from the second row shows the
        // last-page toast and keeps the page as it was.
        key(row(page.binding.moviesRv, 4), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(activity.getString(R.string.last_page_tips), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Classics  1/1", text(page.binding.curInfoTv));
        assertEquals(8, page.vodAdapter.getItemCount());

        page.binding.searchBtnV.performClick();
        // Search on this page fills vodAdapter, and the wait compares its titles directly.
        press(page.binding.letterKeysRv, "N", "T", activity.getString(R.string.seek));
        waitFor(() -> titles(page.vodAdapter).equals(List.of("Night Train")));

        // The favourites button shows the favourite titles, with the favourites label in the info
        // line.
        page.binding.favBtnV.performClick();
        waitForText(page.binding.curInfoTv, activity.getString(R.string.fav_jl) + "  1/1");
        assertEquals(List.of("Paris Nights"), titles(page.vodAdapter));
    }
}
