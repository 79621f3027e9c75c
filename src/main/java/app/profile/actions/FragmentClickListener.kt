/*
 * Handles clicks on the profile edit screen, choosing the action by the index fixed at
 * construction. Saving copies the three text fields into the pending values and onto the
 * fragment's user, then hands the user to the presenter. Picking a date only sets pendingDob,
 * which a later save copies onto the user.
 */
package app.profile.actions

import android.app.DatePickerDialog
import android.view.View
import com.sybenor.bucketlist.profile.EditProfileFragment
import com.sybenor.bucketlist.utils.Utility
import java.util.Calendar

/**
 * Click handler of [EditProfileFragment]'s views: index 0 saves the profile, 1 picks the birth
 * date, 2 (the screen) and 3 (the overlay) close the keyboard.
 */
class FragmentClickListener(private val fragment: EditProfileFragment, private val index: Int) : View.OnClickListener {

    /**
     * Any index other than 0 or 1 hides the keyboard.
     */
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                fragment.pendingName = fragment.nameEditText.text.toString()
                fragment.pendingAbout = fragment.bioEditText.text.toString()
                fragment.pendingLocation = fragment.locationEditText.text.toString()
                fragment.user.displayName = fragment.pendingName
                fragment.user.about = fragment.pendingAbout
                fragment.user.locationMetaData = fragment.pendingLocation
                // The date field shows dd/MM/yyyy; the user keeps yyyy-MM-dd.
                fragment.pendingDob?.let { fragment.user.dob = it }
                // The loader is shown before the update request is made.
                fragment.showLoader(true)
                fragment.presenter.updateUser(fragment.user)
            }
            1 -> {
                val calendar = Calendar.getInstance()
                // The picker opens on today's date. Its month is zero-based, so year 1990, month
                // 0, day 5 is stored as 1990-01-05.
                DatePickerDialog(fragment.requireContext(), { _, year, month, day ->
                    fragment.pendingDob = String.format("%04d-%02d-%02d", year, month + 1, day)
                    fragment.dobEditText.setText(Utility.formatDate("dd/MM/yyyy", fragment.pendingDob))
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
            else -> Utility.hideKeyboard(fragment.context, view)
        }
    }
}
