package com.models.vod.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.models.vod.views.medias.IjkVideoView;

/**
 * Seek bar whose left and right keys step the bound video view. Each step moves the position by
 * seekStep (which grows while the keys keep coming) and the player seeks half a second after the
 * last step. reset() ends the key seek.
 */
public class MSeekBar extends SeekBar {
    /** Milliseconds of media per unit of the bar. */
    public static final int SECOND_SEEK_EACH = 1000;

    public IjkVideoView videoView;
    public long duration;
    public int currentPosition = -1;
    public int baseStep = 10000;
    public int seekStep = baseStep;
    public boolean keySeeking;

    private final Runnable seekRunnable = () -> {
        if(videoView != null && currentPosition >= 0) {
            videoView.seekTo(currentPosition);
        }
    };

    public MSeekBar(Context context) {
        super(context);
    }

    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSecondSeekEach() {
        return SECOND_SEEK_EACH;
    }

    public void stepSeek(boolean forward) {
        if(videoView == null || duration <= 0) {
            return;
        }
        if(!keySeeking || currentPosition < 0) {
            currentPosition = videoView.getCurrentPosition();
            seekStep = baseStep;
        }
        keySeeking = true;
        long pos = currentPosition + (forward ? seekStep : -seekStep);
        currentPosition = (int) Math.max(0, Math.min(pos, duration));
        seekStep = Math.min(seekStep + baseStep, baseStep * 10);
        setProgress((int) (getMax() * (long) currentPosition / duration));
        removeCallbacks(seekRunnable);
        postDelayed(seekRunnable, 500);
    }

    public void reset() {
        removeCallbacks(seekRunnable);
        keySeeking = false;
        seekStep = baseStep;
    }
}
