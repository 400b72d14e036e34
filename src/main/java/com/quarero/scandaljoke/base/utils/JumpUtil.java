package com.quarero.scandaljoke.base.utils;

import android.content.Context;
import android.content.Intent;

import com.quarero.scandaljoke.ui.player.PlayActivity;

public class JumpUtil {
    /** Opens the play screen of the last play record. */
    public static void openPlayActivity(Context context) {
        context.startActivity(new Intent(context, PlayActivity.class));
    }
}
