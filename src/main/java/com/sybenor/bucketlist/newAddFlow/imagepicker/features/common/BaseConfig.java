/*
 * Parcelable base config with an optional save path and return mode. writeToParcel and the Parcel
 * constructor must keep the same order: the path first, then the mode as an int. Subclasses reuse
 * the constructor through super(in).
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerSavePath;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ReturnMode;

public class BaseConfig implements Parcelable {

  public ImagePickerSavePath savePath;
  public ReturnMode returnMode;

  public BaseConfig() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.savePath, flags);
    // A null mode is written as -1 because an enum ordinal is never negative.
    dest.writeInt(this.returnMode == null ? -1 : this.returnMode.ordinal());
  }

  public BaseConfig(Parcel in) {
    this.savePath = in.readParcelable(ImagePickerSavePath.class.getClassLoader());
    int tmpReturnMode = in.readInt();
    // The int is an index into values(), so ReturnMode must keep its constant order between
    // writing and reading.
    this.returnMode = tmpReturnMode == -1 ? null : ReturnMode.values()[tmpReturnMode];
  }

  public static final Parcelable.Creator<BaseConfig> CREATOR =
      new Parcelable.Creator<BaseConfig>() {
        @Override public BaseConfig createFromParcel(Parcel source) {
          return new BaseConfig(source);
        }

        @Override public BaseConfig[] newArray(int size) {
          return new BaseConfig[size];
        }
      };
}
