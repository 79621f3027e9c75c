/*
 * Gson-mapped picture metadata from the upload answer, readable only through getters. Width and
 * height are Integer, so a missing value stays null rather than becoming 0.
 */
package com.sybenor.bucketlist.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Size, colours and place of an uploaded picture, as the upload answer gives them. */
public class ImageInfo {
    private Integer imgWidth;
    private Integer imgHeight;
    private List<String> colors;
    private String glocation;
    /**
     * The JSON keys are lat and long; long is a Java keyword, so the fields take other names.
     */
    @SerializedName("lat")
    private String latitude;
    @SerializedName("long")
    private String longitude;

    public Integer getImgWidth() { return imgWidth; }
    public Integer getImgHeight() { return imgHeight; }
    public List<String> getColors() { return colors; }
    public String getGlocation() { return glocation; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
}
