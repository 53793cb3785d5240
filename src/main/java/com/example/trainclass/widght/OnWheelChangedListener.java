package com.example.trainclass.widght;

/**
 * 滚动监听接口
 */
public interface OnWheelChangedListener {
    /**
     * 滚动事件
     */
    void onChanged(LocationWheelView wheel,int oldValue,int newValue);
}
