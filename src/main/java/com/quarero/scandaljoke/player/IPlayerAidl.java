/*
 * Defines a Binder contract for driving a player: loading the UI state, playing a record or an
 * indexed item, querying and stopping playback, seeking, and registering or unregistering a
 * PlayerCallback. The nested Stub is the receiving side. It checks the interface token of each
 * incoming transaction, decodes the arguments by transaction code and calls the abstract methods.
 * The Proxy is the calling side. It writes the token and arguments into a pooled Parcel, transacts
 * synchronously and rethrows any exception the remote side reported. asInterface picks the local
 * Stub when it lives in the same process and a Proxy otherwise, so the write order in each Proxy
 * method must match the read order in onTransact.
 */
package com.quarero.scandaljoke.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call made through a Proxy crosses a process
 * boundary and can fail in transit.
 */
public interface IPlayerAidl extends IInterface {

    void initUI() throws RemoteException;

    void registerCallback(PlayerCallback callback) throws RemoteException;

    void unregisterCallback(PlayerCallback playerCallback) throws RemoteException;

    /**
     * The record may be null; a leading presence flag carries that across the Binder.
     */
    void play(LastPlayRecord record) throws RemoteException;

    /**
     * The index is sent ahead of the record's presence flag, and onTransact reads them in that
     * same order.
     */
    void playIndex(int index, LastPlayRecord record) throws RemoteException;

    /**
     * Sent back as an int, where any nonzero value means true.
     */
    boolean isPlaying() throws RemoteException;

    void stop() throws RemoteException;

    void seekTo(int time) throws RemoteException;

    abstract class Stub extends Binder implements IPlayerAidl {
        /**
         * Interface token written at the start of every Proxy call and checked by enforceInterface
         * before any argument is read, so both sides must use the identical string.
         */
        private static final String DESCRIPTOR = "com.quarero.scandaljoke.player.IPlayerAidl";
        /**
         * Transaction codes are shared by Proxy and onTransact and are not in declaration order
         * (registerCallback is 7). Renumbering one side alone would send calls to the wrong
         * method.
         */
        static final int TRANSACTION_initUI = 1;
        static final int TRANSACTION_play = 2;
        static final int TRANSACTION_playIndex = 3;
        static final int TRANSACTION_isPlaying = 4;
        static final int TRANSACTION_stop = 5;
        static final int TRANSACTION_seekTo = 6;
        static final int TRANSACTION_registerCallback = 7;
        static final int TRANSACTION_unregisterCallback = 8;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns the Stub itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerAidl asInterface(IBinder iBinder) {
            // A null binder yields a null interface, not a Proxy.
            if (iBinder == null) {
                return null;
            }
            // A local match means caller and Stub share a process, and calls then go straight to
            // the object without parceling. Anything else is wrapped in a Proxy.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (iInterface != null && iInterface instanceof IPlayerAidl) ? (IPlayerAidl) iInterface : new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without an interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_initUI:
                    // Reads and checks the token; a mismatch throws SecurityException before the
                    // method runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.initUI();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is turned back into a
                    // PlayerCallback through its own Stub.asInterface.
                    this.registerCallback(PlayerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(PlayerCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_play:
                    data.enforceInterface(DESCRIPTOR);
                    LastPlayRecord record = null;
                    // Flag 0 means the caller passed null. Any other value means the record's
                    // fields follow in the order LastPlayRecord writes them.
                    if (data.readInt() != 0) {
                        record = LastPlayRecord.CREATOR.createFromParcel(data);
                    }
                    this.play(record);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_playIndex:
                    data.enforceInterface(DESCRIPTOR);
                    // The index is read before the flag, mirroring Proxy.playIndex.
                    int index = data.readInt();
                    LastPlayRecord record2 = null;
                    if (data.readInt() != 0) {
                        record2 = LastPlayRecord.CREATOR.createFromParcel(data);
                    }
                    this.playIndex(index, record2);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isPlaying:
                    data.enforceInterface(DESCRIPTOR);
                    boolean playing = this.isPlaying();
                    // The no-exception header goes first, because Proxy.readException consumes it
                    // before reading the result.
                    reply.writeNoException();
                    reply.writeInt((playing ? 1 : 0));
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_seekTo:
                    data.enforceInterface(DESCRIPTOR);
                    this.seekTo(data.readInt());
                    reply.writeNoException();
                    return true;
            }
            // Codes not listed here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Calling side, used when the Stub lives in another process; each method packs its
         * arguments in the order onTransact reads them.
         */
        private static class Proxy implements IPlayerAidl {
            /**
             * Remote binder that every transact call goes through.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so the same object can be parceled
                // onward.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void initUI() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, including when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply parcel to be
                    // filled.
                    mRemote.transact(TRANSACTION_initUI, data, reply, 0);
                    // Rethrows an exception the remote method wrote into the reply; otherwise it
                    // only consumes the no-exception header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(PlayerCallback playerCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than being rejected here.
                    IBinder iBinder = null;
                    if (playerCallback != null) {
                        iBinder = playerCallback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(PlayerCallback playerCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    IBinder iBinder = null;
                    if (playerCallback != null) {
                        iBinder = playerCallback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void play(LastPlayRecord record) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 1 and then the record's fields; a null record sends only flag 0.
                    if (record != null) {
                        data.writeInt(1);
                        record.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_play, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void playIndex(int index, LastPlayRecord record) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The index is written before the flag so onTransact reads it first.
                    data.writeInt(index);
                    if (record != null) {
                        data.writeInt(1);
                        record.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_playIndex, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // Stays false unless the reply carries a nonzero int.
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isPlaying, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int time) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The seek position travels as a single int and is passed unchanged to the
                    // Stub's seekTo.
                    data.writeInt(time);
                    mRemote.transact(TRANSACTION_seekTo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
