/*
 * Runs a bound service that loads speech data in the background, speaks texts, and relays status
 * codes, parsed meanings and word lists to remote callbacks registered through an AIDL binder.
 * onCreate builds the ServiceHandler and the VoiceBinder, then sends message 83 to start the load.
 * SpeechEngine.InitTask is given the service and its handler, and message 85 speaks a completion
 * text and broadcasts status 85. Callbacks live in one list, and every add, remove and broadcast
 * on it holds the service's monitor. A callback whose call throws RemoteException is dropped from
 * the list during the walk.
 */
package com.renbevia.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.blast.tv.ex.R;
import com.renbevia.VoiceAidlCallback;
import com.renbevia.VoiceAidlInterface;
import com.melmeria.datas.MeanParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import speech.SpeechEngine;

public class VoiceService extends Service {
    public VoiceBinder binder;
    public ServiceHandler handler;
    /**
     * Registered remote callbacks; the contains check in registerCallback keeps at most one entry
     * per callback.
     */
    public ArrayList<VoiceAidlCallback> callbacks = new ArrayList<>();
    public static final int DEFAULT_VALUE = 0;

    public VoiceService() {
    }

    public final class ServiceHandler extends Handler {
        public VoiceService service;

        public ServiceHandler(VoiceService service) {
            super();
            this.service = service;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 83: // start loading the speech data
                    // A load starts only when the engine isn't ready; if the engine has no
                    // executor, nothing is submitted and no retry is scheduled.
                    if (!SpeechEngine.getInstance().isReady()) {
                        SpeechEngine.getInstance().isReady();
                        SpeechEngine engine = SpeechEngine.getInstance();
                        // skip when a load is still running or the data is already there
                        if (engine.executor != null) {
                            Future<?> pending = engine.initFuture;
                            // Leaves the switch when an earlier load is still pending or the
                            // engine has become ready; a finished or absent future falls through
                            // to a new submit.
                            if (pending != null && !pending.isDone() || engine.isReady()) {
                                break;
                            }
                            // A finished earlier future is cancelled and cleared before the new
                            // one replaces it.
                            if (engine.initFuture != null) {
                                engine.initFuture.cancel(true);
                                engine.initFuture = null;
                            }
                            // Submits the load to the engine's executor, passing this service and
                            // its handler to the task.
                            engine.initFuture = engine.executor.submit(
                                    new SpeechEngine.InitTask(engine, service, service.handler));
                        }
                    }
                    break;
                case 85: // speech data loaded
                    // Speaks the completion string resource, then broadcasts status 85 to each
                    // registered callback.
                    SpeechEngine.getInstance().speak(service.getString(R.string.speech_initing_datas_over));
                    notifyStatus(85);
                    break;
                case 88:
                    Bundle bund = msg.getData();
                    if (null == bund) {
                        return;
                    }
                    MeanParser meanParser2 = bund.getParcelable(service.getString(R.string.speech_mean_parser));
                    break;
                case 87: // speak the final text
                    String speakContent = "";
                    Bundle bundle = msg.getData();
                    if (null == bundle) {
                        speakContent = "";
                    } else {
                        // Even the bundle key comes from string resources; a missing bundle or key
                        // leaves the text empty or null, and TextUtils.isEmpty then skips
                        // speaking.
                        speakContent = bundle.getString(service.getResources().getString(R.string.speech_final_speak));
                    }
                    if (!TextUtils.isEmpty(speakContent)) {
                        SpeechEngine.getInstance().speak(speakContent);
                    }
                    break;
                case 84: // a meaning was parsed
                    Bundle bund1 = msg.getData();
                    // The parser is read under a resource-defined key and is passed on even when
                    // null.
                    MeanParser meanParser = bund1.getParcelable(service.getString(R.string.speech_mean_parser));
                    Objects.toString(meanParser);
                    notifyParser(meanParser);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Handler and binder are built before message 83 is sent, because the load path reads
        // service.handler and onBind returns binder.
        handler = new ServiceHandler(this);
        binder = new VoiceBinder(this);
        handler.sendEmptyMessage(83);
    }

    @Override
    public final IBinder onBind(Intent intent) {

        return binder;
    }

    /**
     * Calls onStatusChanged on each callback in registration order; a failing callback is removed
     * through the iterator, which avoids a ConcurrentModificationException, and the loop goes on
     * with the rest.
     */
    public final synchronized void notifyStatus(int status) {
        Iterator<VoiceAidlCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            VoiceAidlCallback callback = iterator.next();
            try {
                callback.onStatusChanged(status);
            } catch (RemoteException e) {
                e.printStackTrace();
                iterator.remove();
            }
        }
    }

    /**
     * Same walk as notifyStatus, but delivers the parsed meaning through onMeanParsed.
     */
    public final synchronized void notifyParser(MeanParser parser) {
        Iterator<VoiceAidlCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            VoiceAidlCallback callback = iterator.next();
            try {
                callback.onMeanParsed(parser);
            } catch (RemoteException e) {
                e.printStackTrace();
                iterator.remove();
            }
        }
    }

    /**
     * AIDL stub that remote clients call; these calls run on binder threads, so each method that
     * touches the callback list first locks the service.
     */
    public final class VoiceBinder extends VoiceAidlInterface.Stub {
        public VoiceService service;

        public VoiceBinder(VoiceService service) {
            this.service = service;
        }

        @Override
        public final void registerCallback(VoiceAidlCallback callback) throws RemoteException {
            synchronized (service) {
                // A repeated registration is ignored; a first registration made after the data is
                // ready gets status 85 at once, so a late client still learns that loading
                // finished. notifyStatus takes the same monitor again, which Java allows because
                // the lock is reentrant.
                if (!service.callbacks.contains(callback)) {
                    service.callbacks.add(callback);
                    SpeechEngine.getInstance().isReady();
                    if (SpeechEngine.getInstance().isReady()) {
                        // push message: init datas is completed.
                        notifyStatus(85);
                    }
                }
                service.callbacks.toString();
            }
        }

        @Override
        public final void updateWords(List<String> words) throws RemoteException {
            words.toString();
            synchronized (VoiceService.this) {
                // Forwards the word list to each callback; when a call fails, the callback is
                // removed, and if the package manager has a launch intent for the named helper
                // package, that app is started with an empty extras bundle.
                Iterator<VoiceAidlCallback> iterator = VoiceService.this.callbacks.iterator();
                while (iterator.hasNext()) {
                    VoiceAidlCallback callback = iterator.next();
                    try {
                        callback.onWordsReceived(words);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        iterator.remove();
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.blasttvhelper");
                        if (intent != null) {
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        }

        @Override
        public final void unregisterCallback(VoiceAidlCallback callback) throws RemoteException {
            // Removing a callback that isn't registered changes nothing; holding the monitor stops
            // removal from overlapping a broadcast's iteration.
            synchronized (service) {
                service.callbacks.remove(callback);
            }
        }

        @Override
        public final void notifyStatus(int status) {
            // Lets a bound client trigger a status broadcast to every registered callback, itself
            // included if registered.
            service.notifyStatus(status);
        }

        @Override
        public final void notifyParser(MeanParser parser) {
            service.notifyParser(parser);
        }
    }
}
