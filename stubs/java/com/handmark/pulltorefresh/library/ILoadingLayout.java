/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served:
 * the labels of the pull header and footer.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
