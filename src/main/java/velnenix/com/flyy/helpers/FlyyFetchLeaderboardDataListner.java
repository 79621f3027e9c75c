/*
 * Callback that delivers leaderboard data, or an error message on failure.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.externals.FlyyLeaderboardData;

public interface FlyyFetchLeaderboardDataListner {

    public void onSuccess(FlyyLeaderboardData leaderboardData);
    public void onFailure(String errorMsg);
}
