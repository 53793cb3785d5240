/*
 * Turns Android's NumberPicker into an index-based wheel. setAdapter copies an adapter's items
 * into the displayed values over a range from 0, the current item is the picker's value, and value
 * changes are forwarded to a wheel listener.
 */
package com.example.trainclass.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of the items of a locationWheelAdapter, telling an OnWheelChangedListener when the
 * current item changes.
 */
public class LocationWheelView extends NumberPicker {

    public LocationWheelView(Context context) {
        super(context);
    }

    public LocationWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(locationWheelAdapter adapter) {
        // An empty adapter still gets one blank item, since a picker needs a value: 0 items give
        // the range 0 to 0, showing an empty string.
        String[] items = new String[Math.max(1, adapter.getItemsCount())];
        for (int i = 0; i < items.length; i++) {
            items[i] = i < adapter.getItemsCount() ? adapter.getItem(i) : "";
        }
        // Clearing the old values before moving the range means the old array is never paired with
        // the new bounds, e.g. a 5-name array with a maximum of 7.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // NumberPicker holds a single value-change listener, so a later call replaces the earlier
        // one.
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onChanged(LocationWheelView.this, oldVal, newVal);
            }
        });
    }
}
