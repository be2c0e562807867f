package loader;

import android.os.Bundle;
import android.os.Handler;

import com.rendara.utils.Utils;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs a loader's loads one at a time. A load stopped by stop() hands nothing out; clear() drops
 * the loads still waiting.
 */
public final class LoadQueue {
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    private Future<?> running;
    private volatile int generation;
    private final ThreadLocal<Integer> taskGeneration = new ThreadLocal<>();

    public synchronized void submit(Runnable task) {
        running = executor.submit(wrap(task));
    }

    /** The task, tied to the loads begun now: once stop() has been called, it sends nothing. */
    public Runnable wrap(final Runnable task) {
        final int gen = generation;
        return () -> {
            taskGeneration.set(gen);
            task.run();
        };
    }

    public synchronized void stop() {
        generation++;
        if (running != null) {
            running.cancel(true);
            running = null;
        }
    }

    public void clear() {
        executor.getQueue().clear();
    }

    public void shutdown() {
        stop();
        executor.shutdownNow();
    }

    /** The answer, unless the load that sends it was stopped. */
    public void send(Handler handler, Bundle data, int what) {
        Integer gen = taskGeneration.get();
        if (gen == null || gen == generation) {
            Utils.sendMsg(handler, data, what);
        }
    }
}
