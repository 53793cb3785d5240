/*
 * Adapts a list of SignHistory entries, showing each entry's position text and colouring it by its
 * select flag. refreash swaps the whole list and redraws.
 */
package com.example.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trainclass.R;
import com.example.trainclass.bean.SignHistory;

import java.util.List;

/**
 * Rows of past sign-in places for the history drop-down; the picked one is shown in the accent
 * colour.
 */
public class LocationScreenPopWindowAdapter extends BaseAdapter {
    private Context context;
    private List<? extends SignHistory> list;

    public LocationScreenPopWindowAdapter(Context context, List<? extends SignHistory> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference, not the contents, so the caller's list is shown directly; passing
     * null shows no rows.
     */
    public void refreash(List<? extends SignHistory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any history is loaded.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an entry's id changes when refreash changes its place
        // in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, and text and colour are both set on every call, so no
        // value from an earlier row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location_screen, parent, false);
        }
        TextView locationTv = convertView.findViewById(R.id.locationTv);
        SignHistory history = list.get(position);
        locationTv.setText(history.getPosition());
        // The picked entry gets colorAccent and every other entry text_dark, read from the
        // resources on each bind.
        locationTv.setTextColor(context.getResources().getColor(history.isSelect() ? R.color.colorAccent : R.color.text_dark));
        return convertView;
    }
}
