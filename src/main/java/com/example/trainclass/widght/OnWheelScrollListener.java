/*
 * Callbacks fired when a LocationWheelView starts and stops scrolling, each receiving that wheel.
 */
package com.example.trainclass.widght;

public interface OnWheelScrollListener {
    /**
     * 滚轮滚动开始
     */
    void onScrollingStarted(LocationWheelView wheel);
    /**
     * 滚轮滚动结束
     */
    void onScrollingFinished(LocationWheelView wheel);
}
