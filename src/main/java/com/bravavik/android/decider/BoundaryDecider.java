package com.bravavik.android.decider;

import android.view.View;

/**
 * Decides whether a pull gesture on the content may start: down (refresh) or up (load more).
 */
public interface BoundaryDecider {
    /**
     * Called with the content view; true lets the pull-down (refresh) gesture begin.
     */
    boolean canPullDown(View content);

    boolean canPullUp(View content);
}
