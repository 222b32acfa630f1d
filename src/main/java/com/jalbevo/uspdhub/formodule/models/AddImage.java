package com.jalbevo.uspdhub.formodule.models;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * An image attached to an ImageUpload element. The bitmap is what gets uploaded, under fileName,
 * and fileName is also what the form submits as the element's value.
 */
public class AddImage {

    private Bitmap bitmap;
    private Uri uri;
    private String fileName;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
