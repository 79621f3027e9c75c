/*
 * Holder for one picker cell, either a category or a sub-category, with its ids, title, image URL
 * and selection state.
 */
package com.sybenor.bucketlist.model;

/** A category (isCategory) or sub-category cell of the older interest picker. */
public class InterestItem {
    private String categoryId;
    private String subCategoryId;
    private String title;
    private String imageUrl;
    /**
     * Tells which kind of cell this is, category or sub-category. Its setter is setIsCategory and
     * its getter is isCategory.
     */
    private boolean isCategory;
    /**
     * Mutable selection mark; it starts false and changes only through setSelected.
     */
    private boolean selected;

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getSubCategoryId() { return subCategoryId; }
    public void setSubCategoryId(String subCategoryId) { this.subCategoryId = subCategoryId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public boolean isCategory() { return isCategory; }
    public void setIsCategory(boolean isCategory) { this.isCategory = isCategory; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
