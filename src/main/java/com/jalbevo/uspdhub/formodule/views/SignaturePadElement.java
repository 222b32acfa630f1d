/*
 * Stacks a label, a 180dp signing pad and a right-aligned Clear button. The inner pad records
 * strokes into one Path and owns the empty flag. The outer class reads that Path, Paint and flag
 * directly to report emptiness, export a bitmap and reset the pad. Screen drawing and export share
 * the same Path and Paint, so the exported strokes match those on screen, drawn over white.
 */
package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatButton;
import android.view.MotionEvent;
import android.view.View;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.response.Element;

/**
 * A Signature element: its label, a pad the user signs on with a finger, and a Clear button. The
 * signature is sent as a picture of the pad.
 */
public class SignaturePadElement extends ElementLayout {

    private final boolean mIsRequired;
    private final SignaturePad mSignaturePad;

    public SignaturePadElement(Context context, Element element) {
        super(context);
        // Required comes from the IsRequired setting, and the label built from the same element
        // shows the star for it.
        mIsRequired = ElementSettings.isOn(element, ElementSettings.IS_REQUIRED);
        addView(new LabelView(context, element, false));
        mSignaturePad = new SignaturePad(context);
        mSignaturePad.setBackgroundResource(R.drawable.form_input_box);
        addView(mSignaturePad, new LayoutParams(LayoutParams.MATCH_PARENT, LabelView.dp(context, 180)));
        AppCompatButton clearButton = new AppCompatButton(context);
        clearButton.setText(R.string.form_clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSignature();
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = android.view.Gravity.END;
        addView(clearButton, buttonParams);
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    /**
     * True until something is drawn on the pad.
     */
    public boolean isEmpty() {
        // Reads the pad's private field directly, which the enclosing class may do. The first
        // touch down sets it false, and only clearSignature sets it back to true.
        return mSignaturePad.mIsEmpty;
    }

    /**
     * The signature drawn in black on white, the size of the pad.
     */
    public Bitmap getSignatureBitmap() {
        // An unlaid-out pad has width and height 0, which createBitmap rejects. Each side is
        // therefore clamped to at least 1 pixel, so an unmeasured pad gives a 1x1 white bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(mSignaturePad.getWidth(), 1), Math.max(mSignaturePad.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mSignaturePad.mPath, mSignaturePad.mPaint);
        return bitmap;
    }

    public void clearSignature() {
        // Dropping the path and restoring the flag makes isEmpty true again, and invalidate
        // redraws the blank pad.
        mSignaturePad.mPath.reset();
        mSignaturePad.mIsEmpty = true;
        mSignaturePad.invalidate();
    }

    /**
     * Draws the finger's strokes.
     */
    private class SignaturePad extends View {

        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mIsEmpty = true;

        SignaturePad(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(LabelView.dp(context, 3));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // Masking strips the pointer-index bits from the action. A second finger's
            // pointer-down matches no case and returns false below.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The form must not scroll while signing.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifyElementClick();
                    mPath.moveTo(x, y);
                    // A dot is a stroke too.
                    mPath.lineTo(x + 0.1f, y + 0.1f);
                    mIsEmpty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // One MOVE event can batch several positions. Adding each historical point
                    // before the current one keeps fast strokes smooth rather than made of long
                    // straight segments.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    mPath.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPath.lineTo(x, y);
                    // Lets the form scroll again once the finger lifts or the gesture is
                    // cancelled.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }
    }
}
