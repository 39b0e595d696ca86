/*
 * Drives the profile tab of MainActivity and the help, contact and premium screens it leads to.
 * setUp signs out of FirebaseAuth, grants storage and skips the feedback dialog; the @After step
 * signs out again and settles, so no sign-in state reaches the next test. profile switches the
 * bottom navigation and returns the fragment found by the tag "profile". The length of the entry
 * list follows the state: 5 entries when signed in and not premium, 4 when signed out, 3 once
 * premium.
 */
package com.welmetia.modelcanvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.welmetia.modelcanvas.activities.AjudaActivity;
import com.welmetia.modelcanvas.activities.ContatoActivity;
import com.welmetia.modelcanvas.activities.MainActivity;
import com.welmetia.modelcanvas.activities.PremiumActivity;
import com.welmetia.util.PremiumStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile (job 15), help and contact (16), premium (17) and the premium entry rule. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.installProviders();
        // Every test starts signed out, whatever a previous test left.
        FirebaseAuth.getInstance().signOut();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.skipFeedback();
    }

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        // Settles so work started by the sign-out finishes before the next test.
        Host.settle();
    }

    @Test
    public void profileSignsInShowsUserAndLogsOut() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class), MainActivity.class);
        View profile = profile(main);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.sign_in).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.name).getVisibility());

        // After the click and settle, the local user's name, email and avatar replace the sign-in
        // button.
        profile.findViewById(R.id.sign_in).performClick();
        Host.settle();
        assertEquals(View.GONE, profile.findViewById(R.id.sign_in).getVisibility());
        assertEquals("Local User", Host.text(profile, R.id.name));
        assertEquals("user@localhost", Host.text(profile, R.id.email));
        assertNotNull(((ImageView) profile.findViewById(R.id.avatar)).getDrawable());
        RecyclerView entries = profile.findViewById(R.id.list);
        // Five entries, with the logout entry last at position 4.
        assertEquals(5, entries.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.sair), Host.text(entries.getChildAt(4), R.id.title));

        // Logout asks for confirmation, and clickYes confirms it.
        entries.getChildAt(4).performClick();
        Host.clickYes();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.sign_in).getVisibility());
        // Once signed out the list drops the logout entry.
        assertEquals("no logout entry when signed out", 4, entries.getAdapter().getItemCount());
    }

    @Test
    public void profileEntriesOpenPremiumHelpContactAndFeedback() {
        MainActivity main = Host.start(new Intent(app, MainActivity.class), MainActivity.class);
        RecyclerView entries = profile(main).findViewById(R.id.list);
        // While not premium the first entry opens PremiumActivity; only the started intent is
        // checked.
        assertEquals(app.getString(R.string.be_premium), Host.text(entries.getChildAt(0), R.id.title));
        entries.getChildAt(0).performClick();
        Host.next(main, PremiumActivity.class);

        entries.getChildAt(1).performClick();
        // Help is started from the intent captured from main, so it receives what the profile
        // entry sent.
        AjudaActivity help = Host.start(Host.next(main, AjudaActivity.class), AjudaActivity.class);
        String helpText = Host.text(help.getWindow().getDecorView(), R.id.textAjuda);
        assertTrue(helpText.startsWith(app.getString(R.string.conceito)));
        assertEquals(app.getString(R.string.ajuda), help.getSupportActionBar().getTitle());

        entries.getChildAt(2).performClick();
        ContatoActivity contact = Host.start(Host.next(main, ContatoActivity.class), ContatoActivity.class);
        assertEquals(app.getString(R.string.contact_email), Host.text(contact.getWindow().getDecorView(), R.id.textEmail));
        // The email button starts an ACTION_SENDTO intent with a mailto: address.
        contact.findViewById(R.id.buttonEmail).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.contact_email), mail.getDataString());

        // Entry 3 opens the feedback URL with ACTION_VIEW.
        entries.getChildAt(3).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertEquals(app.getString(R.string.url_string_feedback), feedback.getDataString());
    }

    @Test
    public void purchaseStaysUnpaidAndWrongKeyIsRefused() {
        PremiumActivity premium = Host.start(new Intent(app, PremiumActivity.class), PremiumActivity.class);
        assertEquals(app.getString(R.string.be_premium), ((Toolbar) premium.findViewById(R.id.toolbar)).getTitle());
        // A click on the purchase button, even after settling, leaves premium unset.
        premium.findViewById(R.id.buttonPremium).performClick();
        Host.settle();
        assertFalse(PremiumStore.isPremium(app));

        MainActivity main = Host.start(new Intent(app, MainActivity.class), MainActivity.class);
        // The chave_premium menu item opens the key dialog; "ABC123" is refused with the
        // chave_erro toast.
        Host.menu(main, R.id.chave_premium);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editChave)).setText("ABC123");
        Host.clickYes();
        assertEquals(app.getString(R.string.chave_erro), ShadowToast.getTextOfLatestToast());
        assertFalse(PremiumStore.isPremium(app));
    }

    @Test
    public void confirmedPurchaseStoresPremiumAndHidesPremiumEntry() {
        PremiumActivity premium = Host.start(new Intent(app, PremiumActivity.class), PremiumActivity.class);
        // Here refreshPremiumStatus alone stores premium and shows the chave_liberada toast.
        premium.refreshPremiumStatus();
        assertEquals(app.getString(R.string.chave_liberada), ShadowToast.getTextOfLatestToast());
        assertTrue(PremiumStore.isPremium(app));

        MainActivity main = Host.start(new Intent(app, MainActivity.class), MainActivity.class);
        RecyclerView entries = profile(main).findViewById(R.id.list);
        // Three entries: the premium entry is gone and, signed out, there is no logout, so help
        // comes first.
        assertEquals(3, entries.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.ajuda), Host.text(entries.getChildAt(0), R.id.title));
    }

    private static View profile(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // Settles so the fragment transaction has committed before the fragment is looked up by
        // its tag.
        Host.settle();
        return main.getSupportFragmentManager().findFragmentByTag("profile").getView();
    }
}
