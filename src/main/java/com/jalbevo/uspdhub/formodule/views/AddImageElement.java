/*
 * Builds the image-upload field of a form and keeps the images attached to it. The form screen
 * reacts to taps on the add button through its listener or on the frame it gets from
 * getFrameLayout, picks an image and calls addImage, which stores it and updates the preview, the
 * strip and the button. getImageList returns the stored images, and clear returns the field to its
 * empty look. The views switch between two states: empty, with only the placeholder, and with
 * images, showing the preview and the button, plus the strip once there are two or more.
 */
package com.jalbevo.uspdhub.formodule.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.models.AddImage;
import com.jalbevo.uspdhub.formodule.response.Element;
import com.jalbevo.uspdhub.utils.ImagePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImageUpload element: its label, a frame that shows "Tap to add an image" and then the last
 * image attached, a strip of every attached image, and a button to attach one more. The form
 * screen picks the images (a tap on the frame or the button) and hands each one to addImage.
 */
public class AddImageElement extends ElementLayout {

    public interface OnAddImageClickListener {
        void OnAddImageClick();
    }

    /**
     * Size passed to the picker for strip thumbnails; the preview asks for four times this, 800.
     */
    private static final int THUMBNAIL_SIZE = 200;

    /**
     * Images in the order they were attached; the strip's child views follow the same order.
     */
    private final List<AddImage> mImageList = new ArrayList<>();
    private final FrameLayout mFrameLayout;
    private final ImageView mPreview;
    /**
     * Visible only while no image is attached.
     */
    private final View mPlaceholder;
    private final LinearLayout mThumbnails;
    private final View mThumbnailStrip;
    private final AppCompatButton mAddButton;
    private OnAddImageClickListener mOnAddImageClickListener;

    public AddImageElement(Context context, Element element) {
        super(context);
        // The label comes first, so the children run label, frame, strip, button from top to
        // bottom.
        addView(new LabelView(context, element, false));

        mFrameLayout = new FrameLayout(context);
        mFrameLayout.setBackgroundResource(R.drawable.form_input_box);
        AppCompatTextView placeholder = new AppCompatTextView(context);
        placeholder.setText(R.string.form_tap_to_add_image);
        placeholder.setTextColor(Color.parseColor("#757575"));
        placeholder.setGravity(Gravity.CENTER);
        mPlaceholder = placeholder;
        // Placeholder and preview fill the same frame, and only one of them is visible at a time.
        mFrameLayout.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mPreview = new AppCompatImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mPreview.setVisibility(GONE);
        mFrameLayout.addView(mPreview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // 160 dp tall, converted to pixels by LabelView.dp.
        addView(mFrameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LabelView.dp(context, 160)));

        HorizontalScrollView strip = new HorizontalScrollView(context);
        mThumbnails = new LinearLayout(context);
        mThumbnails.setOrientation(HORIZONTAL);
        strip.addView(mThumbnails);
        // Hidden until a second image arrives, since the frame already shows a single one.
        strip.setVisibility(GONE);
        mThumbnailStrip = strip;
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mAddButton = new AppCompatButton(context);
        mAddButton.setText(R.string.form_add_another_image);
        // Hidden until the first image arrives; before that, a tap on the frame adds one.
        mAddButton.setVisibility(GONE);
        mAddButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the form first, so it can hide the keyboard, and only then asks for an
                // image.
                notifyElementClick();
                if (mOnAddImageClickListener != null) {
                    mOnAddImageClickListener.OnAddImageClick();
                }
            }
        });
        addView(mAddButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnAddImageClickListener(OnAddImageClickListener onAddImageClickListener) {
        mOnAddImageClickListener = onAddImageClickListener;
    }

    /**
     * The frame the form screen makes open the picker.
     */
    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    public int getImageListSize() {
        return mImageList.size();
    }

    public List<AddImage> getImageList() {
        return mImageList;
    }

    /**
     * Attaches the image and shows it, scaled down by the picker, in the frame and the strip.
     */
    public void addImage(AddImage addImage, ImagePicker imagePicker) {
        // Stored even when its bitmap is null, so the count grows although nothing new is drawn.
        mImageList.add(addImage);
        ImageView thumbnail = new AppCompatImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (addImage.getBitmap() != null) {
            thumbnail.setImageBitmap(imagePicker.getResizedBitmap(addImage.getBitmap(), THUMBNAIL_SIZE));
            // Each new image replaces the preview, so the frame always shows the latest one.
            mPreview.setImageBitmap(imagePicker.getResizedBitmap(addImage.getBitmap(), THUMBNAIL_SIZE * 4));
        }
        int size = LabelView.dp(getContext(), 64);
        LayoutParams layoutParams = new LayoutParams(size, size);
        // Top and right margins of 4 dp space the 64 dp thumbnails apart.
        layoutParams.setMargins(0, LabelView.dp(getContext(), 4), LabelView.dp(getContext(), 4), 0);
        mThumbnails.addView(thumbnail, layoutParams);
        mPreview.setVisibility(VISIBLE);
        mPlaceholder.setVisibility(GONE);
        // Example: the first image makes the size 1 and the strip stays hidden; the second makes
        // it 2 and shows both thumbnails.
        mThumbnailStrip.setVisibility(mImageList.size() > 1 ? VISIBLE : GONE);
        mAddButton.setVisibility(VISIBLE);
    }

    /**
     * Drops every attached image.
     */
    public void clear() {
        mImageList.clear();
        mThumbnails.removeAllViews();
        // Removes the bitmap from the preview instead of only hiding it.
        mPreview.setImageDrawable(null);
        mPreview.setVisibility(GONE);
        mPlaceholder.setVisibility(VISIBLE);
        mThumbnailStrip.setVisibility(GONE);
        mAddButton.setVisibility(GONE);
    }
}
