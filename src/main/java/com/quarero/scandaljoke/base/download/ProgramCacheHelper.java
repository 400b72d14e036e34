/*
 * Keeps downloaded programs in one SQLite table keyed by program id, with each program's saved
 * play position and length in milliseconds. App calls init once at start-up; after that
 * getInstance hands every caller the same helper, and before it getInstance returns null. Writes
 * go through saveProgram, which inserts or replaces a whole row, and saveProgress, which only
 * updates an existing row. Every read funnels through query, which filters one column by equality
 * and orders by rowid, so results come back in insertion order.
 */
package com.quarero.scandaljoke.base.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarero.scandaljoke.api.resp.program.OverProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache of downloaded programs with their saved play position and length (ms).
 */
public class ProgramCacheHelper extends SQLiteOpenHelper {
    private static final String TABLE = "program";
    private static ProgramCacheHelper sInstance;

    private ProgramCacheHelper(Context context) {
        super(context, "program_cache.db", null, 1);
    }

    public static void init(Context context) {
        sInstance = new ProgramCacheHelper(context);
    }

    public static ProgramCacheHelper getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: query asks for all columns, which come back in this declared
        // order, so getPrograms reads indices 0 to 5 and getCurrent and getDuration read 6 and 7.
        // current and duration stay 0 until saveProgress runs.
        db.execSQL("CREATE TABLE " + TABLE + " (program_id TEXT PRIMARY KEY, album_id TEXT, program_name TEXT,"
                + " program_describe TEXT, program_logo TEXT, audio_url TEXT,"
                + " current INTEGER NOT NULL DEFAULT 0, duration INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds a downloaded program to the cache, or replaces it. */
    public void saveProgram(OverProgram program) {
        ContentValues values = new ContentValues();
        values.put("program_id", program.getProgram_id());
        values.put("album_id", program.getAlbum_id());
        values.put("program_name", program.getProgram_name());
        values.put("program_describe", program.getProgram_describe());
        values.put("program_logo", program.getProgram_logo());
        values.put("audio_url", program.getAudio_url());
        // SQLite's REPLACE deletes the old row and inserts a new one, so saving a program already
        // cached resets current and duration to 0 and gives it a new rowid, moving it to the end
        // of its album's order.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveProgress(String programId, int current, int duration) {
        ContentValues values = new ContentValues();
        values.put("current", current);
        values.put("duration", duration);
        // Updates only an existing row: for a program that was never saved no row matches, and
        // nothing is stored.
        getWritableDatabase().update(TABLE, values, "program_id = ?", new String[]{programId});
    }

    /** The album's programs in the order they were cached. */
    public List<OverProgram> getProgramsByAlbumId(String albumId) {
        return getPrograms("album_id", albumId);
    }

    public OverProgram getProgramInfo(String programId) {
        List<OverProgram> programs = getPrograms("program_id", programId);
        // program_id is the primary key, so the list holds at most one entry; an uncached id gives
        // null.
        return programs.isEmpty() ? null : programs.get(0);
    }

    public int getCurrent(String programId) {
        return getInt(programId, 6);
    }

    public int getDuration(String programId) {
        return getInt(programId, 7);
    }

    private int getInt(String programId, int column) {
        try (Cursor c = query("program_id", programId)) {
            // A program that isn't cached gives 0, the same as the column default, so callers see
            // 0 both for an unplayed program and for an unknown one.
            return c.moveToFirst() ? c.getInt(column) : 0;
        }
    }

    private List<OverProgram> getPrograms(String column, String value) {
        List<OverProgram> programs = new ArrayList<>();
        try (Cursor c = query(column, value)) {
            while (c.moveToNext()) {
                programs.add(new OverProgram(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5)));
            }
        }
        return programs;
    }

    private Cursor query(String column, String value) {
        // The value goes in as a bound argument; the column name is concatenated, and the callers
        // in this class pass only the literals program_id and album_id.
        return getReadableDatabase().query(TABLE, null, column + " = ?", new String[]{value}, null, null, "rowid");
    }
}
