/*
 * Validates each add-address input when it loses focus and highlights it when it gains focus, with
 * the constructor's type code choosing the field. Codes 0 to 5 cast the held fragment to
 * AddAddressFragment and follow one pattern: reset backgrounds, then on focus mark the field
 * selected, or on blur check its text and either show an error label with a message and error
 * background or hide the label. Any other code treats the fragment as NewLoginBottomSheet and
 * switches its input to the focused look. A code that doesn't match the fragment's type fails the
 * cast with ClassCastException.
 */
package app.address.callbacks

import android.view.View
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.address.AddAddressFragment
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.utils.Utility
import java.util.regex.Pattern

class AddAddressFocusListener(private val type: Int, private val it: Fragment): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
            when (type) {
                0 -> { // Contact Number
                    val addAddressFragment = it as AddAddressFragment
                    // The reset runs on both focus gain and loss, before the branch below sets its
                    // own background, so that background is never overwritten by it.
                    addAddressFragment.resetEditTextBackgrounds()
                    if (!hasFocus) {
                        // Exactly ten digits with a non-zero first digit, matched against the
                        // whole text: "9876543210" passes, "0123456789" and "987654321" fail. With
                        // a null binding the text becomes "null", which fails.
                        if (!Pattern.matches("[1-9][0-9]{9}", addAddressFragment.binding?.etContactNumber?.text.toString())) {
                            Utility.showViews(addAddressFragment.binding?.tvEnterNumberError)
                            addAddressFragment.binding?.tvEnterNumberError?.text =
                                "Please Enter 10 Digit Number"
                            addAddressFragment.setErrorBackground(
                                addAddressFragment.binding?.etContactNumber
                            )
                        } else {
                            Utility.hideViews(addAddressFragment.binding?.tvEnterNumberError)
                        }
                    } else {
                        // Gaining focus only highlights; an error label left by an earlier blur
                        // stays visible until the next blur revalidates.
                        addAddressFragment.setSelectedBackground(addAddressFragment.binding?.etContactNumber)
                    }
                }
                1 -> { // First Name
                    val addAddressFragment = it as AddAddressFragment
                    addAddressFragment.resetEditTextBackgrounds()
                    if (!hasFocus) {
                        // Empty is checked first so it gets its own message before the character
                        // check runs.
                        if (addAddressFragment.binding?.etFirstName?.text.isNullOrEmpty()) {
                            Utility.showViews(addAddressFragment.binding?.tvEnterFirstNameError)
                            addAddressFragment.binding?.tvEnterFirstNameError?.text =
                                "Please Enter First Name"
                            addAddressFragment.setErrorBackground(
                                addAddressFragment.binding?.etFirstName
                            )
                        } else if (!Pattern.matches("^[a-zA-Z ]+$", addAddressFragment.binding?.etFirstName?.text.toString())) {
                            Utility.showViews(addAddressFragment.binding?.tvEnterFirstNameError)
                            addAddressFragment.binding?.tvEnterFirstNameError?.text =
                                "Please Enter Correct First Name"
                            addAddressFragment.setErrorBackground(
                                addAddressFragment.binding?.etFirstName
                            )
                        } else {
                            Utility.hideViews(addAddressFragment.binding?.tvEnterFirstNameError)
                        }
                    } else {
                        addAddressFragment.setSelectedBackground(addAddressFragment.binding?.etFirstName)
                    }
                }
                2 -> { // Last Name
                    val addAddressFragment = it as AddAddressFragment
                    addAddressFragment.resetEditTextBackgrounds()
                    if (!hasFocus) {
                        // Same two-step check as the first name, empty first and then letters and
                        // spaces only.
                        if (addAddressFragment.binding?.etLastName?.text.isNullOrEmpty()) {
                            Utility.showViews(addAddressFragment.binding?.tvEnterLastNameError)
                            addAddressFragment.binding?.tvEnterLastNameError?.text =
                                "Please Enter Last Name"
                            addAddressFragment.setErrorBackground(
                                addAddressFragment.binding?.etLastName
                            )
                        } else if (!Pattern.matches("^[a-zA-Z ]+$",
                                addAddressFragment.binding?.etLastName?.text.toString()
                            )
                        ) {
                            Utility.showViews(addAddressFragment.binding?.tvEnterLastNameError)
                            addAddressFragment.binding?.tvEnterLastNameError?.text =
                                "Please Enter Correct Last Name"
                            addAddressFragment.setErrorBackground(
                                addAddressFragment.binding?.etLastName
                            )
                        } else {
                            Utility.hideViews(addAddressFragment.binding?.tvEnterLastNameError)
                        }
                    } else {
                        addAddressFragment.setSelectedBackground(addAddressFragment.binding?.etLastName)
                    }
                }
                3 -> { // Address
                    val addAddressFragment = it as AddAddressFragment
                    addAddressFragment.resetEditTextBackgrounds()
                    if (!hasFocus) {
                        // Address only has to be non-empty, so whitespace-only text passes.
                        if (addAddressFragment.binding?.etAddress?.text.isNullOrEmpty()) {
                            Utility.showViews(addAddressFragment.binding?.tvEnterAddressError)
                            addAddressFragment.binding?.tvEnterAddressError?.text =
                                "Please Enter Address"
                            addAddressFragment.setErrorBackground(
                                addAddressFragment.binding?.etAddress
                            )
                        } else {
                            Utility.hideViews(addAddressFragment.binding?.tvEnterAddressError)
                        }
                    } else {
                        addAddressFragment.setSelectedBackground(addAddressFragment.binding?.etAddress)
                    }
                }
                4 -> { // Pincode
                    val addAddressFragment = it as AddAddressFragment
                    addAddressFragment.resetEditTextBackgrounds()
                    if (!hasFocus) {
                        // Six digits with a non-zero first digit: "560001" passes, "060001" and
                        // "56001" fail. This is a format check only; a well-formed pincode the
                        // lookup rejects is reported by AddAddressChangeObserver type 2.
                        if (!Pattern.matches("[1-9][0-9]{5}", addAddressFragment.binding?.etPincode?.text.toString())) {
                            Utility.showViews(addAddressFragment.binding?.tvEnterPincodeError)
                            addAddressFragment.binding?.tvEnterPincodeError?.text =
                                "Please Enter 6 Digit Pincode"
                            addAddressFragment.setErrorBackground(
                                addAddressFragment.binding?.etPincode
                            )
                        } else {
                            Utility.hideViews(addAddressFragment.binding?.tvEnterPincodeError)
                        }
                    } else {
                        addAddressFragment.setSelectedBackground(addAddressFragment.binding?.etPincode)
                    }
                }
                5 -> { // Email
                    val addAddressFragment = it as AddAddressFragment
                    addAddressFragment.resetEditTextBackgrounds()
                    if (!hasFocus) {
                        // The rule lives in the fragment's isValidEmail; a null binding hands it
                        // the text "null".
                        if (!addAddressFragment.isValidEmail(addAddressFragment.binding?.etEmail?.text.toString())) {
                            Utility.showViews(addAddressFragment.binding?.tvEnterEmailError)
                            addAddressFragment.binding?.tvEnterEmailError?.text =
                                "Please Enter Email address"
                            addAddressFragment.setErrorBackground(
                                addAddressFragment.binding?.etEmail
                            )
                        } else {
                            Utility.hideViews(addAddressFragment.binding?.tvEnterEmailError)
                        }
                    } else {
                        addAddressFragment.setSelectedBackground(addAddressFragment.binding?.etEmail)
                    }
                }
                else -> { // Login bottom sheet input
                    // Only focus gain is handled; losing focus leaves the focused look in place.
                    val bottomSheetLogin = it as NewLoginBottomSheet
                    if (hasFocus) {
                        // Focus moves to inputField before keyboard input is restarted for it, so
                        // the restart targets the view that now holds focus.
                        bottomSheetLogin.binding?.inputField?.requestFocus()
                        Utility.restartKeyboardInput(bottomSheetLogin.mContext, bottomSheetLogin.binding?.inputField)
                        // The default container, indicator and label are hidden while the focused
                        // container and indicator are shown.
                        Utility.showViews(bottomSheetLogin.binding?.focusedContainer,
                            bottomSheetLogin.binding?.focusedIndicator)
                        Utility.hideViews(bottomSheetLogin.binding?.defaultContainer,
                            bottomSheetLogin.binding?.defaultIndicator,
                            bottomSheetLogin.binding?.defaultLabel)
                    }
                }
            }

    }
}
