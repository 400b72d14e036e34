/*
 * Bound service that owns one MediaPlayer and the record it is playing, exposed through an
 * IPlayerAidl stub. Clients register PlayerCallbacks, and every status change is broadcast to all
 * of them. On-demand programs resume from the position cached in ProgramCacheHelper, and stop
 * writes the position and length back there. playIndex moves to another program of the same album
 * by making it the last play record in PlayerSettings and playing that.
 */
package com.quarero.scandaljoke.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.quarero.scandaljoke.api.resp.program.OverProgram;
import com.quarero.scandaljoke.base.download.ProgramCacheHelper;
import com.quarero.scandaljoke.preference.player.PlayerSettings;

import java.io.IOException;

/**
 * Plays the records it is handed and reports to the registered callbacks. Play status: 0 stopped,
 * 1 playing, 2 preparing.
 */
public class PlayerService extends Service {
    private final RemoteCallbackList<PlayerCallback> mCallbacks = new RemoteCallbackList<>();
    private MediaPlayer mMediaPlayer;
    /**
     * The record being played; stop uses its id to save progress.
     */
    private LastPlayRecord mRecord;

    private interface Notice {
        void send(PlayerCallback callback) throws RemoteException;
    }

    private void notifyCallbacks(Notice notice) {
        // beginBroadcast and finishBroadcast must pair even when a send throws, hence the finally;
        // RemoteCallbackList refuses a new broadcast while one is still open.
        int n = mCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    notice.send(mCallbacks.getBroadcastItem(i));
                } catch (RemoteException e) {
                    // the client is gone; RemoteCallbackList drops it
                }
            }
        } finally {
            mCallbacks.finishBroadcast();
        }
    }

    private void notifyStatus(final int playState) {
        notifyCallbacks(callback -> callback.onPlayStatusChanged(playState));
    }

    private final IPlayerAidl.Stub mBinder = new IPlayerAidl.Stub() {
        @Override
        public void initUI() {
            notifyCallbacks(PlayerCallback::onUiUpdated);
        }

        @Override
        public void registerCallback(PlayerCallback callback) {
            if (callback != null) {
                mCallbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(PlayerCallback callback) {
            if (callback != null) {
                mCallbacks.unregister(callback);
            }
        }

        @Override
        public void play(final LastPlayRecord record) {
            if (mMediaPlayer != null) {
                // Each play starts from a fresh MediaPlayer; releasing the previous one first ends
                // its playback and frees it.
                mMediaPlayer.release();
            }
            mRecord = record;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(mp -> {
                if (record.getType() == LastPlayRecord.TYPE_AOD) {
                    // Example: an on-demand program saved at 42000 ms resumes at 42 s; one never
                    // saved gets 0 and starts at the beginning, and other types skip the seek.
                    mp.seekTo(ProgramCacheHelper.getInstance().getCurrent(record.getId()));
                }
                mp.start();
                notifyStatus(1);
            });
            mMediaPlayer.setOnCompletionListener(mp -> notifyStatus(0));
            try {
                mMediaPlayer.setDataSource(record.getAudioUrl());
                // Status 2 goes out before prepareAsync, so clients see preparing before the
                // prepared listener can report 1.
                notifyStatus(2);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                notifyStatus(0);
            }
        }

        @Override
        public void playIndex(int index, LastPlayRecord record) {
            ProgramCacheHelper cache = ProgramCacheHelper.getInstance();
            // The album comes from the current record's program, and index counts that album's
            // programs in cache order, so it must be below their number.
            String albumId = cache.getProgramInfo(record.getId()).getAlbum_id();
            OverProgram program = cache.getProgramsByAlbumId(albumId).get(index);
            // Saving first means the record play receives is built from the chosen program.
            PlayerSettings.saveLastPlayProgram(program);
            play(PlayerSettings.getLastPlayRecord());
            notifyCallbacks(callback -> callback.onPlayIndex(index));
        }

        @Override
        public boolean isPlaying() {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        }

        @Override
        public void stop() {
            // Progress is saved only while actually playing; the status 0 broadcast goes out
            // either way.
            if (isPlaying()) {
                mMediaPlayer.pause();
                ProgramCacheHelper.getInstance().saveProgress(mRecord.getId(),
                        mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
            }
            notifyStatus(0);
        }

        @Override
        public void seekTo(int time) {
            mMediaPlayer.seekTo(time);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
