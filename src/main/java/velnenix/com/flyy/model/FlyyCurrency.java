package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

/** Gson model for a reward currency: its label and icon. */
public class FlyyCurrency {
    @SerializedName("label")
    private String label;
    @SerializedName("icon")
    private String icon;

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }
}
