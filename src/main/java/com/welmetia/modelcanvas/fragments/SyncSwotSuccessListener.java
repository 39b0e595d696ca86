package com.welmetia.modelcanvas.fragments;

import f.b.b.b.i.g_2;

class SyncSwotSuccessListener implements g_2<Void> {
    final SyncSwotCompleteListener completeListener;

    SyncSwotSuccessListener(SyncSwotCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // On a successful upload, marks the local card synced off the main thread.
        new MarkSwotSyncedTask(this).execute();
    }
}
