/*
 * Parcelable holder for one post's ids, bucket, images, like count, text and owner, so a post can
 * travel inside a Parcel between screens. Every field but flag is a String and is written as one
 * 12-element string array, followed by flag as an int. The Parcel constructor reads them back by
 * position in that same order. The alias setters let data that uses either field name fill the
 * same object.
 */
package com.sybenor.bucketlist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A post as the older gallery, post-grid and search screens show it. Post id and bucket id are
 * set under more than one name (pid, postId, id; bid, bucketId); each pair reads one field.
 */
public class FeedPost implements Parcelable {
    private String postId;
    private String bucketId;
    private String bucketName;
    private String bucketImage;
    private String image;
    private String imageKey;
    private String photoType;
    private String likeCount;
    private String postText;
    private String ownerName;
    private String ownerImage;
    private String p;
    private int flag;

    public FeedPost() {
    }

    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    /**
     * Alias of setPostId: setPid, setId and setPostId all write postId, and getId and getPostId
     * both read it.
     */
    public void setPid(String postId) { setPostId(postId); }
    public String getId() { return postId; }
    public void setId(String postId) { setPostId(postId); }

    public String getBucketId() { return bucketId; }
    public void setBucketId(String bucketId) { this.bucketId = bucketId; }
    public String getBid() { return bucketId; }
    /**
     * Alias pair for bucketId: getBid/setBid and getBucketId/setBucketId use the one field.
     */
    public void setBid(String bucketId) { setBucketId(bucketId); }

    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getBucketImage() { return bucketImage; }
    public void setBucketImage(String bucketImage) { this.bucketImage = bucketImage; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getImageKey() { return imageKey; }
    public void setImageKey(String imageKey) { this.imageKey = imageKey; }
    public String getPhotoType() { return photoType; }
    public void setPhotoType(String photoType) { this.photoType = photoType; }
    /**
     * Kept as text; nothing here parses it into a number.
     */
    public String getLikeCount() { return likeCount; }
    public void setLikeCount(String likeCount) { this.likeCount = likeCount; }
    public String getPostText() { return postText; }
    public void setPostText(String postText) { this.postText = postText; }
    public String getOname() { return ownerName; }
    public void setOname(String ownerName) { this.ownerName = ownerName; }
    public String getOimage() { return ownerImage; }
    public void setOimage(String ownerImage) { this.ownerImage = ownerImage; }
    public String getP() { return p; }
    public void setP(String p) { this.p = p; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }

    protected FeedPost(Parcel in) {
        // Reads back the array that writeToParcel wrote. Indexes 0 to 11 must match the order
        // there, so a new field has to go at the same position on both sides.
        String[] values = in.createStringArray();
        postId = values[0];
        bucketId = values[1];
        bucketName = values[2];
        bucketImage = values[3];
        image = values[4];
        imageKey = values[5];
        photoType = values[6];
        likeCount = values[7];
        postText = values[8];
        ownerName = values[9];
        ownerImage = values[10];
        p = values[11];
        // flag is written after the array, so it is read after it too.
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the indexes the Parcel constructor reads; a null field is carried as a
        // null entry of the array.
        dest.writeStringArray(new String[]{postId, bucketId, bucketName, bucketImage, image, imageKey, photoType,
                likeCount, postText, ownerName, ownerImage, p});
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable: Android uses it to rebuild posts, and arrays of them, from a Parcel.
     */
    public static final Creator<FeedPost> CREATOR = new Creator<FeedPost>() {
        @Override
        public FeedPost createFromParcel(Parcel in) {
            return new FeedPost(in);
        }

        @Override
        public FeedPost[] newArray(int size) {
            return new FeedPost[size];
        }
    };
}
