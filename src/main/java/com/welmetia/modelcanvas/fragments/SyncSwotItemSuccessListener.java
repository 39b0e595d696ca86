package com.welmetia.modelcanvas.fragments;

import f.b.b.b.i.g_2;

class SyncSwotItemSuccessListener implements g_2<Void> {
    final SyncSwotItemTask task;

    SyncSwotItemSuccessListener(SyncSwotItemTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // On a successful upload, marks the local item synced off the main thread.
        new MarkSwotItemSyncedTask(this).execute();
    }
}
