/*
 * Holds one game record decoded from JSON by Gson, each field bound to the snake_case key named in
 * its @SerializedName, with plain getters and setters and no logic. It can carry a nested
 * tournament object, and the tournament reply model can in turn carry a game, so both sides of
 * that link may appear in one payload.
 */
package velnenix.com.flyy.model.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyGame {

    @SerializedName("tournament")
    @Expose
    private FlyyTournamentData tournament;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("wall_url")
    @Expose
    private String wallUrl;
    @SerializedName("thumb_url")
    @Expose
    private String thumbUrl;
    /**
     * Gson binds this field by the "is_landscape" key, not by the field name, so the accessor pair
     * isLandscape/setLandscape can be renamed without touching the JSON; a missing key reads as
     * false.
     */
    @SerializedName("is_landscape")
    @Expose
    private boolean isLandscape;
    @SerializedName("url")
    @Expose
    private String url;

    public FlyyTournamentData getTournament() {
        return tournament;
    }

    public void setTournament(FlyyTournamentData tournament) {
        this.tournament = tournament;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWallUrl() {
        return wallUrl;
    }

    public void setWallUrl(String wallUrl) {
        this.wallUrl = wallUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
