/*
 * Plain holder for one comment's id, author uid, name, image and text, plus a nested list of reply
 * comments.
 */
package com.sybenor.bucketlist.model;

import java.util.ArrayList;

/** A comment of the older comments screen, with its replies. */
public class CommentItem {
    /**
     * Public and created empty, so replies can be added without a null check; each reply is itself
     * a CommentItem and can hold replies of its own.
     */
    public ArrayList<CommentItem> replies = new ArrayList<>();
    private String id;
    private String uid;
    private String name;
    private String image;
    private String text;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
