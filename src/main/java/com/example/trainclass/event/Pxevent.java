package com.example.trainclass.event;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Asks PxFragment for page 1 of the classes of a type (0: all) and a join status (null: all). A
 * pull to refresh hands its SwipeRefreshLayout along, so that the list stops its spinner.
 */
public class Pxevent {
    private int typeId;
    private String status;
    private SwipeRefreshLayout swipeRefreshLayout;

    public Pxevent(int typeId, String status, SwipeRefreshLayout swipeRefreshLayout) {
        this.typeId = typeId;
        this.status = status;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getStatus() {
        return status;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
