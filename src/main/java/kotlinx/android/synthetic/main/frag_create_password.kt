// Synthetic view properties of layout frag_create_password (stand-in for the Kotlin Android Extensions plugin): findViewById on the fragment's view
package kotlinx.android.synthetic.main.frag_create_password

import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R

/**
 * Every getter here runs findViewById on requireView at each read. It works only while the
 * fragment has a view and otherwise throws IllegalStateException.
 */
val Fragment.tvTitle: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvTitle)
val Fragment.tvEnterLabel: com.sybenor.bucketlist.uitools.MediumBoldTV get() = requireView().findViewById(R.id.tvEnterLabel)
/**
 * The declared type sets the cast: if the layout's element under this id is not a MediumET,
 * reading the property throws ClassCastException.
 */
val Fragment.et_detail: com.sybenor.bucketlist.uitools.MediumET get() = requireView().findViewById(R.id.et_detail)
val Fragment.tvEnterEmailNumberError: com.sybenor.bucketlist.uitools.RegTV get() = requireView().findViewById(R.id.tvEnterEmailNumberError)
/**
 * Typed as an ImageView, not a Button.
 */
val Fragment.btnSignUp: android.widget.ImageView get() = requireView().findViewById(R.id.btnSignUp)
val Fragment.ibBackButton: android.widget.ImageButton get() = requireView().findViewById(R.id.ibBackButton)
val Fragment.showPwView: android.widget.LinearLayout get() = requireView().findViewById(R.id.showPwView)
val Fragment.backClickableArea: android.view.View get() = requireView().findViewById(R.id.backClickableArea)
val Fragment.ivCheckbox: android.widget.ImageView get() = requireView().findViewById(R.id.ivCheckbox)
