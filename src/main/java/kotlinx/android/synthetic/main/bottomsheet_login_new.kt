// Synthetic view properties of layout bottomsheet_login_new (stand-in for the Kotlin Android Extensions plugin): findViewById on the fragment's view
package kotlinx.android.synthetic.main.bottomsheet_login_new

import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R

/**
 * Each getter looks its view up anew on every read, so it works only while the fragment has a
 * view; otherwise requireView throws IllegalStateException.
 */
val Fragment.btnLoginGoogle: android.widget.Button get() = requireView().findViewById(R.id.btnLoginGoogle)
val Fragment.btnLoginFacebook: android.widget.Button get() = requireView().findViewById(R.id.btnLoginFacebook)
val Fragment.btnLoginEmail: android.widget.Button get() = requireView().findViewById(R.id.btnLoginEmail)
/**
 * The declared type is what the found view is cast to, so a view of another class under that id
 * fails with ClassCastException when the property is read.
 */
val Fragment.tvResendOtp: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvResendOtp)
val Fragment.et_phone: com.sybenor.bucketlist.uitools.RegET get() = requireView().findViewById(R.id.et_phone)
val Fragment.btn_next: android.widget.FrameLayout get() = requireView().findViewById(R.id.btn_next)
val Fragment.iv_next: android.widget.ImageView get() = requireView().findViewById(R.id.iv_next)
val Fragment.constraintLayout: android.widget.LinearLayout get() = requireView().findViewById(R.id.constraintLayout)
val Fragment.otpView: `in`.aabhasjindal.otptextview.OtpTextView get() = requireView().findViewById(R.id.otpView)
