package app.menu

import android.view.MenuItem
import com.chuckerteam.chucker.internal.ui.transaction.TransactionActivity
import com.chuckerteam.chucker.internal.ui.transaction.TransactionPayloadFragment

/**
 * Menu click handler. When [number] is 0 it flips a boolean held by the view model
 * of a [TransactionActivity]. Any other value hands a timestamped export name
 * to a [TransactionPayloadFragment].
 */
class MenuItemClickListener(
    private val invoker: Any,
    private val number: Int
) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean = when (number) {
        0 -> {
            (invoker as TransactionActivity).let {
                val model = it.p()
                // The cast is non-nullable, so a null or non-Boolean value here throws instead of
                // being treated as false.
                val flagSwitch = !(model.b.d() as Boolean)
                model.a.l(flagSwitch)
            }
            true
        }
        else -> {
            (invoker as TransactionPayloadFragment).let {
                // The millisecond timestamp keeps names distinct unless two exports start in the
                // same millisecond.
                val fileName = "chucker-export-${System.currentTimeMillis()}"
                it.c.b(fileName)
            }
            true
        }
    }
}
