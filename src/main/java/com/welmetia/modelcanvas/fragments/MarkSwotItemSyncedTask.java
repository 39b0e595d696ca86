package com.welmetia.modelcanvas.fragments;

import android.os.AsyncTask;

class MarkSwotItemSyncedTask extends AsyncTask<Void, Void, Void> {
    final SyncSwotItemSuccessListener successListener;

    MarkSwotItemSyncedTask(SyncSwotItemSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The item keeps the updatedAt it was sent with, so fetchRemoteSwots finds both copies
        // equal.
        successListener.task.item.setSynced(1);
        successListener.task.fragment.swotItemDao.open();
        successListener.task.fragment.swotItemDao.save(successListener.task.item);
        successListener.task.fragment.swotItemDao.close();
        return null;
    }
}
