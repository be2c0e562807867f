/*
 * Binder interface through which a client talks to a voice service: it registers or unregisters a
 * VoiceAidlCallback and sends a word list. Stub.onTransact accepts codes 1 to 5 and turns a
 * received binder back into a callback through VoiceAidlCallback.Stub.asInterface. Codes 3 and 5
 * go to notifyStatus and notifyParser, which exist on Stub alone, while Proxy sends codes 1, 2 and
 * 4. Each Proxy call waits for the service and rethrows, through readException, any exception the
 * service side wrote.
 */
package com.renbevia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melmeria.datas.MeanParser;

import java.util.List;
import java.util.Objects;

public interface VoiceAidlInterface extends IInterface {

  abstract class Stub extends Binder implements VoiceAidlInterface {
    public static final int NO_TRANSACTION = 0;
    public Stub() {
      attachInterface(this, "com.renbevia.IVoiceAidlInterface");
    }

    // Handled by the service side only; not part of the remote interface.
    public abstract void notifyStatus(int status);

    /**
     * Receives null when the marker int read in case 5 is 0.
     */
    public abstract void notifyParser(MeanParser parser);

    @Override
    public final boolean onTransact(
      int code, Parcel data, Parcel reply, int flags
    ) throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString("com.renbevia.IVoiceAidlInterface");
          break;

        case 1:
          data.enforceInterface("com.renbevia.IVoiceAidlInterface");
          // In the service's own process asInterface returns the caller's Stub itself, otherwise a
          // new Proxy each time. Because Proxy.equals compares binders, the callback passed to
          // unregisterCallback in case 2 equals the one registered in case 1 for the same client
          // binder. A null binder gives a null callback.
          VoiceAidlCallback callback = VoiceAidlCallback.Stub.asInterface(data.readStrongBinder());
          registerCallback(callback);
          reply.writeNoException();
          break;

        case 2:
          data.enforceInterface("com.renbevia.IVoiceAidlInterface");
          callback = VoiceAidlCallback.Stub.asInterface(data.readStrongBinder());
          unregisterCallback(callback);
          reply.writeNoException();
          break;

        case 3:
          data.enforceInterface("com.renbevia.IVoiceAidlInterface");
          int status = data.readInt();
          notifyStatus(status);

          reply.writeNoException();
          break;

        case 4:
          data.enforceInterface("com.renbevia.IVoiceAidlInterface");
          // createStringArrayList returns null when the sender wrote a null list, so updateWords
          // may receive null.
          List<String> words = data.createStringArrayList();
          updateWords(words);
          reply.writeNoException();
          break;

        case 5:
          data.enforceInterface("com.renbevia.IVoiceAidlInterface");
          MeanParser parser = null;
          // Same null marker as in VoiceAidlCallback: 0 means no parser follows.
          if (data.readInt() != 0) {
            parser = MeanParser.CREATOR.createFromParcel(data);
          }
          notifyParser(parser);
          reply.writeNoException();
          break;

        default:
          return super.onTransact(code, data, reply, flags);
      }
      return true;
    }

    @Override
    public final IBinder asBinder() {
      return this;
    }
    public static final class Proxy implements VoiceAidlInterface {
      public IBinder remote;

      public Proxy(IBinder iBinder) {
        remote = iBinder;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      @Override
      public final void registerCallback(VoiceAidlCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.renbevia.IVoiceAidlInterface");
          // A null callback is sent as a null binder, which the Stub side turns back into a null
          // callback through asInterface.
          data.writeStrongBinder(Objects.nonNull(callback) ? callback.asBinder() : null);
          if (!remote.transact(
              Stub.NO_TRANSACTION + 1, data, reply, Stub.NO_TRANSACTION
          )) {
            int unused = Stub.NO_TRANSACTION;
          }
          reply.readException();
        } finally {
          // In finally, so both parcels return to the pool even when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final void unregisterCallback(VoiceAidlCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.renbevia.IVoiceAidlInterface");
          data.writeStrongBinder(Objects.nonNull(callback) ? callback.asBinder() : null);
          if (!remote.transact(
              Stub.NO_TRANSACTION + 2, data, reply, Stub.NO_TRANSACTION
          )) {
            int unused = Stub.NO_TRANSACTION;
          }

          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final void updateWords(List<String> words) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.renbevia.IVoiceAidlInterface");
          data.writeStringList(words);
          // NO_TRANSACTION + 4 is 4, which reaches case 4 and updateWords. Code 3 belongs to
          // notifyStatus, so the numbers here do not follow the order of the interface methods.
          if (!remote.transact(
              Stub.NO_TRANSACTION + 4, data, reply, Stub.NO_TRANSACTION
          )) {
            int unused = Stub.NO_TRANSACTION;
          }

          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  void registerCallback(VoiceAidlCallback callback) throws RemoteException;

  void unregisterCallback(VoiceAidlCallback callback) throws RemoteException;

  void updateWords(List<String> words) throws RemoteException;

}
