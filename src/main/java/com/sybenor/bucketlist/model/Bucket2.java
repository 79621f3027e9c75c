/*
 * A mutable holder for one post, with a getter and setter for each field and a public list of
 * image URLs that callers edit directly. Count fields are strings that start at "0". The int
 * fields start at 0, and accomplished starts at false. The name is read with getBucketTitle but
 * written with setBucketName; both use the bucketName field.
 */
package com.sybenor.bucketlist.model;

import java.util.ArrayList;

/** One post of the older feed: its bucket, its media and its author, likes and comments. */
public class Bucket2 {
    /**
     * Public and created empty, so callers can add to it without a null check. It is separate from
     * imageUrl and imageKey, which each hold a single value.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    private String bucketId;
    private String bucketName;
    private String postId;
    private String userId;
    private String imageUrl;
    private String imageKey;
    private String hlsPath;
    private String videoDuration;
    private String rating;
    private String postText;
    private String targetDate;
    private String updatedOn;
    private String createdOn;
    private String location;
    /**
     * Starting at "0" means getLikeCount and getCommentCount return null only if a caller sets
     * null.
     */
    private String likeCount = "0";
    private String commentCount = "0";
    private String addedUserName;
    private String addedUserId;
    private String fullName;
    private String avatarUrl;
    private String userCount;
    /**
     * Unset int fields read as 0 and accomplished as false, since Java defaults apply.
     */
    private int campaignId;
    private int mediaType;
    private int likeStatus;
    private int following;
    private boolean accomplished;

    public String getBucketId() { return bucketId; }
    public void setBucketId(String bucketId) { this.bucketId = bucketId; }
    /**
     * Reads bucketName, which setBucketName writes; no getBucketName or setBucketTitle exists.
     * ActionBottomDialogFragment takes its title from here.
     */
    public String getBucketTitle() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageKey() { return imageKey; }
    public void setImageKey(String imageKey) { this.imageKey = imageKey; }
    public String getHlsPath() { return hlsPath; }
    public void setHlsPath(String hlsPath) { this.hlsPath = hlsPath; }
    public String getVideoDuration() { return videoDuration; }
    public void setVideoDuration(String videoDuration) { this.videoDuration = videoDuration; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getPostText() { return postText; }
    public void setPostText(String postText) { this.postText = postText; }
    public String getTargetDate() { return targetDate; }
    public void setTargetDate(String targetDate) { this.targetDate = targetDate; }
    public String getUpdatedOn() { return updatedOn; }
    public void setUpdatedOn(String updatedOn) { this.updatedOn = updatedOn; }
    public String getCreatedOn() { return createdOn; }
    public void setCreatedOn(String createdOn) { this.createdOn = createdOn; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getLikeCount() { return likeCount; }
    /**
     * The count is stored as text, so changing it by one needs a parse and a reformat: "4" is
     * parsed to 4, incremented to 5, and stored back as "5".
     */
    public void setLikeCount(String likeCount) { this.likeCount = likeCount; }
    public String getCommentCount() { return commentCount; }
    /**
     * Same as likeCount: text, with "0" as its initial value.
     */
    public void setCommentCount(String commentCount) { this.commentCount = commentCount; }
    public String getAddedUserName() { return addedUserName; }
    public void setAddedUserName(String addedUserName) { this.addedUserName = addedUserName; }
    public String getAddedUserId() { return addedUserId; }
    public void setAddedUserId(String addedUserId) { this.addedUserId = addedUserId; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getUserCount() { return userCount; }
    public void setUserCount(String userCount) { this.userCount = userCount; }
    public int getCampaignId() { return campaignId; }
    public void setCampaignId(int campaignId) { this.campaignId = campaignId; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public int getLikeStatus() { return likeStatus; }
    /**
     * Stores the value as given; nothing here limits its range.
     */
    public void setLikeStatus(int likeStatus) { this.likeStatus = likeStatus; }
    public int getFollowing() { return following; }
    /**
     * Stores the value as given; nothing here limits its range.
     */
    public void setFollowing(int following) { this.following = following; }
    public boolean isAccomplished() { return accomplished; }
    /**
     * Stores the flag as given; nothing else in the class reads or changes it.
     */
    public void setAccomplished(boolean accomplished) { this.accomplished = accomplished; }
}
