/*
 * Shows the user's active SWOT cards in a list and keeps them in two-way sync with the Firebase
 * Realtime Database. A refresh clears the failure flag and reads the user's node once. On a
 * background thread it merges each remote card, and then that card's items, into the local DAOs by
 * comparing updatedAt values. When the merge ends, the list is reloaded and every unsynced local
 * card and item is pushed through SyncSwotTask or SyncSwotItemTask. Only the last push is flagged,
 * so its completion listener stops the spinner, shows the failure toast and runs syncBatch once
 * per run. Cards whose logos changed are queued into pendingRemovals or pendingAdds along the way.
 */
package com.welmetia.modelcanvas.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.welmetia.adapters.SwotListAdapter;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.activities.SwotActivity;
import com.welmetia.util.FileUtils;
import com.welmetia.util.StoragePaths;

import app.callback.ItemsListener;
import app.dao.SwotDao;
import app.dao.SwotItemDao;
import app.model.SwotCard;
import app.model.SwotItem;

import java.io.File;
import java.util.List;

public class SwotsFragment extends BaseSyncFragment implements ItemsListener {

    private SwotListAdapter adapter;
    private List<SwotCard> swots;

    /**
     * Set to true by the upload failure listeners and cleared when a sync starts. The completion
     * listeners read it to decide whether to show the sync-failure toast.
     */
    private boolean syncFailed = false;
    public boolean getSyncFailed() {
        return syncFailed;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_swots;
    }

    @Override
    protected void loadData() {
        // Each sync shows only its own failures.
        setSyncFailed(false);
        // Remote data is merged first. The push of unsynced local rows in syncSwots starts only
        // from the merge task's onPostExecute.
        fetchRemoteSwots();
    }

    @Override
    protected void updateEmptyState() {
        // The list is reloaded on a worker thread. This method is also called from background
        // code, such as the empty branch of syncSwots and the flagged completion listeners.
        new LoadSwotsTask().execute();
    }

    /**
     * Reads the active cards off the main thread and swaps them into both the swots field and the
     * adapter.
     */
    private class LoadSwotsTask extends AsyncTask<Void, Void, List<SwotCard>> {
        @Override
        protected List<SwotCard> doInBackground(Void... voids) {
            return swotDao.listActive();
        }

        @Override
        protected void onPostExecute(List<SwotCard> result) {
            super.onPostExecute(result);
            // Runs on the main thread. When isAdded() is false the result is dropped and the list keeps
            // its old contents.
            if (isAdded()) {
                // swots is replaced together with the adapter's items, so positions given to
                // onItemSelected index the same list the adapter shows.
                swots = result;
                adapter.setItems(swots);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static SwotsFragment newInstance() {
        return new SwotsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs must exist before anything reads them: the first listActive below, the sync
        // tasks and the merge in fetchRemoteSwots.
        swotDao = new SwotDao(getActivity());
        swotItemDao = new SwotItemDao(getActivity());
        // This first read runs on the calling thread in onCreate, so the adapter has content
        // before the view exists.
        swots = swotDao.listActive();
        adapter = new SwotListAdapter(getActivity(), swots);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
        adapter.notifyDataSetChanged();
    }

    /**
     * recyclerView is inherited and is expected to be bound by the time onViewCreated calls this.
     */
    private void setupRecyclerView(View view) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void processItem(Object item, boolean showMsg) {
        // Only SwotCard objects are pushed, and without the flag, so no toast, spinner change or
        // syncBatch follows. Any other type is ignored.
        if (item instanceof SwotCard) {
            pushSwot((SwotCard) item, showMsg, false);
        }
    }

    /**
     * Package-private so the helper tasks and listeners in this package can open them. Both are
     * created in onCreate.
     */
    SwotDao swotDao;
    SwotItemDao swotItemDao;

    /**
     * Pushes every local card and item whose synced flag is not set. Exactly one push carries the
     * flag: the last item, or the last card when there are no items. For example, 3 cards and 0
     * items sends the third card with (true, true). 3 cards and 2 items sends every card with
     * (false, false) and the second item with true.
     */
    private void syncSwots() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<SwotCard> unsynced = swotDao.listUnsynced();
                List<SwotItem> unsyncedItems = swotItemDao.listUnsynced();

                // With nothing to push, no completion listener will run. So the spinner is stopped
                // here, posted to the UI thread, and syncBatch and updateEmptyState are called
                // directly.
                if (unsynced.isEmpty() && unsyncedItems.isEmpty()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                    syncBatch();
                    updateEmptyState();
                } else {
                    for (SwotCard c : unsynced) {
                        // With a null remote copy, the card goes into pendingAdds only when it has
                        // a logo, is active and has no web id yet.
                        collectForDownload(null, c);
                        if (c.equals(unsynced.get(unsynced.size() - 1)) && unsyncedItems.isEmpty()) {
                            // The card only triggers syncBatch when it is the flagged push. The
                            // item branch relies on SyncSwotItemCompleteListener always calling
                            // syncBatch.
                            pushSwot(c, true, true);
                        } else {
                            pushSwot(c, false, false);
                        }
                    }

                    for (SwotItem item : unsyncedItems) {
                        if (item.equals(unsyncedItems.get(unsyncedItems.size() - 1))) {
                            pushSwotItem(item, true);
                        } else {
                            pushSwotItem(item, false);
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    private void fetchRemoteSwots() {
        // Reads the whole users/<uid> node once. Both the swots and the swotItems children come
        // from this one snapshot.
        host.getUserDatabase().child("users").child(host.getUserUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        for (DataSnapshot swotSnapshot : dataSnapshot.child("swots").getChildren()) {
                            SwotCard swotWeb = swotSnapshot.getValue(SwotCard.class);
                            try {
                                if (swotDao.existsById(swotWeb.getId())) {
                                    SwotCard swot = swotDao.findById(swotWeb.getId());
                                    // A remote copy that is newer replaces the local row and is
                                    // marked synced, since the two already match. Equal timestamps
                                    // leave the card alone.
                                    if (swotWeb.getUpdatedAt().compareTo(swot.getUpdatedAt()) > 0) {
                                        swotWeb.setSynced(1);
                                        swotDao.open();
                                        swotDao.update(swotWeb);
                                        swotDao.close();
                                        // The remote card is passed as the new copy and the local
                                        // row as the old one, so logo changes made remotely are
                                        // queued.
                                        collectForUpload(swotWeb, swot);
                                    } else if (swotWeb.getUpdatedAt().compareTo(swot.getUpdatedAt()) < 0) {
                                        // The local row is newer, so it is re-read and pushed
                                        // again without the flag. The remote copy is then handed
                                        // to collectForDownload.
                                        pushSwot(swotDao.findById(swotWeb.getId()), false, false);
                                        collectForDownload(swotWeb, swot);
                                    }
                                } else if (swotWeb.getActive() == 1) {
                                    collectForUpload(swotWeb, null);
                                    swotDao.open();
                                    swotWeb.setSynced(1);
                                    swotDao.insert(swotWeb);
                                    swotDao.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Items are stored under swotItems/<card web id> and go through the
                            // same newer, older and missing rules as the cards.
                            for (DataSnapshot itemSnapshot : dataSnapshot.child("swotItems").child(swotWeb.getIdWeb()).getChildren()) {
                                try {
                                    SwotItem itemWeb = itemSnapshot.getValue(SwotItem.class);
                                    SwotItem item = swotItemDao.findById(itemWeb.getId());
                                    if (swotItemDao.existsById(itemWeb.getId())) {
                                        if (itemWeb.getUpdatedAt().compareTo(item.getUpdatedAt()) > 0) {
                                            itemWeb.setSynced(1);
                                            swotItemDao.open();
                                            swotItemDao.update(itemWeb);
                                            swotItemDao.close();
                                        } else if (itemWeb.getUpdatedAt().compareTo(item.getUpdatedAt()) < 0) {
                                            pushSwotItem(swotItemDao.findById(itemWeb.getId()), false);
                                        }
                                    } else if (itemWeb.getActive() == 1) {
                                        swotItemDao.open();
                                        itemWeb.setSynced(1);
                                        swotItemDao.insert(itemWeb);
                                        swotItemDao.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // The list is refreshed with the merged rows before local changes are
                        // pushed.
                        updateEmptyState();
                        syncSwots();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }
                }.execute();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read, no push of local rows follows. The progress dialog is
                // dismissed only while the fragment is attached.
                if (isAdded()) host.dismissProgress();
                Log.w("SwotsFragments", "getUser:onCancelled", databaseError.toException());
            }
        });
    }

    /**
     * Acts only on active cards that have a logo. The card goes into pendingRemovals when there is
     * no local row, when the logo name differs, or when the old logo file is missing from
     * logosDir. For example, an old logo "a" and a new logo "b" queue the card.
     */
    private void collectForUpload(SwotCard newSwot, SwotCard oldSwot) {
        if (newSwot.getLogo() != null) {
            if (newSwot.getActive() == 0) {
                return;
            }
            if (oldSwot == null || !newSwot.getLogo().equals(oldSwot.getLogo()) || (oldSwot.getLogo() != null && !FileUtils.exists(new File(StoragePaths.logosDir), oldSwot.getLogo()))) {
                pendingRemovals.add(newSwot);
            }
        }
    }

    /**
     * oldSwot is the local row and must not be null. With no remote copy, a card is queued when it
     * has no web id. With a remote copy, it is queued when its logo name differs from the remote
     * one and its own logo file exists in logosDir.
     */
    private void collectForDownload(SwotCard swotWeb, SwotCard oldSwot) {
        if (oldSwot.getLogo() != null) {
            if (oldSwot.getActive() == 0) {
                return;
            }
            if (swotWeb == null) {
                if (oldSwot.getIdWeb() == null) {
                    pendingAdds.add(oldSwot);
                }
            } else if (!oldSwot.getLogo().equals(swotWeb.getLogo()) && FileUtils.exists(new File(StoragePaths.logosDir), oldSwot.getLogo())) {
                pendingAdds.add(oldSwot);
            }
        }
    }

    @Override
    protected void onItemSelected(int position) {
        SwotCard item = swots.get(position);
        // Redraws the tapped row, then opens SwotActivity with the card's local id and name as
        // extras.
        adapter.notifyItemChanged(position);
        Intent i = new Intent(getActivity(), SwotActivity.class);
        i.putExtra("swot_id", item.getId());
        i.putExtra("nome", item.getNome());
        startActivity(i);
    }

    private void pushSwotItem(SwotItem item, boolean showMsg) {
        // showMsg becomes SyncSwotItemTask.showErrors.
        new SyncSwotItemTask(this, item, showMsg).execute();
    }

    /**
     * refresh becomes SyncSwotTask.showErrors and syncBatch becomes syncBatchAfter.
     */
    private void pushSwot(SwotCard swot, boolean refresh, boolean syncBatch) {
        new SyncSwotTask(this, swot, refresh, syncBatch).execute();
    }

    /**
     * Written by the failure listeners and read by the flagged completion listeners.
     */
    public void setSyncFailed(boolean fail) {
        this.syncFailed = fail;
    }
}
