package app.base.common.util

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Text and tab styling helpers of the profile's tab headers. */
object UiHelper {

    /** Sets the text formatted from [format] and [args], in the given typeface style (Typeface.BOLD…). */
    @JvmStatic
    fun setFormattedText(format: String, args: Array<Any?>, textView: TextView, style: Int) {
        textView.text = String.format(format, *args)
        textView.setTypeface(textView.typeface, style)
    }

    /** Colours a tab's text and sets its icon: a selected tab and the others get different colour and icon. */
    @JvmStatic
    fun styleTab(fragment: Fragment, colorRes: Int, textView: TextView, imageView: ImageView, iconRes: Int) {
        textView.setTextColor(ContextCompat.getColor(fragment.requireContext(), colorRes))
        imageView.setImageResource(iconRes)
    }
}
