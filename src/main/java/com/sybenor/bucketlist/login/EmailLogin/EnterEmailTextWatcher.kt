/*
 * Keeps the login button's image in step with the email field: phone_next_selected while the field
 * holds text, phone_next when it is empty.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.text.Editable
import android.text.TextWatcher
import com.sybenor.bucketlist.R
import kotlinx.android.synthetic.main.frag_enter_email.*

class EnterEmailTextWatcher(val fragment: EnterEmailFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    // This reads et_detail rather than s, and requireActivity throws if the fragment is detached.
    override fun afterTextChanged(s: Editable) {
        if (fragment.et_detail.text.toString().length > 0) {
            fragment.btnLogin.setImageDrawable(fragment.resources.getDrawable(R.drawable.phone_next_selected,fragment.requireActivity().theme))
        } else {
            fragment.btnLogin.setImageDrawable(fragment.resources.getDrawable(R.drawable.phone_next,fragment.requireActivity().theme))
        }
    }
}
