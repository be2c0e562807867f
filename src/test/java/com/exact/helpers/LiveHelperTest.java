/*
 * Drives the live-channel, catch-up guide and host-switching helpers against the content server
 * that the base test class runs, reading results from handler messages or from the shared
 * DbManager. Channel loads end with onGetDataOver on listeners registered with FocusHelper. The
 * listener here turns that call into a DATA_OVER message, so each test can wait for it before
 * asserting. Channel lists come back in the message bundle under load_datas. EpgHelper instead
 * pushes programme arrays to its own listener, which the test forwards as an EPG message.
 */
package com.exact.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.os.Parcel;
import android.util.SparseArray;

import com.melmeria.datas.MeanParser;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;
import com.vallarex.live.LiveChalData;
import com.vallarex.live.LiveKindBean;
import com.vallarex.playback.EpgObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import account.FocusHelper;
import app.db.DbManager;
import standin.StandInTest;

/** The live and catch-up helpers against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiveHelperTest extends StandInTest {
    /**
     * The test's own message codes, kept apart from the codes the helpers post, such as 64 and 9.
     */
    private static final int DATA_OVER = 1000;
    private static final int EPG = 1001;

    /**
     * Bridges FocusHelper's callback to the handler, so completion becomes a message the test can
     * await.
     */
    private final OnSimpleActListener listener = new OnSimpleActListener() {
        @Override
        public void onGetDataOver() {
            handler.sendEmptyMessage(DATA_OVER);
        }
    };

    /**
     * Added before each test and removed after it, so a listener left on the shared FocusHelper
     * cannot post DATA_OVER into a later test.
     */
    @Before
    public void listen() {
        FocusHelper.getInstance().addActListener(listener);
    }

    @After
    public void stopListening() {
        FocusHelper.getInstance().delActListener(listener);
    }

    /**
     * Formats each channel as its id, a space and its name, for example "4 Sports One", so number
     * and name are checked in one comparison.
     */
    private static List<String> names(List<LiveChalData> channels) {
        List<String> names = new ArrayList<>();
        for (LiveChalData channel : channels) names.add(channel.getId() + " " + channel.getName());
        return names;
    }

    @Test
    public void channelsAreNumberedAndAKindsChannelsArriveAs64() {
        CRLiveHelper cr = new CRLiveHelper();
        cr.loadLiveData();
        await(DATA_OVER);
        // The expected beans are new instances, so this list comparison relies on LiveKindBean
        // equality rather than identity.
        assertEquals(List.of(new LiveKindBean("Late Night"), new LiveKindBean("Classics")), DbManager.getInstance().getLiveKinds());
        // A kind is given by name; its channels arrive as message 64, with the list under
        // load_datas.
        cr.loadChannels(handler, new LiveKindBean("Classics"));
        List<LiveChalData> crChannels = await(64).getData().getParcelableArrayList("load_datas");
        assertEquals(List.of("Classic Nights", "Midnight Music"), List.of(crChannels.get(0).getName(), crChannels.get(1).getName()));

        // The screen that loads last replaces the other's channels, and with them its kinds.
        LiveHelper live = new LiveHelper();
        live.loadLiveData();
        await(DATA_OVER);
        assertTrue(live.hasLiveData() && !cr.hasLiveData());
        // The stored kinds now belong to the live data: there are 4 of them, and the first is
        // News.
        assertEquals("News", DbManager.getInstance().getLiveKinds().get(0).getName());
        assertEquals(4, DbManager.getInstance().getLiveKinds().size());

        List<LiveChalData> all = DbManager.getInstance().getAllChals();
        assertEquals(10, all.size());
        // Ids run continuously across kinds: the entry at index i has id i + 1, so ids go from 1
        // to 10.
        for (int i = 0; i < all.size(); i++) assertEquals(i + 1, all.get(i).getId().intValue());

        // Sports holds channels 4 to 6, in line with the continuous numbering checked above.
        live.loadChannels(handler, new LiveKindBean("Sports"));
        assertEquals(List.of("4 Sports One", "5 Sports Two", "6 Football Live"),
                names(await(64).getData().getParcelableArrayList("load_datas")));
    }

    @Test
    public void voiceFindsTheChannelByItsNumber() {
        LiveHelper live = new LiveHelper();
        live.loadLiveData();
        await(DATA_OVER);
        // The values are written in the order MeanParser.CREATOR reads them. setDataPosition(0)
        // rewinds the parcel, so createFromParcel starts at the first int rather than after the
        // last write.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(2);
        parcel.writeInt(-1);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeString("LIVE_title");
        parcel.writeInt(1);
        parcel.writeLong(7);
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.writeInt(0);
        parcel.setDataPosition(0);
        live.searchByVoice(handler, MeanParser.CREATOR.createFromParcel(parcel), null);
        // A voice match comes back as message 9, holding a single channel rather than a list under
        // load_datas.
        LiveChalData found = await(9).getData().getParcelable("load_datas");
        assertEquals("Movie Max", found.getName());
    }

    @Test
    public void aChannelsProgrammesForADateReachTheEpgListener() {
        EpgHelper epg = new EpgHelper();
        List<SparseArray<EpgObj>> heard = new ArrayList<>();
        // Deliveries are kept in order, so heard.get(0) answers the first loadEpg call and
        // heard.get(1) the second.
        epg.addOnEpgListener(epgs -> {
            heard.add(epgs);
            handler.sendEmptyMessage(EPG);
        });
        epg.loadChannels(context);
        await(DATA_OVER);
        assertEquals(List.of("c101", "c102", "c103", "c104"), List.of(epg.channels.get(0).getChannelId(),
                epg.channels.get(1).getChannelId(), epg.channels.get(2).getChannelId(), epg.channels.get(3).getChannelId()));
        assertEquals(7, epg.dates.size());

        String yesterday = epg.dates.get(1).getDate();
        epg.loadEpg(context, "c101", yesterday);
        await(EPG);
        SparseArray<EpgObj> programmes = heard.get(0);
        assertEquals(6, programmes.size());
        assertEquals("Night News", programmes.get(0).getName());
        // Timestamps are the chosen date joined to a time of day: the first programme ends at
        // 06:00:00 and the sixth starts at 21:00:00 on that date.
        assertEquals(yesterday + " 06:00:00", programmes.get(0).getEndTimestamp());
        assertEquals(yesterday + " 21:00:00", programmes.get(5).getPlayTimestamp());

        // An unknown channel id still reaches the listener, with an empty array, so the EPG await
        // below is answered.
        epg.loadEpg(context, "c999", yesterday);
        await(EPG);
        assertEquals(0, heard.get(1).size());
    }

    @Test
    public void aPlayerErrorMovesToTheNextDataHost() {
        pointHostsAt("http://one.test/, http://two.test");
        HostUtil hosts = HostUtil.Ins();
        assertEquals("http://one.test/", hosts.getCurDataHost());
        hosts.switchNextDataHost();
        assertEquals("http://two.test/", hosts.getCurDataHost());
        // Switching past the last data host wraps around to the first.
        hosts.switchNextDataHost();
        assertEquals("http://one.test/", hosts.getCurDataHost());
        assertEquals("http://one.test/", hosts.getCurVodHost());
    }

    @Test
    public void serverDownLeavesNoData() {
        // Even with the server down, both loads still end with DATA_OVER, so completion is
        // signalled on failure too. Afterwards hasLiveData is false and the EPG channel list is
        // empty.
        serverDown();
        LiveHelper live = new LiveHelper();
        live.loadLiveData();
        await(DATA_OVER);
        assertFalse(live.hasLiveData());
        EpgHelper epg = new EpgHelper();
        epg.loadChannels(context);
        await(DATA_OVER);
        assertTrue(epg.channels.isEmpty());
    }
}
