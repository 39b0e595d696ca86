/*
 * Reads and writes two boolean flags, login state and database migration, in the context's default
 * shared preferences. The lazily created singleton holds no state of its own, so every call looks
 * the preferences up again from the context passed in.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    private static AppPreferences instance = null;

    private AppPreferences() {

    }

    /**
     * Synchronized so that two threads calling for the first time at once still get a single
     * instance.
     */
    public static synchronized AppPreferences getInstance() {
        if(instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    public boolean isBdMigrated(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Stays false until setBdMigrated has stored a value.
        return sharedPreferences.getBoolean("bd_migrated", false);
    }

    public boolean isLogged(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        return sharedPreferences.getBoolean("logged", false);
    }

    public void setLogged(Context context, boolean logged) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("logged", logged);

        // commit writes before returning, and its success result is ignored.
        editor.commit();

    }

    public void setBdMigrated(Context context, boolean migrated) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("bd_migrated", migrated);

        editor.commit();

    }

}
