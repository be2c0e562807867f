package linkcore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;

import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the account client library (sign-in, heartbeat, activation cards and payment
 * against the licence server), which cannot be had here. It keeps the state the app reads and
 * answers every request through the act listeners, on the main thread, as a server that refuses
 * would: a login is always refused ({@code onAct(false, reason)}, nobody is ever logged in), and an
 * activation card or a payment always comes back unpaid ({@code onPay(false, reason)}). No key,
 * setting, date or start lets a login or a payment pass.
 */
public class BaseActer {
    public static final String LOGIN_REFUSED = "This device is not activated: the account server refused the sign-in.";
    public static final String UNPAID = "The account server did not accept the payment.";

    public AtomicBoolean running = new AtomicBoolean(false);
    public boolean inited;
    public ActLifecycle lifecycleCallbacks = new ActLifecycle();
    public AppAdapter appAdapter = AppAdapter.getInstance();
    public AppConfig appConfig = new AppConfig();
    public UsrInfo usrInfo = UsrInfo.Ins();
    public ArrayList<OnSimpleActListener> actListeners = new ArrayList<>();
    /** Requests in flight, by name ("login", "card", "pay"), and their futures. */
    public ArrayMap<String, Future<LinkTask>> taskFutures = new ArrayMap<>();
    public ArrayMap<String, LinkTask> tasks = new ArrayMap<>();
    public ExecutorService executor = Executors.newCachedThreadPool();
    public ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    public HostUtil hostUtil = HostUtil.Ins();
    /** The login in flight; a token refresh never starts here, as nobody is logged in. */
    public LinkTask loginCallback;
    public LinkTask refreshCallback;
    /** Paths of the answers the client cached. */
    public ArrayList<String> cacheList = new ArrayList<>();
    /** The login in flight; the heartbeat, which follows a login that passed, never runs here. */
    public Future<?> loginFuture;
    public Future<?> heartFuture;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Nobody is ever logged in: the server refuses every login. */
    public boolean isLogined() {
        return false;
    }

    /** Signs in with the stored account; the server refuses and asks for activation. */
    protected void login() {
        loginCallback = new LinkTask() {
            @Override
            protected void run() {
                usrInfo.setNeedPay(true);
                notifyAct(false, LOGIN_REFUSED);
            }
        };
        loginFuture = submit("login", loginCallback);
    }

    /** Activates the account with a card; the server answers unpaid. */
    public void payCard(String card) {
        submit("card", new LinkTask() {
            @Override
            protected void run() {
                notifyPay(false, UNPAID);
            }
        });
    }

    /** Buys time for the account; the server answers unpaid. */
    public void pay() {
        submit("pay", new LinkTask() {
            @Override
            protected void run() {
                notifyPay(false, UNPAID);
            }
        });
    }

    private synchronized Future<LinkTask> submit(String name, LinkTask task) {
        Future<LinkTask> future = singleExecutor.submit(task);
        tasks.put(name, task);
        taskFutures.put(name, future);
        return future;
    }

    private void notifyAct(final boolean login, final String msg) {
        mainHandler.post(() -> {
            for (OnSimpleActListener listener : new ArrayList<>(actListeners)) {
                listener.onAct(login, msg);
            }
        });
    }

    private void notifyPay(final boolean paid, final String msg) {
        mainHandler.post(() -> {
            for (OnSimpleActListener listener : new ArrayList<>(actListeners)) {
                listener.onPay(paid, msg);
            }
        });
    }

    /** A request to the account server; cancelled, it does nothing. */
    public abstract static class LinkTask implements Callable<LinkTask> {
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public final LinkTask call() {
            if (!cancelled) {
                run();
            }
            return this;
        }

        protected abstract void run();
    }

    /** Keeps the app's activities, the current one last resumed. */
    public static class ActLifecycle implements Application.ActivityLifecycleCallbacks {
        public ArrayList<Activity> activities = new ArrayList<>();
        public Activity current;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            current = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (current == activity) {
                current = null;
            }
        }
    }

    /** What the app tells the client about itself: server, device type, keys, provider. */
    public static class AppConfig {
        public String innerHost;
        public int devType;
        public String appID;
        public String appKey;
        public String provider;
        public String contentTag;
        public boolean showTips;

        public void setInnerHost(String innerHost) {
            this.innerHost = innerHost;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void setContentTag(String contentTag) {
            this.contentTag = contentTag;
        }

        public void setShowTips(boolean showTips) {
            this.showTips = showTips;
        }
    }
}
