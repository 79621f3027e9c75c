/*
 * Wraps the response for a single game: a success flag, a message and the game details as a nested
 * FlyyQuizGameInfoData object.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyQuizGameData {

    @SerializedName("game")
    @Expose
    private FlyyQuizGameInfoData game;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A boxed Boolean, so a missing success key gives null, and unboxing it directly in a
     * condition would throw a NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    public FlyyQuizGameInfoData getGame() {
        return game;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setGame(FlyyQuizGameInfoData game) {
        this.game = game;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
