/* Stand-in for Firebase Storage's reference: one object (file) under the local bucket folder. */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /** Copies the stored object into destination; fails if there is no such object. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(file, destination);
        task.start();
        return task;
    }

    /** Stores the file the (file:) Uri names as this object. */
    public UploadTask putFile(Uri uri) {
        // Takes the Uri's path as a file; the real putFile also reads content: Uris.
        UploadTask task = new UploadTask(new File(uri.getPath()), file);
        task.start();
        return task;
    }
}
