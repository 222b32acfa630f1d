package com.jalbevo.uspdhub.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import com.jalbevo.uspdhub.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a photo or choose one from the gallery, and hands the picture back to the
 * activity, which must implement ImageAttachmentListener and pass its onActivityResult and
 * onRequestPermissionsResult calls on to this picker. Pictures are scaled down to at most
 * MAX_IMAGE_SIZE pixels on their longer side.
 */
public class ImagePicker {

    public interface ImageAttachmentListener {
        /**
         * @param from             the number given to imagepicker
         * @param image_id         REQUEST_CAMERA or REQUEST_GALLERY, where the picture came from
         * @param encoded_string   the picture as Base64 JPEG
         * @param selectedImageUri the gallery picture's uri; null for a photo
         */
        void image_attachment(int from, int image_id, String encoded_string, Bitmap bitmap, Uri selectedImageUri);
    }

    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;
    /**
     * Permission request code of the camera; the activity's own codes must differ.
     */
    private static final int PERMISSION_CAMERA = 3;
    private static final int MAX_IMAGE_SIZE = 1024;

    private final Activity mActivity;
    private final ImageAttachmentListener mImageAttachmentListener;
    /**
     * The number of the pick in progress, given back with its picture.
     */
    private int mFrom;

    public ImagePicker(Activity activity) {
        mActivity = activity;
        mImageAttachmentListener = (ImageAttachmentListener) activity;
    }

    /**
     * Offers camera or gallery; the chosen picture comes back with from.
     */
    public void imagepicker(int from) {
        mFrom = from;
        String[] items = {mActivity.getString(R.string.image_picker_camera), mActivity.getString(R.string.image_picker_gallery),
                mActivity.getString(R.string.image_picker_cancel)};
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.image_picker_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            takePhoto();
                        } else if (which == 1) {
                            chooseFromGallery();
                        }
                    }
                }).show();
    }

    private void takePhoto() {
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The photo is taken once the permission is granted (request_permission_result).
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Utils.showToast(mActivity, mActivity.getString(R.string.image_picker_no_camera));
        }
    }

    private void chooseFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(intent, mActivity.getString(R.string.image_picker_gallery)),
                REQUEST_GALLERY);
    }

    public void request_permission_result(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Utils.showToast(mActivity, mActivity.getString(R.string.image_picker_camera_denied));
            }
        }
    }

    /**
     * Takes the camera's or the gallery's answer; other request codes are not the picker's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        Uri uri = null;
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.get("data") instanceof Bitmap) {
                bitmap = (Bitmap) extras.get("data");
            }
        } else if (requestCode == REQUEST_GALLERY) {
            uri = data.getData();
            if (uri != null) {
                bitmap = decode(uri);
            }
        } else {
            return;
        }
        if (bitmap == null) {
            Utils.showToast(mActivity, mActivity.getString(R.string.image_picker_failed));
            return;
        }
        bitmap = getResizedBitmap(bitmap, MAX_IMAGE_SIZE);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        String encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        mImageAttachmentListener.image_attachment(mFrom, requestCode, encoded, bitmap, uri);
    }

    /**
     * The bitmap scaled, keeping its shape, so its longer side is at most maxSize; a smaller one
     * is returned as it is.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return image;
        }
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, (int) (maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, (int) (maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Reads the picture at the uri, sampled down near MAX_IMAGE_SIZE to spare memory.
     */
    private Bitmap decode(Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = mActivity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sampleSize = 1;
            while (bounds.outWidth / (sampleSize * 2) >= MAX_IMAGE_SIZE || bounds.outHeight / (sampleSize * 2) >= MAX_IMAGE_SIZE) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = mActivity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
