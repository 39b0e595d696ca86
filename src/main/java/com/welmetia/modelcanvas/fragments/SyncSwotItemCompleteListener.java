package com.welmetia.modelcanvas.fragments;

import android.widget.Toast;

import com.welmetia.modelcanvas.R;

import f.b.b.b.i.k_2;

class SyncSwotItemCompleteListener implements f.b.b.b.i.e_2<Void> {
    final SyncSwotItemTask task;

    SyncSwotItemCompleteListener(SyncSwotItemTask task) {
        this.task = task;
    }

    @Override
    public void a(k_2<Void> task2) {
        if (task.showErrors) {
            task.fragment.swipeRefresh.setRefreshing(false);
            if (task.fragment.getSyncFailed() && task.fragment.W()) {
                Toast.makeText(task.fragment.q(), R.string.falha_sincronizacao, Toast.LENGTH_LONG).show();
            }
            // For items, syncBatch always runs after the flagged push. Cards make it depend on
            // syncBatchOnFailure.
            task.fragment.syncBatch();
            task.fragment.updateEmptyState();
        }
    }
}
