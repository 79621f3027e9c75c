/*
 * Holds one bucket's text fields, plus three fixed slots for the first users' image, name and
 * presence flag. Many setters are aliases that only delegate to one canonical setter. A value set
 * under any of its names therefore lands in the same field and is read by a single getter. Because
 * the class is Serializable, it can travel inside a Bundle or an Intent extra.
 */
package com.sybenor.bucketlist.model;

import java.io.Serializable;

/**
 * A bucket-list item as the older explore, search and add screens show it. The screens set the
 * same values under two naming schemes (bkt*, user1..3); each pair reads one field.
 */
public class Bucket implements Serializable {
    private String bucketId;
    private String bucketName;
    private String bucketImage;
    private String likeCount;
    private String linkUser;
    private String createdBy;
    private String bucketListers;
    /**
     * The three arrays always have three slots; an index outside 0..2 throws
     * ArrayIndexOutOfBoundsException. Slots never set read as null for images and names, and as 0
     * for flags.
     */
    private final String[] userImages = new String[3];
    private final String[] userNames = new String[3];
    private final int[] hasUser = new int[3];

    public String getBucketId() { return bucketId; }
    public void setBucketId(String bucketId) { this.bucketId = bucketId; }
    /**
     * setBktId and setId write the same field as setBucketId, so the last call wins: setId("7")
     * followed by setBucketId("9") leaves getBucketId() returning "9".
     */
    public void setBktId(String bucketId) { setBucketId(bucketId); }
    public void setId(String bucketId) { setBucketId(bucketId); }

    public String getBucketName() { return bucketName; }
    public void setBucketName(String bucketName) { this.bucketName = bucketName; }
    /**
     * Same aliasing for the name: all three setters write bucketName.
     */
    public void setBktName(String bucketName) { setBucketName(bucketName); }
    public void setName(String bucketName) { setBucketName(bucketName); }

    public String getBucketImage() { return bucketImage; }
    public void setBucketImage(String bucketImage) { this.bucketImage = bucketImage; }
    public void setBktImage(String bucketImage) { setBucketImage(bucketImage); }
    /**
     * Same aliasing for the image: all three setters write bucketImage.
     */
    public void setImage(String bucketImage) { setBucketImage(bucketImage); }

    public String getLikeCount() { return likeCount; }
    public void setLikeCount(String likeCount) { this.likeCount = likeCount; }

    public String getLinkUser() { return linkUser; }
    public void setLinkUser(String linkUser) { this.linkUser = linkUser; }

    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }

    public String getBucketListers() { return bucketListers; }
    public void setBucketListers(String bucketListers) { this.bucketListers = bucketListers; }

    /** Image, name and presence flag (1 or 0) of the first three users of the bucket; slot 0..2. */
    public String getUserImage(int slot) { return userImages[slot]; }
    /**
     * Reads the same slot index as getUserImage, so image and name for one user share a slot.
     */
    public String getUserName(int slot) { return userNames[slot]; }
    public int hasUser(int slot) { return hasUser[slot]; }

    /**
     * First, second and third map to slots 0, 1 and 2; the User1..3 setters below write the same
     * slots.
     */
    public void setFirstUserImage(String image) { userImages[0] = image; }
    public void setSecondUserImage(String image) { userImages[1] = image; }
    public void setThirdUserImage(String image) { userImages[2] = image; }
    public void setUser1Image(String image) { setFirstUserImage(image); }
    public void setUser2Image(String image) { setSecondUserImage(image); }
    public void setUser3Image(String image) { setThirdUserImage(image); }

    public void setFirstUserName(String name) { userNames[0] = name; }
    public void setSecondUserName(String name) { userNames[1] = name; }
    public void setThirdUserName(String name) { userNames[2] = name; }
    public void setUser1Name(String name) { setFirstUserName(name); }
    public void setUser2Name(String name) { setSecondUserName(name); }
    public void setUser3Name(String name) { setThirdUserName(name); }

    /**
     * A flag is stored as given; nothing limits it to 1 or 0.
     */
    public void setHasFirstUser(int flag) { hasUser[0] = flag; }
    public void setHasSecondUser(int flag) { hasUser[1] = flag; }
    public void setHasThirdUser(int flag) { hasUser[2] = flag; }
    /**
     * The Present and Flag setters both write hasUser, so either naming scheme sets the value that
     * hasUser(slot) returns.
     */
    public void setUser1Present(int flag) { setHasFirstUser(flag); }
    public void setUser2Present(int flag) { setHasSecondUser(flag); }
    public void setUser3Present(int flag) { setHasThirdUser(flag); }
    public void setUser1Flag(int flag) { setHasFirstUser(flag); }
    public void setUser2Flag(int flag) { setHasSecondUser(flag); }
    public void setUser3Flag(int flag) { setHasThirdUser(flag); }
}
