package com.example.trainclass.event;

/**
 * Tells the lists of a screen (type: the screen's name) that its filter panel opened or closed.
 */
public class Screenevent {
    private String type;
    private boolean show;

    public Screenevent(String type, boolean show) {
        this.type = type;
        this.show = show;
    }

    public String getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }
}
