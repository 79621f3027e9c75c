// The views of frag_explore that ExploreFragment imports, looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.frag_explore

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.sybenor.bucketlist.R

/**
 * Each getter calls requireView and runs a new findViewById on every read. Outside the fragment's
 * view lifetime it throws IllegalStateException.
 */
val Fragment.appbar: AppBarLayout get() = requireView().findViewById(R.id.appbar)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.llTryAgain: LinearLayout get() = requireView().findViewById(R.id.llTryAgain)
/**
 * Typed only as View, so callers change it through View members such as visibility.
 */
val Fragment.layoutNoInternet: View get() = requireView().findViewById(R.id.layoutNoInternet)
