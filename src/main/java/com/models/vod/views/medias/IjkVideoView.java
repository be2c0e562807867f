/*
 * Plays one uri at a time in a SurfaceView child: setVideoPath drops any old player and builds,
 * configures and asynchronously prepares a new IjkMediaPlayer. Two fields drive control:
 * currentState says what the player is in, and targetState says what callers last asked for.
 * onPlayerPrepared closes the gap by applying the kept seek and starting playback when the target
 * is playing. The render view's surface callbacks hand the display to whichever player is current,
 * so the surface and the player may appear in either order.
 */
package com.models.vod.views.medias;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over IjkMediaPlayer. A path opens a new player at once. Start, pause and seek given
 * before the player is prepared are kept and applied when it is.
 */
public class IjkVideoView extends FrameLayout {
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri uri;
    private Map<String, String> headers;
    private IjkMediaPlayer mediaPlayer;
    /**
     * Tracks the live player; per isInPlaybackState, only PREPARED, PLAYING, PAUSED and
     * PLAYBACK_COMPLETED let calls reach it.
     */
    private int currentState = STATE_IDLE;
    /**
     * Kept across release(false), so a start() given before or during opening still takes effect
     * once the new player is prepared.
     */
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared, where 0 means no pending seek; setVideoPath clears
     * it, so a new path starts without the old one's position.
     */
    private int seekWhenPrepared;
    private boolean looping;
    private float speed = 1.0f;
    private boolean hardwareDecode;
    private int aspectRatio;
    private SurfaceView renderView;
    private SurfaceHolder surfaceHolder;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setRender(RENDER_SURFACE_VIEW);
    }

    public void setVideoPath(String path) {
        uri = Uri.parse(path);
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    private void openVideo() {
        if(uri == null) {
            return;
        }
        // Releases without clearing targetState, so the old player goes but a requested play
        // carries over to the new one.
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", hardwareDecode ? 1 : 0);
        mediaPlayer.setOnPreparedListener(this::onPlayerPrepared);
        mediaPlayer.setOnCompletionListener(this::onPlayerCompletion);
        mediaPlayer.setOnErrorListener(this::onPlayerError);
        // Reads the field at call time, so a listener set after opening still gets info; without
        // one, the event reports as unhandled (false).
        mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        try {
            mediaPlayer.setDataSource(getContext(), uri, headers);
        } catch(IOException | IllegalArgumentException e) {
            onPlayerError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        // surfaceHolder stays null until the render view's surface exists; surfaceCreated then
        // attaches it, so either order works.
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setSpeed(speed);
        // Preparation runs asynchronously, and onPlayerPrepared continues start-up when it ends.
        mediaPlayer.prepareAsync();
        currentState = STATE_PREPARING;
    }

    private void onPlayerPrepared(IMediaPlayer mp) {
        currentState = STATE_PREPARED;
        // The listener runs before the pending seek and start, so it sees the player prepared but
        // not yet moved or playing.
        if(onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        // For example, seekTo(30000) while preparing stores 30000, which is applied here and then
        // cleared inside seekTo.
        if(seekWhenPrepared != 0) {
            seekTo(seekWhenPrepared);
        }
        if(targetState == STATE_PLAYING) {
            start();
        }
    }

    private void onPlayerCompletion(IMediaPlayer mp) {
        currentState = STATE_PLAYBACK_COMPLETED;
        targetState = STATE_PLAYBACK_COMPLETED;
        if(onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    private boolean onPlayerError(IMediaPlayer mp, int what, int extra) {
        currentState = STATE_ERROR;
        targetState = STATE_ERROR;
        // Returns whether the listener handled the error; with none set, it returns false.
        return onErrorListener != null && onErrorListener.onError(mp, what, extra);
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    public void start() {
        // Before preparation, only targetState changes, and onPlayerPrepared calls start() again.
        if(isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // A paused target stops the auto-start in onPlayerPrepared, even when nothing plays yet.
        if(isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if(isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Both report fixed values outside a playback state (position 0, duration -1) instead of
        // touching a missing or unprepared player; the long results are cut to int.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public void stopPlayback() {
        if(mediaPlayer != null) {
            // Unlike release, this stops before releasing and clears targetState, so nothing
            // restarts on its own.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /** Lets the player go without stopping it first. */
    public void releaseWithoutStop() {
        if(mediaPlayer != null) {
            // Leaves targetState as it was.
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
    }

    public void release(boolean clearTargetState) {
        if(mediaPlayer != null) {
            // Resets before releasing. targetState is cleared only when asked, and openVideo
            // passes false.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if(clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /** Nothing plays on once the view is gone. */
    public void stopBackgroundPlay() {
        stopPlayback();
    }

    public void destroy() {
        release(true);
        // Runs after release, so the surface teardown has no player to detach from; dropping the
        // listeners means this view no longer holds the caller's objects.
        setRender(RENDER_NONE);
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // Stored so that the next openVideo applies it too, and pushed to a live player at once.
        if(mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if(mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    /** Taken up by the next path opened. */
    public void setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
    }

    public void setRender(int render) {
        // Forgets the old surface's holder and detaches the player, so it never draws into a
        // removed view.
        if(renderView != null) {
            removeView(renderView);
            renderView = null;
            surfaceHolder = null;
            if(mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
        if(render == RENDER_NONE) {
            return;
        }
        // The new view's holder is not ready yet; surfaceCreated supplies it.
        renderView = new RenderView(getContext());
        addView(renderView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * 4 fits 16:9, 5 fits 4:3 and 6 fits 21:9 inside the view; any other code fills it (the
     * video's own size is not known to the view).
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        if(renderView != null) {
            renderView.requestLayout();
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    private final class RenderView extends SurfaceView implements SurfaceHolder.Callback {
        RenderView(Context context) {
            super(context);
            getHolder().addCallback(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Codes without a fixed ratio give 0, which keeps the full measured size.
            float ratio = aspectRatio == 4 ? 16f / 9f : aspectRatio == 5 ? 4f / 3f : aspectRatio == 6 ? 21f / 9f : 0f;
            if(ratio > 0 && width > 0 && height > 0) {
                // Cuts the side that is too long: in 1920x1080 with 4:3, 1080*4/3 = 1440 < 1920,
                // so width becomes 1440; in 1920x1200 with 16:9, 1200*16/9 ≈ 2133 is not below
                // 1920, so height becomes 1920*9/16 = 1080.
                if(width > height * ratio) {
                    width = (int) (height * ratio);
                } else {
                    height = (int) (width / ratio);
                }
            }
            setMeasuredDimension(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Kept for players opened later and given to the current player now.
            surfaceHolder = holder;
            if(mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Cleared and detached, so no player renders into a surface that is gone.
            surfaceHolder = null;
            if(mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    }
}
