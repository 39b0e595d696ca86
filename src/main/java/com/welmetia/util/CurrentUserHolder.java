package com.welmetia.util;

import com.google.firebase.auth.p;

public class CurrentUserHolder {

    /**
     * Process-wide and null until setCurrentUser is called.
     */
    private static p currentUser;

    public static p getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(p user) {
        currentUser = user;
    }
}
