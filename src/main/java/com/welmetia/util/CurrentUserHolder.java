/*
 * Holds the signed-in Firebase user in one process-wide static field. Reads return null until
 * setCurrentUser is called.
 */
package com.welmetia.util;

import com.google.firebase.auth.FirebaseUser;

public class CurrentUserHolder {

    private static FirebaseUser currentUser;

    public static FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}
