package com.welmetia.util;

import java.io.File;

public class FileUtils {

    public static File fileIn(File dir, String name) {
        return new File(dir, name);
    }

    public static boolean exists(File dir, String name) {
        return fileIn(dir, name).exists();
    }
}
