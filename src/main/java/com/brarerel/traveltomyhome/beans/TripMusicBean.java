/*
 * Serializable holder with seven private fields; only soundAddress and musicName can be read back,
 * while createTime, id, type, userId and selected can only be set.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class TripMusicBean implements Serializable {
    private String createTime;
    private int id;
    private String soundAddress;
    private int type;
    private int userId;
    private String musicName;
    /**
     * selected starts false and has no getter here, so a change made through setSelected cannot be
     * seen through this class.
     */
    private boolean selected;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSoundAddress() {
        return soundAddress;
    }

    public void setSoundAddress(String soundAddress) {
        this.soundAddress = soundAddress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
