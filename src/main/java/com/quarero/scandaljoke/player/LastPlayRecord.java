/*
 * Carries the last played item across the player Binder: its type (one of the three constants),
 * id, audio URL and program name. writeToParcel and the Parcel constructor must keep the same
 * field order, and CREATOR is what onTransact uses to rebuild a record sent by a Proxy.
 */
package com.quarero.scandaljoke.player;

import android.os.Parcel;
import android.os.Parcelable;

public class LastPlayRecord implements Parcelable, Cloneable {
    /**
     * A new record has type 0, which equals TYPE_NONE.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_AOD = 2;

    private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    private int type;
    private String id;
    private String program_name;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getProgram_name() {
        return program_name;
    }

    public int getType() {
        return type;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is type, id, audioUrl, program_name. The Parcel constructor reads in exactly
        // this order, and changing one side alone would misassign the strings.
        dest.writeInt(this.type);
        dest.writeString(this.id);
        dest.writeString(this.audioUrl);
        dest.writeString(this.program_name);
    }

    public LastPlayRecord() {
    }

    protected LastPlayRecord(Parcel in) {
        this.type = in.readInt();
        this.id = in.readString();
        this.audioUrl = in.readString();
        this.program_name = in.readString();
    }

    /**
     * Used by IPlayerAidl.Stub to rebuild a record after it reads a nonzero presence flag.
     */
    public static final Creator<LastPlayRecord> CREATOR = new Creator<LastPlayRecord>() {
        @Override
        public LastPlayRecord createFromParcel(Parcel source) {
            return new LastPlayRecord(source);
        }

        @Override
        public LastPlayRecord[] newArray(int size) {
            return new LastPlayRecord[size];
        }
    };
}
