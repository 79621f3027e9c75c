// Stand-in for firebase-auth's FirebaseAuth (not served by any registry): a phone credential signs in
// when its code is the one issued for its verification id, and its number is then the current user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The user the last accepted code signed in, else null. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String issued = PhoneAuthProvider.CODES.get(credential.verificationId);
        if (issued == null || !issued.equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The SMS code is not valid"));
        }
        PhoneAuthProvider.CODES.remove(credential.verificationId);
        currentUser = new FirebaseUser(PhoneAuthProvider.NUMBERS.remove(credential.verificationId));
        return Tasks.forResult(new AuthResult() { });
    }
}
