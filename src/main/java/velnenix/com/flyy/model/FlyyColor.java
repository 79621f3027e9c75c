package velnenix.com.flyy.model;

import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * Holds a color string that passed Color.parseColor when constructed.
 */
public class FlyyColor {

    public String colorCode;

    /**
     * Constructor takes Color String and checks if it's parsable or not
     *
     * @param colorCode Color String which need to be validated
     * @throws IllegalArgumentException if the color string cannot be parsed
     */
    public FlyyColor(String colorCode) throws IllegalArgumentException {
        try {
            // The parsed int is discarded; this call only validates.
            Color.parseColor(colorCode);
            this.colorCode = colorCode;
        } catch (Exception e) {
            // Any failure, including a null string, is logged and rethrown as
            // IllegalArgumentException.
            Log.e(Flyy.TAG, "Invalid Color String " + colorCode);
            throw new IllegalArgumentException("Invalid Color String " + colorCode);
        }
    }

    /**
     * Confetti list of color
     *
     * @param colorList list of Color Class
     */
    public static void setColorList(List<FlyyColor> colorList) {
        // Replaces the shared confetti list before parsing. A bad entry or a null list clears it,
        // so it ends empty rather than partly filled.
        FlyyUtility.confettiColorsList = new ArrayList<>();
        try {
            for (FlyyColor color : colorList) {
                FlyyUtility.confettiColorsList.add(Color.parseColor(color.getColorCode()));
            }
        } catch (Exception e) {
            FlyyUtility.confettiColorsList.clear();
            Log.e(Flyy.TAG, "Invalid color list");
        }
    }

    public String getColorCode() {
        return colorCode;
    }
}
