/*
 * Scratch-card tallies (total, scratched, unscratched and locked) mapped by Gson, or built by hand
 * through the four-argument constructor. With no setters, the values cannot be changed through the
 * class after construction.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyScrachCardCount {
    @SerializedName(value = "total_sc_count")
    @Expose
    private int totalScratchCardCount;
    @SerializedName(value = "scratched_sc_count")
    @Expose
    private int scratchedScratchCardCount;
    @SerializedName(value = "unscratched_sc_count")
    @Expose
    private int unscratchedScratchCardCount;
    @SerializedName(value = "locked_sc_count")
    @Expose
    private int lockedScratchCardCount;

    /**
     * Arguments are stored in declaration order and not checked against each other, so both (10,
     * 3, 5, 2) and (10, 3, 3, 3) are kept as given. Because all four are int, swapping two
     * arguments still compiles.
     */
    public FlyyScrachCardCount(int totalScratchCardCount, int scratchedScratchCardCount, int unscratchedScratchCardCount, int lockedScratchCardCount) {
        this.totalScratchCardCount = totalScratchCardCount;
        this.scratchedScratchCardCount = scratchedScratchCardCount;
        this.unscratchedScratchCardCount = unscratchedScratchCardCount;
        this.lockedScratchCardCount = lockedScratchCardCount;
    }

    /**
     * Gson uses this no-arg constructor when parsing. If only the four-argument constructor were
     * left, Gson would fall back to creating the object without calling any constructor.
     */
    public FlyyScrachCardCount() {
    }

    public int getLockedScratchCardCount() {
        return lockedScratchCardCount;
    }

    public int getScratchedScratchCardCount() {
        return scratchedScratchCardCount;
    }

    /**
     * @return the totalScratchCardCount
     */
    public int getTotalScratchCardCount() {
        return totalScratchCardCount;
    }

    public int getUnscratchedScratchCardCount() {
        return unscratchedScratchCardCount;
    }
}
