/*
 * Checks the marshalling of IPlayerAidl and PlayerCallback by sending each call through a Binder
 * that only forwards transactions, so asInterface gives a Proxy instead of the local Stub.
 * Recording stubs turn every call they receive into one string in mCalls. The first test compares
 * that list, in call order, with the expected one. The second writes a foreign interface token by
 * hand and expects a SecurityException with nothing recorded. JUnit makes a new instance for each
 * test, so mCalls starts empty each time.
 */
package com.quarero.scandaljoke.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calls through each Proxy, as from another process, and what the Stub's side receives. */
@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    private final List<String> mCalls = new ArrayList<>();

    /** A binder of another process: it hands transactions on, and queryLocalInterface gives nothing. */
    private static IBinder remote(final Binder local) {
        // This Binder has no attached interface, so queryLocalInterface returns null and
        // asInterface builds a Proxy. onTransact passes the same parcels on, so the Stub
        // unmarshals exactly what the Proxy wrote.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    private String describe(LastPlayRecord r) {
        return r == null ? "null" : r.getType() + " " + r.getId() + " " + r.getAudioUrl() + " " + r.getProgram_name();
    }

    /**
     * Each method appends its name and arguments, so a lost or reordered argument shows up in the
     * compared list.
     */
    private final PlayerCallback.Stub mCallback = new PlayerCallback.Stub() {
        public void onLoopPlayNext() { mCalls.add("onLoopPlayNext"); }
        public void onPlayStatusChanged(int playState) { mCalls.add("onPlayStatusChanged " + playState); }
        public void onProgessChanged(int current, int total) { mCalls.add("onProgessChanged " + current + " " + total); }
        public void onUiUpdated() { mCalls.add("onUiUpdated"); }
        public void onPlayIndex(int position) { mCalls.add("onPlayIndex " + position); }
    };

    private final IPlayerAidl.Stub mPlayer = new IPlayerAidl.Stub() {
        public void initUI() { mCalls.add("initUI"); }
        // Proxy and Stub share one process, so the binder read from the parcel is mCallback
        // itself. "register true" therefore shows that the callback's identity crossed.
        public void registerCallback(PlayerCallback c) { mCalls.add("register " + (c == null ? "null" : c.asBinder() == mCallback)); }
        public void unregisterCallback(PlayerCallback c) { mCalls.add("unregister " + (c == null ? "null" : c.asBinder() == mCallback)); }
        public void play(LastPlayRecord r) { mCalls.add("play " + describe(r)); }
        public void playIndex(int index, LastPlayRecord r) { mCalls.add("playIndex " + index + " " + describe(r)); }
        // Returns true so that the assertion on the caller's side proves the boolean reply crossed
        // back.
        public boolean isPlaying() { mCalls.add("isPlaying"); return true; }
        public void stop() { mCalls.add("stop"); }
        public void seekTo(int time) { mCalls.add("seekTo " + time); }
    };

    @Test
    public void everyCallCrossesWithItsArguments() throws RemoteException {
        LastPlayRecord record = new LastPlayRecord();
        record.setType(LastPlayRecord.TYPE_AOD);
        record.setId("B");
        record.setAudioUrl("http://test/B.mp3");
        record.setProgram_name("name B");
        // Wrapping mPlayer in remote forces every following call through the Proxy's parcels.
        IPlayerAidl player = IPlayerAidl.Stub.asInterface(remote(mPlayer));
        player.initUI();
        player.registerCallback(mCallback);
        player.registerCallback(null);
        player.unregisterCallback(mCallback);
        player.play(record);
        player.play(null);
        player.playIndex(2, record);
        assertTrue(player.isPlaying());
        player.stop();
        player.seekTo(1500);

        // The callback interface goes the same way, through its own Proxy.
        PlayerCallback callback = PlayerCallback.Stub.asInterface(remote(mCallback));
        callback.onLoopPlayNext();
        callback.onPlayStatusChanged(2);
        callback.onProgessChanged(3, 4);
        callback.onUiUpdated();
        callback.onPlayIndex(1);

        // Each transact here runs synchronously, so the list order is the call order. Each
        // argument is checked through its printed form.
        assertEquals(Arrays.asList("initUI", "register true", "register null", "unregister true",
                "play 2 B http://test/B.mp3 name B", "play null", "playIndex 2 2 B http://test/B.mp3 name B",
                "isPlaying", "stop", "seekTo 1500", "onLoopPlayNext", "onPlayStatusChanged 2",
                "onProgessChanged 3 4", "onUiUpdated", "onPlayIndex 1"), mCalls);
    }

    @Test
    public void anotherInterfaceTokenIsRefused() {
        // Both stubs are sent initUI's code. The token check comes before any dispatch by code, so
        // the code number does not matter for the callback stub.
        for (Binder stub : new Binder[]{mPlayer, mCallback}) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // This token matches neither interface's descriptor.
            data.writeInterfaceToken("other.Interface");
            // a refusal either leaves transact or comes back in the reply, as across processes
            assertThrows(SecurityException.class, () -> {
                stub.transact(IPlayerAidl.Stub.TRANSACTION_initUI, data, reply, 0);
                reply.readException();
            });
        }
        // An empty list shows that no method body ran for either stub.
        assertTrue(mCalls.isEmpty());
    }
}
