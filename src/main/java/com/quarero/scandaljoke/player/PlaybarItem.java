/*
 * Mutable holder for what one player bar page shows, filled through setters; ItemPlayerBarBinding
 * reads only its title and desc, while id and imageUrl are stored alongside.
 */
package com.quarero.scandaljoke.player;

/**
 * One page of the player bar.
 */
public class PlaybarItem {
    private String id;
    private String title;
    private String desc;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
