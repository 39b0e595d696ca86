package com.welmetia.modelcanvas.fragments;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DatabaseReference;

import app.model.SwotItem;

/**
 * Async helper that pushes a single {@link SwotItem} to Firebase under its swot's web id.
 * If the item has no web id yet it allocates a push key and stores it in the local row.
 */
class SyncSwotItemTask extends AsyncTask<Void, Void, Void> {
    final SwotsFragment fragment;
    final SwotItem item;
    final boolean showErrors;

    SyncSwotItemTask(SwotsFragment fragment, SwotItem item, boolean showErrors) {
        this.fragment = fragment;
        this.item = item;
        this.showErrors = showErrors;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            DatabaseReference itemRef;
            if (item.getIdWeb() == null) {
                // The item's remote path uses its card's web id. If the card lookup throws, the
                // item is not sent and fails as a failed upload does.
                itemRef = fragment.host.getUserDatabase().child("users").child(fragment.host.getUserUid())
                        .child("swotItems").child(fragment.swotDao.findById(item.getSwotId()).getIdWeb()).push();
                // Saved before the upload so a retry reuses the same remote key.
                item.setIdWeb(itemRef.getKey());
                fragment.swotItemDao.open();
                fragment.swotItemDao.update(item);
                fragment.swotItemDao.close();
            } else {
                itemRef = fragment.host.getUserDatabase().child("users").child(fragment.host.getUserUid())
                        .child("swotItems").child(fragment.swotDao.findById(item.getSwotId()).getIdWeb())
                        .child(item.getIdWeb());
            }
            // Unlike cards, items attach the success and failure listeners directly on the upload
            // task.
            itemRef.setValue(item)
                    .addOnCompleteListener(new SyncSwotItemCompleteListener(this))
                    .addOnSuccessListener(new SyncSwotItemSuccessListener(this))
                    .addOnFailureListener(new SyncSwotItemFailureListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Tasks.<Void>forException(e)
                    .addOnFailureListener(new SyncSwotItemFailureListener(this))
                    .addOnCompleteListener(new SyncSwotItemCompleteListener(this));
        }
        return null;
    }
}
