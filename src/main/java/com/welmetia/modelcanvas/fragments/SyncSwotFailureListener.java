package com.welmetia.modelcanvas.fragments;

class SyncSwotFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final SyncSwotCompleteListener completeListener;

    SyncSwotFailureListener(SyncSwotCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onFailure(Exception e) {
        // Until the next sync starts, every later flagged completion shows the failure toast.
        completeListener.task.fragment.setSyncFailed(true);
    }
}
