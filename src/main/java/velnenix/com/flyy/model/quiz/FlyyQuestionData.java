/*
 * Holds one quiz question from JSON: its numeric id, the question text and a list of option
 * objects.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyQuestionData {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("question")
    @Expose
    private String question;
    /**
     * Stays null when the options key is missing, so code reading getOptions must handle null as
     * well as an empty list.
     */
    @SerializedName("options")
    @Expose
    private List<FlyyQuestionOptionList> options = null;


    public int getId() {
        return id;
    }

    public List<FlyyQuestionOptionList> getOptions() {
        return options;
    }

    public String getQuestion() {
        return question;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOptions(List<FlyyQuestionOptionList> options) {
        this.options = options;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
