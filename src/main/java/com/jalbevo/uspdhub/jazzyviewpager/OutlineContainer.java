package com.jalbevo.uspdhub.jazzyviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * The frame JazzyViewPager puts around each page. It draws a thin outline round the page while
 * the pager is being scrolled, so the page edges show during the move.
 */
public class OutlineContainer extends FrameLayout {

    private final Paint mOutlinePaint = new Paint();
    private boolean isOutlineVisible;

    public OutlineContainer(Context context) {
        super(context);
        mOutlinePaint.setAntiAlias(true);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mOutlinePaint.setColor(Color.WHITE);
        // FrameLayout skips drawing itself unless told otherwise; the outline is drawn after the
        // children.
        setWillNotDraw(false);
    }

    public void setOutlineColor(int color) {
        mOutlinePaint.setColor(color);
        invalidate();
    }

    public void setOutlineVisible(boolean visible) {
        if (isOutlineVisible != visible) {
            isOutlineVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isOutlineVisible) {
            float inset = mOutlinePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mOutlinePaint);
        }
    }
}
