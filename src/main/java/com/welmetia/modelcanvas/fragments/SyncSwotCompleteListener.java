/*
 * Completion callback for one card upload. Only the flagged push of a sync run updates the UI: it
 * stops the spinner, shows the toast if a failure was recorded, runs syncBatch when asked, and
 * reloads the list. It then attaches success and failure listeners to the task that has already
 * completed.
 */
package com.welmetia.modelcanvas.fragments;

import android.widget.Toast;

import com.welmetia.modelcanvas.R;

import com.google.android.gms.tasks.Task;

/**
 * On completion, refreshes the list state if requested and registers the success and failure
 * listeners on the upload task.
 */
class SyncSwotCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    final SyncSwotTask task;

    SyncSwotCompleteListener(SyncSwotTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(Task<Void> uploadTask) {
        // The spinner is stopped even when the fragment is detached. The toast checks isAdded
        // first.
        if (task.showErrors) {
            task.fragment.swipeRefresh.setRefreshing(false);
            if (task.fragment.getSyncFailed() && task.fragment.isAdded()) {
                Toast.makeText(task.fragment.getActivity(), R.string.falha_sincronizacao, Toast.LENGTH_LONG).show();
            }
            if (task.syncBatchAfter) {
                task.fragment.syncBatch();
            }
            task.fragment.updateEmptyState();
        }
        // These are attached only now. So a failure of this same upload sets syncFailed after the
        // toast check above has already run.
        uploadTask.addOnSuccessListener(new SyncSwotSuccessListener(this));
        uploadTask.addOnFailureListener(new SyncSwotFailureListener(this));
    }
}
