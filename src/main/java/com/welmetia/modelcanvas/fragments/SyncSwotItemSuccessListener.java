/*
 * On a successful item upload, starts MarkSwotItemSyncedTask. That task sets the item's synced
 * flag and saves the item on a background thread.
 */
package com.welmetia.modelcanvas.fragments;

import com.google.android.gms.tasks.OnSuccessListener;

class SyncSwotItemSuccessListener implements OnSuccessListener<Void> {
    final SyncSwotItemTask task;

    SyncSwotItemSuccessListener(SyncSwotItemTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Void aVoid) {
        new MarkSwotItemSyncedTask(this).execute();
    }
}
