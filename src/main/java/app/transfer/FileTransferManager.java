package app.transfer;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.i_2;

import com.google.firebase.storage.b0;
import com.google.firebase.storage.d_2;
import com.google.firebase.storage.g_2;
import com.google.firebase.storage.i0;
import com.google.firebase.storage.j_2;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.activities.BaseActivity;
import com.welmetia.util.StoragePaths;

import app.callback.ItemsListener;
import app.model.CanvasItem;
import app.model.SwotCard;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads and uploads logo files for CanvasItem and SwotCard items against one storage bucket.
 * Progress is shown in one notification per direction, and the listener is told when a batch ends.
 */
public class FileTransferManager extends androidx.core.app.i_2 {

    /*** notifications ***/
    private NotificationManager notificationManager;
    private i_2.e_2 notificationBuilder;

    /*** activity ***/
    private Activity activity;

    /*** firebase ***/
    private j_2 storageRef;

    /*** callback ***/
    ItemsListener listener;

    public FileTransferManager(Activity activity) {
        this.activity = activity;

        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new i_2.e_2(this.activity);

        // Every remote path below is resolved against this bucket reference.
        storageRef = d_2.d().j("gs://files-bucket.example");
    }

    /**
     * Starts one download per item without waiting for the previous one. The listener gets the
     * list once the item equal to the last element succeeds. It gets null once for every failed
     * item.
     */
    public void downloadFiles(final ArrayList<Object> list) {
        for (final Object item : list) {

            String logo = "";

            if (item instanceof CanvasItem) {
                logo = ((CanvasItem) item).getLogo();
            } else if (item instanceof SwotCard) {
                logo = ((SwotCard) item).getLogo();
            }

            File localFile;

            // Any exception while preparing the logos directory returns from the whole method, so
            // later items are not downloaded.
            try {
                File dir = new File(StoragePaths.logosDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                localFile = new File(dir, logo);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            notificationBuilder.k(activity.getString(R.string.downloading_files));
            notificationBuilder.j(logo);
            notificationBuilder.v(2131165407);

            // Every download posts under notification id 2, so each item replaces the previous
            // item's notification.
            notificationManager.notify(2, notificationBuilder.b());

            // The remote path is files/<storage folder>/<logo>. The activity must be a
            // BaseActivity or this cast throws.
            b0 downloadTask = storageRef.c("files/" + ((BaseActivity) activity).getStorageFolder() + "/" + logo).m(localFile);

            //Progress monitor
            downloadTask.C(new g_2<com.google.firebase.storage.c.a>() {
                @Override
                public void a(com.google.firebase.storage.c.a taskSnapshot) {
                    // b() over c() as a percentage, e.g. 512 and 2048 give 25. A zero c() gives
                    // NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                    double progress = (100.0 * taskSnapshot.b()) / taskSnapshot.c();
                    notificationBuilder.t(100, (int) progress, false);
                    notificationManager.notify(2, notificationBuilder.b());
                }
            });

            //Success listener
            downloadTask.D(new f.b.b.b.i.g_2<com.google.firebase.storage.c.a>() {
                @Override
                public void onSuccess(com.google.firebase.storage.c.a taskSnapshot) {
                    try {
                        // Downloads can finish in any order, so earlier items may still be running
                        // when the last element completes. An item equal to the last element also
                        // counts as last.
                        if (item.equals(list.get(list.size() - 1))) {
                            notificationBuilder.t(0, 0, false);
                            notificationBuilder.j(activity.getString(R.string.download_complete));
                            notificationBuilder.v(2131165406);
                            notificationManager.notify(2, notificationBuilder.b());

                            if (listener != null) {
                                listener.onItemsLoaded(list);
                            }

                        }
                    } catch (Exception e) {
                        // Even when the check throws, the batch is still marked complete and the
                        // listener still receives the list.
                        notificationBuilder.t(0, 0, false);
                        notificationBuilder.j(activity.getString(R.string.download_complete));
                        notificationBuilder.v(2131165406);
                        notificationManager.notify(2, notificationBuilder.b());

                        if (listener != null) {
                            listener.onItemsLoaded(list);
                        }

                        e.printStackTrace();
                    }
                }
            });

            //Failure listener
            downloadTask.A(new f.b.b.b.i.f_2() {
                @Override
                public void c(Exception e) {
                    // The listener is called with null instead of the list, once for each failing
                    // item.
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onItemsLoaded(null);
                    }
                }
            });
        }
    }

    public void setListener(ItemsListener listener) {
        this.listener = listener;
    }

    /**
     * Uploads each logo from the logos directory under notification id 1, kept apart from the
     * download notification.
     */
    public void uploadFiles(final ArrayList<Object> list) {
        for (final Object item : list) {

            String logo = "";

            if (item instanceof CanvasItem) {
                logo = ((CanvasItem) item).getLogo();
            } else if (item instanceof SwotCard) {
                logo = ((SwotCard) item).getLogo();
            }

            File localFile = new File(StoragePaths.logosDir + File.separator + logo);

            // Nothing is posted here; the notification first appears on the first progress
            // callback.
            notificationBuilder.k(activity.getString(R.string.uploading_files));
            notificationBuilder.j(logo);
            notificationBuilder.v(2131165408);

            // The upload goes to the same files/<storage folder>/ location the download reads
            // from.
            b0 uploadTask = storageRef.c("files/" + ((BaseActivity) activity).getStorageFolder() + "/" + localFile.getName()).t(Uri.fromFile(localFile));

            //Failure listener
            uploadTask.A(new f.b.b.b.i.f_2() {
                @Override
                public void c(Exception e) {
                    // A failure reports the same list through onItemsChanged as success does, once
                    // for each failing item.
                    if (listener != null) {
                        listener.onItemsChanged(list);
                    }
                }
            });

            //Success listener
            uploadTask.D(new f.b.b.b.i.g_2<i0.b>() {
                @Override
                public void onSuccess(i0.b taskSnapshot) {
                    try {
                        // This is the same last-element rule as downloads, but here the listener
                        // is told before the notification changes.
                        if (item.equals(list.get(list.size() - 1))) {
                            if (listener != null) {
                                listener.onItemsChanged(list);
                            }

                            notificationBuilder.t(0, 0, false);
                            notificationBuilder.j(activity.getString(R.string.upload_complete));
                            notificationBuilder.v(2131165406);

                            notificationManager.notify(1, notificationBuilder.b());
                        }
                    } catch (Exception e) {
                        notificationBuilder.t(0, 0, false);
                        notificationBuilder.j(activity.getString(R.string.upload_complete));
                        notificationBuilder.v(2131165406);

                        notificationManager.notify(1, notificationBuilder.b());

                    }
                }
            });

            //Progress monitor
            uploadTask.C(new g_2<i0.b>() {
                @Override
                public void a(i0.b taskSnapshot) {
                    double progress = (100.0 * taskSnapshot.b()) / taskSnapshot.c();
                    notificationBuilder.t(100, (int) progress, false);
                    notificationManager.notify(1, notificationBuilder.b());
                }
            });
        }
    }

}
