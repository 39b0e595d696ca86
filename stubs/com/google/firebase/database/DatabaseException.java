/* Stand-in for the Firebase Realtime Database's exception. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
