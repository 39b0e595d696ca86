/*
 * Stand-in for Firebase Auth's user: the local account made by FirebaseAuth.signInWithCredential.
 * The photo URL comes from the Java system property "auth.account.photo" (none by default).
 */
package com.google.firebase.auth;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String displayName;
    private final String photoUrl;

    FirebaseUser(String email, String displayName) {
        this.uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = System.getProperty("auth.account.photo");
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
