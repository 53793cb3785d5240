/*
 * Builds a horizontal strip of equal-width text tabs. addTab numbers each tab by insertion order,
 * adds its TextView with weight 1 and starts it unselected. A tap calls select, which keeps the
 * single selected tab in the layout's shared field, restyles the old and new tab, and reports to
 * the one listener, if set: unselected and then selected, or only reselected on a repeat tap.
 */
package com.example.module.common.xtablayoutview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs of equal width, each a text with an icon above it; a tap selects the tab. The
 * selected tab's views are in the selected state (for selector icons) and its text takes the
 * primary colour.
 */
public class XTabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        // The position is the list size before the add, so the first tab gets 0 and the next gets
        // 1.
        tab.position = tabs.size();
        tabs.add(tab);
        // Zero width with weight 1 splits the row equally among the tabs.
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tab.show(false);
    }

    public Tab getTabAt(int index) {
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        // Returns -1 until a tab is selected, because adding tabs selects none.
        return selected == null ? -1 : selected.position;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public class Tab {
        private final TextView view;
        /**
         * Stays -1 until addTab places the tab in the layout.
         */
        private int position = -1;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            // These padding values are in pixels, not dp.
            view.setPadding(0, 12, 0, 12);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public Tab setIcon(int resId) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            return this;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            Tab previous = selected;
            // Tapping the selected tab again only reports a reselection and leaves the styles and
            // the selected field unchanged.
            if (previous == this) {
                if (listener != null) {
                    listener.onTabReselected(this);
                }
                return;
            }
            // The field is updated before any listener call, so getSelectedTabPosition already
            // returns the new tab inside onTabUnselected.
            selected = this;
            if (previous != null) {
                previous.show(false);
                if (listener != null) {
                    listener.onTabUnselected(previous);
                }
            }
            show(true);
            if (listener != null) {
                listener.onTabSelected(this);
            }
        }

        private void show(boolean on) {
            view.setSelected(on);
            // The selected state drives selector icons, and the colour switches between primary
            // and grey.
            view.setTextColor(ContextCompat.getColor(getContext(), on ? R.color.colorPrimary : R.color.text_gray));
        }
    }
}
