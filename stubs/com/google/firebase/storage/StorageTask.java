/*
 * Stand-in for Firebase Storage's transfer task: copies one file to another in chunks, telling
 * the progress listeners after each chunk, then success or failure (a missing source fails with
 * FileNotFoundException). It runs on the main thread, as the real one delivers its callbacks.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StorageTask<ResultT extends StorageTask.SnapshotBase> {

    /** What the progress and success listeners receive: bytes copied so far and in all. */
    public abstract static class SnapshotBase {
        private final long bytesTransferred;
        private final long totalByteCount;

        SnapshotBase(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    private final File source;
    private final File destination;
    private final TaskCompletionSource<ResultT> completion = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();

    StorageTask(File source, File destination) {
        this.source = source;
        this.destination = destination;
    }

    abstract ResultT snapshot(long bytesTransferred, long totalByteCount);

    void start() {
        new Handler(Looper.getMainLooper()).post(this::run);
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        completion.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        completion.getTask().addOnFailureListener(listener);
        return this;
    }

    /**
     * The whole copy blocks the main thread; the real task transfers in the background and only
     * delivers its callbacks on the main thread.
     */
    private void run() {
        try {
            if (!source.isFile()) {
                // The real task fails here with a StorageException whose code is
                // ERROR_OBJECT_NOT_FOUND, not a FileNotFoundException.
                throw new FileNotFoundException("Object does not exist at location: " + source);
            }
            long total = source.length();
            long copied = 0;
            destination.getAbsoluteFile().getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    copied += n;
                    for (OnProgressListener<? super ResultT> listener : progressListeners) {
                        listener.onProgress(snapshot(copied, total));
                    }
                }
            }
            completion.setResult(snapshot(copied, total));
        } catch (Exception e) {
            completion.setException(e);
        }
    }
}
