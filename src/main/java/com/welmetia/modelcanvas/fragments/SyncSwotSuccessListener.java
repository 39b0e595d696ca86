/*
 * On a successful card upload, starts MarkSwotSyncedTask. That task reaches the card through this
 * listener's completion listener and marks the card synced in the local store.
 */
package com.welmetia.modelcanvas.fragments;

import com.google.android.gms.tasks.OnSuccessListener;

class SyncSwotSuccessListener implements OnSuccessListener<Void> {
    final SyncSwotCompleteListener completeListener;

    SyncSwotSuccessListener(SyncSwotCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onSuccess(Void aVoid) {
        new MarkSwotSyncedTask(this).execute();
    }
}
