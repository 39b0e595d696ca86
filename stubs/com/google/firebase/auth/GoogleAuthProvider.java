/* Stand-in for Firebase Auth's Google provider: turns the Google sign-in tokens into a credential. */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    /**
     * Both tokens are ignored; the real provider puts them in the credential it returns.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
