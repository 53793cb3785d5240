/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served.
 * A vertical layout around a refreshable view: dragging down past the start of the content calls
 * onPullDownToRefresh, dragging up past its end calls onPullUpToRefresh (as the Mode allows), and
 * a label row shows the pull's state until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this != PULL_FROM_END;
        }

        boolean fromEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String PULL_DOWN = "下拉刷新";
    private static final String PULL_UP = "上拉加载更多";
    private static final String RELEASE = "松开立即刷新";
    private static final String REFRESHING = "正在加载...";

    private final T refreshableView;
    /** The label rows at the start and the end of the content (header and footer of a list). */
    protected final TextView headerLabel;
    protected final TextView footerLabel;
    private CharSequence lastUpdated = "";
    private final int touchSlop;
    private final int releaseDistance;
    /**
     * The mode is changed only by setMode here; the library also reads it from the ptrMode layout
     * attribute, which this stub ignores.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down from the start, -1 while pulling up from the end, else 0. */
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headerLabel = label(context);
        footerLabel = label(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setGravity(android.view.Gravity.CENTER);
        label.setPadding(0, 16, 0, 16);
        label.setVisibility(GONE);
        return label;
    }

    /** The wrapped view, which also gets headerLabel and footerLabel where it can hold them. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdated = label;
            }
        };
    }

    /** Ends the refresh that a pull started: the labels hide again. */
    public void onRefreshComplete() {
        refreshing = false;
        headerLabel.setVisibility(GONE);
        footerLabel.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = 0;
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && mode.fromStart() && isReadyForPullStart()) {
                pulling = 1;
            } else if (-dy > touchSlop && mode.fromEnd() && isReadyForPullEnd()) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    onInterceptTouchEvent(event);
                }
                show(Math.abs(dy) >= releaseDistance ? RELEASE : pulling > 0 ? PULL_DOWN : PULL_UP);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling != 0 && Math.abs(dy) >= releaseDistance && listener != null) {
                    refreshing = true;
                    show(REFRESHING);
                    if (pulling > 0) {
                        listener.onPullDownToRefresh(this);
                    } else {
                        listener.onPullUpToRefresh(this);
                    }
                } else if (!refreshing) {
                    onRefreshComplete();
                }
                pulling = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = 0;
                if (!refreshing) {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Only the label's text and visibility change here, unlike the library, which also slides its
     * loading header into view as the pull grows and scrolls it away on completion.
     */
    private void show(String state) {
        if (pulling == 0) {
            return;
        }
        TextView label = pulling > 0 ? headerLabel : footerLabel;
        label.setText(lastUpdated.length() == 0 ? state : state + "\n" + lastUpdated);
        label.setVisibility(VISIBLE);
    }
}
