package io.github.ponnamkarthik.richlinkpreview;

/** Stand-in for richlinkpreview's MetaData (not served): what a page says about itself. */
public class MetaData {
    private String url = "";
    private String imageurl = "";
    private String title = "";
    private String description = "";
    private String sitename = "";

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getImageurl() { return imageurl; }

    public void setImageurl(String imageurl) { this.imageurl = imageurl; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getSitename() { return sitename; }

    public void setSitename(String sitename) { this.sitename = sitename; }
}
