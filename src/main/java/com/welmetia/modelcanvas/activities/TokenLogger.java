/*
 * Completion listener for the Firebase instance ID request that logs a warning with the cause on
 * failure and logs the token at debug level on success.
 */
package com.welmetia.modelcanvas.activities;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import org.jetbrains.annotations.NotNull;

final class TokenLogger implements OnCompleteListener<InstanceIdResult> {
    public static final TokenLogger tokenLogger = new TokenLogger();

    @Override
    public final void onComplete(@NotNull Task<InstanceIdResult> task) {
        if (!task.isSuccessful()) {
            Log.w("FirebaseInstanceId", "getInstanceId failed", task.getException());
        }
        // On a failed task getResult throws rather than returning null, so the catch prints a
        // stack trace after the warning.
        try {
            if (task.getResult() == null) {
                return;
            }
            InstanceIdResult result = task.getResult();
            if (result != null) {
                String token = result.getToken();
                Log.d("FirebaseInstanceId", "Token = " + token);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
