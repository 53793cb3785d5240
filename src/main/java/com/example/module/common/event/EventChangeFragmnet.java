package com.example.module.common.event;

/**
 * Asks the main screen to switch to the tab of this index (0 home, 1 courses, 2 exam, 3 me).
 */
public class EventChangeFragmnet {
    private final int index;

    public EventChangeFragmnet(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
