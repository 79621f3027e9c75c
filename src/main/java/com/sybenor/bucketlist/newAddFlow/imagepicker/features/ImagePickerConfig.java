/*
 * Parcelable settings object that a caller fills in and the picker reads field by field.
 * BaseConfig writes and reads its own part first; these fields follow in a fixed order.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import android.os.Parcel;
import android.os.Parcelable;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.BaseConfig;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * What the picker screen offers: mode 1 picks one item, mode 2 up to limit items; photos, photos
 * and videos (includeVideo) or videos only (onlyVideo), GIFs only with includeAnimation; Done shows
 * with showDoneButton once something is picked. It travels to the screen in its arguments.
 */
public class ImagePickerConfig extends BaseConfig {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;

    public int mode = MODE_MULTIPLE;
    /**
     * MAX_VALUE means no limit: the fragment's title then shows only the count, not the count out
     * of the limit.
     */
    public int limit = Integer.MAX_VALUE;
    public boolean showCamera;
    public boolean includeVideo;
    public boolean onlyVideo;
    public boolean includeAnimation;
    public boolean showDoneButton;
    /**
     * -1 leaves the back arrow untinted; any other value is applied to it as an SRC_IN colour
     * filter.
     */
    public int arrowColor = -1;
    /**
     * 0 keeps the fragment's own inflater; any other value inflates the layout through a
     * ContextThemeWrapper of this theme.
     */
    public int theme;
    public String language;
    /**
     * Images picked in advance; they travel as a typed list of Image and are rebuilt with
     * Image.CREATOR.
     */
    public List<Image> selectedImages = new ArrayList<>();

    public ImagePickerConfig() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, because ImagePickerConfig(Parcel) calls super(in) first
        // and reads them from the same position.
        super.writeToParcel(dest, flags);
        dest.writeInt(mode);
        dest.writeInt(limit);
        // Each boolean travels as one byte, 1 or 0; the reader takes any nonzero byte as true.
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeByte((byte) (includeVideo ? 1 : 0));
        dest.writeByte((byte) (onlyVideo ? 1 : 0));
        dest.writeByte((byte) (includeAnimation ? 1 : 0));
        dest.writeByte((byte) (showDoneButton ? 1 : 0));
        dest.writeInt(arrowColor);
        dest.writeInt(theme);
        dest.writeString(language);
        dest.writeTypedList(selectedImages);
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads would shift every value
     * after them.
     */
    protected ImagePickerConfig(Parcel in) {
        super(in);
        mode = in.readInt();
        limit = in.readInt();
        showCamera = in.readByte() != 0;
        includeVideo = in.readByte() != 0;
        onlyVideo = in.readByte() != 0;
        includeAnimation = in.readByte() != 0;
        showDoneButton = in.readByte() != 0;
        arrowColor = in.readInt();
        theme = in.readInt();
        language = in.readString();
        selectedImages = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Parcelable.Creator<ImagePickerConfig> CREATOR = new Parcelable.Creator<ImagePickerConfig>() {
        @Override
        public ImagePickerConfig createFromParcel(Parcel source) {
            return new ImagePickerConfig(source);
        }

        @Override
        public ImagePickerConfig[] newArray(int size) {
            return new ImagePickerConfig[size];
        }
    };
}
