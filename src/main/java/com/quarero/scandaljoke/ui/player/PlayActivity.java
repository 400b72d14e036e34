package com.quarero.scandaljoke.ui.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.quarero.scandaljoke.preference.player.PlayerSettings;

/**
 * The play screen: the program name of the last play record.
 */
public class PlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(PlayerSettings.getLastPlayRecord().getProgram_name());
        setContentView(name);
    }
}
