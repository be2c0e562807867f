/*
 * Tests UpdateDialog against a local ContentServer. Each test gives a dialog an UpdateApp for the
 * helper package at version 1.7, shows it and runs the main looper until the dialog closes itself.
 * A good download must leave the progress at 100, a visible title, a 256 KiB file at
 * AppMain.getPath for the package, and an ACTION_VIEW package-archive intent served through the
 * app's file provider. A failed one must close with progress 0 and start nothing.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.blast.tv.ex.R;
import com.rendara.data.UpdateApp;
import com.utils.AppMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.ContentServer;

/** The update dialog downloads the offered package with its progress shown and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private ContentServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the main looper until the dialog dismisses itself, for up to ten seconds; the assertion
     * turns a dialog still open at the deadline into a failure instead of a hang.
     */
    private UpdateDialog showUpdate(String url) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.updateApp = new UpdateApp("com.blasttvhelper", 7, "1.7", url, "");
        dialog.show();
        long end = System.currentTimeMillis() + 10000;
        while (dialog.isShowing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /**
     * Polls the application's started activities for up to five seconds, since the install intent
     * can come after the dialog has closed, and returns null if none came.
     */
    private static Intent nextStarted() {
        long end = System.currentTimeMillis() + 5000;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < end) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void downloadsWithProgressAndStartsTheInstall() {
        UpdateDialog dialog = showUpdate(server.getBaseUrl() + "apk/com.blasttvhelper.apk");
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb)).getProgress());
        TextView title = dialog.findViewById(android.R.id.title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Update com.blasttvhelper to 1.7", title.getText().toString());

        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.android.blast.tv.ex.fileprovider", install.getData().getAuthority());
        File apk = new File(AppMain.getPath(activity, "com.blasttvhelper"));
        // The saved file must be 256 * 1024 = 262144 bytes, the size expected from the content
        // server for this package.
        assertEquals(256 * 1024, apk.length());
    }

    @Test
    public void failedDownloadClosesWithoutInstalling() {
        // Stopping the server before the dialog is shown makes the download fail.
        server.stop();
        UpdateDialog dialog = showUpdate(server.getBaseUrl() + "apk/com.blasttvhelper.apk");
        assertEquals(0, ((ProgressBar) dialog.findViewById(R.id.pb)).getProgress());
        // nextStarted waits its full five seconds here and must come back empty: no install was
        // started.
        assertNull(nextStarted());
    }
}
