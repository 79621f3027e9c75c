/*
 * Opens the interest screen with event 20, waits for its adapter, then clicks the first category
 * cell to check how it toggles. The Next button shows while the category is chosen and hides when
 * it is not, and the cell switches between its selected and unselected labels and its check mark.
 * The first test then presses Next. It checks that one interests entry holding one category
 * reaches the backend log, and that the explore fragment follows.
 */
package com.sybenor.bucketlist.interestSelection

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Interest selection (20): Next shows only while a category is chosen; the choice goes to the server, then home. */
@RunWith(RobolectricTestRunner::class)
class InterestSelectionTest {

    @Test
    fun theChosenCategoryGoesToTheServerThenHome() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 20)
        val screen = main.currentFragment as InterestSelectionFragment
        assertTrue(AppRig.waitUntil { screen.mISAdapter != null })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // lays the grid out
        val next = screen.requireView().findViewById<View>(R.id.btnNext)
        // findViewHolderForAdapterPosition returns null until the grid is laid out, hence the idle
        // just before; the !! fails the test if position 0 is still absent.
        val first = screen.requireView().findViewById<RecyclerView>(R.id.rvChooseCategory).findViewHolderForAdapterPosition(0)!!.itemView
        first.performClick()
        assertEquals(View.VISIBLE, next.visibility)
        first.performClick()
        assertEquals(View.GONE, next.visibility)
        // After three clicks the first category is chosen again: on, off, on.
        first.performClick()
        val interests = { AppRig.backend.log().filter { it.get("type")?.asString == "interests" } }
        // Taking the count before Next lets the wait spot a new entry even if earlier requests
        // already logged interests.
        val before = interests().size
        next.performClick()
        assertTrue(AppRig.waitUntil { interests().size > before })
        // Only one category was chosen, so the newest entry's categories array must hold exactly
        // one element.
        assertEquals(1, interests().last().getAsJsonArray("categories").size())
        assertTrue(main.currentFragment is DynamicExploreFragment)
    }

    @Test
    fun aTappedCategoryShowsItIsChosen() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 20)
        val screen = main.currentFragment as InterestSelectionFragment
        assertTrue(AppRig.waitUntil { screen.mISAdapter != null })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // lays the grid out
        val first = screen.requireView().findViewById<RecyclerView>(R.id.rvChooseCategory).findViewHolderForAdapterPosition(0)!!.itemView
        first.performClick()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tvCategoryLabelSelec).visibility)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.ivCheck).visibility)
        first.performClick()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tvCategoryLabelUnselec).visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.ivCheck).visibility)
    }
}
