// The library kinds (0 to 2) of the merged click listener DispatchingClickListener: copies of Facebook's
// own dialog clicks (WebDialog, DeviceAuthDialog, ToolTipPopup), which the SDK holds itself; nothing of the
// app makes these kinds. Kept out of the build (README).
package app.callbacks

import android.view.View
import com.facebook.internal.WebDialog
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.widget.ToolTipPopup

private fun DispatchingClickListener.onLibraryClick(v: View?) {
        when (dispatcher) {
            0 -> (target as WebDialog).cancel()
            1 -> (target as DeviceAuthDialog).f0()
            2 -> {
                val toolTipPopup = target as ToolTipPopup
                // ToolTipPopup code runs only when this CrashShieldHandler check allows it. Any
                // throwable it raises goes to CrashShieldHandler instead of escaping the click.
                if (!CrashShieldHandler.b(ToolTipPopup::class.java)) {
                    try {
                        toolTipPopup.a()
                    } catch (exception: Throwable) {
                        CrashShieldHandler.a(exception, ToolTipPopup::class.java)
                    }
                }
            }
        }
}
