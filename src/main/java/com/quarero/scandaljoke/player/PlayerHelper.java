/*
 * Client-side wrapper around the player service: bindPlayService starts an asynchronous bind, and
 * once connected the helper registers its callback and asks the service for a UI update. Until
 * then, and after a disconnect, mPlayer is null, so the forwarding methods need the connection to
 * be up. Each forwarded call logs a RemoteException and carries on, with isPlaying reporting false
 * in that case.
 */
package com.quarero.scandaljoke.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quarero.scandaljoke.preference.player.PlayerSettings;

/**
 * Binds the player service and forwards the bar's calls to it.
 */
public class PlayerHelper {
    private static final String TAG = "PlayerHelper";
    private final Context mContext;
    private final PlayerCallback mCallback;
    /**
     * Set and cleared only by mConnection.
     */
    private IPlayerAidl mPlayer;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPlayer = IPlayerAidl.Stub.asInterface(service);
            try {
                // Registering before initUI puts this client's callback in the list before
                // onUiUpdated is broadcast, so it receives that first update.
                mPlayer.registerCallback(mCallback);
                mPlayer.initUI();
            } catch (RemoteException e) {
                Log.e(TAG, "onServiceConnected", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPlayer = null;
        }
    };

    public PlayerHelper(Context context, PlayerCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void bindPlayService() {
        // BIND_AUTO_CREATE creates the service if it isn't running; the result arrives later
        // through mConnection, not on return.
        mContext.bindService(new Intent(mContext, PlayerService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindPlayService() {
        try {
            mPlayer.unregisterCallback(mCallback);
        } catch (RemoteException e) {
            Log.e(TAG, "unbindPlayService", e);
        }
        mContext.unbindService(mConnection);
    }

    public boolean isPlaying() {
        try {
            return mPlayer.isPlaying();
        } catch (RemoteException e) {
            Log.e(TAG, "isPlaying", e);
            return false;
        }
    }

    public void play() {
        try {
            // The record played is whatever PlayerSettings holds at call time; the helper keeps no
            // record of its own.
            mPlayer.play(PlayerSettings.getLastPlayRecord());
        } catch (RemoteException e) {
            Log.e(TAG, "play", e);
        }
    }

    public void stop() {
        try {
            mPlayer.stop();
        } catch (RemoteException e) {
            Log.e(TAG, "stop", e);
        }
    }

    public void playIndex(int index) {
        try {
            mPlayer.playIndex(index, PlayerSettings.getLastPlayRecord());
        } catch (RemoteException e) {
            Log.e(TAG, "playIndex", e);
        }
    }
}
