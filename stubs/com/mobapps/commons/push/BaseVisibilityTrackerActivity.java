/*
 * Stand-in for the push library's splash base: once the screen has been shown it calls
 * openNextScreen(), one time.
 */
package com.mobapps.commons.push;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseVisibilityTrackerActivity extends AppCompatActivity {

    private boolean nextScreenOpened;

    public abstract void openNextScreen();

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (!nextScreenOpened) {
            nextScreenOpened = true;
            openNextScreen();
        }
    }
}
