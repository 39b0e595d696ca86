/*
 * Stand-in for Firebase Storage: the bucket is a local folder. Objects of gs://<bucket>/<path>
 * are kept as files <folder>/<bucket>/<path>, where <folder> is the Java system property
 * "storage.folder" (default: the folder "cloud-storage" in java.io.tmpdir).
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) {
            throw new IllegalArgumentException("Not a gs:// URL: " + url);
        }
        File folder = new File(System.getProperty("storage.folder",
                new File(System.getProperty("java.io.tmpdir"), "cloud-storage").getPath()));
        return new StorageReference(new File(folder, url.substring("gs://".length())));
    }
}
