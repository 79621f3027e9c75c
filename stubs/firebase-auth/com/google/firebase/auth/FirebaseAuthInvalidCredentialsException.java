// Stand-in for firebase-auth's FirebaseAuthInvalidCredentialsException (not served by any registry).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
