/*
 * Stand-in for the ad/billing library's activity base (its real name is not known, so it keeps the
 * caller's). M() is the premium callback, which the library calls only when a purchase is
 * confirmed: this stand-in confirms none, so nothing here calls it. l() is the step on leaving a
 * screen, where the library shows an interstitial; none is served, so it only finishes.
 */
package com.igorronner.irinterstitial.views;

import androidx.appcompat.app.AppCompatActivity;

public class a extends AppCompatActivity {

    public void M() {
    }

    public void l() {
        finish();
    }
}
