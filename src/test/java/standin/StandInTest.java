package standin;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
 * For the loaders' tests: runs the stand-in content server, points the app's hosts at it, and
 * keeps the messages the loaders send to {@link #handler}.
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
