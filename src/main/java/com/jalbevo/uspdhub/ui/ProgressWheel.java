package com.jalbevo.uspdhub.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An indeterminate spinner: an arc that turns around a faint rim. It redraws itself only while it
 * is shown.
 */
public class ProgressWheel extends View {

    /**
     * Degrees the arc turns per second, and the arc's length in degrees.
     */
    private static final float SPIN_SPEED = 270f;
    private static final float BAR_LENGTH = 90f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();

    private int barColor = Color.DKGRAY;
    private float barWidth;
    private float progressAngle = 0f;
    private long lastTimeAnimated = 0;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        setupPaints();
    }

    /**
     * Colours the turning arc; the rim uses the same colour, faded.
     */
    public void setBarColor(int color) {
        barColor = color;
        setupPaints();
        invalidate();
    }

    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        rimPaint.setColor(Color.argb(0x33, Color.red(barColor), Color.green(barColor), Color.blue(barColor)));
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp square unless the layout asks for something else.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        int width = resolveSize(defaultSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(defaultSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle is centred in the padded area, inset by half the stroke so it is not clipped.
        int contentWidth = w - getPaddingLeft() - getPaddingRight();
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(contentWidth, contentHeight) - barWidth;
        float left = getPaddingLeft() + (contentWidth - diameter) / 2f;
        float top = getPaddingTop() + (contentHeight - diameter) / 2f;
        circleBounds.set(left, top, left + diameter, top + diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

        long now = SystemClock.uptimeMillis();
        if (lastTimeAnimated != 0) {
            progressAngle += SPIN_SPEED * (now - lastTimeAnimated) / 1000f;
            progressAngle %= 360f;
        }
        lastTimeAnimated = now;
        canvas.drawArc(circleBounds, progressAngle - 90, BAR_LENGTH, false, barPaint);

        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Restart the clock, so the arc does not jump by the time it was hidden.
            lastTimeAnimated = 0;
            invalidate();
        }
    }
}
