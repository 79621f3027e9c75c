// Views of frag_search_brand for the synthetic-import callers (looked up in the fragment's view).
package kotlinx.android.synthetic.main.frag_search_brand

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegET

/**
 * Each read searches the fragment's view again through requireView and throws
 * IllegalStateException once the view is gone.
 */
val Fragment.ivBack: ImageView get() = requireView().findViewById(R.id.ivBack)
val Fragment.etSearchBrand: RegET get() = requireView().findViewById(R.id.etSearchBrand)
val Fragment.ivRemoveText: ImageView get() = requireView().findViewById(R.id.ivRemoveText)
/**
 * Typed as plain View, so only View members such as click listeners and visibility are reachable
 * without a cast.
 */
val Fragment.removeClickableArea: View get() = requireView().findViewById(R.id.removeClickableArea)
val Fragment.rvSearchBrand: RecyclerView get() = requireView().findViewById(R.id.rvSearchBrand)
