/*
 * Holds a user profile record mapped by Moshi. Each field is tied to a JSON key through @Json, so
 * the Java name can differ from the key; for example, isFollowing reads "isFollow" and phNumber
 * reads "ph_number". Follower and following counts and the money amounts are kept as strings,
 * while posts, bucket lists, accomplishments, orders, cart and wishlist counts are ints. The cart,
 * wishlist and order counts are set to 0 when the object is constructed. Every field has a plain
 * getter and setter, and none of them converts or checks its value.
 */
package com.sybenor.bucketlist.models.server;

import com.squareup.moshi.Json;

public class Result {

    @Json(name = "about")
    private String about;
    @Json(name = "dob")
    private String dob;
    /**
     * Read from the key "isFollow" and stored as a long, while its setter takes an int that widens
     * on assignment.
     */
    @Json(name = "isFollow")
    private long isFollowing;
    /**
     * Typed as Object, so Moshi stores whatever JSON value arrives: a string, a Double for a
     * number, or null.
     */
    @Json(name = "ph_number")
    private Object phNumber;
    /**
     * Both money amounts, cashback and sybenor_credits, stay as raw strings and are never parsed
     * into numbers here.
     */
    @Json(name = "cashback")
    private String cashbackAmount;
    @Json(name = "sybenor_credits")
    private String sybenorCreditAmount;
    @Json(name = "displayName")
    private String displayName;
    @Json(name = "userId")
    private String userId;
    @Json(name = "photoUrl")
    private String photoUrl;

    public int getProductWishListCount() {
        return productWishListCount;
    }

    public void setProductWishListCount(int productWishListCount) {
        this.productWishListCount = productWishListCount;
    }

    /**
     * Starts at 0, as do productWishListCount and orderCount; the other int counters default to 0
     * as Java fields.
     */
    @Json(name = "cartProductCount")
    private int cartProductCount = 0;

    @Json(name = "productWishListCount")
    private int productWishListCount = 0;



    @Json(name = "profileUrl")
    private String profileUrl;

    /**
     * Follower and following counts are strings, so callers must parse them before doing
     * arithmetic.
     */
    @Json(name = "numberOfFollowers")
    private String numberOfFollowers;

    @Json(name = "orderCount")
    private int orderCount = 0;

    @Json(name = "custom_uimage")
    private String customUimage;

    @Json(name = "locationMetaData")
    private String locationMetaData;

    @Json(name = "numAccomplished")
    private int numAccomplished;

    @Json(name = "numBucketLists")
    private int numBucketLists;

    @Json(name = "numPosts")
    private int numPosts;

    public int getNumPosts() {
        return numPosts;
    }

    public void setNumPosts(int numPosts) {
        this.numPosts = numPosts;
    }

    public String getNumberOfFollowing() {
        return numberOfFollowing;
    }

    public void setNumberOfFollowing(String numberOfFollowing) {
        this.numberOfFollowing = numberOfFollowing;
    }

    @Json(name = "numberOfFollowing")
    private String numberOfFollowing;

    public String getCustomUimage() {
        return customUimage;
    }

    public void setCustomUimage(String customUimage) {
        this.customUimage = customUimage;
    }

    public String getAbout() {
        return about;
    }

    public int getCartProductCount() {
        return cartProductCount;
    }

    public void setCartProductCount(int cartProductCount) {
        this.cartProductCount = cartProductCount;
    }

    public String getCashbackAmount() {
        return cashbackAmount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDob() {
        return dob;
    }

    public long getIsFollowing() {
        return isFollowing;
    }

    public String getLocationMetaData() {
        return locationMetaData;
    }

    public int getNumAccomplished() {
        return numAccomplished;
    }

    public int getNumBucketLists() {
        return numBucketLists;
    }

    public String getNumberOfFollowers() {
        return numberOfFollowers;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public Object getPhNumber() {
        return phNumber;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getSybenorCreditAmount() {
        return sybenorCreditAmount;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setCashbackAmount(String cashbackAmount) {
        this.cashbackAmount = cashbackAmount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * Takes an int even though the field is a long, and the value widens without loss.
     */
    public void setIsFollowing(int isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setLocationMetaData(String locationMetaData) {
        this.locationMetaData = locationMetaData;
    }

    public void setNumAccomplished(int numAccomplished) {
        this.numAccomplished = numAccomplished;
    }

    public void setNumBucketLists(int numBucketLists) {
        this.numBucketLists = numBucketLists;
    }

    public void setNumberOfFollowers(String numberOfFollowers) {
        this.numberOfFollowers = numberOfFollowers;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setPhNumber(Object ph_number) {
        this.phNumber = ph_number;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSybenorCreditAmount(String sybenorCreditAmount) {
        this.sybenorCreditAmount = sybenorCreditAmount;
    }
}
