/*
 * Decodes a buffer of PGS bitmap subtitle segments into ExoPlayer bitmap cues. Each segment is a
 * type byte, a 16-bit length and a body. decode walks the segments in order and gathers palette,
 * picture data and display geometry into one shared PgsState. Each type-128 segment then turns the
 * gathered state into at most one Cue and clears the state. So a cue appears only if the palette,
 * picture and presentation segments come before that type-128 segment. The reader and state are
 * reused by every call and reset at the start of decode.
 */
package subtitle.dvb;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

public final class PgsSubtitleDecoder extends SimpleSubtitleDecoder {
    /**
     * Reused for every decode call; reset to the new input, so no bytes carry over between calls.
     */
    public final ParsableByteArray reader = new ParsableByteArray();
    /**
     * Holds partial display-set data between segments of one decode call.
     */
    public final PgsState state = new PgsState();

    public PgsSubtitleDecoder() {
        super("PgsSubtitleDecoder");
    }

    @Override
    public final Subtitle decode(byte[] bytes, int length, boolean reset) {
        this.reader.reset(bytes, length);
        this.state.reset();
        ArrayList cues = new ArrayList<>();
        while (true) {
            ParsableByteArray buffer = this.reader;
            int limit = buffer.limit();
            // Fewer than three bytes cannot hold a segment header, so any trailing bytes are
            // dropped and the cues built so far are returned.
            if (limit - buffer.getPosition() < 3) {
                return new SubtitleResult(Collections.unmodifiableList(cues), 0);
            }
            PgsState pgsState = this.state;
            int segmentType = buffer.readUnsignedByte();
            int segmentLength = buffer.readUnsignedShort();
            int segmentEnd = buffer.getPosition() + segmentLength;
            Cue cue;
            // A segment whose declared length runs past the input moves the reader to the end, so
            // the next check ends the loop.
            if (segmentEnd > limit) {
                buffer.setPosition(limit);
                cue = null;
            } else {
                if (segmentType != 128) {
                    switch (segmentType) {
                        // Palette segment: YCrCb + alpha entries
                        case 20: {
                            // The body is a 2-byte header plus 5-byte entries, so its length must
                            // be 2 mod 5. For example, length 12 gives 12/5 = 2 entries.
                            if (segmentLength % 5 != 2) {
                                break;
                            }
                            buffer.skipBytes(2);
                            // Clearing first leaves every index not listed in this segment as 0, a
                            // fully transparent pixel.
                            Arrays.fill(pgsState.palette, 0);
                            int entryCount = segmentLength / 5;
                            for (int entry = 0; entry < entryCount; entry++) {
                                int entryId = buffer.readUnsignedByte();
                                int luma = buffer.readUnsignedByte();
                                int chromaRed = buffer.readUnsignedByte();
                                int chromaBlue = buffer.readUnsignedByte();
                                int alpha = buffer.readUnsignedByte();
                                double y = luma;
                                double cr = chromaRed - 128;
                                double cb = chromaBlue - 128;
                                // Converts YCrCb to RGB, clamping each channel to 0..255, and
                                // packs it as ARGB. For example, luma 128, both chroma 128 and
                                // alpha 255 give 0xFF808080.
                                pgsState.palette[entryId] = (Util.constrainValue((int) ((1.402d * cr) + y), 0, 255) << 16) | (alpha << 24) | (Util.constrainValue((int) ((y - (0.34414d * cb)) - (cr * 0.71414d)), 0, 255) << 8) | Util.constrainValue((int) ((cb * 1.772d) + y), 0, 255);
                            }
                            pgsState.hasPalette = true;
                            break;
                        }
                        // Bitmap picture segment, possibly split over several segments
                        case 21: {
                            if (segmentLength < 4) {
                                break;
                            }
                            buffer.skipBytes(3);
                            // The top flag bit marks the first fragment, which carries the total
                            // size and dimensions; later fragments carry only pixel bytes.
                            boolean isBaseSection = (buffer.readUnsignedByte() & 128) != 0;
                            int remaining = segmentLength - 4;
                            if (isBaseSection) {
                                if (remaining < 7) {
                                    break;
                                }
                                int totalLength = buffer.readUnsignedInt24();
                                if (totalLength < 4) {
                                    break;
                                }
                                pgsState.width = buffer.readUnsignedShort();
                                pgsState.height = buffer.readUnsignedShort();
                                // The 24-bit total counts the 4 width and height bytes, so the
                                // pixel buffer is sized totalLength - 4.
                                pgsState.data.reset(totalLength - 4);
                                remaining -= 7;
                            }
                            ParsableByteArray bitmapData = pgsState.data;
                            int position = bitmapData.getPosition();
                            int dataLimit = bitmapData.limit();
                            if (position < dataLimit && remaining > 0) {
                                // Appends at the buffer's current position and copies no more than
                                // the space left, so extra fragment bytes are ignored.
                                int min = Math.min(remaining, dataLimit - position);
                                buffer.readBytes(pgsState.data.getData(), position, min);
                                pgsState.data.setPosition(position + min);
                            }
                            break;
                        }
                        // Presentation segment: display size and offset
                        case 22: {
                            // 2 + 2 + 11 + 2 + 2 bytes are read or skipped below, so a shorter
                            // body is ignored.
                            if (segmentLength < 19) {
                                break;
                            }
                            pgsState.displayWidth = buffer.readUnsignedShort();
                            pgsState.displayHeight = buffer.readUnsignedShort();
                            buffer.skipBytes(11);
                            pgsState.offsetX = buffer.readUnsignedShort();
                            pgsState.offsetY = buffer.readUnsignedShort();
                            break;
                        }
                        default:
                            break;
                    }
                    cue = null;
                } else {
                    // End of display set: build the bitmap cue from the collected state
                    if (pgsState.displayWidth != 0 && pgsState.displayHeight != 0 && pgsState.width != 0 && pgsState.height != 0) {
                        ParsableByteArray bitmapData = pgsState.data;
                        int dataLimit = bitmapData.limit();
                        if (dataLimit != 0 && bitmapData.getPosition() == dataLimit && pgsState.hasPalette) {
                            bitmapData.setPosition(0);
                            int pixelCount = pgsState.width * pgsState.height;
                            int[] pixels = new int[pixelCount];
                            int index = 0;
                            // Run-length decoding. A non-zero byte is one pixel in that palette
                            // colour. A zero byte is followed by a flag byte, and a zero flag byte
                            // is skipped without advancing. For example, 0x00 0x45 0x10 is a run
                            // of (5 << 8) | 0x10 = 1296 pixels of value 0.
                            while (index < pixelCount) {
                                int colorIndex = pgsState.data.readUnsignedByte();
                                int nextIndex;
                                if (colorIndex != 0) {
                                    nextIndex = index + 1;
                                    pixels[index] = pgsState.palette[colorIndex];
                                } else {
                                    int switchBits = pgsState.data.readUnsignedByte();
                                    if (switchBits == 0) {
                                        continue;
                                    }
                                    // Bit 64 selects a 14-bit length that takes one more byte;
                                    // otherwise the low 6 bits are the length.
                                    int runLength = (switchBits & 64) == 0 ? switchBits & 63 : ((switchBits & 63) << 8) | pgsState.data.readUnsignedByte();
                                    // Bit 128 means a palette index follows; without it the run is
                                    // 0, transparent.
                                    int runColor = (switchBits & 128) == 0 ? 0 : pgsState.palette[pgsState.data.readUnsignedByte()];
                                    // Clamps runs to the pixel array so an overlong run cannot
                                    // write past it.
                                    nextIndex = Math.min(runLength + index, pixelCount);
                                    Arrays.fill(pixels, index, nextIndex, runColor);
                                }
                                index = nextIndex;
                            }
                            Bitmap bitmap = Bitmap.createBitmap(pixels, pgsState.width, pgsState.height, Bitmap.Config.ARGB_8888);
                            float displayWidth = pgsState.displayWidth;
                            float displayHeight = pgsState.displayHeight;
                            // Position, line, size and bitmap height are fractions of the display
                            // size. For example, offsetX 960 on a 1920-wide display gives position
                            // 0.5.
                            cue = new Cue.Builder().setBitmap(bitmap).setPosition(pgsState.offsetX / displayWidth).setPositionAnchor(Cue.ANCHOR_TYPE_START).setLine(pgsState.offsetY / displayHeight, Cue.LINE_TYPE_FRACTION).setLineAnchor(Cue.ANCHOR_TYPE_START).setSize(pgsState.width / displayWidth).setBitmapHeight(pgsState.height / displayHeight).build();
                        } else {
                            cue = null;
                        }
                    } else {
                        cue = null;
                    }
                    // Cleared after every end segment, whether or not a cue was built, so the next
                    // display set starts empty.
                    pgsState.reset();
                }
                // Jumps to the declared segment end, whatever the body handler consumed, so
                // ignored types and unread tails are skipped.
                buffer.setPosition(segmentEnd);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
    }

    /**
     * The palette array is not cleared by reset; hasPalette false makes a new palette segment
     * necessary before the next cue.
     */
    public static final class PgsState {
        public boolean hasPalette;
        public int displayWidth;
        public int displayHeight;
        public int offsetX;
        public int offsetY;
        public int width;
        public int height;
        public final ParsableByteArray data = new ParsableByteArray();
        public final int[] palette = new int[256];

        public final void reset() {
            this.displayWidth = 0;
            this.displayHeight = 0;
            this.offsetX = 0;
            this.offsetY = 0;
            this.width = 0;
            this.height = 0;
            // An empty limit makes the end segment build no cue until a first picture fragment
            // sizes the buffer again.
            this.data.reset(0);
            this.hasPalette = false;
        }
    }
}
