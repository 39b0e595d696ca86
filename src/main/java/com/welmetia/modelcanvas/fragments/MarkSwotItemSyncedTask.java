package com.welmetia.modelcanvas.fragments;

import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

class MarkSwotItemSyncedTask extends AsyncTask<Void, Void, Void> {
    final SyncSwotItemSuccessListener successListener;

    MarkSwotItemSyncedTask(SyncSwotItemSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        successListener.task.item.setSynced(1);
        // Same "yyyy-MM-dd HH:mm:ss" text form that fetchRemoteSwots compares. The local stamp is
        // later than the value uploaded.
        successListener.task.item.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        successListener.task.fragment.swotItemDao.open();
        successListener.task.fragment.swotItemDao.save(successListener.task.item);
        successListener.task.fragment.swotItemDao.close();
        return null;
    }
}
