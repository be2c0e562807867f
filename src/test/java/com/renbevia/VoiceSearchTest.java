/*
 * Runs voice search through MainActivity, with the test playing the voice helper app. start()
 * builds VoiceService, makes its binder the one handed out for that service and launches the
 * activity. The voice key starts speech recognition, and the recognised words go out to callbacks
 * registered on the service. helperSays then feeds a parcelled MeanParser back through
 * notifyParser. Each test checks the page on top of FragmentStack and the sentence the speech
 * engine spoke, using idle() to run the main looper in real time while replies arrive from other
 * threads.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.blast.tv.ex.R;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import com.rendara.utils.HostUtil;
import com.models.vod.datas.VODMovie;
import com.renbevia.fragment.LiveFragment;
import com.renbevia.playback.PlaybackAct;
import com.renbevia.services.VoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.db.DbManager;
import app.movie.MovieDetailsFragment;
import app.movie.VoiceResultFragment;
import dialogs.UpdateDialog;
import navigation.FragmentStack;
import speech.SpeechEngine;
import standin.StandInTest;
import voice.MeanType;

/**
 * Voice search through MainActivity: the test plays the voice helper app, which hears the
 * recognised words from VoiceService and answers with what they mean (notifyParser).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest extends StandInTest {
    /**
     * Package name the voice helper app is expected under; the last test checks that the update
     * dialog offers this package.
     */
    private static final String HELPER = "com.blasttvhelper";
    /**
     * Binder of the VoiceService built in start(); the tests call notifyParser and
     * registerCallback on it directly.
     */
    private VoiceService.VoiceBinder service;
    private MainActivity activity;

    private void start() {
        // FragmentStack is a shared singleton that may still hold pages from an earlier test, so
        // it is emptied before MainActivity starts.
        while (FragmentStack.getInstance().getTop() != null) {
            FragmentStack.getInstance().remove(FragmentStack.getInstance().getTop());
        }
        // The service is registered with the shadow application, so any bindService call for
        // VoiceService receives this same binder and the test drives the same service the app
        // sees.
        service = (VoiceService.VoiceBinder) Robolectric.buildService(VoiceService.class).create().get().onBind(new Intent());
        shadowOf((android.app.Application) context).setComponentNameAndServiceForBindService(new ComponentName(context, VoiceService.class), service);
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // the system's text-to-speech engine reports it started
        shadowOf(SpeechEngine.getInstance().tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Lets start-up work posted to the main looper run before the test acts.
        idle(500);
    }

    /** The meaning as the helper app sends it (the parcel is its side of the AIDL interface). */
    private void helperSays(MeanType type, String jumpApp, String query, int items) {
        // Fields are written in the order MeanParser.CREATOR reads them: the type as its ordinal,
        // then jumpApp, query and the item count at their places, with the other slots given fixed
        // values of -1, null or 0.
        Parcel p = Parcel.obtain();
        p.writeInt(type.ordinal());
        p.writeInt(-1);
        p.writeString(jumpApp);
        p.writeString(null);
        p.writeString(query);
        p.writeInt(items);
        p.writeLong(0);
        p.writeInt(0);
        p.writeInt(0);
        p.writeInt(-1);
        // Rewinds the parcel so createFromParcel reads from the first field rather than from the
        // end of what was written.
        p.setDataPosition(0);
        // The parcel is recycled only after the parser has been read from it and handed to the
        // service.
        service.notifyParser(MeanParser.CREATOR.createFromParcel(p));
        p.recycle();
        // Leaves time for the page change and the spoken reply, which take further main-loop
        // passes.
        idle(1500);
    }

    /**
     * Runs the main looper over and over for about ms milliseconds of wall-clock time, sleeping 10
     * ms between passes so work on other threads can post back and be run too. An interrupt
     * becomes an assertion failure instead of being swallowed.
     */
    private void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity started for this request code; the others started meanwhile are passed over. */
    private Intent startedForResult(int requestCode) {
        // Each intent read from the shadow's queue is removed, so intents with other request codes
        // skipped here are gone for later calls; null means none with this code was left.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.requestCode == requestCode) {
                return next.intent;
            }
        }
        return null;
    }

    private String spoken() throws Exception {
        // Waits for the pending speak call to finish, so the shadow's last spoken text is the
        // reply to the latest request.
        SpeechEngine.getInstance().speakFuture.get();
        return shadowOf(SpeechEngine.getInstance().tts).getLastSpokenText();
    }

    /** The titles the helper app's search finds, their images on the VOD host as the list parser keeps them. */
    private static void twentyMovies() {
        // Inserts mids 101 to 120 titled Movie 1 to Movie 20; for i = 7 that is mid 107, Movie 7,
        // and the VOD host followed by img/7.jpg.
        for (int i = 1; i <= 20; i++) {
            DbManager.getInstance().vodDb.session.getVODMovieDao().insert(new VODMovie(null, 100 + i, 1, 1, "Movie " + i,
                    HostUtil.Ins().getCurVodHost() + "img/" + i + ".jpg", 0, false, false));
        }
    }

    /**
     * Seeds the twenty titles, starts the app and has the helper ask for all of them; the pattern
     * 'Movie %' matches every title, so the result page holds all twenty.
     */
    private VoiceResultFragment searchTwentyMovies() {
        twentyMovies();
        start();
        helperSays(MeanType.MEAN_OPEN, "VOD", "TITLE LIKE 'Movie %'", 20);
        return (VoiceResultFragment) FragmentStack.getInstance().getTop();
    }

    /**
     * Focuses the given row and sends a key-down to the activity, then idles so any page turn
     * finishes before the adapter is read; the focus assertion fails if the row cannot take focus.
     */
    private void press(View item, int keyCode) {
        assertTrue(item.requestFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle(1000);
    }

    @Test
    public void heardWordsGoToTheHelperAndItsSearchShowsTheTitlesAndSaysHowMany() throws Exception {
        // Registers the helper package with the shadow package manager so the app finds it
        // installed.
        PackageInfo helper = new PackageInfo();
        helper.packageName = HELPER;
        helper.applicationInfo = new ApplicationInfo();
        helper.applicationInfo.packageName = HELPER;
        shadowOf(context.getPackageManager()).installPackage(helper);
        twentyMovies();
        start();
        List<String> heard = new ArrayList<>();
        service.registerCallback(new VoiceAidlCallback.Stub() {
            @Override public void onStatusChanged(int status) { }
            @Override public void onMeanParsed(MeanParser parser) { }
            @Override public void onWordsReceived(List<String> words) { heard.addAll(words); }
        });

        // The key press must start a speech-recognition activity for result under request code
        // 65534, asking for US English.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 217));
        Intent listen = startedForResult(65534);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());
        assertEquals("en-US", listen.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Answering that request with the recognised words must hand the same list to the callback
        // registered above.
        ArrayList<String> words = new ArrayList<>(List.of("find movies"));
        shadowOf(activity).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        assertEquals(words, heard);

        // the helper's condition selects ten of the twenty stored titles
        helperSays(MeanType.MEAN_OPEN, "VOD", "TITLE LIKE 'Movie 1_'", 10);
        VoiceResultFragment page = (VoiceResultFragment) FragmentStack.getInstance().getTop();
        // Both the spoken count and the adapter size come to 10: the SQL LIKE pattern 'Movie 1_'
        // needs exactly one character after 'Movie 1', so Movie 10 to Movie 19 match while Movie 1
        // and Movie 20 do not.
        assertEquals("Found 10 results.", spoken());
        assertEquals(10, page.adapter.getItemCount());
        // First and last rows are Movie 10 and Movie 19, the same order the titles were inserted
        // in.
        assertEquals("Movie 10", page.adapter.getItemObject(0).getShowName());
        assertEquals("Movie 19", page.adapter.getItemObject(9).getShowName());
        // the adapter loads its poster from the data host followed by the image it is handed
        assertEquals(HostUtil.Ins().getCurVodHost() + "img/10.jpg", HostUtil.Ins().getCurDataHost() + page.adapter.getItemObject(0).getImg());
        // All ten rows are laid out as children at once, which the other tests rely on when they
        // pick rows by index.
        assertEquals(10, page.recyclerView.getChildCount());

        // a row bound again to a title without a poster drops the poster it showed
        ImageView poster = page.recyclerView.getChildAt(0).findViewById(R.id.recom_img_img_textv);
        // Waits up to 50 passes of 100 ms, about five seconds, for the poster load to set a
        // drawable.
        for (int i = 0; i < 50 && poster.getDrawable() == null; i++) idle(100);
        assertNotNull(poster.getDrawable());
        // getViewHolder(0) is the holder of the first row, the same row whose poster was just
        // checked.
        page.adapter.getViewHolder(0).setData(new TitleData());
        idle(500);
        assertNull(poster.getDrawable());
    }

    @Test
    public void downFromTheLastRowAndUpFromTheFirstTurnThePage() {
        VoiceResultFragment page = searchTwentyMovies();
        // Down on index 11, the twelfth row and not the last one, must not turn the page: Movie 1
        // stays first.
        press(page.recyclerView.getChildAt(11), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("Movie 1", page.adapter.getItemObject(0).getShowName());

        // Down from index 17 turns the page, so pages hold 18 titles: twenty results give a first
        // page of 18 and a second of 2, starting at Movie 19.
        press(page.recyclerView.getChildAt(17), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, page.adapter.getItemCount());
        assertEquals("Movie 19", page.adapter.getItemObject(0).getShowName());
        // Down on the last row of the last page leaves that page unchanged.
        press(page.recyclerView.getChildAt(1), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, page.adapter.getItemCount());

        // Up from the first row goes back to the full first page of 18.
        press(page.recyclerView.getChildAt(0), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(18, page.adapter.getItemCount());
        assertEquals("Movie 1", page.adapter.getItemObject(0).getShowName());
        // Up from the first row of the first page keeps the first page.
        press(page.recyclerView.getChildAt(0), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("Movie 1", page.adapter.getItemObject(0).getShowName());
    }

    @Test
    public void aClickedResultOpensTheTitleInPlaceOfTheResults() throws Exception {
        VoiceResultFragment page = searchTwentyMovies();
        // The third row is Movie 3, mid 103; clicking it opens its details page.
        page.recyclerView.getChildAt(2).performClick();
        idle(1500);
        MovieDetailsFragment details = (MovieDetailsFragment) FragmentStack.getInstance().getTop();
        assertEquals("Movie 3", details.vodMovie.getTitle());
        assertEquals(103, details.vodMovie.getMid());
        // A count of 1 shows the details page took the result page's place instead of being pushed
        // above it.
        assertEquals(1, FragmentStack.getInstance().count);
        assertEquals("Playing Movie 3.", spoken());
    }

    @Test
    public void liveOpensLiveTvAndPlaybackItsScreen() throws Exception {
        start();
        // A jump to LIVE opens LiveFragment inside the app and announces it.
        helperSays(MeanType.MEAN_JUMP_APP, "LIVE", null, 0);
        assertTrue(FragmentStack.getInstance().getTop() instanceof LiveFragment);
        assertEquals("Opening Live TV.", spoken());

        helperSays(MeanType.MEAN_JUMP_APP, "PLAYBACK", null, 0);
        // PLAYBACK starts PlaybackAct for result under request code 0.
        assertEquals(PlaybackAct.class.getName(), startedForResult(0).getComponent().getClassName());

        // an app the voice command names but this one cannot open
        helperSays(MeanType.MEAN_JUMP_APP, "Settings", null, 0);
        assertEquals("Settings is not installed.", spoken());
        // No activity was started for an app the voice command names but this app cannot open.
        assertNull(startedForResult(0));
    }

    @Test
    public void anUnknownMeaningIsSaidNotUnderstood() throws Exception {
        start();
        helperSays(MeanType.MEAN_UNKNOWN, null, null, 0);
        assertEquals("Sorry, I did not understand that.", spoken());
        // Nothing was opened: the stack emptied by start() is still empty.
        assertNull(FragmentStack.getInstance().getTop());
    }

    @Test
    public void theVoiceKeyWithoutTheHelperAppOffersItsUpdate() {
        start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        // The dialog can take several main-loop passes to appear, so the latest dialog is polled
        // for up to ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!(ShadowDialog.getLatestDialog() instanceof UpdateDialog) && System.currentTimeMillis() < end) {
            idle(10);
        }
        assertEquals(HELPER, ((UpdateDialog) ShadowDialog.getLatestDialog()).updateApp.getPackageName());
        // Without the helper, no recognition request is sent and no result page opens.
        assertNull(startedForResult(65534));
        assertFalse(FragmentStack.getInstance().getTop() instanceof VoiceResultFragment);
    }
}
