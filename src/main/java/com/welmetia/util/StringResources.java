package com.welmetia.util;

import android.content.Context;

public class StringResources {
    /**
     * Looks up a string resource by name in this app's package. An unknown name gives id 0,
     * getString then throws, and the method returns an empty string, as it also does for a null
     * context.
     */
    public static String getStringByName(Context ctx, String name) {
        if (ctx == null) {
            return "";
        }
        String packageName = ctx.getPackageName();
        int resId = ctx.getResources()
                .getIdentifier(name, "string", packageName);
        String res = null;
        try {
            res = ctx.getString(resId);
        } catch (Exception e) {
            return "";
        }

        return res;
    }
}
