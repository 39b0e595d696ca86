/*
 * Drives a cold start under Robolectric. The launcher intent comes from the package manager. The
 * activity it names must forward to MainActivity and finish itself. MainActivity is then started
 * from the forwarded intent, and its window text must include the business_manager string.
 */
package com.welmetia.modelcanvas;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.welmetia.modelcanvas.activities.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does: the launcher intent of the manifest, then the screen it
 * opens. Prints the screen it reached (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivity() throws Exception {
        Host.installProviders();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // The launcher class is known only through the manifest, so it is loaded by name;
        // asSubclass fails the test at once if that component is not an Activity.
        Class<? extends Activity> start = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity startActivity = Host.start(launch, start);

        Intent next = Host.next(startActivity, MainActivity.class);
        assertTrue(startActivity.isFinishing());

        MainActivity main = Host.start(next, MainActivity.class);
        List<String> texts = Host.texts(main.getWindow().getDecorView(), true);
        System.out.println("Reached " + main.getClass().getSimpleName() + ":" + texts);
        assertTrue(texts.toString(), texts.toString().contains(main.getString(R.string.business_manager)));
    }
}
