/*
 * Background task run after a card upload succeeds. It sets the card's synced flag to 1 and writes
 * the card back to the local store. It reaches the card and the fragment through the success
 * listener's completion listener and its sync task.
 */
package com.welmetia.modelcanvas.fragments;

import android.os.AsyncTask;

class MarkSwotSyncedTask extends AsyncTask<Void, Void, Void> {
    final SyncSwotSuccessListener successListener;

    MarkSwotSyncedTask(SyncSwotSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The card keeps the updatedAt it was sent with, so fetchRemoteSwots finds both copies
        // equal.
        successListener.completeListener.task.swot.setSynced(1);
        // The DAO is opened for this one update and closed straight after it.
        successListener.completeListener.task.fragment.swotDao.open();
        successListener.completeListener.task.fragment.swotDao.update(successListener.completeListener.task.swot);
        successListener.completeListener.task.fragment.swotDao.close();
        return null;
    }
}
