/*
 * Value object for one on-demand program, built either from a cache row by ProgramCacheHelper or
 * by Gson from JSON stored in PlayerSettings, whose keys are these field names as written; it has
 * no setters, so its values come only from the constructor or from Gson.
 */
package com.quarero.scandaljoke.api.resp.program;

/**
 * An on-demand program of an album.
 */
public class OverProgram {
    private String program_id;
    private String album_id;
    private String program_name;
    private String program_describe;
    private String program_logo;
    private String audio_url;

    /**
     * The argument order matches the cache table's first six columns, which is why
     * ProgramCacheHelper can build one from column indices 0 to 5 in sequence.
     */
    public OverProgram(String program_id, String album_id, String program_name, String program_describe,
                       String program_logo, String audio_url) {
        this.program_id = program_id;
        this.album_id = album_id;
        this.program_name = program_name;
        this.program_describe = program_describe;
        this.program_logo = program_logo;
        this.audio_url = audio_url;
    }

    public String getProgram_id() {
        return program_id;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getProgram_name() {
        return program_name;
    }

    public String getProgram_describe() {
        return program_describe;
    }

    public String getProgram_logo() {
        return program_logo;
    }

    public String getAudio_url() {
        return audio_url;
    }
}
