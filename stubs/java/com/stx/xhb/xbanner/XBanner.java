/*
 * Stand-in for XBanner (com.stx.xhb.xbanner), which is not served. A ViewPager of pages made from
 * the caller's page layout, one per model, each filled through the caller's XBannerAdapter; a tap
 * on a page goes to the OnItemClickListener; auto play moves to the next page every few seconds
 * while it is started and allowed.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    private static final long INTERVAL = 3000;

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager pager;
    private final List<View> pages = new ArrayList<>();
    private XBannerAdapter loader;
    private OnItemClickListener clickListener;
    private boolean autoPlayAble = true;
    private boolean playing;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (playing && autoPlayAble && pages.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(XBannerAdapter adapter) {
        loader = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
    }

    /** Neighbouring pages show at the sides of the current one. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        int side = clipChildrenMode ? (int) (24 * getResources().getDisplayMetrics().density) : 0;
        pager.setPadding(side, 0, side, 0);
        pager.setClipToPadding(!clipChildrenMode);
        pager.setPageMargin(side / 3);
    }

    /** One page per model, from the page layout, filled by the XBannerAdapter. */
    public void setBannerData(int layoutResId, final List<?> models) {
        pages.clear();
        for (int i = 0; i < models.size(); i++) {
            final View page = LayoutInflater.from(getContext()).inflate(layoutResId, pager, false);
            final int position = i;
            if (loader != null) {
                loader.loadBanner(this, models.get(i), page, i);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(XBanner.this, models.get(position), page, position);
                    }
                }
            });
            pages.add(page);
        }
        // Only the pages are shown here: there is no point indicator, which the library draws by
        // default, and no endless loop, so auto play jumps back from the last page to the first.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (playing) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        playing = true;
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(next);
    }
}
