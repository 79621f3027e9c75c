package com.sybenor.bucketlist.newAddFlow.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData;

/**
 * A photo or video of the device's media store, as DefaultImageFileLoader reads it: its row id,
 * display name, file path, date added and duration (0 for photos). It is also the row of the
 * preview's thumbnail strip (view type 191) and travels in the picker's config, so it parcels.
 */
public class Image extends CustomRecyclerViewData implements Parcelable {
    public final long id;
    public final String name;
    /** Replaced by the cropped file's path when the picture is cropped. */
    public String path;
    public final long date;
    public final long duration;
    /** Whether the preview shows this picture now. */
    public boolean selected;

    public Image(long id, String name, String path, long date, long duration) {
        super(191);
        this.id = id;
        this.name = name;
        this.path = path;
        this.date = date;
        this.duration = duration;
    }

    public Image(long id, String name, String path, long date) {
        this(id, name, path, date, 0);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected Image(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readLong(), in.readLong());
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(date);
        dest.writeLong(duration);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
