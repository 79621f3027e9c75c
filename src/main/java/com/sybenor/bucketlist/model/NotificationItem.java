/*
 * Holder for one notification row: who acted (user id, name, image), which bucket and post it
 * concerns, the notification text, and its date, time and flag. All twelve fields are Strings.
 * Nothing here parses or checks them, so date, time and flag keep whatever form the data gave.
 */
package com.sybenor.bucketlist.model;

/** One row of the older notification list. */
public class NotificationItem {
    private String notificationId;
    private String userId;
    private String name;
    private String bucketId;
    private String bucketName;
    private String bucketImage;
    /**
     * Stored separately from the bucket fields, so a row carries both ids, each of which may be
     * null.
     */
    private String postId;
    private String notificationText;
    /**
     * Date and time are two separate strings; join them where one value is needed.
     */
    private String date;
    private String time;
    /**
     * A String here, unlike the int flag of FeedPost, so compare it as text.
     */
    private String flag;
    private String image;

    public String getNotificationId() { return notificationId; }
    public void setNotificationId(String notificationId) { this.notificationId = notificationId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBucketId() { return bucketId; }
    public void setBucketId(String bucketId) { this.bucketId = bucketId; }
    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    public String getBucketImage() { return bucketImage; }
    public void setBucketImage(String bucketImage) { this.bucketImage = bucketImage; }
    public String getPostId() { return postId; }
    public void setPostId(String postId) { this.postId = postId; }
    public String getNotificationText() { return notificationText; }
    public void setNotificationText(String notificationText) { this.notificationText = notificationText; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
