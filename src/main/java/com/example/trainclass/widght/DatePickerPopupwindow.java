/*
 * Shows a full-width popup of three linked wheels filled from a JSON array read from a raw
 * resource. Each top-level entry is an array whose column 0 is a province name and column 1 its
 * cities. Each city is in turn a name and an array of district strings. Changing the province
 * refills the cities, changing either wheel refills the districts, and confirming concatenates the
 * three shown names, posts them to the Handler and closes the popup.
 */
package com.example.trainclass.widght;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.trainclass.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Region picker: three wheels (province, city, district, from res/raw/training_regions.json).
 * 确定 sends the chosen region, province + city + district, as the String obj of a Message to the
 * handler.
 */
public class DatePickerPopupwindow extends PopupWindow implements OnWheelChangedListener {
    private Handler handler;
    private JSONArray regions;
    private LocationWheelView provinceWv;
    private LocationWheelView cityWv;
    private LocationWheelView districtWv;

    public DatePickerPopupwindow(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_region_picker, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        provinceWv = view.findViewById(R.id.regionProvinceWv);
        cityWv = view.findViewById(R.id.regionCityWv);
        districtWv = view.findViewById(R.id.regionDistrictWv);
        regions = readRegions(context);
        provinceWv.setAdapter(new Names(regions, 0));
        provinceWv.addChangingListener(this);
        cityWv.addChangingListener(this);
        // Fills the city and district wheels for the first province; without this they hold no
        // displayed values, and name() would index into null.
        onChanged(provinceWv, 0, 0);
        view.findViewById(R.id.regionCancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.regionOkTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = Message.obtain();
                // The names are joined with no separator, e.g. names A, B and C give ABC.
                message.obj = name(provinceWv) + name(cityWv) + name(districtWv);
                DatePickerPopupwindow.this.handler.sendMessage(message);
                dismiss();
            }
        });
    }

    /** A new province lists its cities, a new city its districts. */
    @Override
    public void onChanged(LocationWheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWv) {
            // setAdapter resets the city wheel to item 0 through NumberPicker.setValue, which does
            // not notify the listener. That is why the district refill below must also run on
            // every province change.
            cityWv.setAdapter(new Names(cities(), 0));
        }
        // Districts use column -1 because each district entry is a plain string, not a
        // name-and-children array.
        districtWv.setAdapter(new Names(cities().optJSONArray(cityWv.getCurrentItem()).optJSONArray(1), -1));
    }

    private JSONArray cities() {
        return regions.optJSONArray(provinceWv.getCurrentItem()).optJSONArray(1);
    }

    private static String name(LocationWheelView wheel) {
        // The wheel's value works as an index into its displayed values, since setAdapter starts
        // every range at 0.
        return wheel.getDisplayedValues()[wheel.getCurrentItem()];
    }

    private static JSONArray readRegions(Context context) {
        InputStream in = context.getResources().openRawResource(R.raw.training_regions);
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one token; an empty resource makes next() throw instead.
            return new JSONArray(scanner.useDelimiter("\\A").next());
        } catch (JSONException e) {
            // A malformed resource fails the popup's construction rather than leaving the wheels
            // empty.
            throw new IllegalStateException(e);
        }
    }

    /** The names of a JSON array: its entries (column -1) or the given column of each entry. */
    private static class Names implements locationWheelAdapter {
        private final JSONArray array;
        private final int column;

        Names(JSONArray array, int column) {
            this.array = array;
            this.column = column;
        }

        @Override
        public String getItem(int index) {
            return column < 0 ? array.optString(index) : array.optJSONArray(index).optString(column);
        }

        @Override
        public int getItemsCount() {
            return array.length();
        }

        @Override
        public int getMaximumLength() {
            int max = 0;
            for (int i = 0; i < getItemsCount(); i++) {
                max = Math.max(max, getItem(i).length());
            }
            return max;
        }
    }
}
