/*
 * Covers the older profile screens: own and other profiles, following, editing details, skills,
 * followers, settings and referral codes. Each test signs a seed user in and opens Profile through
 * the local helper profile. That helper waits until follower_count has text, taken as the sign
 * that the profile answer has been bound. As these tests use the extras, "profile" "1" opens the
 * signed-in user's own profile, and "profile" "2" with a "uid" opens someone else's. Follow-on
 * screens are built from the intent the profile starts, and popup menus, dialogs and toasts are
 * reached through Robolectric's shadows.
 */
package com.sybenor.bucketlist.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.activity.LegacyTestSupport.context
import com.sybenor.bucketlist.activity.LegacyTestSupport.count
import com.sybenor.bucketlist.activity.LegacyTestSupport.nextStarted
import com.sybenor.bucketlist.activity.LegacyTestSupport.signIn
import com.sybenor.bucketlist.activity.LegacyTestSupport.waitUntil
import com.sybenor.bucketlist.fragment.ProfileTabFragment
import com.sybenor.bucketlist.prefs.SessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The older profile screens: own and other profiles, following, editing details and skills, people, settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyProfileTest {
    /**
     * Each pair becomes a string extra on the Profile intent. If follower_count never gets text,
     * the call fails after the 10-second waitUntil timeout.
     */
    private fun profile(vararg extras: Pair<String, String>): Profile {
        val intent = Intent(context, Profile::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val screen = Robolectric.buildActivity(Profile::class.java, intent).setup().get()
        waitUntil("the profile") { screen.findViewById<TextView>(R.id.follower_count).text.isNotEmpty() }
        return screen
    }

    @Test
    fun ownProfileHandsItsDetailsToTheEditScreen() {
        signIn("arjun@example.com", "arjun12345")
        val own = profile("profile" to "1")
        assertEquals("Arjun Mehta", own.findViewById<TextView>(R.id.textView_username_profile).text.toString())
        assertEquals("ARJUN10", own.findViewById<TextView>(R.id.referral_code_txt).text.toString())
        // Arjun's seed profile has five skills in the grid.
        assertEquals(5, own.findViewById<GridView>(R.id.gridView_profile_skill).adapter.count)

        own.findViewById<View>(R.id.addBioCard).performClick()
        // The edit screen receives the profile's details through the started intent, and the
        // asserts below check them field by field.
        val edit = Robolectric.buildActivity(EditBasicDetailsActivity::class.java, nextStarted(own)).setup().get()
        assertEquals("9822222222", edit.findViewById<EditText>(R.id.mobile_no).text.toString())
        assertEquals("15/09/1992", edit.findViewById<EditText>(R.id.dob_txt).text.toString())
        assertEquals("Diver and cook", edit.findViewById<EditText>(R.id.bio).text.toString())
        assertEquals("Mumbai", edit.findViewById<EditText>(R.id.location).text.toString())

        edit.findViewById<EditText>(R.id.mobile_no).setText("98222")
        edit.findViewById<View>(R.id.save_btn).performClick()
        // A five-digit number is refused with this toast before anything is saved.
        assertEquals("Please Enter Valid Mobile Number.", ShadowToast.getTextOfLatestToast())
        edit.findViewById<EditText>(R.id.mobile_no).setText("9822222299")
        edit.findViewById<EditText>(R.id.bio).setText("Diver, cook, runner")
        edit.findViewById<View>(R.id.save_btn).performClick()
        // A valid save returns to Profile. The profile is then reopened so the bio is read back
        // from the server, not from the old screen.
        assertEquals(Profile::class.java.name, nextStarted(edit).component!!.className)
        val again = profile("profile" to "1")
        assertEquals("Diver, cook, runner", again.findViewById<TextView>(R.id.textView_description_profile).text.toString())
    }

    @Test
    fun anotherProfileIsFollowedAndUnfollowed() {
        signIn("riya@example.com", "riya12345")
        val other = profile("uid" to "L3", "profile" to "2")
        val follow = other.findViewById<TextView>(R.id.follow_plus)
        assertEquals("Follow+", follow.text.toString())
        follow.performClick()
        // After following, the label is " Following" with a leading space, and the comparison is
        // exact.
        waitUntil("following") { follow.text.toString() == " Following" }
        // A freshly opened profile of L3 shows the followed state too, so that state comes from
        // the server rather than the old screen.
        assertEquals(" Following", profile("uid" to "L3", "profile" to "2").findViewById<TextView>(R.id.follow_plus).text.toString())
        follow.performClick()
        waitUntil("unfollowed") { follow.text.toString() == "Follow+" }
    }

    @Test
    fun skillsFollowersAndLogout() {
        signIn("arjun@example.com", "arjun12345")
        val own = profile("profile" to "1")
        own.findViewById<View>(R.id.more_skills).performClick()
        val skills = Robolectric.buildActivity(EditMySkillsActivity::class.java, nextStarted(own)).setup().get()
        waitUntil("the skills") { skills.findViewById<GridView>(R.id.skills_view).adapter?.count == 5 }

        val people = Robolectric.buildActivity(PeopleListActivity::class.java,
            Intent(context, PeopleListActivity::class.java).putExtra("page", "user").putExtra("user_id", "L2")).setup().get()
        // A "page" of "user" with user_id L2 lists that user's followers, two in the seed data.
        waitUntil("the followers") { count(people.findViewById<RecyclerView>(R.id.recyclerViewPeople)) == 2 }

        val settings = Robolectric.buildActivity(MySettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.logout_btn).performClick()
        val next = nextStarted(settings)
        assertEquals(WalkthroughActivity::class.java.name, next.component!!.className)
        // Masking the flags with FLAG_ACTIVITY_CLEAR_TASK leaves that flag if it is set and 0
        // otherwise, so the assert requires logout to clear the task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertEquals("0", SessionPrefs.getLoginState(context))
    }

    @Test
    fun anotherProfilesTabsListTheirPosts() {
        signIn("arjun@example.com", "arjun12345")
        val other = profile("uid" to "L3", "profile" to "2")
        // page finds the ProfileTabFragment whose "tab" argument matches and casts its root view,
        // which is the RecyclerView itself.
        fun page(tab: Int) = other.supportFragmentManager.fragments
            .first { it is ProfileTabFragment && it.requireArguments().getInt("tab") == tab }.requireView() as RecyclerView
        waitUntil("the bucket list page") { count(page(0)) == 2 }
        other.findViewById<View>(R.id.mutual_bucket_lini).performClick()
        waitUntil("the mutual page") { count(page(2)) == 1 }
        // Tab 1 is checked without a wait, so it must already be loaded by the time tabs 0 and 2
        // are.
        assertEquals(1, count(page(1)))
    }

    @Test
    fun ownPostsShowTheirPictures() {
        signIn("arjun@example.com", "arjun12345")
        val own = profile("profile" to "1")
        own.findViewById<View>(R.id.posts_lini).performClick()
        val posts = Robolectric.buildActivity(PostsActivity::class.java, nextStarted(own)).setup().get()
        val grid = posts.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the posts") { grid.findViewHolderForAdapterPosition(0) != null }
        val picture = grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.legacy_card_image)
        // The tag Glide keeps under glide_custom_view_target_tag describes its request for this
        // view. Its text containing p1.jpg shows the first post's picture was requested.
        assertTrue(picture.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains("p1.jpg"))
    }

    @Test
    fun aReferralCodeIsSavedForTheUser() {
        signIn("riya@example.com", "riya12345")
        // menu_items_lini opens a popup menu, and its item "three" is the referral entry used
        // below.
        profile("profile" to "1").findViewById<View>(R.id.menu_items_lini).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The click is delivered through the shadow's stored listener instead of touching a shown
        // popup.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.three))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edi_feedback).setText("ARJUN10")
        dialog.findViewById<View>(R.id.submit_feedbaack).performClick()
        // Each poll opens a fresh profile and its menu. The loop ends once the referral item is
        // disabled, which is how a saved code shows up.
        waitUntil("the code saved") {
            profile("profile" to "1").findViewById<View>(R.id.menu_items_lini).performClick()
            !ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.three).isEnabled
        }
    }

    @Test
    fun aWrongReferralCodeIsNotTakenAsAdded() {
        signIn("riya@example.com", "riya12345")
        val own = profile("profile" to "1")
        own.findViewById<View>(R.id.menu_items_lini).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.three))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edi_feedback).setText("NOSUCH1")
        dialog.findViewById<View>(R.id.submit_feedbaack).performClick()
        // The server's refusal is what the user sees, and the code can still be added
        waitUntil("the server's answer") { ShadowToast.getTextOfLatestToast() == "No such referral code" }
        own.findViewById<View>(R.id.menu_items_lini).performClick()
        // After the refusal, the referral item on the same screen stays enabled.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.three).isEnabled)
    }
}
