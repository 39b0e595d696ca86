/*
 * Runs cloud sync of canvases and SWOTs against Firebase Auth and the Realtime Database, with
 * uploaded files kept under a temporary folder named by the storage.folder property. setUp signs
 * out, clears the users tree and starts MainActivity. Each test then signs in through the
 * activity, seeds local rows with the DAO helpers and remote copies with put or putChanged, and
 * syncs from the toolbar item or the swipe refresh. Both sides are then read back. A record counts
 * as synced when synced is 1 and idWeb is set, and in a merge the copy with the newer updatedAt
 * wins. Logos move through FileTransferManager, whose listener reports once all transfers of a
 * batch end.
 */
package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.welmetia.modelcanvas.activities.MainActivity;
import com.welmetia.util.StoragePaths;

import app.callback.ItemsListener;
import app.dao.ModeloDao;
import app.dao.PostDao;
import app.dao.SwotDao;
import app.dao.SwotItemDao;
import app.model.CanvasItem;
import app.model.PostItem;
import app.model.SwotCard;
import app.model.SwotItem;
import app.transfer.FileTransferManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * Jobs 18 and 19: cloud sync of canvases and SWOTs, run as the user runs it (sign in, then the
 * Dashboard's sync item or the swipe refresh), and the merge rules it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Times use the yyyy-MM-dd HH:mm:ss form, so text order equals time order. OLDER and NEWER lie
     * on either side of CREATED, so each merge has a clear winner.
     */
    private static final String CREATED = "2024-05-01 10:00:00";
    private static final String OLDER = "2000-01-01 00:00:00";
    private static final String NEWER = "2099-01-01 00:00:00";

    /**
     * A fresh folder for each test serves as the storage root for uploaded files; stored()
     * resolves paths inside it.
     */
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    /**
     * Started in setUp; it serves as the DAOs' context and as the way to reach the dashboard
     * fragment.
     */
    private MainActivity main;
    /**
     * Set only by signIn. put, read and stored all build paths from it, so they must follow a
     * sign-in.
     */
    private String uid;

    @Before
    public void setUp() {
        Host.installProviders();
        // Each test starts signed out with an empty users tree, so remote data from an earlier
        // test cannot take part in a merge.
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().child("users").setValue(null);
        // Set before MainActivity starts, so the activity starts with this folder already
        // configured.
        System.setProperty("storage.folder", store.getRoot().getPath());
        Host.skipFeedback();
        main = Host.start(null, MainActivity.class);
    }

    @After
    public void tearDown() {
        FirebaseAuth.getInstance().signOut();
        // Cleared so the property does not point at a folder the rule deletes.
        System.clearProperty("storage.folder");
    }

    @Test
    public void canvasSyncNeedsNetworkAndSignInThenPushesCanvasPostAndLogo() throws Exception {
        // The offline and signed-out guards are checked before the real sync.
        assertNeedsNetworkThenSignIn(this::sync);
        signIn();
        // An unsynced canvas (no idWeb, synced 0) with a local logo file, and a post that belongs
        // to it.
        CanvasItem canvas = canvas("Loja", CREATED, null, logo(StoragePaths.logosDir, "loja.png"));
        PostItem post = post("Clientes locais", canvas.getId(), CREATED, null);
        sync();

        // Read again from the database, because the sync updates stored rows, not these objects.
        canvas = new ModeloDao(main).findById(canvas.getId());
        post = new PostDao(main).findById(post.getId());
        assertEquals(1, canvas.getSynced());
        assertEquals(1, post.getSynced());
        // The remote layout puts a canvas at modelos/<idWeb> and its posts at posts/<canvas
        // idWeb>/<post idWeb>. The local id travels as the id field.
        assertEquals("Loja", read("modelos/" + canvas.getIdWeb() + "/nome"));
        assertEquals(canvas.getId(), read("modelos/" + canvas.getIdWeb() + "/id"));
        assertEquals("Clientes locais", read("posts/" + canvas.getIdWeb() + "/" + post.getIdWeb() + "/post"));
        // Both copies keep the updatedAt that was sent, so the next merge has nothing to re-send.
        assertEquals(CREATED, read("modelos/" + canvas.getIdWeb() + "/updatedAt"));
        assertEquals(CREATED, canvas.getUpdatedAt());
        assertEquals(CREATED, post.getUpdatedAt());
        // The uploaded logo lands in the user's folder under the storage root.
        assertTrue(stored("loja.png").isFile());
        // The spinner is off again once the sync ends.
        assertFalse(((SwipeRefreshLayout) page(0).getView().findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void swotSyncFromSwipeRefreshPushesSwotItemAndLogo() throws Exception {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        Host.settle();
        // The SWOT page itself is the refresh listener, so calling onRefresh works like a swipe.
        SwipeRefreshLayout.OnRefreshListener swipe = (SwipeRefreshLayout.OnRefreshListener) page(1);
        assertNeedsNetworkThenSignIn(swipe::onRefresh);
        signIn();
        SwotCard swot = swot("Padaria", CREATED, null, logo(StoragePaths.logosDir, "padaria.png"));
        SwotItem item = item("Forno novo", swot.getId(), CREATED, null);
        // The logo transfer starts on every second sync (BaseSyncFragment.batchSize).
        for (int i = 0; i < 2; i++) {
            swipe.onRefresh();
            Host.settle();
        }

        swot = new SwotDao(main).findById(swot.getId());
        item = new SwotItemDao(main).findById(item.getId());
        assertEquals(1, swot.getSynced());
        assertEquals(1, item.getSynced());
        assertEquals("Padaria", read("swots/" + swot.getIdWeb() + "/nome"));
        assertEquals("Forno novo", read("swotItems/" + swot.getIdWeb() + "/" + item.getIdWeb() + "/conteudo"));
        assertEquals(CREATED, swot.getUpdatedAt());
        assertEquals(CREATED, item.getUpdatedAt());
        assertTrue(stored("padaria.png").isFile());
        assertFalse(((SwipeRefreshLayout) page(1).getView().findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void swotItemWhoseSwotCannotBeFoundEndsTheSyncWithTheFailureToast() {
        signIn();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        Host.settle();
        // swot_id names no stored SWOT, so the item has no parent to map to a remote key. The
        // whole sync ends with the failure toast and the spinner turned off.
        item("Sem SWOT", "missing-swot", CREATED, null);
        sync();

        assertEquals(main.getString(R.string.falha_sincronizacao), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) page(1).getView().findViewById(R.id.swipe_container)).isRefreshing());
    }

    @Test
    public void loadingDialogOfATransferReportIsHiddenWhenTheListWasRemovedMeanwhile() {
        // Page 0 gets onItemsLoaded and page 1 gets onItemsChanged. Each report shows a loading
        // dialog, which must close when its page is removed.
        for (int position = 0; position < 2; position++) {
            Fragment list = page(position);
            if (position == 0) {
                ((ItemsListener) list).onItemsLoaded(new ArrayList<>());
            } else {
                ((ItemsListener) list).onItemsChanged(new ArrayList<>());
            }
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // commitNow removes the page synchronously, so the dismissal can be checked right
            // after settling.
            list.getParentFragmentManager().beginTransaction().remove(list).commitNow();
            Host.settle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void canvasMergeNewerUpdatedAtWinsBothWaysAndRemoteLogoComesDown() throws Exception {
        signIn();
        // Canvas A is OLDER here and NEWER remotely, so the remote text must come down.
        CanvasItem a = canvas("Local A", OLDER, "WA", null);
        PostItem pa = post("local post A", a.getId(), OLDER, "PA");
        // putChanged also changes the local objects a and pa, but only the remote copy is written,
        // and the database still holds the local text.
        putChanged("modelos/WA", a, a::setNome, "Remote A", a::setUpdatedAt, NEWER);
        putChanged("posts/WA/PA", pa, pa::setPost, "remote post A", pa::setUpdatedAt, NEWER);
        // Canvas B is CREATED here and OLDER remotely, so the local text must go up and overwrite
        // the remote copy.
        CanvasItem b = canvas("Local B", CREATED, "WB", null);
        PostItem pb = post("local post B", b.getId(), CREATED, "PB");
        putChanged("modelos/WB", b, b::setNome, "Remote B", b::setUpdatedAt, OLDER);
        putChanged("posts/WB/PB", pb, pb::setPost, "remote post B", pb::setUpdatedAt, OLDER);
        // Canvas C exists only remotely, and its logo file exists only in storage.
        CanvasItem c = new CanvasItem();
        c.setNome("Remote C");
        c.setCreatedAt(CREATED);
        c.setUpdatedAt(CREATED);
        // The remote record carries a local id, and the test later finds the downloaded row by
        // that id.
        c.setId(app.data.base.Md5Hasher.md5("Remote C" + CREATED));
        c.setIdWeb("WC");
        c.setActive(1);
        // remoteLogo leaves cafe.png only in storage, so a cafe.png in logosDir after the sync
        // proves a download.
        c.setLogo(remoteLogo("cafe.png"));
        put("modelos/WC", c);

        sync();

        ModeloDao models = new ModeloDao(main);
        PostDao posts = new PostDao(main);
        assertEquals("Remote A", models.findById(a.getId()).getNome());
        assertEquals(NEWER, models.findById(a.getId()).getUpdatedAt());
        assertEquals("remote post A", posts.findById(pa.getId()).getPost());
        assertEquals("Local B", read("modelos/WB/nome"));
        assertEquals("local post B", read("posts/WB/PB/post"));
        assertEquals("Local B", models.findById(b.getId()).getNome());
        assertEquals("Remote C", models.findById(c.getId()).getNome());
        assertTrue(new File(StoragePaths.logosDir, "cafe.png").isFile());
        // The list page must show the merged name, not the local one.
        assertPageShowsRemoteA(0);
    }

    @Test
    public void swotMergeNewerUpdatedAtWinsBothWaysAndRemoteLogoComesDown() throws Exception {
        signIn();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        Host.settle();
        SwotCard a = swot("Local A", OLDER, "WA", null);
        SwotItem ia = item("local item A", a.getId(), OLDER, "IA");
        putChanged("swots/WA", a, a::setNome, "Remote A", a::setUpdatedAt, NEWER);
        putChanged("swotItems/WA/IA", ia, ia::setConteudo, "remote item A", ia::setUpdatedAt, NEWER);
        // B has a local logo file. Clearing logo on the object makes the remote copy lack it,
        // while the stored row keeps horta.png.
        SwotCard b = swot("Local B", CREATED, "WB", logo(StoragePaths.logosDir, "horta.png"));
        SwotItem ib = item("local item B", b.getId(), CREATED, "IB");
        b.setLogo(null);
        putChanged("swots/WB", b, b::setNome, "Remote B", b::setUpdatedAt, OLDER);
        putChanged("swotItems/WB/IB", ib, ib::setConteudo, "remote item B", ib::setUpdatedAt, OLDER);
        SwotCard c = new SwotCard();
        c.setNome("Remote C");
        c.setCreatedAt(CREATED);
        c.setUpdatedAt(CREATED);
        c.setId(app.data.base.Md5Hasher.md5("Remote C" + CREATED));
        c.setIdWeb("WC");
        c.setActive(1);
        c.setLogo(remoteLogo("feira.png"));
        put("swots/WC", c);

        sync();
        // Same expectations as the canvas merge: A comes down, B goes up and C is created locally.
        SwotDao swots = new SwotDao(main);
        SwotItemDao items = new SwotItemDao(main);
        assertEquals("Remote A", swots.findById(a.getId()).getNome());
        assertEquals("remote item A", items.findById(ia.getId()).getConteudo());
        assertEquals("Local B", read("swots/WB/nome"));
        assertEquals("local item B", read("swotItems/WB/IB/conteudo"));
        assertEquals("Local B", swots.findById(b.getId()).getNome());
        assertEquals("Remote C", swots.findById(c.getId()).getNome());
        // The logo transfer starts on every second sync (BaseSyncFragment.batchSize).
        sync();
        assertTrue(new File(StoragePaths.logosDir, "feira.png").isFile());
        // the newer local B sends up the logo its older remote copy lacks
        assertTrue(stored("horta.png").isFile());
        assertPageShowsRemoteA(1);
    }

    @Test
    public void logoTransfersReportOnceAllFinishWithOnlyTheItemsThatWentThrough() throws Exception {
        signIn();
        // kept's logo exists only in storage and lost.png exists on neither side. The download
        // runs first, so kept.png is local by the time its upload runs.
        CanvasItem kept = canvas("Com logo", CREATED, "WK", remoteLogo("kept.png"));
        CanvasItem lost = canvas("Sem arquivo", CREATED, "WL", "lost.png");
        // Each listener call appends its list, so the assertions also prove that each report fires
        // exactly once.
        final List<List<Object>> loaded = new ArrayList<>();
        final List<List<Object>> changed = new ArrayList<>();
        FileTransferManager transfers = new FileTransferManager(main);
        transfers.setListener(new ItemsListener() {
            @Override
            public void onItemsLoaded(ArrayList<Object> items) {
                loaded.add(items);
            }

            @Override
            public void onItemsChanged(ArrayList<Object> items) {
                changed.add(items);
            }
        });

        // lost.png is on neither side: its download (last) and its upload (first) fail
        transfers.downloadFiles(new ArrayList<>(Arrays.asList(kept, lost)));
        Host.settle();
        transfers.uploadFiles(new ArrayList<>(Arrays.asList(lost, kept)));
        Host.settle();
        // Each batch is reported once and holds only kept; lost is dropped whether it fails last,
        // as in the download, or first, as in the upload.
        assertEquals(Collections.singletonList(Collections.singletonList(kept)), loaded);
        assertEquals(Collections.singletonList(Collections.singletonList(kept)), changed);
    }

    // ------------------------------------------------------------------ the user's steps

    private void signIn() {
        // After settling, a current user is expected; its uid scopes every remote and stored path
        // below.
        main.startGoogleSignIn();
        Host.settle();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * Fires the dashboard toolbar's sync item as a tap would, then settles so the asynchronous
     * callbacks finish before the assertions.
     */
    private void sync() {
        Fragment dashboard = main.getSupportFragmentManager().findFragmentByTag("dashboard");
        Toolbar toolbar = dashboard.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_sync, 0);
        Host.settle();
    }

    private Fragment page(int position) {
        Fragment dashboard = main.getSupportFragmentManager().findFragmentByTag("dashboard");
        ViewPager pager = dashboard.getView().findViewById(R.id.viewPager);
        // Gets the live page for a position through the pager's adapter, since the pager offers no
        // lookup by position.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Syncing offline asks for the network; online but signed out, for the sign-in. */
    private void assertNeedsNetworkThenSignIn(Runnable syncAction) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A DISCONNECTED Wi-Fi network makes the app see no connection, so syncAction must stop at
        // the conectado_internet toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        syncAction.run();
        assertEquals(main.getString(R.string.conectado_internet), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online but still signed out from setUp. This half always uses the toolbar sync,
        // whatever syncAction was.
        sync();
        assertEquals(main.getString(R.string.precisa_login), ShadowToast.getTextOfLatestToast());
    }

    /** The dashboard page lists the merged "Remote A" and no longer its local name "Local A". */
    private void assertPageShowsRemoteA(int position) {
        View list = page(position).getView();
        // Runs main-looper work due within 100 ms, so posted list updates are done before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> shown = Host.texts(list, false);
        assertTrue(shown.toString(), shown.contains("Remote A") && !shown.contains("Local A"));
    }

    // ------------------------------------------------------------------ data on both sides

    private File stored(String logo) {
        // Where this user's uploaded file ends up under the temporary storage root; an empty name
        // gives the user's folder itself.
        return new File(store.getRoot(), "files-bucket.example/files/" + uid + "/" + logo);
    }

    /** A logo that only the remote side has; returns its name. */
    private String remoteLogo(String name) throws Exception {
        // The file is written into the user's storage folder, and any copy in logosDir is removed.
        logo(stored("").getPath(), name);
        new File(StoragePaths.logosDir, name).delete();
        return name;
    }

    /**
     * Creates the folder if needed and writes a three-byte file; only the file's presence is
     * checked.
     */
    private static String logo(String dir, String name) throws Exception {
        new File(dir).mkdirs();
        Files.write(new File(dir, name).toPath(), new byte[] {1, 2, 3});
        return name;
    }

    /**
     * Inserts an active canvas. With an idWeb it counts as synced (synced 1), and without one it
     * waits for upload. The id from insert is set on the object for later lookups.
     */
    private CanvasItem canvas(String nome, String updatedAt, String idWeb, String logo) {
        CanvasItem c = new CanvasItem();
        c.setNome(nome);
        c.setCreatedAt(CREATED);
        c.setUpdatedAt(updatedAt);
        c.setIdWeb(idWeb);
        c.setLogo(logo);
        c.setActive(1);
        c.setSynced(idWeb == null ? 0 : 1);
        ModeloDao dao = new ModeloDao(main);
        dao.open();
        c.setId(dao.insert(c));
        dao.close();
        return c;
    }

    /**
     * A tipo 1 post tied to its canvas through the canvas's local id in modelo; same synced rule
     * as canvas.
     */
    private PostItem post(String text, String modelo, String updatedAt, String idWeb) {
        PostItem p = new PostItem();
        p.setPost(text);
        p.setTipo(1);
        p.setModelo(modelo);
        p.setCreatedAt(CREATED);
        p.setUpdatedAt(updatedAt);
        p.setIdWeb(idWeb);
        p.setActive(1);
        p.setSynced(idWeb == null ? 0 : 1);
        PostDao dao = new PostDao(main);
        dao.open();
        p.setId(dao.insert(p));
        dao.close();
        return p;
    }

    /**
     * Same as canvas, but for a SWOT stored through SwotDao.
     */
    private SwotCard swot(String nome, String updatedAt, String idWeb, String logo) {
        SwotCard s = new SwotCard();
        s.setNome(nome);
        s.setCreatedAt(CREATED);
        s.setUpdatedAt(updatedAt);
        s.setIdWeb(idWeb);
        s.setLogo(logo);
        s.setActive(1);
        s.setSynced(idWeb == null ? 0 : 1);
        SwotDao dao = new SwotDao(main);
        dao.open();
        s.setId(dao.insert(s));
        dao.close();
        return s;
    }

    /**
     * A tipo 1 item tied to a SWOT by local id. swotId need not exist, which the failure test
     * relies on.
     */
    private SwotItem item(String text, String swotId, String updatedAt, String idWeb) {
        SwotItem i = new SwotItem();
        i.setConteudo(text);
        i.setTipo(1);
        i.setSwotId(swotId);
        i.setCreatedAt(CREATED);
        i.setUpdatedAt(updatedAt);
        i.setIdWeb(idWeb);
        i.setActive(1);
        i.setSynced(idWeb == null ? 0 : 1);
        SwotItemDao dao = new SwotItemDao(main);
        dao.open();
        i.setId(dao.insert(i));
        dao.close();
        return i;
    }

    /** Changes a synced record's text and updatedAt and writes it so remotely, as another device would. */
    private void putChanged(String path, Object record, Consumer<String> setText, String text,
            Consumer<String> setUpdatedAt, String updatedAt) {
        // Both setters change the caller's local object, so after this it no longer matches its
        // stored row; callers use it afterwards only for its ids.
        setText.accept(text);
        setUpdatedAt.accept(updatedAt);
        put(path, record);
    }

    /** Writes a copy into the signed-in user's remote tree, as another device would. */
    private void put(String path, Object value) {
        // Paths are relative to users/<uid>, the same tree where the assertions read what the sync
        // wrote.
        FirebaseDatabase.getInstance().getReference().child("users/" + uid + "/" + path).setValue(value);
    }

    /** Reads a text value back from the signed-in user's remote tree. */
    private String read(String path) {
        // A one-element array lets the anonymous listener pass the value out. It stays null if
        // nothing arrives before settling.
        final String[] result = new String[1];
        FirebaseDatabase.getInstance().getReference().child("users/" + uid + "/" + path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        result[0] = snapshot.getValue(String.class);
                    }

                    // A cancelled read leaves null, which makes the caller's equality check fail.
                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        Host.settle();
        return result[0];
    }
}
