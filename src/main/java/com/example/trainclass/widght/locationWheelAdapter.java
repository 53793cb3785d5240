/*
 * Supplies a wheel with item text, item count and maximum length.
 */
package com.example.trainclass.widght;

/**
 * 适配器基类
 */
public interface locationWheelAdapter {
    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
