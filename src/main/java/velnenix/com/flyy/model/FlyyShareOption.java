/*
 * Read-only Gson model of one share target: a label, an icon, a color string and the package name
 * of the app to share through, each null when missing from the JSON.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson model for a share target shown on the invite screen. */
public class FlyyShareOption {
    @SerializedName("text")
    private String text;
    @SerializedName("icon")
    private String icon;
    @SerializedName("color")
    private String color;
    @SerializedName("package_name")
    private String packageName;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public String getPackageName() {
        return packageName;
    }
}
