package com.example.module.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical, scrolling layout of the home tab's course list.
 */
public class VerticalScrollLinearLayoutManager extends LinearLayoutManager {

    public VerticalScrollLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
