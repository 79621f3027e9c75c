// The ids of profile_cashback_bottomsheet that CashBackBottomSheet imports (synthetic view look-ups).
package kotlinx.android.synthetic.main.profile_cashback_bottomsheet

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.R

/**
 * Each read calls requireView and throws without a view. A number must go in as text, since
 * setText with an Int is taken as a string resource id.
 */
val Fragment.cash_back_amount: TextView get() = requireView().findViewById(R.id.cash_back_amount)
val Fragment.ivClose: ImageView get() = requireView().findViewById(R.id.ivClose)
val Fragment.btn_continue: TextView get() = requireView().findViewById(R.id.btn_continue)
