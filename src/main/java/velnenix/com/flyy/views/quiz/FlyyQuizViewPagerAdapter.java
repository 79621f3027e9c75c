package velnenix.com.flyy.views.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;

import velnenix.com.flyy.model.quiz.FlyyQuizGameData;

/**
 * Two-tab pager: PRIZE at position 0 and LEADERBOARD at position 1. Both fragments are created
 * once in the constructor, and getItem returns those same instances.
 */
public class FlyyQuizViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are looked up by position, so this order must match childFragments.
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

        Fragment f1 = new FlyyPrizeFragment(callPlayQuizButton, updatePlayQuizButtonState, updateTitle);
        Fragment f2 = new FlyyLeaderboardFragment();

        // Both tabs share the same arguments bundle
        Bundle bundle1 = new Bundle();
        bundle1.putInt("game_id", gameId);
        bundle1.putBoolean("is_live", is_live);
        bundle1.putString("start_in", start_in);
        bundle1.putString("end_in", end_in);
        // The game data is passed to the fragments as a Gson JSON string under "response".
        bundle1.putString("response", new Gson().toJson(responseData));
        f1.setArguments(bundle1);
        f2.setArguments(bundle1);

        childFragments = new Fragment[]{f1, f2};
    }

    @Override
    public int getCount() {
        return childFragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions are 0 and 1. Any other index throws ArrayIndexOutOfBoundsException.
        return childFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
