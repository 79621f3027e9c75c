// Synthetic view properties of layout frag_enter_email (stand-in for the Kotlin Android Extensions plugin): findViewById on the fragment's view
package kotlinx.android.synthetic.main.frag_enter_email

import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R

val Fragment.et_detail: com.sybenor.bucketlist.uitools.MediumET get() = requireView().findViewById(R.id.et_detail)
val Fragment.btnLogin: android.widget.ImageView get() = requireView().findViewById(R.id.btnLogin)
