// Synthetic view properties of layout frag_email_login (stand-in for the Kotlin Android Extensions plugin): findViewById on the fragment's view
package kotlinx.android.synthetic.main.frag_email_login

import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R

/**
 * Each property repeats the lookup on every read through requireView, so keep the result in a
 * local when using it several times. Read none before onCreateView returns or after the view is
 * destroyed.
 */
val Fragment.backClickableArea: android.view.View get() = requireView().findViewById(R.id.backClickableArea)
val Fragment.btnLogin: android.widget.ImageView get() = requireView().findViewById(R.id.btnLogin)
val Fragment.et_detail: com.sybenor.bucketlist.uitools.MediumET get() = requireView().findViewById(R.id.et_detail)
val Fragment.ibBackButton: android.widget.ImageButton get() = requireView().findViewById(R.id.ibBackButton)
val Fragment.ivShowPassword: android.widget.ImageView get() = requireView().findViewById(R.id.ivShowPassword)
val Fragment.tvEnterLabel: com.sybenor.bucketlist.uitools.MediumBoldTV get() = requireView().findViewById(R.id.tvEnterLabel)
val Fragment.tvForgetPass: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvForgetPass)
/**
 * Typed RegTV, so text and visibility go through TextView members. A different widget under this
 * id fails the cast when read.
 */
val Fragment.tvPasswordOtpError: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvPasswordOtpError)
