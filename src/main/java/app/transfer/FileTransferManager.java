/*
 * Downloads and uploads logo files for CanvasItem and SwotCard items between the local logos
 * directory and a per-user folder in Firebase Storage, and shows progress in a system
 * notification. Each batch starts one task per item, counts finished tasks in a shared one-element
 * array and collects the items that succeeded in a list. When the count reaches zero the listener
 * gets that list, through onItemsLoaded for downloads or onItemsChanged for uploads. The activity
 * passed in must be a BaseActivity, because the remote path is built from its user uid, and one
 * notification builder is shared by every task.
 */
package app.transfer;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.activities.BaseActivity;
import com.welmetia.util.StoragePaths;

import app.callback.ItemsListener;
import app.model.CanvasItem;
import app.model.SwotCard;

import java.io.File;
import java.util.ArrayList;

public class FileTransferManager extends NotificationCompat {

    /*** notifications ***/
    private NotificationManager notificationManager;
    /**
     * Downloads and uploads both use this builder, so each setContentText or setProgress call
     * changes what every later notify shows.
     */
    private NotificationCompat.Builder notificationBuilder;

    /*** activity ***/
    private Activity activity;

    /*** firebase ***/
    private StorageReference storageRef;

    /*** callback ***/
    ItemsListener listener;

    /**
     * Resolves the notification service and the storage root once, and every batch started later
     * uses them.
     */
    public FileTransferManager(Activity activity) {
        this.activity = activity;

        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this.activity);

        storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://files-bucket.example");
    }

    /**
     * Starts one download per item without waiting for the previous one. Once every download has
     * succeeded or failed, the listener gets the items that were downloaded.
     */
    public void downloadFiles(final ArrayList<Object> list) {
        final ArrayList<Object> downloaded = new ArrayList<>();
        // A one-element array lets the anonymous listeners decrement the count, because they can
        // only capture effectively final locals. For a list of 3 the count starts at 3, and the
        // batch ends on the third success or failure. An empty list starts no task, so the
        // listener is never called.
        final int[] unfinished = {list.size()};
        for (final Object item : list) {

            // Items of any other type keep an empty logo name.
            String logo = "";

            if (item instanceof CanvasItem) {
                logo = ((CanvasItem) item).getLogo();
            } else if (item instanceof SwotCard) {
                logo = ((SwotCard) item).getLogo();
            }

            File localFile;

            // Creates the logos directory before the first download. An exception here returns
            // from the whole method, so no later item is started.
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

            // The next item in the loop overwrites these values, so with several items the
            // notification text shows the last logo that was set.
            notificationBuilder.setContentTitle(activity.getString(R.string.downloading_files));
            notificationBuilder.setContentText(logo);
            notificationBuilder.setSmallIcon(2131165407);

            notificationManager.notify(2, notificationBuilder.build());

            // The remote path is files/, then the user uid, then the logo name, and the file is
            // written under the same name in the logos directory.
            StorageTask downloadTask = storageRef.child("files/" + ((BaseActivity) activity).getUserUid() + "/" + logo).getFile(localFile);

            //Progress monitor
            downloadTask.addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    // Bytes transferred over total bytes as a percentage, e.g. 512 and 2048 give 25. A zero total gives
                    // NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    notificationBuilder.setProgress(100, (int) progress, false);
                    notificationManager.notify(2, notificationBuilder.build());
                }
            });

            //Success listener
            downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    try {
                        // Downloads can finish in any order: the batch ends with the last one to
                        // finish.
                        downloaded.add(item);
                        // Listeners added without an executor run on the main thread, so this
                        // decrement and the one in the failure listener run one at a time.
                        if (--unfinished[0] == 0) {
                            notificationBuilder.setProgress(0, 0, false);
                            notificationBuilder.setContentText(activity.getString(R.string.download_complete));
                            notificationBuilder.setSmallIcon(2131165406);
                            notificationManager.notify(2, notificationBuilder.build());

                            // The listener is read when the last task ends, so a listener set
                            // after downloadFiles was called is still used.
                            if (listener != null) {
                                listener.onItemsLoaded(downloaded);
                            }

                        }
                    } catch (Exception e) {
                        // If adding the item or the completion step throws, the done notification
                        // is still shown, and the listener gets the whole input list rather than
                        // only the downloaded items.
                        notificationBuilder.setProgress(0, 0, false);
                        notificationBuilder.setContentText(activity.getString(R.string.download_complete));
                        notificationBuilder.setSmallIcon(2131165406);
                        notificationManager.notify(2, notificationBuilder.build());

                        if (listener != null) {
                            listener.onItemsLoaded(list);
                        }

                        e.printStackTrace();
                    }
                }
            });

            //Failure listener
            downloadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed item stays out of the list; the batch may still end here.
                    e.printStackTrace();
                    if (--unfinished[0] == 0 && listener != null) {
                        listener.onItemsLoaded(downloaded);
                    }
                }
            });
        }
    }

    /**
     * The listener is optional: with none set, batches still run and update notifications but
     * report nothing.
     */
    public void setListener(ItemsListener listener) {
        this.listener = listener;
    }

    /**
     * Uploads each logo from the logos directory under notification id 1, kept apart from the
     * download notification. Once every upload has succeeded or failed, the listener gets the
     * items that were uploaded.
     */
    public void uploadFiles(final ArrayList<Object> list) {
        // Counts the same way as downloadFiles, with one slot per item that is decremented on each
        // success or failure.
        final ArrayList<Object> uploaded = new ArrayList<>();
        final int[] unfinished = {list.size()};
        for (final Object item : list) {

            String logo = "";

            if (item instanceof CanvasItem) {
                logo = ((CanvasItem) item).getLogo();
            } else if (item instanceof SwotCard) {
                logo = ((SwotCard) item).getLogo();
            }

            // The file is read from the logos directory, which must already hold it, and no
            // directory is created here.
            File localFile = new File(StoragePaths.logosDir + File.separator + logo);

            // Unlike downloads, nothing is notified until the first progress event, which posts
            // under id 1.
            notificationBuilder.setContentTitle(activity.getString(R.string.uploading_files));
            notificationBuilder.setContentText(logo);
            notificationBuilder.setSmallIcon(2131165408);

            // The remote name is the file's last path segment, so a logo of a/b.png is stored as
            // b.png under the user's folder.
            StorageTask uploadTask = storageRef.child("files/" + ((BaseActivity) activity).getUserUid() + "/" + localFile.getName()).putFile(Uri.fromFile(localFile));

            //Failure listener
            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // A failed item stays out of the list; the batch may still end here.
                    if (--unfinished[0] == 0 && listener != null) {
                        listener.onItemsChanged(uploaded);
                    }
                }
            });

            //Success listener
            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    try {
                        // The batch ends with the last upload to finish, as downloads do, but here
                        // the listener is told before the notification changes.
                        uploaded.add(item);
                        if (--unfinished[0] == 0) {
                            if (listener != null) {
                                listener.onItemsChanged(uploaded);
                            }

                            notificationBuilder.setProgress(0, 0, false);
                            notificationBuilder.setContentText(activity.getString(R.string.upload_complete));
                            notificationBuilder.setSmallIcon(2131165406);

                            notificationManager.notify(1, notificationBuilder.build());
                        }
                    } catch (Exception e) {
                        // This path only posts the done notification and does not call the
                        // listener.
                        notificationBuilder.setProgress(0, 0, false);
                        notificationBuilder.setContentText(activity.getString(R.string.upload_complete));
                        notificationBuilder.setSmallIcon(2131165406);

                        notificationManager.notify(1, notificationBuilder.build());

                    }
                }
            });

            //Progress monitor
            uploadTask.addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Uses the same percentage as the download monitor, posted under id 1 instead
                    // of 2.
                    double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                    notificationBuilder.setProgress(100, (int) progress, false);
                    notificationManager.notify(1, notificationBuilder.build());
                }
            });
        }
    }

}
