package com.welmetia.modelcanvas.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.welmetia.modelcanvas.R;
import com.welmetia.modelcanvas.activities.BaseActivity;
import com.welmetia.util.CurrentUserHolder;
import com.welmetia.util.NetworkUtils;
import com.welmetia.util.PremiumStore;

import app.callback.ItemsListener;
import app.prefs.AppPreferences;
import app.transfer.FileTransferManager;

import java.util.ArrayList;

/**
 * Base for list fragments that sync pending removals and adds through FileTransferManager and
 * refresh on swipe, menu sync or sign-in.
 */
public abstract class BaseSyncFragment extends Fragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, ItemsListener {

    /**
     * Number of {@link #syncBatch()} calls needed before a transfer is started.
     */
    private static int batchSize = 2;
    /**
     * The countdown is per instance, but every instance resets it from the same static batchSize.
     */
    private int batchCountdown = batchSize;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    BaseActivity host;
    ArrayList<Object> pendingRemovals;
    ArrayList<Object> pendingAdds;
    AdView adBanner;
    private FirebaseAuth auth;
    private FirebaseAuth.AuthStateListener authListener;

    // ------------------------------------------------------- Public Method(s)

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        onItemSelected(position);
    }

    /**
     * Called when item in list is selected.
     *
     * @param position The selected item position.
     */
    protected abstract void onItemSelected(final int position);

    /**
     * Called for each item passed to {@link #onItemsChanged(ArrayList)}.
     * Note this is called on background thread.
     *
     * @param item  Item object to process.
     * @param isLast Whether or not the item equals the last item on the list.
     */
    protected abstract void processItem(Object item, boolean isLast);

    /**
     * Retrieves data from source.
     */
    protected abstract void loadData();

    /**
     * Retrieves the layout id to be used in the current fragment.
     * @return Layout id.
     */
    protected abstract int getLayoutResId();

    @Override
    public void onResume() {
        super.onResume();
        updateEmptyState();
        /*
        * Hide the ad banner for premium users.
        * */
        if (PremiumStore.isPremium(getActivity())
                && adBanner != null) {
            adBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Attach listener
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (authListener != null) {
            // Remove listener
            auth.removeAuthStateListener(authListener);
        }
    }

    /**
     * Starts a transfer of the pending items once every {@link #batchSize} calls.
     */
    public void syncBatch() {
        // With batchSize 2 the countdown goes 2, 1, 0, so calls 2, 4, 6 start a transfer and the
        // others only count.
        batchCountdown--;
        if (batchCountdown == 0) {
            // Reset the batch counter
            batchCountdown = batchSize;

            // Removals win: when both lists have items, only the download starts, and the adds
            // wait for a later trigger or for onItemsLoaded.
            if (!pendingRemovals.isEmpty()) {
                FileTransferManager fileTransferManager = new FileTransferManager(getActivity());
                fileTransferManager.setListener(this);
                fileTransferManager.downloadFiles(pendingRemovals);
            } else if (!pendingAdds.isEmpty()) {
                FileTransferManager fileTransferManager = new FileTransferManager(getActivity());
                fileTransferManager.setListener(this);
                fileTransferManager.uploadFiles(pendingAdds);
            }
        }
    }

    /**
     * Drops the given items from the pending removals, then transfers the pending adds.
     *
     * @param items Items that were transferred.
     */
    @Override
    public void onItemsLoaded(final ArrayList<Object> items) {
        // The list changes run off the main thread, and the UI work and the next transfer run
        // after them in onPostExecute.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    host.showProgress();
                } catch (Exception error) {
                    // Hide the loading dialog if it could not be shown
                    host.dismissProgress();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    for (Object entry : new ArrayList<>(items)) {
                        pendingRemovals.remove(entry);
                    }
                } catch (Exception error) {
                    // A failure is only printed, so onPostExecute still hides the loading dialog
                    // and uploads pendingAdds.
                    error.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // The loading dialog belongs to the host, so it is hidden even when the fragment
                // is no longer added and returns early.
                host.dismissProgress();
                if (!isAdded()) {
                    return;
                }

                FileTransferManager fileTransferManager = new FileTransferManager(getActivity());
                fileTransferManager.setListener(BaseSyncFragment.this);
                // The upload starts even when pendingAdds is empty.
                fileTransferManager.uploadFiles(pendingAdds);
            }

        }.execute();
    }

    /**
     * Processes the given items and updates the view of the current fragment.
     *
     * @param items Items in source.
     */
    @Override
    public void onItemsChanged(final ArrayList<Object> items) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                try {
                    host.showProgress();
                } catch (Exception error) {
                    // Hide the loading dialog if it could not be shown
                    host.dismissProgress();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    for (Object entry : new ArrayList<>(items)) {
                        // isLast comes from equals against the last element, so any entry equal to
                        // it is also passed true.
                        processItem(entry, entry.equals(items.get(items.size() - 1)));

                        // remove it from the pending adds
                        pendingAdds.remove(entry);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // hide the loading dialog
                host.dismissProgress();

                if (!isAdded()) {
                    return;
                }

                // update ui
                updateEmptyState();
            }

        }.execute();
    }

    // ----------------------------------------------------- Lifecycle Callback

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        host = (BaseActivity) getActivity();
        // These lists stay null until onCreate runs, and syncBatch and both callbacks dereference them.
        pendingRemovals = new ArrayList<>();
        pendingAdds = new ArrayList<>();
    }

    @Override
    public void onRefresh() {
        if (!ensureSignedInAndOnline()) {
            return;
        }

        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // inflate the layout using the supplied inflater
        View root = inflater.inflate(getLayoutResId(), viewGroup, false);

        // initialize pull to refresh
        swipeRefresh = root.findViewById(R.id.swipe_container);
        recyclerView = root.findViewById(R.id.listview);
        auth = FirebaseAuth.getInstance();

        PremiumStore.isPremium(getActivity());

        swipeRefresh.setColorSchemeResources(R.color.load1, R.color.load2,
                R.color.load3, R.color.load4);

        swipeRefresh.setOnRefreshListener(this);

        // Listener for auth changes, attached in onStart()
        authListener = firebaseAuth -> handleAuthChange(firebaseAuth);

        updateEmptyState();
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sync) {
            // The spinner starts before the check, and ensureSignedInAndOnline turns it off again
            // on failure.
            swipeRefresh.setRefreshing(true);

            if (ensureSignedInAndOnline()) {
                loadData();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // -------------------------------------------------------- Private Method(s)

    /**
     * Update the empty view visibility.
     */
    protected abstract void updateEmptyState();

    /**
     * Handles FirebaseAuth state change.
     *
     * @param auth instance.
     */
    private void handleAuthChange(final FirebaseAuth auth) {
        if (auth.getCurrentUser() == null
                || AppPreferences.getInstance().isLogged(getActivity())) {
            // no user, or sign-in already handled
            return;
        }

        // The flag is set before the online check, so an offline sign-in is not retried by a later
        // auth event.
        AppPreferences.getInstance().setLogged(getActivity(), true);
        swipeRefresh.setRefreshing(true);

        if (!ensureSignedInAndOnline()) {
            return;
        }

        loadData();
    }

    /**
     * Check if the user has any connection
     * and is signed in. If not, then the current
     * refresh action is canceled.
     */
    private boolean ensureSignedInAndOnline() {
        // Returns false here without stopping the refresh spinner.
        if (!isAdded()) {
            // fragment not yet ready
            return false;
        }

        // The network is checked before the signed-in user, so an offline user only sees the
        // connection message.
        if (!NetworkUtils.isConnected(getActivity())) {
            // no network, cancel refresh
            swipeRefresh.setRefreshing(false);
            Toast.makeText(getActivity(), getString(R
                    .string.conectado_internet), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (CurrentUserHolder.getCurrentUser() == null) {
                // not logged, cancel refresh
                swipeRefresh.setRefreshing(false);
                Toast.makeText(getActivity(), getString(R
                        .string.precisa_login), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }
}
