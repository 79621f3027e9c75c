package app.menu

import android.view.Menu
import androidx.lifecycle.Observer
import com.chuckerteam.chucker.R

/**
 * Shows or hides the encode_url menu item whenever the observed flag changes.
 */
class MenuVisibilityObserver(
    private val menu: Menu,
    private val number: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (number) {
            // A null or non-Boolean value throws on this cast rather than hiding the item.
            0 -> menu.findItem(R.id.encode_url).isVisible = value as Boolean
            else -> menu.findItem(R.id.encode_url).isVisible = value as Boolean
        }
    }
}
