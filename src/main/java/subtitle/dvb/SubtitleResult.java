/*
 * Wraps a list of cues as a subtitle with a single event at time zero, so the same cues apply to
 * the whole stream. In mode 0 the cues are returned for every time; in other modes only from time
 * zero on, and mode 1 also makes the list read-only.
 */
package subtitle.dvb;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

public final class SubtitleResult implements Subtitle {
    public final int mode;
    public final List subtitles;

    public SubtitleResult(List list, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.subtitles = list;
        } else {
            this.subtitles = Collections.unmodifiableList(list);
        }
    }

    @Override
    public final List getCues(long timeUs) {
        switch (this.mode) {
            case 0:
                return this.subtitles;
            default:
                // Negative times fall before the single event, so they get no cues.
                return timeUs >= 0 ? this.subtitles : Collections.emptyList();
        }
    }

    @Override
    public final long getEventTime(int index) {
        switch (this.mode) {
            case 0:
                return 0L;
            default:
                Assertions.checkArgument(index == 0);
                return 0L;
        }
    }

    @Override
    public final int getEventTimeCount() {
        return 1;
    }

    @Override
    public final int getNextEventTimeIndex(long timeUs) {
        switch (this.mode) {
            case 0:
                return -1;
            default:
                return timeUs < 0 ? 0 : -1;
        }
    }
}
