// Views of frag_enter_when for the synthetic-import callers (looked up in the fragment's view).
package kotlinx.android.synthetic.main.frag_enter_when

import android.widget.DatePicker
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegTV

/**
 * These getters throw through requireView when the fragment has no view.
 */
val Fragment.ibBackButton: ImageButton get() = requireView().findViewById(R.id.ibBackButton)
val Fragment.tv_next: BoldTV get() = requireView().findViewById(R.id.tv_next)
val Fragment.tvTitle: RegTV get() = requireView().findViewById(R.id.tvTitle)
val Fragment.datePicker: DatePicker get() = requireView().findViewById(R.id.datePicker)
/**
 * Unlike the others, this uses view?., so it yields null instead of throwing when no view exists
 * or the id is absent. Callers must handle null.
 */
val Fragment.clBucketRoot: ConstraintLayout? get() = view?.findViewById(R.id.clBucketRoot)
