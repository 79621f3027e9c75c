// Views of frag_tag_friends for the synthetic-import callers (looked up in the fragment's view).
package kotlinx.android.synthetic.main.frag_tag_friends

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV

/**
 * These getters call requireView and search the tree on each read, throwing IllegalStateException
 * when the fragment has no view.
 */
val Fragment.ibBackButton: ImageButton get() = requireView().findViewById(R.id.ibBackButton)
val Fragment.tvTitle: RegTV get() = requireView().findViewById(R.id.tvTitle)
val Fragment.tvDone: BoldTV get() = requireView().findViewById(R.id.tvDone)
val Fragment.etSearchUsers: RegET get() = requireView().findViewById(R.id.etSearchUsers)
/**
 * rvChipFollowers and rvSearch are separate RecyclerViews, each needing its own adapter and layout
 * manager before it shows rows.
 */
val Fragment.rvChipFollowers: RecyclerView get() = requireView().findViewById(R.id.rvChipFollowers)
/**
 * Typed as plain View, so only visibility and other View members are reachable.
 */
val Fragment.divider0: View get() = requireView().findViewById(R.id.divider0)
val Fragment.rvSearch: RecyclerView get() = requireView().findViewById(R.id.rvSearch)
val Fragment.tvSearchResult: RegTV get() = requireView().findViewById(R.id.tvSearchResult)
