package com.welmetia.util;

import android.os.Environment;

public class StoragePaths {
    /**
     * Both paths are computed once, when the class loads. storageDir ends in a slash so file names
     * can be appended directly; logosDir does not.
     */
    public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/BusinessModelCanvas/Files/";
    public static String logosDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/BusinessModelCanvas/Files/logos";

}
