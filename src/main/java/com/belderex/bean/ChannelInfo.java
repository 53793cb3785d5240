/*
 * Holds one channel as a serializable bean with an id, a name and parent ids, each behind a plain
 * getter and setter.
 */
package com.belderex.bean;

import java.io.Serializable;

public class ChannelInfo implements Serializable {

    private int Channel_id;
    private int Parent_ID;
    private String Channel_name;
    /**
     * Parent_id and Parent_ID are two separate fields with their own accessors. Setting one leaves
     * the other unchanged, and an unset one reads 0.
     */
    private int Parent_id;

    public int getChannel_id() {
        return Channel_id;
    }

    public void setChannel_id(int channel_id) {
        Channel_id = channel_id;
    }

    public int getParent_ID() {
        return Parent_ID;
    }

    public void setParent_ID(int parent_ID) {
        Parent_ID = parent_ID;
    }

    public String getChannel_name() {
        return Channel_name;
    }

    public void setChannel_name(String channel_name) {
        Channel_name = channel_name;
    }

    public int getParent_id() {
        return Parent_id;
    }

    public void setParent_id(int parent_id) {
        Parent_id = parent_id;
    }
}
