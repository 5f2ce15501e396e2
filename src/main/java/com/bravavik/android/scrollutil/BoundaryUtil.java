package com.bravavik.android.scrollutil;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

/**
 * Boundary checks for pull gestures: the content (or, with a touch point, the child under it) must
 * be scrolled to its top for a pull down, to its bottom for a pull up.
 */
public class BoundaryUtil {

    public static boolean canPullDown(View view, PointF touch) {
        // A hidden view does not block the pull; only a visible view that can still scroll up
        // does.
        if (view.canScrollVertically(-1) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        View child = childUnder(view, touch);
        // With no touch, or no child under it, the view's own top decides. Otherwise the child
        // decides, with the point moved into its coordinates.
        return child == null || canPullDown(child, toChild(view, child, touch));
    }

    /**
     * @param contentFull when the content does not fill the view, a pull up is allowed only if true
     */
    public static boolean canPullUp(View view, PointF touch, boolean contentFull) {
        if (view.canScrollVertically(1) && view.getVisibility() == View.VISIBLE) {
            return false;
        }
        View child = childUnder(view, touch);
        if (child != null) {
            return canPullUp(child, toChild(view, child, touch), contentFull);
        }
        // At the bottom with no child: content that can scroll up overflows the view, so the pull
        // is allowed. Content that cannot scroll either way allows it only when contentFull is
        // true.
        return contentFull || view.canScrollVertically(-1);
    }

    private static View childUnder(View view, PointF touch) {
        if (!(view instanceof ViewGroup) || touch == null) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        // Goes from the last child back, since the child drawn on top is the one the finger
        // touches.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            PointF p = toChild(group, child, touch);
            if (child.getVisibility() == View.VISIBLE && p.x >= 0 && p.y >= 0
                    && p.x < child.getWidth() && p.y < child.getHeight()) {
                return child;
            }
        }
        return null;
    }

    private static PointF toChild(View parent, View child, PointF touch) {
        // For example, touch (100, 300), parent scrolled by (0, 50) and child at left 20, top 200
        // gives (80, 150).
        return new PointF(touch.x + parent.getScrollX() - child.getLeft(), touch.y + parent.getScrollY() - child.getTop());
    }
}
