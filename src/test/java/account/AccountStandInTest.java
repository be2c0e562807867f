package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.rendara.listeners.OnSimpleActListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The account stand-in refuses every login and answers every activation card unpaid. */
@RunWith(RobolectricTestRunner.class)
public class AccountStandInTest {
    private final List<String> heard = new ArrayList<>();
    private final OnSimpleActListener listener = new OnSimpleActListener() {
        @Override
        public void onAct(boolean login, String msg) {
            heard.add("act " + login + " " + !msg.isEmpty());
        }

        @Override
        public void onPay(boolean paid, String msg) {
            heard.add("pay " + paid + " " + !msg.isEmpty());
        }
    };
    private FocusHelper acter;

    @Before
    public void setUp() {
        FocusHelper.instance = null;
        acter = FocusHelper.getInstance();
        acter.addActListener(listener);
    }

    private String next() {
        long end = System.currentTimeMillis() + 5000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        return heard.isEmpty() ? "nothing" : heard.remove(0);
    }

    @Test
    public void loginIsRefusedAndNoTokenIsSent() {
        acter.init(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        acter.start();
        acter.load();
        assertEquals("act false true", next());
        assertFalse(acter.isLogined());
        assertTrue(acter.getHeaders(RuntimeEnvironment.getApplication(), false).isEmpty());
        acter.refresh(RuntimeEnvironment.getApplication(), true);
        assertEquals("act false true", next());
    }

    @Test
    public void activationCardAndPaymentComeBackUnpaid() {
        acter.payCard("1234-5678");
        assertEquals("pay false true", next());
        acter.pay();
        assertEquals("pay false true", next());
        acter.delActListener(listener);
        acter.payCard("1234-5678");
        assertEquals("nothing", next());
    }
}
