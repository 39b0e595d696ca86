/*
 * Start screen that requests the Firebase instance ID token on creation and logs it through
 * TokenLogger. When the base class calls openNextScreen, it launches MainActivity and finishes
 * itself.
 */
package com.welmetia.modelcanvas.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mobapps.commons.push.BaseVisibilityTrackerActivity;
import com.welmetia.modelcanvas.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class StartActivity extends BaseVisibilityTrackerActivity {
    private final void fetchFcmToken() {
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        instance.getInstanceId().addOnCompleteListener(TokenLogger.tokenLogger);
    }

    @Override
    public void openNextScreen() {
        Function1<Intent, Unit> configurer = MainIntentConfigurer.instance;
        Intent intent = new Intent(this, MainActivity.class);
        configurer.invoke(intent);
        // A negative request code makes this behave like startActivity, so no result comes back;
        // finishing keeps this screen off the back stack.
        startActivityForResult(intent, -1, null);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        fetchFcmToken();
    }
}
