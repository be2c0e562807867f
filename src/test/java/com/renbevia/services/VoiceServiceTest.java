/*
 * Drives VoiceService through its binder from both sides. The activity side calls updateWords
 * through the VoiceAidlInterface proxy, and the helper side is played with hand-built transactions
 * carrying a status and a parcelled MeanParser. A registered callback must receive the words, the
 * status and the meaning in order, and nothing once it is unregistered. The second test checks
 * that a callback from another process, wrapped in a new proxy for each call, can still be
 * unregistered, and that a callback that throws RemoteException is dropped.
 */
package com.renbevia.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.melmeria.datas.MeanParser;
import com.renbevia.VoiceAidlCallback;
import com.renbevia.VoiceAidlInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import voice.MeanType;

/** The voice service hands recognised words, status and parsed meanings on to its registered callbacks. */
@RunWith(RobolectricTestRunner.class)
public class VoiceServiceTest {

    /**
     * Sends one raw transaction and rethrows any exception the service wrote into the reply, so a
     * failure inside the service fails the test; both parcels are recycled afterwards.
     */
    private static void send(IBinder binder, int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        binder.transact(code, data, reply, 0);
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    @Test
    public void wordsStatusAndMeaningsReachTheCallbacks() throws Exception {
        List<Object> got = new ArrayList<>();
        VoiceAidlCallback.Stub callback = new VoiceAidlCallback.Stub() {
            @Override public void onStatusChanged(int status) { got.add(status); }
            @Override public void onMeanParsed(MeanParser parser) { got.add(parser.getMeanType()); }
            @Override public void onWordsReceived(List<String> words) { got.add(words); }
        };
        IBinder binder = Robolectric.buildService(VoiceService.class).create().get().onBind(new Intent());
        VoiceAidlInterface service = new VoiceAidlInterface.Stub.Proxy(binder);
        service.registerCallback(callback);
        got.clear(); // 85 at once if the speech engine is already ready

        // the activity hands on what the recogniser heard
        service.updateWords(new ArrayList<>(Arrays.asList("open", "news")));
        // the helper app reports its status (code 3) and a parsed meaning (code 5)
        Parcel status = Parcel.obtain();
        // The interface token has to match the descriptor the service's stub checks, or the
        // transaction is refused.
        status.writeInterfaceToken("com.renbevia.IVoiceAidlInterface");
        status.writeInt(85);
        send(binder, 3, status);
        MeanParser parser = new MeanParser();
        parser.setMeanType(MeanType.MEAN_OPEN);
        Parcel meaning = Parcel.obtain();
        meaning.writeInterfaceToken("com.renbevia.IVoiceAidlInterface");
        // The leading 1 marks a non-null parcelable, which AIDL writes before the object's own
        // fields.
        meaning.writeInt(1);
        parser.writeToParcel(meaning, 0);
        send(binder, 5, meaning);

        // Words sent after unregistering must not reach the callback, so got ends with the three
        // earlier entries.
        service.unregisterCallback(callback);
        service.updateWords(new ArrayList<>(Arrays.asList("ignored")));

        assertEquals(Arrays.asList(Arrays.asList("open", "news"), 85, MeanType.MEAN_OPEN), got);
    }

    @Test
    public void aRemoteCallbackUnregistersAndADeadOneIsDroppedWithoutTheHelperApp() throws Exception {
        List<Object> got = new ArrayList<>();
        VoiceAidlCallback.Stub callback = new VoiceAidlCallback.Stub() {
            @Override public void onStatusChanged(int status) { }
            @Override public void onMeanParsed(MeanParser parser) { }
            @Override public void onWordsReceived(List<String> words) throws RemoteException {
                got.add(words);
                throw new RemoteException("gone");
            }
        };
        // another process's callback: its binder has no local interface, so each call gets a new proxy
        Binder remote = new Binder() {
            // Forwards every transaction to the local stub, so calls still reach callback while
            // the binder the service sees is a different object.
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return callback.transact(code, data, reply, flags);
            }
        };
        VoiceService voice = Robolectric.buildService(VoiceService.class).create().get();
        VoiceAidlInterface service = new VoiceAidlInterface.Stub.Proxy(voice.onBind(new Intent()));
        // Register and unregister get two separate Proxy objects over the same binder, yet the
        // list ends empty, so the service matches callbacks by binder rather than by object.
        service.registerCallback(new VoiceAidlCallback.Stub.Proxy(remote));
        service.unregisterCallback(new VoiceAidlCallback.Stub.Proxy(remote));
        assertEquals(0, voice.callbacks.size());

        service.registerCallback(callback);
        // The first call throws RemoteException inside the callback and the service then drops it,
        // so the second call's words never arrive and got holds only the first list.
        service.updateWords(new ArrayList<>(Arrays.asList("news")));
        service.updateWords(new ArrayList<>(Arrays.asList("again")));
        assertEquals(Arrays.asList(Arrays.asList("news")), got);
    }
}
