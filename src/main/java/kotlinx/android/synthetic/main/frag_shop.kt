// Views of frag_shop for the synthetic-import callers (looked up in the fragment's view).
package kotlinx.android.synthetic.main.frag_shop

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

/**
 * Every getter reruns findViewById on requireView, so none may be read before the view exists or
 * after onDestroyView.
 */
val Fragment.ivBack: ImageView get() = requireView().findViewById(R.id.ivBack)
val Fragment.ivSearch: ImageView get() = requireView().findViewById(R.id.ivSearch)
val Fragment.searchClickableArea: View get() = requireView().findViewById(R.id.searchClickableArea)
val Fragment.toolbarMenuButton: ImageView get() = requireView().findViewById(R.id.toolbarMenuButton)
val Fragment.cartClickableArea: View get() = requireView().findViewById(R.id.cartClickableArea)
/**
 * Typed RegTV, so a number must be set as text through toString. setText with an Int is taken as a
 * string resource id.
 */
val Fragment.cart_count: RegTV get() = requireView().findViewById(R.id.cart_count)
val Fragment.rvFeaturedBrand: RecyclerView get() = requireView().findViewById(R.id.rvFeaturedBrand)
