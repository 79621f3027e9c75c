/*
 * Gson-mapped upload answer. Its top-level data object holds the stored photo's id, path, type and
 * S3 path, plus a list of ImageInfo entries.
 */
package com.sybenor.bucketlist.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The answer to a media upload: where the file was stored and what it is. */
public class UploadResponse {
    private Data data;

    public Data getData() { return data; }

    /**
     * Static nested, so Gson can build it without an outer instance; SerializedName maps each
     * field from a snake_case key.
     */
    public static class Data {
        @SerializedName("photo_id")
        private String photoId;
        @SerializedName("photo_path")
        private String photoPath;
        @SerializedName("photo_type")
        private String photoType;
        @SerializedName("s3_path")
        private String s3Path;
        /**
         * A list, so one answer can describe several pictures; Gson leaves it null when the key is
         * absent.
         */
        @SerializedName("image_info")
        private List<ImageInfo> imageInfoList;

        public String getPhotoId() { return photoId; }
        public String getPhotoPath() { return photoPath; }
        public String getPhotoType() { return photoType; }
        public String getS3Path() { return s3Path; }
        public List<ImageInfo> getImageInfoList() { return imageInfoList; }
    }
}
