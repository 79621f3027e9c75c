// Views of frag_gallery for the synthetic-import callers (looked up in the fragment's view).
package kotlinx.android.synthetic.main.frag_gallery

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegTV

/**
 * Every property looks its id up again on each read via requireView. That throws
 * IllegalStateException if the fragment has no view, for example when read from a callback that
 * arrives after onDestroyView.
 */
val Fragment.ibBackButton: ImageButton get() = requireView().findViewById(R.id.ibBackButton)
val Fragment.tv_next: BoldTV get() = requireView().findViewById(R.id.tv_next)
val Fragment.llSpinnerBtn: LinearLayout get() = requireView().findViewById(R.id.llSpinnerBtn)
val Fragment.spinner: Spinner get() = requireView().findViewById(R.id.spinner)
val Fragment.ivMainPreviewImage: ImageView get() = requireView().findViewById(R.id.ivMainPreviewImage)
val Fragment.llPreviewSection: LinearLayout get() = requireView().findViewById(R.id.llPreviewSection)
/**
 * ivPreview0 to ivPreview4 are five separate ids with no list form. Code that fills previews by
 * index must map each index to its own property.
 */
val Fragment.ivPreview0: ImageView get() = requireView().findViewById(R.id.ivPreview0)
val Fragment.ivPreview1: ImageView get() = requireView().findViewById(R.id.ivPreview1)
val Fragment.ivPreview2: ImageView get() = requireView().findViewById(R.id.ivPreview2)
val Fragment.ivPreview3: ImageView get() = requireView().findViewById(R.id.ivPreview3)
val Fragment.ivPreview4: ImageView get() = requireView().findViewById(R.id.ivPreview4)
/**
 * Typed as View, so only visibility and other View members are reachable without a cast. The count
 * text is in tvMoreCount.
 */
val Fragment.llMorePicsCount: View get() = requireView().findViewById(R.id.llMorePicsCount)
val Fragment.tvMoreCount: RegTV get() = requireView().findViewById(R.id.tvMoreCount)
val Fragment.rvGalleryImages: RecyclerView get() = requireView().findViewById(R.id.rvGalleryImages)
