/*
 * Stand-in for the lib_arl carousel module (lib_arl.AutoRollLayout and its items), which is not
 * served: a ViewPager with one page per item (its image, loaded with Glide) and the current item's
 * caption over the bottom edge; while auto roll is on it moves to the next item every few seconds.
 */
package lib_arl;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AutoRollLayout extends FrameLayout {
    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final TextView caption;
    private final List<IRollItem> items = new ArrayList<>();
    private boolean autoRoll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (autoRoll && items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoRollLayout(Context context) {
        this(context, null);
    }

    public AutoRollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        caption = new TextView(context);
        caption.setTextColor(Color.WHITE);
        caption.setBackgroundColor(0x80000000);
        caption.setPadding(16, 8, 16, 8);
        addView(caption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                caption.setText(items.get(position).getTitle());
            }
        });
    }

    /** Shows these items from the first one. */
    public void setItems(List<IRollItem> list) {
        items.clear();
        items.addAll(list);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                Glide.with(getContext()).load(items.get(position).getImageUrl()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        caption.setText(items.isEmpty() ? "" : items.get(0).getTitle());
    }

    /** Starts or stops moving to the next item every few seconds. */
    public void setAutoRoll(boolean autoRoll) {
        this.autoRoll = autoRoll;
        removeCallbacks(next);
        if (autoRoll) {
            postDelayed(next, INTERVAL);
        }
    }
}
