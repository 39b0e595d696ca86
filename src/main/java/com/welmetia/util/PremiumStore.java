/*
 * Stores and reads a premium flag as a boolean in the private SharedPreferences file named
 * ModeloCanvasActivity. Both writers set it to true, and isPremium reads it back.
 */
package com.welmetia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.welmetia.modelcanvas.R;

public class PremiumStore {

    public static void unlockPremium(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ModeloCanvasActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("premium", true);
        // commit writes synchronously, so an isPremium call right after this sees true.
        editor.commit();
        
        // Only this writer shows the unlock toast; setPremium stores the same flag silently.
        Toast.makeText(context, R.string.chave_liberada, Toast.LENGTH_LONG).show();
    }
    
    public static void setPremium(Context context) {
    	SharedPreferences prefs = context.getSharedPreferences("ModeloCanvasActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("premium", true);
        editor.commit();
        
    }
    
    public static boolean isPremium(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ModeloCanvasActivity", Context.MODE_PRIVATE);
        // Defaults to false when the flag has never been written.
        return prefs.getBoolean("premium", false);
    }

}
