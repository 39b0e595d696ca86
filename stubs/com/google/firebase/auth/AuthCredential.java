/* Stand-in for Firebase Auth's credential: the tokens are not checked, any credential signs in. */
package com.google.firebase.auth;

public class AuthCredential {

    AuthCredential() {
    }
}
