/*
 * Drives voice search through FocusHelper, with a Handler on the main looper that records every
 * message it gets. loadVoicePage queries the live-channel table for one page of titles and posts
 * it. ItemClickTask then posts the chosen title together with the parser it came from. Each
 * message is copied on arrival, because the looper recycles the original after handleMessage
 * returns. await pumps the shadow main looper until a copy shows up.
 */
package account;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import com.vallarex.live.LiveChalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.db.DbManager;

/** Voice results come a page at a time (90); a chosen one goes to the activity (88) with its parser. */
@RunWith(RobolectricTestRunner.class)
public class VoicePageTest {
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    /**
     * Idles the shadow main looper for up to 5 s of real time. If nothing arrives, got.remove(0)
     * throws IndexOutOfBoundsException, which fails the test.
     */
    private Message await() {
        long end = System.currentTimeMillis() + 5000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        return got.remove(0);
    }

    @Test
    public void secondPageOfLiveChannelsThenTheChosenOne() {
        // Reset so that getInstance is called with no instance already held before the rows are
        // inserted.
        DbManager.instance = null;
        for (long id = 1; id <= 5; id++) {
            DbManager.getInstance().vodDb.session.getLiveChalDataDao()
                    .insert(new LiveChalData(id, "Channel " + id, "http://stream/" + id, "News", false));
        }
        DbManager.getInstance().vodDb.session.getLiveChalDataDao().insert(new LiveChalData(9L, "Adult", "u", "A", true));
        MeanParser parser = new MeanParser();
        parser.setQueryDBCon("LIVE_title");
        parser.setDbLimit(2);
        // With a limit of 2 and page index 1, the page skips 1 * 2 = 2 rows, so it holds Channel 3
        // and Channel 4 (mid 4).
        parser.setPageIndex(1);

        FocusHelper.getInstance().loadVoicePage(handler, parser, null);
        Message page = await();
        assertEquals(90, page.what);
        ArrayList<TitleData> titles = page.getData().getParcelableArrayList("speech_final_page_result");
        assertEquals(2, titles.size());
        assertEquals("Channel 3", titles.get(0).getShowName());
        assertEquals(4, titles.get(1).getMid());

        // The task is given the second title of the page, Channel 4, and the same parser; both
        // come back in the message.
        FocusHelper.getInstance().execute(new FocusHelper.ItemClickTask(handler, parser, titles.get(1)));
        Message chosen = await();
        assertEquals(88, chosen.what);
        assertEquals("Channel 4", ((TitleData) chosen.getData().getParcelable("speech_oth_app_submit_titledata")).getSrcText());
        assertEquals("LIVE_title", ((MeanParser) chosen.getData().getParcelable("speech_mean_parser")).getQueryDBCon());
    }
}
