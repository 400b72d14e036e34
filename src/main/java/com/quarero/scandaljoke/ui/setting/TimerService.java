/*
 * Started service that runs one CountDownTimer for the length given in its intent and, when asked,
 * stops playback as it ends. The timer and the chosen settings position are kept in statics so
 * other code can read them while the service runs. When the timer finishes it clears itself, stops
 * the player through a PlayerHelper bound for that purpose and stops the service; onDestroy
 * cancels any timer still running and unbinds.
 */
package com.quarero.scandaljoke.ui.setting;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.quarero.scandaljoke.player.PlayerHelper;

/**
 * The sleep timer: counts the "remainder" extra (ms) down and then, when "mPlayerHelper" is true,
 * stops playback. "timer_line" is the timer's position in the settings.
 */
public class TimerService extends Service {
    private static CountDownTimer sCountTimer;
    private static int sCountTimerPostion;
    private PlayerHelper mPlayerHelper;

    public static CountDownTimer getCountTimer() {
        return sCountTimer;
    }

    public static int getCountTimerPostion() {
        return sCountTimerPostion;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults to 0 when the extra is absent.
        sCountTimerPostion = intent.getIntExtra("timer_line", 0);
        if (intent.getBooleanExtra("mPlayerHelper", false)) {
            // no callback: the service ignores a null one
            mPlayerHelper = new PlayerHelper(this, null);
            mPlayerHelper.bindPlayService();
        }
        // The timer ticks each second but onTick does nothing; only onFinish acts. A missing
        // remainder gives 0 ms, which finishes almost at once.
        sCountTimer = new CountDownTimer(intent.getIntExtra("remainder", 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                sCountTimer = null;
                if (mPlayerHelper != null) {
                    mPlayerHelper.stop();
                }
                stopSelf();
            }
        }.start();
        // START_NOT_STICKY: if the process is killed, the service and its timer are not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (sCountTimer != null) {
            sCountTimer.cancel();
            sCountTimer = null;
        }
        if (mPlayerHelper != null) {
            mPlayerHelper.unbindPlayService();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
