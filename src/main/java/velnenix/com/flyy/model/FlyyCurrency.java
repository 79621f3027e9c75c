package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Gson model for a reward currency: its label and icon. */
public class FlyyCurrency implements Serializable {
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
