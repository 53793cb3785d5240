/*
 * Shows a drop-down PopupWindow listing SignHistory entries through
 * LocationScreenPopWindowAdapter, and hands item taps to the listener given at construction. The
 * constructor stores the list and inflater, then init inflates the layout, sets size, focus and a
 * transparent background, and wires up the list and the empty area. Tapping the empty view
 * dismisses the window, and refreash swaps a new list into the same adapter.
 */
package com.example.trainclass.widght;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.trainclass.R;
import com.example.trainclass.adapter.LocationScreenPopWindowAdapter;
import com.example.trainclass.bean.SignHistory;

import java.util.List;

/**
 * 定位筛选
 */
public class locationScreenPopWindow extends PopupWindow {
    private LayoutInflater inflater;
    private Context mContext;
    private View v_empty;
    private ListView listView;
    /**
     * The same list the adapter was built with; refreash replaces both together.
     */
    private List<? extends SignHistory> list;
    private LocationScreenPopWindowAdapter adapter;


    public locationScreenPopWindow(Context context, List<? extends SignHistory> list, AdapterView.OnItemClickListener onItemClickListener){
        super(context);
        mContext = context;
        this.list = list;
        // The inflater has to be set before init runs, because init inflates the layout with it.
        inflater = LayoutInflater.from(mContext);
        init(onItemClickListener);
    }
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the space from the anchor's visible bottom to
        // the screen bottom. For example, a 1920-pixel-high display with the anchor ending at 400
        // gives a height of 1520. Older versions keep the WRAP_CONTENT height set in init.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
    private void init(AdapterView.OnItemClickListener onItemClickListener) {
        View view = inflater.inflate(R.layout.location_screen_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input, including the back key, while it is shown.
        setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        v_empty = view.findViewById(R.id.v_empty);
        listView = view.findViewById(R.id.listview);
        adapter = new LocationScreenPopWindowAdapter(mContext,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        v_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty area serves as a tap-to-close zone beside the list.
                dismiss();
            }
        });

    }
    public void refreash(List<? extends SignHistory> list) {
        this.list = list;
        adapter.refreash(list);
    }
}
