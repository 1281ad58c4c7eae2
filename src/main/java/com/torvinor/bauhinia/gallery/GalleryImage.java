/*
 * Carries one image path between Android components as a Parcelable.
 */
package com.torvinor.bauhinia.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a chat: a URL, or a local file path.
 */
public class GalleryImage implements Parcelable {
    public String path;

    public GalleryImage(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only path is written, and createFromParcel reads it back with readString. Any added
        // field must be written and read in the same order.
        dest.writeString(path);
    }

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in.readString());
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
