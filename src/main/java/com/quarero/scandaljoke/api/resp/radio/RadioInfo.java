package com.quarero.scandaljoke.api.resp.radio;

/**
 * A live radio station and the program it is airing.
 */
public class RadioInfo {
    private String radio_id;
    private String radio_name;
    private String image_url;
    private String program_name;

    public String getRadio_id() {
        return radio_id;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getProgram_name() {
        return program_name;
    }
}
