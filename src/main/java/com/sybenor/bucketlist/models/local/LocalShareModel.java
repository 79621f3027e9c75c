/*
 * Holds the details of one share request. The content kind, share medium, file path and text are
 * all set at construction. A dynamic link starts out null and is filled in later through its
 * setter, and the share text can also be replaced after construction.
 */
package com.sybenor.bucketlist.models.local;

import android.net.Uri;

public class LocalShareModel {

    private int contentType;

    /**
     * The constructor does not set this, so it stays null until setDynamicLink is called.
     */
    private Uri dynamicLink;

    private int shareMed;

    private String shareText;

    private String filePath;

    public LocalShareModel(int contentType, int shareMed, String filePath, String shareText) {
        this.contentType = contentType;
        this.filePath = filePath;
        this.shareMed = shareMed;
        this.shareText = shareText;
    }

    public int getContentType() {
        return contentType;
    }

    public Uri getDynamicLink() {
        return dynamicLink;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getShareMed() {
        return shareMed;
    }

    public String getShareText() {
        return shareText;
    }

    public void setDynamicLink(Uri dynamicLink) {
        this.dynamicLink = dynamicLink;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
