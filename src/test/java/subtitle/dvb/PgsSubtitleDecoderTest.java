package subtitle.dvb;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** A display set of palette, bitmap, presentation and end segments becomes one bitmap cue. */
@RunWith(RobolectricTestRunner.class)
public class PgsSubtitleDecoderTest {

    private static void segment(ByteArrayOutputStream out, int type, int declaredLength, int... body) {
        out.write(type);
        out.write(declaredLength >> 8);
        out.write(declaredLength);
        for (int b : body) {
            out.write(b);
        }
    }

    @Test
    public void decodesOneBitmapCueAndSkipsBadSegments() {
        ByteArrayOutputStream s = new ByteArrayOutputStream();
        // Palette: 1 = white, 2 = black (Y, Cr, Cb, alpha).
        segment(s, 0x14, 12, 0, 0, 1, 255, 128, 128, 255, 2, 0, 128, 128, 255);
        // Bitmap 4x2, first in sequence: row 1 = two of colour 1 then a run of two of colour 2,
        // row 2 = a run of four transparent pixels.
        int[] rle = {1, 1, 0, 0x82, 2, 0, 0, 0, 4, 0, 0};
        int[] bitmap = new int[11 + rle.length];
        int[] head = {0, 1, 0, 0x80, 0, 0, rle.length + 4, 0, 4, 0, 2};
        System.arraycopy(head, 0, bitmap, 0, head.length);
        System.arraycopy(rle, 0, bitmap, head.length, rle.length);
        segment(s, 0x15, bitmap.length, bitmap);
        // Presentation: display 40x20, object at (10, 5).
        segment(s, 0x16, 19, 0, 40, 0, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 5);
        // Bad segments: a palette of a wrong length (it would turn colour 1 red), an unknown type
        // and a bitmap too short to hold its header.
        segment(s, 0x14, 11, 0, 0, 1, 76, 255, 85, 255, 0, 0, 0, 0);
        segment(s, 0x99, 2, 7, 7);
        segment(s, 0x15, 3, 0, 1, 0);
        segment(s, 0x80, 0);
        // A segment that claims more bytes than are left ends the stream.
        segment(s, 0x14, 100, 0, 0);
        byte[] data = s.toByteArray();

        Subtitle subtitle = new PgsSubtitleDecoder().decode(data, data.length, false);
        List<Cue> cues = subtitle.getCues(0);

        assertEquals(1, cues.size());
        Cue cue = cues.get(0);
        assertEquals(0.25f, cue.position, 1e-6);
        assertEquals(0.25f, cue.line, 1e-6);
        assertEquals(Cue.LINE_TYPE_FRACTION, cue.lineType);
        assertEquals(0.1f, cue.size, 1e-6);
        assertEquals(0.1f, cue.bitmapHeight, 1e-6);
        Bitmap b = cue.bitmap;
        assertEquals(4, b.getWidth());
        assertEquals(2, b.getHeight());
        assertEquals(Color.WHITE, b.getPixel(1, 0));
        assertEquals(Color.BLACK, b.getPixel(2, 0));
        assertEquals(Color.BLACK, b.getPixel(3, 0));
        assertEquals(Color.TRANSPARENT, b.getPixel(0, 1));
    }
}
