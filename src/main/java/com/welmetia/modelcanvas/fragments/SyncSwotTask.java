/*
 * Uploads one card to users/<uid>/swots/<web id> on a background thread. The flags given by the
 * fragment travel with the task to the completion listener. That listener decides whether the UI
 * is updated and syncBatch runs, and it adds the success and failure listeners.
 */
package com.welmetia.modelcanvas.fragments;

import android.os.AsyncTask;

import com.google.firebase.database.DatabaseReference;

import app.model.SwotCard;

/**
 * Async helper that pushes a single {@link SwotCard} to Firebase. When the card has no web id
 * yet, a new one is generated and stored locally before the upload.
 */
class SyncSwotTask extends AsyncTask<Void, Void, Void> {
    final SwotsFragment fragment;
    final SwotCard swot;
    final boolean showErrors;
    final boolean syncBatchAfter;

    SyncSwotTask(SwotsFragment fragment, SwotCard swot, boolean showErrors, boolean syncBatchAfter) {
        this.fragment = fragment;
        this.swot = swot;
        this.showErrors = showErrors;
        this.syncBatchAfter = syncBatchAfter;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            DatabaseReference swotRef;
            // push() makes the key on the client. Saving it locally before the upload means a
            // later push of the same card writes to the same remote child.
            if (swot.getIdWeb() == null) {
                swotRef = fragment.host.getUserDatabase().child("users").child(fragment.host.getUserUid()).child("swots").push();
                swot.setIdWeb(swotRef.getKey());
                fragment.swotDao.open();
                fragment.swotDao.update(swot);
                fragment.swotDao.close();
            } else {
                swotRef = fragment.host.getUserDatabase().child("users").child(fragment.host.getUserUid()).child("swots").child(swot.getIdWeb());
            }
            // Only the completion listener is attached here. Success and failure handling is added
            // later, from inside onComplete.
            swotRef.setValue(swot).addOnCompleteListener(new SyncSwotCompleteListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
