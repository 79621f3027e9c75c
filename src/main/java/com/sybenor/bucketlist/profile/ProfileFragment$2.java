/*
 * Builds the custom tab views of the profile pager from the loaded user's counts. ProfileFragment
 * posts it on its main handler, so it runs after setupWithViewPager has created the tabs it fills.
 * It does its work only while tabs 0 and 1 both lack custom views, and the page listener in
 * ProfileFragment later restyles these same views in place. Tab 0 is highlighted and the others
 * greyed, and a third tab is added only on the user's own profile.
 */
package com.sybenor.bucketlist.profile;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import helpers.StringBuilderHelper;

import com.google.android.material.tabs.TabLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.models.server.ServerUser;

// Inflates the custom tab views once, ordering the lists by which one holds more entries
class ProfileFragment$2 implements Runnable {
    public final ProfileFragment fragment;
    public final TabLayout tabLayout;

    public ProfileFragment$2(ProfileFragment profileFragment, TabLayout tabLayout) {
        fragment = profileFragment;
        this.tabLayout = tabLayout;
    }

    @Override
    public final void run() {
        // presenter.user is read once here. A null user skips both branches and inflates nothing,
        // so the check below still passes on a later run.
        ServerUser user = fragment.presenter.user;
        // Both tabs must be without custom views. Otherwise the run does nothing and leaves views
        // the page listener may already have restyled.
        if (tabLayout.getTabAt(0).getCustomView() == null && tabLayout.getTabAt(1).getCustomView() == null) {
            // Counts are strings and must parse as integers. With 7 done and 3 saved, tab 0 shows
            // the no_btdt list. A tie such as 4 and 4 goes to the else branch, which matches
            // SectionPagerAdapter's choice for page 0.
            if (user != null && Integer.parseInt(user.getNumAccomplished()) > Integer.parseInt(user.getNumWantToDos())) {
                // Inflating with a null parent gives a detached view, and setCustomView then
                // attaches it to the tab.
                View selectedTab0 = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null);
                TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                StringBuilderHelper.setTabText("%s (%s)", new Object[]{fragment.getString(R.string.no_btdt), user.getNumAccomplished()}, tabText0, Typeface.BOLD);
                // Tab 0 gets colorPrimary because page 0 (DEFAULT_INDEX) is the current page when
                // the pager is set up.
                StringBuilderHelper.setTabStyle(fragment, R.color.colorPrimary, tabText0, tabImage0, R.drawable.accomplished_bucket_selected);

                tabLayout.getTabAt(0).setCustomView(selectedTab0);

                View selectedTab1 = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null);
                TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);

                StringBuilderHelper.setTabText("%s (%s)", new Object[]{fragment.getString(R.string.saved), user.getNumWantToDos()}, tabText1, Typeface.BOLD);
                // Tabs that are not selected use light_text_10 and a grey bucket icon.
                StringBuilderHelper.setTabStyle(fragment, R.color.light_text_10, tabText1, tabImage1, R.drawable.grey_bucket);

                tabLayout.getTabAt(1).setCustomView(selectedTab1);
                // The tab at index 2 exists only when getCount returned 3, which happens only on
                // the own profile, so the same check guards getTabAt(2).
                if (fragment.isOwnProfile()) {
                    View selectedTab2 = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null);
                    TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                    ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                    StringBuilderHelper.setTabText("%s (%s)", new Object[]{fragment.getString(R.string.bucketlist), fragment.presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                    StringBuilderHelper.setTabStyle(fragment, R.color.light_text_10, tabText2, tabImage2, R.drawable.grey_bucket);

                    tabLayout.getTabAt(2).setCustomView(selectedTab2);
                }
            }
            else if (user != null) {
                // Here the saved list comes first, so tab 0 gets the saved label and the selected
                // bucket icon.
                View selectedTab0 = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null);
                TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                StringBuilderHelper.setTabText("%s (%s)", new Object[]{fragment.getString(R.string.saved), user.getNumWantToDos()}, tabText0, Typeface.BOLD);
                StringBuilderHelper.setTabStyle(fragment, R.color.colorPrimary, tabText0, tabImage0, R.drawable.selected_bucket);

                tabLayout.getTabAt(0).setCustomView(selectedTab0);

                View selectedTab1 = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null);
                TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);

                // This tab sets its text and bold style directly instead of through setTabText.
                // setTypeface reuses tab 0's typeface family with the bold style.
                tabText1.setText(String.format("%s (%s)", fragment.getString(R.string.no_btdt), user.getNumAccomplished()));
                tabText1.setTypeface(tabText0.getTypeface(), Typeface.BOLD);
                StringBuilderHelper.setTabStyle(fragment, R.color.light_text_10, tabText1, tabImage1, R.drawable.accomplished_bucket_grey);

                tabLayout.getTabAt(1).setCustomView(selectedTab1);
                // Same third-tab rule as in the branch above: it is added only on the own profile.
                if (fragment.isOwnProfile()) {
                    View selectedTab2 = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null);
                    TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                    ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                    StringBuilderHelper.setTabText("%s (%s)", new Object[]{fragment.getString(R.string.bucketlist), fragment.presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                    StringBuilderHelper.setTabStyle(fragment, R.color.light_text_10, tabText2, tabImage2, R.drawable.grey_bucket);

                    tabLayout.getTabAt(2).setCustomView(selectedTab2);
                }
            }
        }
    }
}
