/*
 * Builds the two tabs of a quiz game screen, a prize tab and a leaderboard tab, creating both
 * fragments once in the constructor and handing them to the pager by index. Both fragments get one
 * Bundle holding the game id, live flag, start and end strings and the game data as JSON. Only the
 * prize fragment receives the button and title callbacks, through its constructor. getCount,
 * getItem and getPageTitle all index parallel arrays, so tabTitles and childFragments must keep
 * the same length and order.
 */
package velnenix.com.flyy.views.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;

import velnenix.com.flyy.model.quiz.FlyyQuizGameData;

public class FlyyQuizViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index 0 titles the prize tab and index 1 the leaderboard tab, matching the order of
     * childFragments.
     */
    private String tabTitles[] = new String[]{"PRIZE", "LEADERBOARD"};
    private Fragment[] childFragments;
    private boolean isLeader;

    public FlyyQuizViewPagerAdapter(FragmentManager fm,
                                    int gameId,
                                    boolean is_live,
                                    FlyyPrizeFragment.CallPlayQuizButton callPlayQuizButton,
                                    boolean is_leader,
                                    String start_in,
                                    String end_in,
                                    FlyyPrizeFragment.UpdatePlayQuizButtonState updatePlayQuizButtonState,
                                    FlyyPrizeFragment.UpdateTitle updateTitle,
                                    FlyyQuizGameData responseData) {
        super(fm);
        isLeader = is_leader;

        Fragment prizeFragment = new FlyyPrizeFragment(callPlayQuizButton, updatePlayQuizButtonState, updateTitle);
        Fragment leaderboardFragment = new FlyyLeaderboardFragment();

        // Both tabs share the same arguments bundle
        Bundle arguments = new Bundle();
        arguments.putInt("game_id", gameId);
        arguments.putBoolean("is_live", is_live);
        arguments.putString("start_in", start_in);
        arguments.putString("end_in", end_in);
        // The game data goes in as a Gson JSON string because a Bundle takes strings, not
        // arbitrary objects.
        arguments.putString("response", new Gson().toJson(responseData));
        prizeFragment.setArguments(arguments);
        leaderboardFragment.setArguments(arguments);

        childFragments = new Fragment[]{prizeFragment, leaderboardFragment};
    }

    @Override
    public int getCount() {
        return childFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager passes 0 or 1, and the same fragment instances are returned on every call.
        return childFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
