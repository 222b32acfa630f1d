package com.jalbevo.uspdhub.models.photo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * One gallery photo of a business. It is passed to the photo details screen as a Parcelable, and a
 * Photo also serves as the comparator that sorts a gallery by order number.
 */
public class Photo implements Parcelable, Comparator<Photo> {

    @SerializedName("PhotoID")
    @Expose
    private String PhotoID;
    @SerializedName("ProfileID")
    @Expose
    private String ProfileID;
    @SerializedName("PhotoTitle")
    @Expose
    private String PhotoTitle;
    @SerializedName("PhotoDescription")
    @Expose
    private String PhotoDescription;
    @SerializedName("ImageUrl")
    @Expose
    private String ImageUrl;

    /**
     * Order number as the server sends it, as text. compare sorts by it.
     */
    @SerializedName("PhotoOrderNumber")
    @Expose
    private String PhotoOrderNumber;

    /**
     * What the sync did to this item since the last sync (Constants.NEW, UPDATE or DELETE); a
     * deleted item is removed from the database. Absent in plain list replies.
     */
    @SerializedName("Status")
    @Expose
    private String Status;

    public String getPhotoID() {
        return PhotoID;
    }

    public void setPhotoID(String photoID) {
        PhotoID = photoID;
    }

    public String getProfileID() {
        return ProfileID;
    }

    public void setProfileID(String profileID) {
        ProfileID = profileID;
    }

    public String getPhotoTitle() {
        return PhotoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        PhotoTitle = photoTitle;
    }

    public String getPhotoDescription() {
        return PhotoDescription;
    }

    public void setPhotoDescription(String photoDescription) {
        PhotoDescription = photoDescription;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getPhotoOrderNumber() {
        return PhotoOrderNumber;
    }

    public void setPhotoOrderNumber(String photoOrderNumber) {
        PhotoOrderNumber = photoOrderNumber;
    }

    public Photo() {
    }

    protected Photo(Parcel in) {
        PhotoID = in.readString();
        ProfileID = in.readString();
        PhotoTitle = in.readString();
        PhotoDescription = in.readString();
        ImageUrl = in.readString();
        PhotoOrderNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PhotoID);
        dest.writeString(ProfileID);
        dest.writeString(PhotoTitle);
        dest.writeString(PhotoDescription);
        dest.writeString(ImageUrl);
        dest.writeString(PhotoOrderNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    /**
     * Ascending by order number. A missing or non-numeric order number counts as 0.
     */
    @Override
    public int compare(Photo first, Photo second) {
        int firstOrder = orderNumber(first.getPhotoOrderNumber());
        int secondOrder = orderNumber(second.getPhotoOrderNumber());
        return firstOrder < secondOrder ? -1 : (firstOrder == secondOrder ? 0 : 1);
    }

    private static int orderNumber(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
