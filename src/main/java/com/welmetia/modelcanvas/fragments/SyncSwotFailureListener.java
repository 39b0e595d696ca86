package com.welmetia.modelcanvas.fragments;

class SyncSwotFailureListener implements f.b.b.b.i.f_2 {
    final SyncSwotCompleteListener completeListener;

    SyncSwotFailureListener(SyncSwotCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void c(Exception e) {
        // Once true, every later flagged completion shows the failure toast.
        completeListener.task.fragment.setSyncFailed(true);
    }
}
