// Views of frag_choose_bucketlist for the synthetic-import callers (looked up in the fragment's view).
package kotlinx.android.synthetic.main.frag_choose_bucketlist

import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegTV

/**
 * Each read calls requireView and searches the view tree again, with no caching between reads. It
 * throws IllegalStateException before the fragment's view exists or after it is destroyed.
 */
val Fragment.ibBackButton: ImageButton get() = requireView().findViewById(R.id.ibBackButton)
val Fragment.tvTitle: RegTV get() = requireView().findViewById(R.id.tvTitle)
val Fragment.etSearchBL: RegTV get() = requireView().findViewById(R.id.etSearchBL)
val Fragment.tvCreateNew: BoldTV get() = requireView().findViewById(R.id.tvCreateNew)
/**
 * Typed as plain View, so callers reach only View members such as visibility.
 */
val Fragment.layoutBucketlistSuggestions: View get() = requireView().findViewById(R.id.layoutBucketlistSuggestions)
