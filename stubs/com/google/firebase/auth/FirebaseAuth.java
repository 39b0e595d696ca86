/*
 * Stand-in for Firebase Auth: one signed-in state per process. Signing in with any credential
 * gives a local account whose name and e-mail come from the Java system properties
 * "auth.account.name" and "auth.account.email" (defaults "Local User" and "user@localhost");
 * its uid is derived from the e-mail, so the same account finds its data again. Every change,
 * and each listener once when it is added, is told on the main thread.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Held only in memory, so each process starts signed out; the real FirebaseAuth keeps the user
     * signed in across app restarts.
     */
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String email = System.getProperty("auth.account.email", "user@localhost");
        String name = System.getProperty("auth.account.name", "Local User");
        final FirebaseUser user = new FirebaseUser(email, name);
        currentUser = user;
        tellAll();
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        source.setResult(() -> user);
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
        tellAll();
    }

    private void tellAll() {
        for (AuthStateListener listener : listeners) {
            tell(listener);
        }
    }

    private void tell(final AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
