package app.callback;

import com.google.firebase.auth.p;

public interface AuthListener {

    /**
     * Receives the value named user, typed as p, whenever auth changes.
     */
    void onAuthChanged(p user);

}
