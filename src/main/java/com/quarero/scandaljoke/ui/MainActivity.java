/*
 * Launcher screen that hosts the player bar and ties its service binding to the screen's
 * visibility.
 */
package com.quarero.scandaljoke.ui;

import android.app.Activity;
import android.os.Bundle;

import com.quarero.scandaljoke.R;
import com.quarero.scandaljoke.player.PlayerBar;

/**
 * The launcher screen, with the player bar at its foot.
 */
public class MainActivity extends Activity {
    private PlayerBar mPlayerBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPlayerBar = findViewById(R.id.player_bar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each bind here is matched by the unbind in onStop, so the bar holds the service only
        // while the screen is visible.
        mPlayerBar.bindService();
    }

    @Override
    protected void onStop() {
        mPlayerBar.unbindService();
        super.onStop();
    }
}
