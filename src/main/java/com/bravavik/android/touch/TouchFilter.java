/*
 * Decides whether a view can be pulled down or up. It defers to delegate when one is set and
 * otherwise asks BoundaryUtil using the last touch point.
 */
package com.bravavik.android.touch;

import android.graphics.PointF;
import android.view.View;

import com.bravavik.android.decider.BoundaryDecider;
import com.bravavik.android.scrollutil.BoundaryUtil;

public class TouchFilter implements BoundaryDecider {
    public PointF lastPoint;
    public BoundaryDecider delegate;
    /**
     * Passed to BoundaryUtil only for pull-up, and ignored whenever a delegate is set.
     */
    public boolean enabled = true;

    @Override
    public boolean canPullDown(View view) {
        return delegate != null ? delegate.canPullDown(view) : BoundaryUtil.canPullDown(view, lastPoint);
    }

    @Override
    public boolean canPullUp(View view) {
        return delegate != null ? delegate.canPullUp(view) : BoundaryUtil.canPullUp(view, lastPoint, enabled);
    }

}
