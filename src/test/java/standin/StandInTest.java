package standin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.db.DbManager;

/**
 * For the loaders' and screens' tests: runs the stand-in content server, points the app's hosts at
 * it, keeps the messages the loaders send to {@link #handler}, and presses a remote's keys.
 */
public abstract class StandInTest {
    protected ContentServer server;
    protected Context context;
    protected final List<Message> messages = new ArrayList<>();
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Before
    public void startServer() throws IOException {
        server = ContentServer.start(0);
        pointHostsAt(server.getBaseUrl());
        DbManager.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server stops answering: its address now refuses connections. */
    protected void serverDown() {
        server.stop();
    }

    protected static void pointHostsAt(String hosts) {
        System.setProperty(HostUtil.HOSTS_PROPERTY, hosts);
        HostUtil.Ins().release();
    }

    /** A TV's windows open out of touch mode. */
    @Before
    public void leaveTouchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * A remote's key as a TV takes it, pressed while from (or, when null, the view that has it)
     * holds the focus: through the activity, then, when nothing consumed it,
     * Android's move of the focus in the key's direction. True when consumed.
     */
    public static boolean remote(Activity activity, View from, int keyCode) {
        assertTrue(from == null || from.requestFocus());
        boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT;
            default -> 0;
        };
        View focused = activity.getWindow().getDecorView().findFocus();
        View next = consumed || direction == 0 || focused == null ? null : focused.focusSearch(direction);
        if (next != null) {
            next.requestFocus(direction);
        }
        return consumed;
    }

    /** The next message of this kind, running the main looper until it comes (at most 10 s). */
    protected Message await(int what) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (Message msg : messages) {
                if (msg.what == what) {
                    messages.remove(msg);
                    return msg;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no message " + what, null);
        return null;
    }
}
