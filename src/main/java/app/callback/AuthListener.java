package app.callback;

import com.google.firebase.auth.FirebaseUser;

public interface AuthListener {

    /**
     * Receives the value named user, typed as FirebaseUser, whenever auth changes.
     */
    void onAuthChanged(FirebaseUser user);

}
