/*
 * Binder interface through which a voice service reports back to a client: a status int, a parsed
 * MeanParser and a list of words, carried as transaction codes 1, 2 and 3. Proxy writes the
 * interface token and the arguments into a Parcel and calls transact. Stub.onTransact checks the
 * token, reads the arguments in the same order and calls the matching abstract method, then writes
 * an empty exception header that Proxy's readException consumes. asInterface decides whether a
 * caller gets the local Stub or a Proxy.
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

public interface VoiceAidlCallback extends IInterface {

  abstract class Stub extends Binder implements VoiceAidlCallback {

    public static final int NO_TRANSACTION = 0;

    /**
     * attachInterface records this descriptor, which lets queryLocalInterface in asInterface
     * return this object inside its own process. The same string must appear in every
     * enforceInterface and writeInterfaceToken here, or the receiving side throws
     * SecurityException.
     */
    public Stub() {
      attachInterface(this, "com.renbevia.IVoiceAidlCallback");
    }

    /**
     * A null binder gives null. An object in the same process is returned as is; a remote one gets
     * a new Proxy on every call, equal to the others of that binder.
     */
    public static VoiceAidlCallback asInterface(IBinder iBinder) {
      VoiceAidlCallback voiceCallback = null;
      if (iBinder == null) {
        return null;
      }

      IInterface iin = iBinder.queryLocalInterface("com.renbevia.IVoiceAidlCallback");

      if (Objects.nonNull(iin) && iin instanceof VoiceAidlCallback) {
        // 绑定服务跟应用为同一进程，直接返回内部对象
        voiceCallback = (VoiceAidlCallback) iin;
      } else {
        // 绑定服务跟应用为非同一进程，返回 Binder 代理
        voiceCallback = new Proxy(iBinder);
      }
      return voiceCallback;
    }

    @Override
    public final boolean onTransact(
        int code, Parcel data, Parcel reply, int flags
    ) throws RemoteException {
      // Codes must match the Proxy side: NO_TRANSACTION + 1 is 1 and reaches onStatusChanged, + 2
      // reaches onMeanParsed, and + 3 reaches onWordsReceived.
      switch (code) {
        case INTERFACE_TRANSACTION:
          reply.writeString("com.renbevia.IVoiceAidlCallback");
          break;

        case 1:
          data.enforceInterface("com.renbevia.IVoiceAidlCallback");
          int status = data.readInt();
          onStatusChanged(status);
          reply.writeNoException();
          break;

        case 2:
          data.enforceInterface("com.renbevia.IVoiceAidlCallback");
          MeanParser parser = null;
          // An int comes first as a null marker. Proxy writes 1 followed by the parser, or 0 alone
          // for null, so 0 here leaves parser null and nothing more is read.
          if (data.readInt() != 0) {
            parser = MeanParser.CREATOR.createFromParcel(data);
          }
          onMeanParsed(parser);
          reply.writeNoException();
          break;

        case 3:
          data.enforceInterface("com.renbevia.IVoiceAidlCallback");
          onWordsReceived(data.createStringArrayList());
          reply.writeNoException();
          break;

        default:
          // Binder.onTransact handles the remaining system codes and returns false for a code it
          // does not know.
          return super.onTransact(code, data, reply, flags);
      }
      return true;
    }

    @Override
    public final IBinder asBinder() {
      return this;
    }

    public static final class Proxy implements VoiceAidlCallback {
      public IBinder remote;

      public Proxy(IBinder iBinder) {
        remote = iBinder;
      }

      @Override
      public final IBinder asBinder() {
        return this.remote;
      }

      /** Two proxies of the same remote binder are the same callback. */
      @Override
      public boolean equals(Object o) {
        // Comparing binder references lets a Proxy built by one asInterface call equal one built
        // by another for the same remote object; hashCode follows the binder, so the two also
        // agree in hash-based collections.
        return o instanceof Proxy && ((Proxy) o).remote == remote;
      }

      @Override
      public int hashCode() {
        return remote.hashCode();
      }

      @Override
      public final void onStatusChanged(int status) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken("com.renbevia.IVoiceAidlCallback");
          data.writeInt(status);

          // Flags of 0 make this a two-way call: the caller waits until the remote onTransact
          // returns, and the reply then carries that side's exception header.
          if (!remote.transact(
              Stub.NO_TRANSACTION + 1, data, reply, Stub.NO_TRANSACTION
          )) {
            int unused = Stub.NO_TRANSACTION;
          }
          // Rethrows as a local exception anything the remote side wrote in place of
          // writeNoException.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public final void onMeanParsed(MeanParser parser) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.renbevia.IVoiceAidlCallback");
          if (Objects.nonNull(parser)) {
            data.writeInt(1);
            parser.writeToParcel(data, NO_TRANSACTION);
          } else {
            data.writeInt(NO_TRANSACTION);
          }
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
      public final void onWordsReceived(List<String> words) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.renbevia.IVoiceAidlCallback");
          data.writeStringList(words);
          if (!remote.transact(
              Stub.NO_TRANSACTION + 3, data, reply, Stub.NO_TRANSACTION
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

  void onStatusChanged(int status) throws RemoteException;

  void onMeanParsed(MeanParser parser) throws RemoteException;

  void onWordsReceived(List<String> words) throws RemoteException;
}
