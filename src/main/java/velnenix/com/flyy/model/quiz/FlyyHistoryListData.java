/*
 * Holds the parsed quiz-history reply: a success flag, a server message and the list of played
 * quizzes, each a TournamentData with id, title, live flag, message and its times. Gson fills each
 * field by its serialized name, and keys missing from the JSON leave the Java defaults (false,
 * null).
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Gson answer of v1/quiz_history: the quizzes the user played. */
public class FlyyHistoryListData {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    /**
     * Null, not empty, when the reply has no "tournaments" key, so callers need a check before
     * iterating.
     */
    @SerializedName("tournaments")
    private List<TournamentData> tournaments;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<TournamentData> getTournaments() {
        return tournaments;
    }


    /** One played quiz. */
    public static class TournamentData {
        @SerializedName("id")
        private int id;
        @SerializedName("title")
        private String title;
        @SerializedName("created_at")
        private String created_at;
        @SerializedName("is_live")
        private boolean isLive;
        @SerializedName("message")
        private String message;
        /**
         * Start and end times stay as the server's strings; nothing here parses them.
         */
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("end_time")
        private String endTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated_at() {
            return created_at;
        }

        public boolean isLive() {
            return isLive;
        }

        public String getMessage() {
            return message;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
