/*
 * Adapts a list of HomeEntrance items for a grid. Each cell is inflated once and then reused,
 * filled with the entry's icon and name, and given a click handler that passes the cell's position
 * to the listener if one is set. The list is held as given, not copied.
 */
package com.example.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.module.home.R;
import com.example.module.home.data.bean.HomeEntrance;

import java.util.List;

/**
 * The home tab's entry grid: an icon over a title per entry; a tap hands the entry's index to the
 * listener.
 */
public class HomeEntranceAdapter extends BaseAdapter {

    public interface HomeEntranceListener {
        void onHomeEntranceItemClick(int position);
    }

    private final Context context;
    private final List<HomeEntrance> entrances;
    /**
     * This listener is optional, and taps are ignored while it is null. It can be set after the
     * cells are built, because onClick reads it at tap time.
     */
    private HomeEntranceListener listener;

    public HomeEntranceAdapter(Context context, List<HomeEntrance> entrances) {
        this.context = context;
        this.entrances = entrances;
    }

    public void setOnHomeEntranceItemClickListner(HomeEntranceListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return entrances.size();
    }

    @Override
    public Object getItem(int position) {
        return entrances.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an entry's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled instead of being inflated again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_home_entrance, parent, false);
        HomeEntrance entrance = entrances.get(position);
        ((ImageView) view.findViewById(R.id.homeEntranceIv)).setImageResource(entrance.getImg());
        ((TextView) view.findViewById(R.id.homeEntranceTv)).setText(entrance.getName());
        // The handler is replaced on every bind so that a recycled cell reports its current
        // position and not the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHomeEntranceItemClick(position);
                }
            }
        });
        return view;
    }
}
