/*
 * Static access to the last-played state in one private SharedPreferences file, reached through
 * App's context. Objects are written as Gson JSON under fixed keys and read back with the same
 * Gson; a missing key gives getObject a null string, which Gson turns into null.
 * saveLastPlayProgram writes the program and a matching on-demand record together in one apply.
 */
package com.quarero.scandaljoke.preference.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quarero.scandaljoke.App;
import com.quarero.scandaljoke.api.resp.program.OverProgram;
import com.quarero.scandaljoke.api.resp.radio.RadioInfo;
import com.quarero.scandaljoke.player.LastPlayRecord;

/**
 * What was played last, kept in SharedPreferences; objects are stored as JSON.
 */
public class PlayerSettings {
    private static final Gson GSON = new Gson();

    private static SharedPreferences getPreferences() {
        return App.getContext().getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    private static <T> T getObject(String key, Class<T> type) {
        return GSON.fromJson(getPreferences().getString(key, null), type);
    }

    public static int getLastPlayType() {
        LastPlayRecord record = getLastPlayRecord();
        // No stored record reads as TYPE_NONE.
        return record == null ? LastPlayRecord.TYPE_NONE : record.getType();
    }

    public static LastPlayRecord getLastPlayRecord() {
        return getObject("last_play_record", LastPlayRecord.class);
    }

    public static OverProgram getLastProgramInfo() {
        return getObject("last_program_info", OverProgram.class);
    }

    /** Keeps the program and makes it the last play record. */
    public static void saveLastPlayProgram(OverProgram program) {
        LastPlayRecord record = new LastPlayRecord();
        record.setType(LastPlayRecord.TYPE_AOD);
        record.setId(program.getProgram_id());
        record.setProgram_name(program.getProgram_name());
        record.setAudioUrl(program.getAudio_url());
        // One editor and one apply: both keys change together in memory at once, and the disk
        // write happens in the background.
        getPreferences().edit()
                .putString("last_program_info", GSON.toJson(program))
                .putString("last_play_record", GSON.toJson(record))
                .apply();
    }

    public static RadioInfo getLastRadioInfo() {
        return getObject("last_radio_info", RadioInfo.class);
    }

    public static int getRadioPlaybackIndex() {
        // Each radio setting reads 0 while its key is absent.
        return getPreferences().getInt("radio_playback_index", 0);
    }

    public static int getRadioPlaybackCount() {
        return getPreferences().getInt("radio_playback_count", 0);
    }

    public static int getRadioPlaybackInterval() {
        return getPreferences().getInt("radio_playback_interval", 0);
    }
}
