/*
 * Stand-in for the Firebase Realtime Database: one in-memory tree per process, shared by every
 * reference, so what one screen writes the next read sees. Nothing leaves the process.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The tree: each node a key-ordered map of children, each leaf a String, Long, Double or Boolean. */
    final Map<String, Object> root = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
