/*
 * Keeps the user's canvas models and their posts in step between local DAOs and a per-user
 * Firebase Realtime Database tree, and lists the active models. A sync starts in loadData: it
 * clears the failure flag and reads the user's node once. It then merges each remote model and its
 * posts into the local tables by comparing updatedAt strings, and afterwards pushes every row
 * still marked unsynced. Uploads run in AsyncTasks, write under users/<uid>/modelos or
 * users/<uid>/posts/<model idWeb>, store a newly pushed key as idWeb, and mark the row synced on
 * success. Models whose logo needs handling go into pendingAdds or pendingRemovals, and on resume
 * a one-time migration copies rows from legacy databases.
 */
package com.welmetia.modelcanvas.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.welmetia.adapters.ModelListAdapter;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.activities.ModeloCanvasActivity;
import com.welmetia.util.FileUtils;
import com.welmetia.util.StoragePaths;

import app.data.base.DatabaseBackup;
import app.dao.ModeloDao;
import app.dao.PostDao;
import app.db.ModelosDatabase;
import app.db.PostsDatabase;
import app.model.CanvasItem;
import app.model.PostItem;
import app.prefs.AppPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The two DAOs are shared by many background tasks. Each write opens the DAO, does one insert or
 * update, and closes it again. syncFailed is written from Firebase callbacks and read when an
 * upload that shows progress completes.
 */
public class ModelsFragment extends BaseSyncFragment {

    /**
     * This is the same list the adapter holds. onItemSelected indexes it by adapter position, so
     * it has to be replaced together with the adapter items, as ModelsLoadTask does.
     */
    private List<CanvasItem> models;
    private ModelListAdapter modelsAdapter;
    private boolean syncFailed = false;

    /**
     * The merge passes the remote model as newModel and the local copy as oldModel, with null when
     * the model is not stored locally yet. A model whose logo is null is never queued, whatever
     * its other fields are.
     */
    private void queueModelUpload(CanvasItem newModel, CanvasItem oldModel) {
        if(newModel.getLogo() != null) {
            // The folder is used only to check whether the old logo file is still present.
            File logosFolder = new File(StoragePaths.logosDir);
            // Adds the model to pendingRemovals only if it has a logo, is active, and is new, has
            // a different logo name, or the old logo file is no longer in logosDir.
            if (newModel.getActive() != 0 && (oldModel == null || !newModel.getLogo().equals(oldModel.getLogo()) ||
                    (oldModel.getLogo() != null && !FileUtils.exists(logosFolder, oldModel.getLogo()))))
                pendingRemovals.add(newModel);
        }
    }

    /**
     * The argument order is the reverse of queueModelUpload. The merge passes the remote model
     * first and the local copy second. pushPendingChanges passes null and an unsynced local model,
     * which then qualifies only while its idWeb is null, that is, before its first upload.
     */
    private void queueModelDownload(CanvasItem oldModel, CanvasItem newModel) {
        if(newModel.getLogo() != null) {
            File logosFolder = new File(StoragePaths.logosDir);
            // Adds the model to pendingAdds only if it has a logo and is active. With no old
            // model, it also needs a null idWeb. Otherwise the old model must have no logo, or a
            // different logo whose file exists in logosDir.
            if (newModel.getActive() != 0 && ((oldModel == null) ? (newModel.getIdWeb() == null) :
                (oldModel.getLogo() == null || (!oldModel.getLogo().equals(newModel.getLogo()) && FileUtils.exists(logosFolder, newModel.getLogo())))))
                pendingAdds.add(newModel);
        }
    }

    /**
     * Each legacy database is handled on its own, and one is kept whenever its backup reports
     * false. An exception raised while handling the first one also skips the check of the second.
     */
    private void deleteLegacyDatabases() {
        try {
            if (DatabaseBackup.databaseExists(getActivity(), "delx_modelos")) {
                if (DatabaseBackup.backupDatabase(getActivity(), "delx_modelos"))
                    getActivity().deleteDatabase("delx_modelos");
            }
            if (DatabaseBackup.databaseExists(getActivity(), "delx_posts")) {
                if (DatabaseBackup.backupDatabase(getActivity(), "delx_posts"))
                    getActivity().deleteDatabase("delx_posts");
            }
        } catch(Exception e) {e.printStackTrace();}
    }

    // Copies the models and posts of the legacy databases into the current ones
    private void migrateLocalDatabase() {
        // onPreExecute and onPostExecute run on the UI thread around the copy, so the progress
        // indicator covers the whole migration, including the deletion of the legacy databases.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                host.showProgress();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The legacy rows are read in one pass. Their count is later compared with how
                // much the current table grew.
                List<CanvasItem> modelsToMigrate = new ModelosDatabase(getActivity()).readAll();
                // Every legacy row is copied, whatever the current table already holds. Its row
                // count before the copy tells below whether each legacy row arrived.
                int rowsBefore = modelDatabase.listAll().size();
                if(!modelsToMigrate.isEmpty()) {
                    for (CanvasItem modelToMigrate : modelsToMigrate) {
                        // Posts are fetched by the legacy model id before the insert. They are
                        // then re-parented to the id that insert returns.
                        List<PostItem> postsToMigrate = new PostsDatabase(getActivity()).readByModelo(modelToMigrate.getId());
                        // A legacy model whose name already exists is inserted inactive and marked
                        // synced, so it stays hidden and pushPendingChanges never sends it. A new
                        // name is inserted active and unsynced, so it gets uploaded. Its posts
                        // follow it.
                        if (modelDatabase.findByNome(modelToMigrate.getNome()) == null) {
                            modelToMigrate.setActive(1);
                            modelToMigrate.setSynced(0);
                        } else {
                            modelToMigrate.setActive(0);
                            modelToMigrate.setSynced(1);
                        }
                        // This fixed-width pattern puts text order and time order in step. The
                        // merge relies on that when it compares updatedAt strings with compareTo,
                        // for example "2023-01-05 09:00:00" against "2023-01-05 10:00:00". The two
                        // fields each call new Date, so they can differ by a second.
                        modelToMigrate.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        modelToMigrate.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        // The DAO is opened and closed around each single insert, the same as
                        // every other write in this class.
                        modelDatabase.open();
                        String modelID = modelDatabase.insert(modelToMigrate);
                        modelDatabase.close();
                        for (PostItem postToMigrate : postsToMigrate) {
                            // A post copies the active and synced values chosen for its model, so
                            // posts of a hidden duplicate model are hidden and skipped by the
                            // upload too.
                            postToMigrate.setActive(modelToMigrate.getActive());
                            postToMigrate.setSynced(modelToMigrate.getSynced());
                            postToMigrate.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            postToMigrate.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            postToMigrate.setModelo(modelID);
                            postDatabase.open();
                            postDatabase.insert(postToMigrate);
                            postDatabase.close();
                        }
                    }
                }
                // Migration counts as done only when the current table grew by the legacy count.
                // For example, 3 legacy models and 4 rows before the copy need 7 rows after it. If
                // the flag stays false, the toast is shown and onResume tries the migration again.
                AppPreferences.getInstance().setBdMigrated(getActivity(), modelDatabase.listAll().size() - rowsBefore == modelsToMigrate.size());
                // The flag is read back from preferences instead of reusing the computed
                // comparison. The toast is posted to the UI thread because this runs in the
                // background.
                if(!AppPreferences.getInstance().isBdMigrated(getActivity()))
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getString(R.string.erro_migrando_banco_local), Toast.LENGTH_LONG).show();
                        }
                    });
                // This runs whether or not the flag was set. Each database is deleted only once its
                // backup was copied, and any exception is only printed.
                deleteLegacyDatabases();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The list is reloaded after the migration so that newly inserted active models
                // appear.
                host.dismissProgress();
                updateEmptyState();
            }
        }.execute();
    }

    public static ModelsFragment newInstance() {
        return new ModelsFragment();
    }

    private void setupRecycler(View view){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(modelsAdapter);
    }

    /**
     * Runs after the remote merge. When nothing is unsynced, it ends the refresh on the UI thread
     * and runs syncBatch and the list reload directly. Otherwise it makes exactly one upload the
     * one that shows progress, and that upload's completion ends the refresh and runs syncBatch.
     */
    private void pushPendingChanges() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                List<CanvasItem> modelsUnsynced = modelDatabase.listUnsynced();
                List<PostItem> postsUnsynced = postDatabase.listUnsynced();
                if(modelsUnsynced.isEmpty() && postsUnsynced.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                    syncBatch();
                    updateEmptyState();
                } else {
                    for(CanvasItem modelItem : modelsUnsynced) {
                        // The model is queued before its upload task starts, while idWeb still
                        // holds the stored value.
                        queueModelDownload(null, modelItem);
                        // Example: two unsynced models and no unsynced posts give the second model
                        // showProgress and syncBatchAfter. With one unsynced post, both models get
                        // false and the post carries the progress.
                        if(modelItem.equals(modelsUnsynced.get(modelsUnsynced.size() - 1)) && postsUnsynced.isEmpty())
                            uploadModel(modelItem, true, true);
                        else
                            uploadModel(modelItem, false, false);
                    }
                    for(PostItem postItem : postsUnsynced) {
                        // The last unsynced post is the one that ends the refresh. Its completion
                        // always runs syncBatch.
                        if(postItem.equals(postsUnsynced.get(postsUnsynced.size() - 1)))
                            uploadPost(postItem, true);
                        else
                            uploadPost(postItem, false);
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Reads users/<uid> once, with no lasting listener. onCancelled only dismisses progress and
     * logs, and nothing in it ends the swipe refresh.
     */
    private void listenForRemoteChanges() {
        host.getUserDatabase().child("users").child(host.getUserUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                host.dismissProgress();
                Log.w("ModelsFragment", "getUser:onCancelled", databaseError.toException());
            }

            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // For each remote model: one unknown locally and active is inserted as
                        // synced, and one unknown and inactive is skipped. A newer remote copy
                        // overwrites the local one, an older remote copy causes the local row to
                        // be uploaded, and equal timestamps change nothing.
                        for (DataSnapshot snapshot : dataSnapshot.child("modelos").getChildren()) {
                            CanvasItem modelRemote = snapshot.getValue(CanvasItem.class);
                            try {
                                if(!modelDatabase.existsById(modelRemote.getId())) {
                                    if(modelRemote.getActive() == 1) {
                                        // The model is queued against a null old model before the
                                        // insert, so an active remote model with a logo is always
                                        // queued here.
                                        queueModelUpload(modelRemote, null);
                                        modelDatabase.open();
                                        modelRemote.setSynced(1);
                                        modelDatabase.insert(modelRemote);
                                        modelDatabase.close();
                                    }
                                } else {
                                    CanvasItem modelLocal = modelDatabase.findById(modelRemote.getId());
                                    if (modelRemote.getUpdatedAt().compareTo(modelLocal.getUpdatedAt()) > 0) {
                                        modelDatabase.open();
                                        modelRemote.setSynced(1);
                                        modelDatabase.update(modelRemote);
                                        modelDatabase.close();
                                        // The local copy read before the overwrite is passed as
                                        // the old model, so its logo name is compared with the
                                        // incoming one.
                                        queueModelUpload(modelRemote, modelLocal);
                                    } else if(modelRemote.getUpdatedAt().compareTo(modelLocal.getUpdatedAt()) < 0) {
                                        // The local row is read again and uploaded without
                                        // progress. That upload marks it synced once it succeeds.
                                        uploadModel(modelDatabase.findById(modelRemote.getId()), false, false);
                                        queueModelDownload(modelRemote, modelLocal);
                                    }
                                }
                            } catch(Exception e) { e.printStackTrace(); }
                            // Posts are read from the subtree keyed by the model's idWeb, the same
                            // key uploadPost writes under. They are walked even when the model
                            // itself was skipped or failed.
                            for(DataSnapshot postSnapshot : dataSnapshot.child("posts").child(modelRemote.getIdWeb()).getChildren()) {
                                try {
                                    PostItem postRemote = postSnapshot.getValue(PostItem.class);
                                    // The lookup runs before the existence check. The result is
                                    // used only in the branch where the post already exists
                                    // locally.
                                    PostItem postLocal = postDatabase.findById(postRemote.getId());
                                    if(!postDatabase.existsById(postRemote.getId())) {
                                        if(postRemote.getActive() == 1) {
                                            postDatabase.open();
                                            postRemote.setSynced(1);
                                            postDatabase.insert(postRemote);
                                            postDatabase.close();
                                        }
                                    } else {
                                        if (postRemote.getUpdatedAt().compareTo(postLocal.getUpdatedAt()) > 0) {
                                            postDatabase.open();
                                            postRemote.setSynced(1);
                                            postDatabase.update(postRemote);
                                            postDatabase.close();
                                        } else if(postRemote.getUpdatedAt().compareTo(postLocal.getUpdatedAt()) < 0)
                                            uploadPost(postDatabase.findById(postRemote.getId()), false);
                                    }
                                } catch(Exception e) { e.printStackTrace(); }
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        updateEmptyState();
                        // Unsynced rows are pushed only after the merge has finished writing. Rows
                        // the merge just stored as synced are therefore not uploaded again.
                        pushPendingChanges();
                    }
                }.execute();
            }
        });
    }

    /**
     * showProgress makes this upload's completion end the refresh, show the failure toast if
     * syncFailed is set, and reload the list. syncBatchAfter also runs syncBatch. Completion fires
     * on success and on failure alike.
     */
    private void uploadModel(final CanvasItem modelItem, final boolean showProgress, final boolean syncBatchAfter) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    com.google.firebase.database.DatabaseReference modelsRef;
                    // A model with no web key gets a new pushed child, and the key is saved
                    // locally before the write. Later uploads and merges then address the same
                    // child instead of pushing another one.
                    if(modelItem.getIdWeb() == null) {
                        modelsRef = host.getUserDatabase().child("users").child(host.getUserUid()).child("modelos").push();
                        modelItem.setIdWeb(modelsRef.getKey());
                        modelDatabase.open();
                        modelDatabase.update(modelItem);
                        modelDatabase.close();
                    } else
                        modelsRef = host.getUserDatabase().child("users").child(host.getUserUid()).child("modelos").child(modelItem.getIdWeb());
                    // The whole item is written to that child, replacing what was there.
                    modelsRef.setValue(modelItem).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if(showProgress) {
                                swipeRefresh.setRefreshing(false);
                                if (getSyncFailed() && isAdded())
                                    Toast.makeText(getActivity(), R.string.falha_sincronizacao, Toast.LENGTH_LONG).show();
                                if (syncBatchAfter)
                                    syncBatch();
                                updateEmptyState();
                            }
                            // These listeners are added to a task that has already completed, so
                            // the Tasks API calls them right after they are added.
                            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void sVoid) {
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            // On success the row is marked synced. It keeps the
                                            // updatedAt it was sent with, so the next merge finds
                                            // both copies equal.
                                            modelItem.setSynced(1);
                                            modelDatabase.open();
                                            modelDatabase.update(modelItem);
                                            modelDatabase.close();
                                            return null;
                                        }
                                    }.execute();
                                }
                            });
                            task.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception ex) {
                                    // syncFailed is set here and in uploadPost, and cleared when a
                                    // sync starts. It is read when a progress-showing upload completes.
                                    setSyncFailed(true);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * The path needs the parent model's idWeb, which is read from the local model table through
     * the post's modelo id. That matches the path the merge reads posts from.
     */
    private void uploadPost(final PostItem postItem, final boolean showProgress) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    com.google.firebase.database.DatabaseReference postsRef;
                    if(postItem.getIdWeb() == null) {
                        postsRef = host.getUserDatabase().child("users").child(host.getUserUid()).child("posts")
                                .child(modelDatabase.findById(postItem.getModelo()).getIdWeb()).push();
                        postItem.setIdWeb(postsRef.getKey());
                        postDatabase.open();
                        postDatabase.update(postItem);
                        postDatabase.close();
                    } else {
                        postsRef = host.getUserDatabase().child("users").child(host.getUserUid()).child("posts")
                                .child(modelDatabase.findById(postItem.getModelo()).getIdWeb()).child(postItem.getIdWeb());
                    }
                    // Unlike uploadModel, a progress-showing post upload always runs syncBatch on
                    // completion, whether the write succeeded or failed.
                    postsRef.setValue(postItem).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if(showProgress) {
                                swipeRefresh.setRefreshing(false);
                                if (getSyncFailed() && isAdded())
                                    Toast.makeText(getActivity(), R.string.falha_sincronizacao, Toast.LENGTH_LONG).show();
                                syncBatch();
                                updateEmptyState();
                            }
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void sVoid) {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    postItem.setSynced(1);
                                    postDatabase.open();
                                    postDatabase.save(postItem);
                                    postDatabase.close();
                                    return null;
                                }
                            }.execute();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception ex) {
                            ex.printStackTrace();
                            setSyncFailed(true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    @Override
    protected void onItemSelected(int position) {
        // The position is taken from the models list, so that list must match what the adapter
        // shows.
        CanvasItem modelItem = models.get(position);
        modelsAdapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), ModeloCanvasActivity.class);
        // The activity receives the local model id and name, not the web key.
        intent.putExtra("modelo", modelItem.getId());
        intent.putExtra("nome", modelItem.getNome());
        startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_models;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Migration runs only while WRITE_EXTERNAL_STORAGE is granted, and on each resume until
        // the migrated flag is true.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
            if(!AppPreferences.getInstance().isBdMigrated(getActivity()))
                migrateLocalDatabase();
    }

    @Override
    protected void loadData() {
        // Each sync shows only its own failures.
        setSyncFailed(false);
        // Failures of earlier syncs are not shown again, because the flag is cleared before the
        // remote read starts.
        listenForRemoteChanges();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recycler is wired to the adapter built in onCreate, so onCreate has to run first.
        setupRecycler(view);
        modelsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void processItem(Object item, boolean needsProgress) {
        // Only CanvasItem objects are handled, without syncBatch afterwards. Any other item type
        // is ignored.
        if (item instanceof CanvasItem) {
            uploadModel((CanvasItem) item, needsProgress, false);
        }
    }

    @Override
    protected void updateEmptyState() {
        // Each call starts a new load. Loads can overlap, and whichever onPostExecute runs last
        // sets the list.
        new ModelsLoadTask().execute();
    }

    /**
     * Reads the active models off the main thread. The result replaces the adapter items only when
     * isAdded() returns true.
     */
    private class ModelsLoadTask extends AsyncTask<Void, Void, List<CanvasItem>> {
        @Override
        protected List<CanvasItem> doInBackground(Void... params) {
            // Only active models are returned, so rows stored inactive, such as duplicate migrated
            // models, never appear in the list.
            return modelDatabase.listActive();
        }

        @Override
        protected void onPostExecute(List<CanvasItem> result) {
            super.onPostExecute(result);
            // A result that arrives after the fragment was detached is dropped instead of being
            // applied to the adapter.
            if (isAdded()) {
                models = result;
                modelsAdapter.setItems(models);
                modelsAdapter.notifyDataSetChanged();
            }
        }
    }

    public boolean getSyncFailed() {
        return syncFailed;
    }

    public void setSyncFailed(boolean syncFailed) {
        this.syncFailed = syncFailed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs are created here, before any sync, migration or list load can use them.
        modelDatabase = new ModeloDao(getActivity());
        postDatabase = new PostDao(getActivity());
        // The first load runs on the main thread so the adapter starts out filled. Later loads go
        // through ModelsLoadTask.
        models = modelDatabase.listActive();
        modelsAdapter = new ModelListAdapter(getActivity(), models);
    }

    /**
     * Package-private fields set in onCreate. Every task in this class reads and writes through
     * them.
     */
    ModeloDao modelDatabase;
    PostDao postDatabase;
}
