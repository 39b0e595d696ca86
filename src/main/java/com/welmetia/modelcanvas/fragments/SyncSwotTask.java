package com.welmetia.modelcanvas.fragments;

import android.os.AsyncTask;

import com.google.firebase.database.d_2;

import app.model.SwotCard;

/**
 * Async helper that pushes a single {@link SwotCard} to Firebase. When the card has no web id
 * yet, a new one is generated and stored locally before the upload.
 */
class SyncSwotTask extends AsyncTask<Void, Void, Void> {
    final SwotsFragment fragment;
    final SwotCard swot;
    final boolean showErrors;
    /**
     * Read only when showErrors is true. In that case syncBatch runs after completion whether the
     * upload succeeded or failed.
     */
    final boolean syncBatchOnFailure;

    SyncSwotTask(SwotsFragment fragment, SwotCard swot, boolean showErrors, boolean syncBatchOnFailure) {
        this.fragment = fragment;
        this.swot = swot;
        this.showErrors = showErrors;
        this.syncBatchOnFailure = syncBatchOnFailure;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            d_2 swotRef;
            // The new web id is saved locally before the upload. If the upload fails, the next
            // sync reuses the same remote key rather than creating a second entry.
            if (swot.getIdWeb() == null) {
                swotRef = fragment.host.getDatabaseRoot().g("users").g(fragment.host.getUserId()).g("swots").j();
                swot.setIdWeb(swotRef.h());
                fragment.swotDao.beginTransaction();
                fragment.swotDao.update4(swot);
                fragment.swotDao.close();
            } else {
                swotRef = fragment.host.getDatabaseRoot().g("users").g(fragment.host.getUserId()).g("swots").g(swot.getIdWeb());
            }
            // Only the completion listener is attached here. It adds the success and failure
            // listeners itself.
            swotRef.k(swot).d(new SyncSwotCompleteListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
