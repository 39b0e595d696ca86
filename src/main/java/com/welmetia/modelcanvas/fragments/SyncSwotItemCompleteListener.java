/*
 * Completion callback for one item upload, whether it succeeded, failed, or could not start. Only
 * when it is the flagged push does it stop the spinner, show the failure toast, run syncBatch and
 * reload the list.
 */
package com.welmetia.modelcanvas.fragments;

import android.widget.Toast;

import com.welmetia.modelcanvas.R;

import com.google.android.gms.tasks.Task;

class SyncSwotItemCompleteListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    final SyncSwotItemTask task;

    SyncSwotItemCompleteListener(SyncSwotItemTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(Task<Void> uploadTask) {
        // Unflagged item pushes end here with no UI work at all.
        if (task.showErrors) {
            task.fragment.swipeRefresh.setRefreshing(false);
            if (task.fragment.getSyncFailed() && task.fragment.isAdded()) {
                Toast.makeText(task.fragment.getActivity(), R.string.falha_sincronizacao, Toast.LENGTH_LONG).show();
            }
            // For items, syncBatch always runs after the flagged push. Cards make it depend on
            // syncBatchAfter.
            task.fragment.syncBatch();
            task.fragment.updateEmptyState();
        }
    }
}
