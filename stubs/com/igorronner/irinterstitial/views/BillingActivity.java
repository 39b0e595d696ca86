/*
 * Stand-in for the billing library's purchase screen base. It answers "unpaid": startPurchase()
 * reaches no store and confirms nothing, and nothing here calls refreshPremiumStatus(), the hook
 * that runs once a purchase is confirmed.
 */
package com.igorronner.irinterstitial.views;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class BillingActivity extends AppCompatActivity {

    public void startPurchase() {
        Log.i("BillingActivity", "no store here: the purchase stays unpaid");
    }

    public void refreshPremiumStatus() {
    }
}
