/*
 * Read-only Gson reply listing quizzes: a success flag read through getSuccess rather than
 * isSuccess, a message, and the games as FlyyGameListData entries.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Gson answer of quiz_games: the quiz list. */
public class FlyyAllQuizData {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("games")
    private List<FlyyGameListData> games;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when games is missing from the reply.
     */
    public List<FlyyGameListData> getGames() {
        return games;
    }
}
