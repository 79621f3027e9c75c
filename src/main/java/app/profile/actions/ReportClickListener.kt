/*
 * Handles both buttons of the report screen. Type 0 posts the report through the view model with
 * the fragment's reportId and eventText, and any other type navigates back.
 */
package app.profile.actions

import android.view.View
import com.sybenor.bucketlist.profile.ReportFragment

class ReportClickListener(
    val fragment: ReportFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(type) {
            0 -> {
                // The third argument depends only on whether reportId equals "13": "13" sends "8",
                // and every other id sends "1".
                if (fragment.reportId == "13") {
                    fragment.viewModel.postReason(
                        fragment.reportId,
                        fragment.eventText,
                        "8"
                    )
                } else {
                    fragment.viewModel.postReason(
                        fragment.reportId,
                        fragment.eventText,
                        "1"
                    )
                }
            }

            else -> fragment.goBack()
        }
    }
}
