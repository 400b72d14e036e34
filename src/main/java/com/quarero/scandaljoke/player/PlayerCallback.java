/*
 * Binder interface through which the player service notifies its clients, laid out the way the
 * AIDL tool does. A client subclasses Stub and hands it to the service; on the receiving side
 * asInterface turns the binder back into either that same object, in one process, or a Proxy that
 * parcels each call across. Proxy writes the interface token and int arguments, transacts and
 * waits, then rethrows any exception the remote side recorded; Stub checks the token, reads the
 * arguments in the same order and dispatches to the method.
 */
package com.quarero.scandaljoke.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls from the player service back to its clients, laid out like IPlayerAidl: Stub receives,
 * Proxy sends, and each method has its own transaction code.
 */
public interface PlayerCallback extends IInterface {

    void onLoopPlayNext() throws RemoteException;

    void onPlayStatusChanged(int playState) throws RemoteException;

    void onProgessChanged(int current, int total) throws RemoteException;

    void onUiUpdated() throws RemoteException;

    void onPlayIndex(int position) throws RemoteException;

    abstract class Stub extends Binder implements PlayerCallback {
        /**
         * Must be identical on both ends: Proxy writes it as the token, and Stub's
         * enforceInterface throws SecurityException for any other.
         */
        private static final String DESCRIPTOR = "com.quarero.scandaljoke.player.PlayerCallback";
        /**
         * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION, and are contiguous, as
         * onTransact's range check relies on; a new method needs the next code after 5 and a wider
         * check.
         */
        static final int TRANSACTION_onLoopPlayNext = 1;
        static final int TRANSACTION_onPlayStatusChanged = 2;
        static final int TRANSACTION_onProgessChanged = 3;
        static final int TRANSACTION_onUiUpdated = 4;
        static final int TRANSACTION_onPlayIndex = 5;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface finds it within
            // the same process and calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PlayerCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // Example: in the same process the Stub itself comes back; from another process
            // queryLocalInterface gives null and a Proxy wraps the binder.
            return (iInterface instanceof PlayerCallback) ? (PlayerCallback) iInterface : new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This system query asks for the descriptor and carries no token, so it is answered
            // before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 5 go to Binder's own handling.
            if (code < TRANSACTION_onLoopPlayNext || code > TRANSACTION_onPlayIndex) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_onLoopPlayNext:
                    this.onLoopPlayNext();
                    break;
                case TRANSACTION_onPlayStatusChanged:
                    this.onPlayStatusChanged(data.readInt());
                    break;
                case TRANSACTION_onProgessChanged:
                    // current, then total, as Proxy writes them
                    this.onProgessChanged(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_onUiUpdated:
                    this.onUiUpdated();
                    break;
                case TRANSACTION_onPlayIndex:
                    this.onPlayIndex(data.readInt());
                    break;
            }
            // Marks success so Proxy's readException returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements PlayerCallback {
            /**
             * The remote binder; asBinder returns it, so RemoteCallbackList identifies this
             * callback by the underlying binder.
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends the code with its int arguments and waits for the reply. */
            private void call(int code, int... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (int arg : args) {
                        data.writeInt(arg);
                    }
                    // Flags 0 make this a two-way call that blocks until the other side has run
                    // the method.
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoopPlayNext() throws RemoteException {
                call(TRANSACTION_onLoopPlayNext);
            }

            @Override
            public void onPlayStatusChanged(int playState) throws RemoteException {
                call(TRANSACTION_onPlayStatusChanged, playState);
            }

            @Override
            public void onProgessChanged(int current, int total) throws RemoteException {
                // Example: onProgessChanged(30000, 180000) writes the token, then 30000, then
                // 180000, which Stub reads back in that order.
                call(TRANSACTION_onProgessChanged, current, total);
            }

            @Override
            public void onUiUpdated() throws RemoteException {
                call(TRANSACTION_onUiUpdated);
            }

            @Override
            public void onPlayIndex(int position) throws RemoteException {
                call(TRANSACTION_onPlayIndex, position);
            }
        }
    }
}
