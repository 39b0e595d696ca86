package com.welmetia.modelcanvas.fragments;

class SyncSwotItemFailureListener implements f.b.b.b.i.f_2 {
    final SyncSwotItemTask task;

    SyncSwotItemFailureListener(SyncSwotItemTask task) {
        this.task = task;
    }

    @Override
    public void c(Exception e) {
        // Prints the error and flags the fragment so the final completion listener shows the
        // toast.
        e.printStackTrace();
        task.fragment.setSyncFailed(true);
    }
}
