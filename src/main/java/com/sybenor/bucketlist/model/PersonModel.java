package com.sybenor.bucketlist.model;

/**
 * A person row of the older people lists. Follow status: "0" not followed, "1" followed, "3" the
 * signed-in user. Id and status are set under two names each; each pair reads one field.
 */
public class PersonModel {
    private String userId;
    private String name;
    private String image;
    private String followStatus = "0";
    private String bucketCount;
    private String p;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setId(String userId) { setUserId(userId); }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getFollowStatus() { return followStatus; }
    public void setFollowStatus(String followStatus) { this.followStatus = followStatus; }
    public void setIsFollow(String followStatus) { setFollowStatus(followStatus); }
    public String getBucketCount() { return bucketCount; }
    public void setBucketCount(String bucketCount) { this.bucketCount = bucketCount; }
    public String getP() { return p; }
    public void setP(String p) { this.p = p; }
}
