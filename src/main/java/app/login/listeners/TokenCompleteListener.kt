/*
 * Receives the result of a forced Firebase ID token fetch for phone login and builds a ServerUser
 * with sign-up type 1, the phone number and the token. Action 124 submits the login through the
 * sheet's view model and 125 starts sign-up; variant 0 serves LoginBottomSheet and any other
 * variant NewLoginBottomSheet. A failed task only shows a login-failed toast.
 */
package app.login.listeners

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.auth.GetTokenResult
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.login.LoginBottomSheet
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.models.server.ServerUser

public class TokenCompleteListener(fragment: BottomSheetDialogFragment, action: Int?, variant: Int) : OnCompleteListener<GetTokenResult> {
  private val variant: Int

  private val fragment: BottomSheetDialogFragment

  private val action: Int?

  init {
    this.variant = variant
    this.fragment = fragment
    this.action = action
  }
  public override fun onComplete(task: Task<GetTokenResult>) {
    if (!task.isSuccessful) {
      // With no attached context, no toast is shown.
      fragment.context?.let { it.showToast(it.getString(R.string.login_failed)) }
      return
    }
    when (variant) {
      0 -> {
        val loginSheet = fragment as LoginBottomSheet
        // A failed token fetch returns above, so a failed refresh ends before any
        // user is built.
        loginSheet.idToken = task.result!!.token.toString()
        val user = ServerUser()
        user.signUpType = 1
        user.phNumber = loginSheet.phoneNumber
        user.idToken = loginSheet.idToken
        val intValue: Int = action!!
        if (intValue != 124) {
          // For 125 the user goes to the hosting activity as event 3, so that activity must
          // implement SybenorEventListener.
          if (intValue == 125 && loginSheet.activity != null) {
            (loginSheet.activity as SybenorEventListener).onEvent(3, user)
          }
        } else {
          loginSheet.mViewModel.submitLoginWithIdToken(user, loginSheet, loginSheet.idToken)
        }
        // The sheet closes after every action code, not only 124 and 125.
        loginSheet.dismiss()
      }
      else -> {
        val loginSheet = fragment as NewLoginBottomSheet
        loginSheet.idToken = task.result!!.token.toString()
        val user = ServerUser()
        user.signUpType = 1
        user.phNumber = loginSheet.phoneNumber
        user.idToken = loginSheet.idToken
        val intValue: Int = action!!
        if (intValue != 124) {
          if (intValue == 125) {
            loginSheet.isPhoneSignUp = true
            loginSheet.pendingUser = user
            // Sign-up keeps the sheet open and carries on with the pending user.
            loginSheet.proceedToSignUp()
          }
        } else {
          // When set, the sheet's eventListener receives the login result in place of the sheet
          // itself.
          val listener = loginSheet.eventListener
          if (listener != null) {
            loginSheet.mViewModel.submitLoginWithIdToken(user, listener, loginSheet.idToken)
          } else {
            loginSheet.mViewModel.submitLoginWithIdToken(user, loginSheet, loginSheet.idToken)
          }
          loginSheet.dismiss()
        }
      }
    }
  }
}
