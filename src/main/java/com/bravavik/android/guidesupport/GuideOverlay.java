package com.bravavik.android.guidesupport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * The mask of a guide: a dimmed layer with a hole over the highlighted view (style 1 a rectangle,
 * any other a circle) and the page's layout on top.
 */
public class GuideOverlay extends FrameLayout {
    /**
     * Mask colour used when a page sets none, that is, when its background colour is 0.
     */
    private static final int DEFAULT_COLOR = 0xB2000000;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maskColor = DEFAULT_COLOR;
    private View highlightView;
    private int style;

    public GuideOverlay(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and the mask is drawn there.
        setWillNotDraw(false);
        // Clickable so taps on the mask are consumed and do not reach the views beneath.
        setClickable(true);
        // A software layer lets the CLEAR paint cut the hole in this view's mask only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setHighlight(View view, int style) {
        this.highlightView = view;
        this.style = style;
    }

    public void setPage(GuidePage page) {
        // The previous page's layout is removed first, so only one page layout is inflated at a
        // time.
        removeAllViews();
        maskColor = page.getBackgroundColor() != 0 ? page.getBackgroundColor() : DEFAULT_COLOR;
        if (page.getLayoutResId() != 0) {
            inflate(getContext(), page.getLayoutResId(), this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(maskColor);
        if (highlightView == null) {
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        highlightView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Highlight bounds in this view's coordinates: the highlighted view's window position
        // minus this view's.
        RectF rect = new RectF(target[0] - self[0], target[1] - self[1],
                target[0] - self[0] + highlightView.getWidth(), target[1] - self[1] + highlightView.getHeight());
        if (style == 1) {
            canvas.drawRect(rect, clearPaint);
        } else {
            // The diameter equals the larger side, so a 200x100 view gets a circle of radius 100.
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
        }
    }
}
