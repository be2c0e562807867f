/*
 * Sends calls through a VoiceAidlCallback proxy wrapped around a local stub. Each argument is
 * written to a parcel, passed through the stub's binder and read back before the stub's method
 * records it in the shared list, in call order. The test then checks that a status int, a filled
 * MeanParser, a null MeanParser and a word list all arrive unchanged.
 */
package com.renbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melmeria.datas.MeanParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import voice.MeanType;

/** What the voice helper sends through the callback's binder reaches the callback's methods. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAidlCallbackTest {

    @Test
    public void transactionsReachTheCallback() throws Exception {
        List<Object> got = new ArrayList<>();
        VoiceAidlCallback.Stub stub = new VoiceAidlCallback.Stub() {
            @Override public void onStatusChanged(int status) { got.add(status); }
            @Override public void onMeanParsed(MeanParser parser) { got.add(parser); }
            @Override public void onWordsReceived(List<String> words) { got.add(words); }
        };
        // Wrapping the stub in its own Proxy makes every call go through transact and the parcel
        // code, instead of calling the stub's methods directly.
        VoiceAidlCallback remote = new VoiceAidlCallback.Stub.Proxy(stub);

        MeanParser parser = new MeanParser();
        parser.setMeanType(MeanType.MEAN_NUM_SWITCH);
        parser.setQueryDBCon("LIVE");
        parser.setPageIndex(3);
        remote.onStatusChanged(85);
        remote.onMeanParsed(parser);
        // A null parser must come out as null, not as an empty MeanParser.
        remote.onMeanParsed(null);
        remote.onWordsReceived(Arrays.asList("open", "news"));

        assertEquals(4, got.size());
        assertEquals(85, got.get(0));
        MeanParser back = (MeanParser) got.get(1);
        assertEquals(MeanType.MEAN_NUM_SWITCH, back.getMeanType());
        // The ordinal is pinned to 4 because the parcel form of MeanParser carries the type as its
        // ordinal, as helperSays in VoiceSearchTest writes it, so reordering MeanType would change
        // what the other side reads.
        assertEquals(4, back.getMeanType().ordinal());
        assertEquals("LIVE", back.getQueryDBCon());
        assertEquals(3, back.getPageIndex());
        assertNull(got.get(2));
        assertEquals(Arrays.asList("open", "news"), got.get(3));
    }
}
