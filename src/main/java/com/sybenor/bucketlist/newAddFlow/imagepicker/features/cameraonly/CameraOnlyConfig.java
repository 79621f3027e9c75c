/*
 * Parcelable config used without a gallery, with the same two fields as BaseConfig. writeToParcel
 * writes savePath and then returnMode as an ordinal or -1. The Parcel constructor hands reading to
 * BaseConfig, so both sides must keep that order. CREATOR makes the framework rebuild a
 * CameraOnlyConfig and not a plain BaseConfig.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.cameraonly;

import android.os.Parcel;
import android.os.Parcelable;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.BaseConfig;

public class CameraOnlyConfig extends BaseConfig {

  public CameraOnlyConfig() {
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Must match BaseConfig(Parcel) field for field: the parcelable path first, then the int
   * ordinal.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(savePath, flags);
    dest.writeInt(returnMode == null ? -1 : returnMode.ordinal());
  }

  public CameraOnlyConfig(Parcel in) {
    super(in);
  }

  public static final Parcelable.Creator<CameraOnlyConfig> CREATOR =
      new Parcelable.Creator<CameraOnlyConfig>() {
        @Override public CameraOnlyConfig createFromParcel(Parcel source) {
          return new CameraOnlyConfig(source);
        }

        @Override public CameraOnlyConfig[] newArray(int size) {
          return new CameraOnlyConfig[size];
        }
      };
}
