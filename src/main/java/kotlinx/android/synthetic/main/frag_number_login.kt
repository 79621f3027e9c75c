// Synthetic view properties of layout frag_number_login (stand-in for the Kotlin Android Extensions plugin): findViewById on the fragment's view
package kotlinx.android.synthetic.main.frag_number_login

import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R

/**
 * All these getters rerun findViewById on requireView at each read, so they throw
 * IllegalStateException outside the fragment's view lifetime. A widget of another type under an id
 * fails the cast when read.
 */
val Fragment.tvTitle: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvTitle)
/**
 * btnNumber is typed as a MediumBoldTV text view, not a Button, so clicks and styling go through
 * TextView members.
 */
val Fragment.btnNumber: com.sybenor.bucketlist.uitools.MediumBoldTV get() = requireView().findViewById(R.id.btnNumber)
/**
 * etEmailNumber and etPasswordOtp are separate RegET ids, so each input's text is read from its
 * own widget.
 */
val Fragment.etEmailNumber: com.sybenor.bucketlist.uitools.RegET get() = requireView().findViewById(R.id.etEmailNumber)
val Fragment.etPasswordOtp: com.sybenor.bucketlist.uitools.RegET get() = requireView().findViewById(R.id.etPasswordOtp)
val Fragment.tvOtpCountDown: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvOtpCountDown)
/**
 * tvEmailNumberError and tvEnterEmailNumberError are two distinct ids, each looked up
 * independently. Setting one does not touch the other.
 */
val Fragment.tvEmailNumberError: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvEmailNumberError)
val Fragment.tvPasswordOtpError: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvPasswordOtpError)
val Fragment.tvPasswordOtpLabel: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvPasswordOtpLabel)
val Fragment.tvEmailNumberLabel: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvEmailNumberLabel)
/**
 * layoutEnterNumber and layoutEnterOtp are separate LinearLayouts, so each one's visibility has to
 * be set on its own.
 */
val Fragment.layoutEnterNumber: android.widget.LinearLayout get() = requireView().findViewById(R.id.layoutEnterNumber)
val Fragment.layoutEnterOtp: android.widget.LinearLayout get() = requireView().findViewById(R.id.layoutEnterOtp)
val Fragment.llNoOtp: android.widget.LinearLayout get() = requireView().findViewById(R.id.llNoOtp)
val Fragment.tvResendOtp: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvResendOtp)
val Fragment.tvResend: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvResend)
val Fragment.ivClearText: android.widget.ImageView get() = requireView().findViewById(R.id.ivClearText)
val Fragment.ivShowPassword: android.widget.ImageView get() = requireView().findViewById(R.id.ivShowPassword)
val Fragment.ibBackButton: android.widget.ImageButton get() = requireView().findViewById(R.id.ibBackButton)
val Fragment.tvEnterEmailNumberError: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvEnterEmailNumberError)
val Fragment.tvPasswordEightChar: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvPasswordEightChar)
