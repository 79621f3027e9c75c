// The views of frag_feeds that FeedsFragment imports, looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.frag_feeds

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sybenor.bucketlist.R

val Fragment.rvFeeds: RecyclerView get() = requireView().findViewById(R.id.rvFeeds)
val Fragment.rvSubcategory: RecyclerView get() = requireView().findViewById(R.id.rvSubcategory)
val Fragment.srlSwipeRefresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.srlSwipeRefresh)
