// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which is not served and
// needs native libraries. It decodes nothing: every source plays as a silent clip of
// DURATION_MS. prepareAsync reports prepared on the main looper (an empty source reports an
// error instead); start, pause, seek, position, duration, looping and release keep state, a
// seek reports buffering start and end, and the end of the clip reports completion.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** Length of every source, in milliseconds. */
    public static long DURATION_MS = 60 * 60 * 1000L;

    private static boolean librariesLoaded;
    private static String profiling;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private final Map<String, Long> options = new HashMap<>();
    private Uri uri;
    private Map<String, String> headers;
    private SurfaceHolder display;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private float speed = 1.0f;
    private long position;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /** There are no native libraries to load; this marks them loaded. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        librariesLoaded = true;
    }

    /**
     * Only keeps the name; in ijkplayer this and native_profileEnd are native methods.
     */
    public static void native_profileBegin(String libName) {
        profiling = libName;
    }

    public static void native_profileEnd() {
        profiling = null;
    }

    /**
     * Options are kept but change nothing here; ijkplayer hands them to its native player.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + "/" + name, value);
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
        scheduleCompletion();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    @Override
    public void prepareAsync() {
        handler.post(() -> {
            if(uri == null || uri.toString().isEmpty()) {
                if(onErrorListener != null) {
                    onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            prepared = true;
            if(onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    @Override
    public void start() {
        if(!prepared || playing) {
            return;
        }
        if(position >= DURATION_MS) {
            position = 0;
        }
        startedAt = SystemClock.elapsedRealtime();
        playing = true;
        scheduleCompletion();
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override
    public void seekTo(long msec) {
        if(!prepared) {
            return;
        }
        position = Math.max(0, Math.min(msec, DURATION_MS));
        startedAt = SystemClock.elapsedRealtime();
        scheduleCompletion();
        handler.post(() -> info(MEDIA_INFO_BUFFERING_START));
        handler.post(() -> info(MEDIA_INFO_BUFFERING_END));
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if(!playing) {
            return position;
        }
        long now = position + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        return Math.min(now, DURATION_MS);
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public void reset() {
        stop();
        handler.removeCallbacksAndMessages(null);
        uri = null;
        headers = null;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        display = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private void info(int what) {
        if(onInfoListener != null) {
            onInfoListener.onInfo(this, what, 0);
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if(playing) {
            handler.postDelayed(completion, (long) ((DURATION_MS - position) / speed));
        }
    }

    private void complete() {
        if(looping) {
            position = 0;
            startedAt = SystemClock.elapsedRealtime();
            scheduleCompletion();
            return;
        }
        position = DURATION_MS;
        playing = false;
        if(onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }
}
