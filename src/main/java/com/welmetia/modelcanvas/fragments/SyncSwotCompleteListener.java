package com.welmetia.modelcanvas.fragments;

import android.widget.Toast;

import com.welmetia.modelcanvas.R;

import f.b.b.b.i.k_2;

/**
 * On completion, refreshes the list state if requested and registers the success and failure
 * listeners on the upload task.
 */
class SyncSwotCompleteListener implements f.b.b.b.i.e_2<Void> {
    final SyncSwotTask task;

    SyncSwotCompleteListener(SyncSwotTask task) {
        this.task = task;
    }

    @Override
    public void a(k_2<Void> task2) {
        // Only the push flagged as final updates the spinner, the toast and the list. The toast
        // reflects syncFailed as left by earlier pushes, because this push's own failure listener
        // is only added below.
        if (task.showErrors) {
            task.fragment.swipeRefresh.setRefreshing(false);
            if (task.fragment.getSyncFailed() && task.fragment.W()) {
                Toast.makeText(task.fragment.q(), R.string.falha_sincronizacao, Toast.LENGTH_LONG).show();
            }
            if (task.syncBatchOnFailure) {
                task.fragment.syncBatch();
            }
            task.fragment.updateEmptyState();
        }
        task2.h(new SyncSwotSuccessListener(this));
        task2.f(new SyncSwotFailureListener(this));
    }
}
