/*
 * Holder for a suggested person: uid, name, accomplished-bucket count as a String, profile image,
 * and follow state.
 */
package com.sybenor.bucketlist.model;

/** A person suggested on the older bucket page. */
public class SuggestedPerson {
    private String uid;
    private String name;
    private String bucketAccomplished;
    private String profileImage;
    /**
     * Follow state is an int here and is 0 until set, unlike the String status PersonModel uses.
     */
    private int isFollow;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBucketAccomplished() { return bucketAccomplished; }
    public void setBucketAccomplished(String bucketAccomplished) { this.bucketAccomplished = bucketAccomplished; }
    public String getProfileImage() { return profileImage; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
    public int getIsFollow() { return isFollow; }
    public void setIsFollow(int isFollow) { this.isFollow = isFollow; }
}
