/*
 * Failure callback for an item upload, and for the already-failed task made when the upload can't
 * start. It logs the error and sets the fragment's sync-failure flag.
 */
package com.welmetia.modelcanvas.fragments;

class SyncSwotItemFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final SyncSwotItemTask task;

    SyncSwotItemFailureListener(SyncSwotItemTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        task.fragment.setSyncFailed(true);
    }
}
