// Synthetic view properties of layout frag_interest_selection (stand-in for the Kotlin Android Extensions plugin): findViewById on the fragment's view
package kotlinx.android.synthetic.main.frag_interest_selection

import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R

val Fragment.btnNext: android.widget.FrameLayout get() = requireView().findViewById(R.id.btnNext)
