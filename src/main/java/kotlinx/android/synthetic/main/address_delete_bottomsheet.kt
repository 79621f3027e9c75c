// Views of address_delete_bottomsheet for the synthetic-import callers (looked up in the fragment's view).
package kotlinx.android.synthetic.main.address_delete_bottomsheet

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.MediumBoldTV

val Fragment.ivClose: ImageView get() = requireView().findViewById(R.id.ivClose)
val Fragment.btn_delete: MediumBoldTV get() = requireView().findViewById(R.id.btn_delete)
val Fragment.btn_cancle: MediumBoldTV get() = requireView().findViewById(R.id.btn_cancle)
