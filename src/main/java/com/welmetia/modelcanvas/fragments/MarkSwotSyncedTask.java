package com.welmetia.modelcanvas.fragments;

import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

class MarkSwotSyncedTask extends AsyncTask<Void, Void, Void> {
    final SyncSwotSuccessListener successListener;

    MarkSwotSyncedTask(SyncSwotSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        successListener.completeListener.task.swot.setSynced(1);
        // Stamped after the upload, so the local updatedAt is later than the value just sent. It
        // uses the same text form that fetchRemoteSwots compares.
        successListener.completeListener.task.swot.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        successListener.completeListener.task.fragment.swotDao.open();
        successListener.completeListener.task.fragment.swotDao.update(successListener.completeListener.task.swot);
        successListener.completeListener.task.fragment.swotDao.close();
        return null;
    }
}
