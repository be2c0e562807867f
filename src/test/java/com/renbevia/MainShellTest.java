/*
 * Runs the real MainActivity under Robolectric against a ContentServer whose base URL reaches
 * HostUtil through a system property. setUp gives each test a fresh server and launched activity.
 * tearDown stops the server, and setUp and tearDown both clear the statics, because activities
 * here are never destroyed and singletons would outlive a test. The static helpers start, waitFor,
 * messageOf and reset are shared with LiveTvTest. waitFor advances the main looper in 10 ms steps
 * while server replies arrive on other threads. The tests walk the drawer, Home's tiles and app
 * row, the activation card, favourites, history, settings, upgrade, state restore, permissions and
 * the exit dialog.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.android.blast.tv.ex.R;
import com.blankj.utilcode.util.SPUtils;
import com.models.vod.datas.VODMovie;
import com.rendara.utils.HostUtil;
import com.renbevia.services.VoiceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import account.FocusHelper;
import app.db.DbManager;
import app.movie.FavoriteFragment;
import app.movie.HistoryFragment;
import app.movie.HomeFragment;
import app.movie.MovieDetailsFragment;
import app.movie.VodFragment;
import app.movie.SettingsFragment;
import bindings.ActivityMainBinding;
import dialogs.CardDialog;
import dialogs.UpdateDialog;
import linkcore.BaseActer;
import loader.MovieLoader;
import navigation.FragmentStack;
import standin.ContentServer;
import standin.StandInTest;

/** The shell as Android starts it: drawer, Home, the refused login and the drawer's pages. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // HostUtil is given the server's address through HOSTS_PROPERTY, and its instance is
        // released afterwards so one made before the property was set is not reused.
        server = ContentServer.start(0);
        System.setProperty(HostUtil.HOSTS_PROPERTY, server.getBaseUrl());
        HostUtil.Ins().release();
        reset();
        // Default preferences start empty, so START_UP_OR_NOT reads false until the settings test
        // turns it on.
        SPUtils.getInstance().clear();
        // a TV's windows open out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // start returns only once the refusal dialog shows, so every test begins with it open.
        activity = start();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HostUtil.HOSTS_PROPERTY);
        reset();
    }

    /** The singletons an activity that is never destroyed leaves behind. */
    static void reset() {
        // Nulls the static instances and pops FragmentStack until getTop gives null. The
        // assignment in the loop condition reads the top once per turn.
        FocusHelper.instance = null;
        DbManager.instance = null;
        for (Fragment top; (top = FragmentStack.getInstance().getTop()) != null; ) {
            FragmentStack.getInstance().remove(top);
        }
    }

    /** The launcher start, with the asked permissions granted. */
    static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before launch, so the activity has nothing to ask for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // The system starts the app's voice service for the activity that binds it.
        Intent voice = new Intent(app, VoiceService.class);
        // Robolectric does not start services for bindService, so the binder of a created
        // VoiceService is registered under its component for the activity's bind to receive.
        shadowOf(app).setComponentNameAndServiceForBindService(voice.getComponent(),
                Robolectric.buildService(VoiceService.class, voice).create().get().onBind(voice));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        // setup drives the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // messageOf gives "" until a dialog with a message view shows, so this waits for the
        // refusal text rather than for any dialog.
        waitFor(() -> messageOf(ShadowDialog.getLatestDialog()).equals(BaseActer.LOGIN_REFUSED));
        return activity;
    }

    static void waitFor(BooleanSupplier done) {
        // The deadline is ten seconds of wall-clock time, and on expiry the assertion fails with
        // "timed out". The condition is checked before each step, so one that is already true
        // costs no looper time. Each step advances the looper 10 ms so delayed posts run.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    static String messageOf(Dialog dialog) {
        // A null dialog, or one with no android.R.id.message view, yields "" so callers can
        // compare without null checks.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private <T> T page(int index) {
        // An unchecked cast to whatever type the caller assigns to. Indexes used here: 0 Home, 1
        // favourites, 2 history, 3 settings. A wrong index fails with ClassCastException at the
        // assignment.
        return (T) MainActivity.getFragmentAdapter(activity).getFragment(index);
    }

    private void click(View view) {
        // performClick returns true only when a click listener handled it, so a view with no
        // listener fails here.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static Button button(ViewGroup group, String text) {
        // A depth-first search that returns the first Button in child order whose text matches
        // exactly, or null. It finds a dialog's OK button through its decor view.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && ((Button) child).getText().toString().equals(text)) return (Button) child;
            if (child instanceof ViewGroup) {
                Button found = button((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startShowsDrawerHomeAndTheRefusal() {
        assertEquals(View.VISIBLE, activity.activityMainBinding.leftDrawer.getVisibility());
        assertTrue(activity.activityMainBinding.homeImgV.hasFocus());
        assertEquals(0, activity.activityMainBinding.viewPager.getCurrentItem());
        HomeFragment home = page(0);
        // The clock text must be 12-hour with AM or PM, for example 09:05 PM. The refusal offers
        // pay_kind as the positive button and exit as the negative one.
        assertTrue(home.mViewDataBinding.homeTimeText.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertTrue(home.mViewDataBinding.liveRootV.isShown());
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pay_kind), refusal.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.exit), refusal.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    private static boolean key(View view, int keyCode) {
        // Sends only ACTION_DOWN and returns whether the view consumed it, without draining the
        // looper.
        return view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void drawerKeysMoveTheFocus() {
        ActivityMainBinding drawer = activity.activityMainBinding;
        // DOWN from history reaches settings, and UP returns. UP on Home must still be consumed
        // even though focus stays there.
        assertTrue(key(drawer.hisImgV, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(drawer.setImgV.isFocused());
        assertTrue(key(drawer.setImgV, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(drawer.hisImgV.isFocused());
        assertTrue(key(drawer.homeImgV, KeyEvent.KEYCODE_DPAD_UP));
        // Right goes into the page shown: Home's first tile.
        assertTrue(key(drawer.homeImgV, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(((HomeFragment) page(0)).mViewDataBinding.liveRootV.isFocused());
    }

    @Test
    public void homeFeaturedMoviesTilesAndTheAppRow() {
        HomeFragment home = page(0);
        // A token refresh asks for the kinds with Home's handler; the first kind's first four show.
        MovieLoader.getInstance().loadKinds(activity, home.getHandler(), false);
        waitFor(() -> home.mViewDataBinding.homeMovies4RootV.getTag() != null);
        VODMovie first = (VODMovie) home.mViewDataBinding.homeMovies1RootV.getTag();
        assertEquals(first.getTitle(), home.mViewDataBinding.homeMovies1Title.getText().toString());
        // A featured tile opens MovieDetailsFragment over Home's container. Back pops it, and the
        // container hides once the stack count reaches 0.
        click(home.mViewDataBinding.homeMovies1RootV);
        assertTrue(FragmentStack.getInstance().getTop() instanceof MovieDetailsFragment);
        assertEquals(View.VISIBLE, home.mViewDataBinding.mainFragmentContainer.getVisibility());
        back();
        waitFor(() -> FragmentStack.getInstance().count == 0);
        assertEquals(View.GONE, home.mViewDataBinding.mainFragmentContainer.getVisibility());

        click(home.mViewDataBinding.moviesRootV);
        VodFragment movies = (VodFragment) FragmentStack.getInstance().getTop();
        waitFor(() -> movies.contentAdapter != null && !movies.contentAdapter.getData().isEmpty());
        back();
        waitFor(() -> FragmentStack.getInstance().count == 0);
        home.mViewDataBinding.homeSearchV.setText("Night");
        // An IME search action with "Night" opens a VodFragment of results, with Night Runner
        // first.
        home.mViewDataBinding.homeSearchV.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        VodFragment found = (VodFragment) FragmentStack.getInstance().getTop();
        waitFor(() -> found.contentAdapter != null && !found.contentAdapter.getData().isEmpty());
        assertEquals("Night Runner", ((VODMovie) found.contentAdapter.getItem(0)).getTitle());
        back();
        waitFor(() -> FragmentStack.getInstance().count == 0);

        // An app installed now joins the row, and a click on it launches it.
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        // The app is registered with a launcher filter and then announced by PACKAGE_ADDED, so
        // Home's app row grows to one entry.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(player, launcher);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.player")));
        waitFor(() -> home.getAdapter().getData().size() == 1);
        RecyclerView apps = home.mViewDataBinding.appsRecycler;
        // Raw ints as measure specs carry mode UNSPECIFIED with these sizes. Layout then creates
        // the single child so it can be clicked.
        apps.measure(1280, 200);
        apps.layout(0, 0, 1280, 200);
        click(apps.getChildAt(0));
        assertEquals("com.example.player", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    private void back() {
        // onKeyDown is called directly and must consume BACK. The looper drain lets the pop
        // finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void activationCardIsRefused() {
        // The refusal's positive button opens the card entry dialog. Its OK is found by the
        // platform's ok text and sends the number. The server's answer then shows as card_pay_err
        // ending in BaseActer.UNPAID.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        CardDialog card = (CardDialog) ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        card.entry.setText("1234-5678-9012");
        click(button((ViewGroup) card.getWindow().getDecorView(), activity.getString(android.R.string.ok)));
        waitFor(() -> messageOf(ShadowDialog.getLatestDialog()).startsWith(activity.getString(R.string.card_pay_err)));
        assertTrue(messageOf(ShadowDialog.getLatestDialog()).endsWith(BaseActer.UNPAID));
    }

    @Test
    public void favouritesPageByKeysOpenATitleAndClear() {
        for (int i = 1; i <= 9; i++) {
            // Nine favourites with eight per page make two pages, so "1/2" shows and the second
            // page holds only Movie 9.
            DbManager.getInstance().addFav(new VODMovie(null, i, 1011, 101, "Movie " + i, "img/" + i + ".jpg", 0, false, false));
        }
        click(activity.activityMainBinding.favImgV);
        FavoriteFragment fav = page(1);
        waitFor(() -> fav.adapter != null && fav.adapter.getData().size() == 8);
        assertTrue(fav.binding.infoTv.getText().toString().contains("1/2"));

        // DOWN from item 5 of the first page is handed straight to the page's key listener, which
        // turns to page two.
        new app.movie.FavoriteKeyListener(fav).onItemKey(fav.binding.favListV, 5, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN), KeyEvent.KEYCODE_DPAD_DOWN);
        waitFor(() -> fav.adapter.getData().size() == 1);
        assertEquals("Movie 9", ((VODMovie) fav.adapter.getItem(0)).getTitle());

        fav.binding.favListV.measure(1280, 720);
        fav.binding.favListV.layout(0, 0, 1280, 720);
        // Clicking a favourite opens details in the page's own child container. Back empties the
        // child fragment manager and hides the container again.
        click(fav.binding.favListV.getChildAt(0));
        assertEquals(View.VISIBLE, fav.binding.mainFragmentContainer.getVisibility());
        assertTrue(fav.getChildFragmentManager().getFragments().get(0) instanceof MovieDetailsFragment);
        back();
        assertEquals(View.GONE, fav.binding.mainFragmentContainer.getVisibility());
        assertTrue(fav.getChildFragmentManager().getFragments().isEmpty());

        // OK on the focused clear button asks first
        StandInTest.remote(activity, fav.binding.emptyBtn, KeyEvent.KEYCODE_DPAD_CENTER);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> fav.adapter.getData().isEmpty());
        // countFlaggedMovies(true) counts favourites, and the history test counts with false.
        assertEquals(0, DbManager.getInstance().countFlaggedMovies(true));
    }

    @Test
    public void historyListsAndClears() {
        for (int i = 1; i <= 3; i++) {
            // Three history entries fit one page, and the page info still shows.
            DbManager.getInstance().addHistory(new VODMovie(null, i, 1011, 101, "Seen " + i, "img/" + i + ".jpg", 0, false, false));
        }
        click(activity.activityMainBinding.hisImgV);
        HistoryFragment his = page(2);
        waitFor(() -> his.adapter != null && his.adapter.getData().size() == 3);
        assertEquals(View.VISIBLE, his.getBinding().pageInfoText.getVisibility());

        click(his.getBinding().clearButton);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> his.adapter.getData().isEmpty());
        assertEquals(0, DbManager.getInstance().countFlaggedMovies(false));
    }

    @Test
    public void settingsToggleStartUpShowTheVersionAndActivate() {
        // OK on the drawer opens the page, and OK again acts on the setting it opens on
        StandInTest.remote(activity, activity.activityMainBinding.setImgV, KeyEvent.KEYCODE_DPAD_CENTER);
        SettingsFragment settings = page(3);
        waitFor(() -> settings.getView() != null && settings.mViewDataBinding.settingsBtnV.getChildCount() == 4);
        // The first of the four setting tiles is start-up, whose label is its name followed by
        // unOpened or isOpened. OK on it flips START_UP_OR_NOT to true.
        View startUp = settings.mViewDataBinding.settingsBtnV.getChildAt(0);
        TextView label = startUp.findViewById(R.id.settings_text);
        String name = activity.getString(R.string.start_live_streaming);
        assertEquals(name + activity.getString(R.string.unOpened), label.getText().toString());
        StandInTest.remote(activity, null, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(SPUtils.getInstance().getBoolean("START_UP_OR_NOT", false));
        assertEquals(name + activity.getString(R.string.isOpened), label.getText().toString());

        // LEFT on the first column goes to the drawer and RIGHT back focuses the first tile; RIGHT
        // twice, then OK, shows the version
        StandInTest.remote(activity, null, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(activity.activityMainBinding.setImgV.isFocused());
        StandInTest.remote(activity, null, KeyEvent.KEYCODE_DPAD_RIGHT);
        ShadowLooper.idleMainLooper();
        assertTrue(startUp.isFocused());
        // From start-up, two RIGHTs reach the third tile, whose OK shows the version dialog. The
        // second tile opens the card dialog.
        StandInTest.remote(activity, null, KeyEvent.KEYCODE_DPAD_RIGHT);
        StandInTest.remote(activity, null, KeyEvent.KEYCODE_DPAD_RIGHT);
        StandInTest.remote(activity, null, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(messageOf(ShadowDialog.getLatestDialog()).endsWith("20240213"));
        click(settings.mViewDataBinding.settingsBtnV.getChildAt(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CardDialog);
    }

    @Test
    public void upgradeOffersTheNewerBuild() {
        click(activity.activityMainBinding.setImgV);
        SettingsFragment settings = page(3);
        waitFor(() -> settings.getView() != null && settings.mViewDataBinding.settingsBtnV.getChildCount() == 4);
        click(settings.mViewDataBinding.settingsBtnV.getChildAt(3));
        // The fourth tile asks the server for a newer build and shows UpdateDialog with the
        // offered version code.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals(20240301, update.updateApp.getVersionCode());
    }

    @Test
    public void aRestoredShellOpensThePagesTheFragmentManagerRestored() {
        Bundle saved = new Bundle();
        // Saved state is captured, then the statics are reset so the new activity restores only
        // from the bundle. The favourites page must be the same instance the fragment manager
        // restored under tag "f1", and it must have a view.
        activity.onSaveInstanceState(saved);
        reset();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(activity, MainActivity.class);
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup(saved).get();
        ShadowLooper.idleMainLooper();
        click(activity.activityMainBinding.favImgV);
        FavoriteFragment fav = page(1);
        assertSame(fav, activity.getSupportFragmentManager().findFragmentByTag("f1"));
        assertNotNull(fav.getView());
    }

    @Test
    public void aPermanentlyDeniedPermissionIsNotAskedForAgain() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        // -1 is PERMISSION_DENIED for all three. With them denied, the result must not lead to a
        // new request.
        activity.onRequestPermissionsResult(10086, perms, new int[] {-1, -1, -1});
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void quitAndBackOpenTheExitDialog() {
        // Quit opens the exit dialog and its negative button dismisses it. Back then opens a new
        // exit dialog, a different instance with the same exit_msg start.
        click(activity.activityMainBinding.quitImgV);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(messageOf(exit).startsWith(activity.getString(R.string.exit_msg)));
        click(exit.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(exit.isShowing());
        back();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() != exit && messageOf(ShadowDialog.getLatestDialog()).startsWith(activity.getString(R.string.exit_msg)));
    }
}
