/*
 * Moves a save location across a Parcel: writeToParcel writes the path string and then the flag as
 * one byte, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import android.os.Parcel;
import android.os.Parcelable;

/** Where the picker's camera shots go: a folder name under the pictures folder, or a full path. */
public class ImagePickerSavePath implements Parcelable {

    public final String path;
    public final boolean isFullPath;

    public ImagePickerSavePath(String path, boolean isFullPath) {
        this.path = path;
        this.isFullPath = isFullPath;
    }

    protected ImagePickerSavePath(Parcel in) {
        path = in.readString();
        // Any non-zero byte reads as true, though writeToParcel only writes 1 or 0. Reordering the
        // reads or writes in only one of the two methods would misread the parcel.
        isFullPath = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (isFullPath ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImagePickerSavePath> CREATOR = new Creator<ImagePickerSavePath>() {
        @Override
        public ImagePickerSavePath createFromParcel(Parcel in) {
            return new ImagePickerSavePath(in);
        }

        @Override
        public ImagePickerSavePath[] newArray(int size) {
            return new ImagePickerSavePath[size];
        }
    };
}
