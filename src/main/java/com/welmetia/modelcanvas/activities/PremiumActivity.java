/*
 * Shows the premium purchase screen and stores the premium state locally. The button logs an event
 * and starts the purchase through the billing base class. refreshPremiumStatus records premium in
 * PremiumStore, which the SWOT export gate reads through isPremium.
 */
package com.welmetia.modelcanvas.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.igorronner.irinterstitial.views.BillingActivity;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.PremiumStore;

import app.shared.base.analytics.events.tracking.EventLogger;

public class PremiumActivity extends BillingActivity {

    Button premiumButton;

    @Override
    public void refreshPremiumStatus() {
        super.refreshPremiumStatus();

        // Runs after the base class update on every call.
        PremiumStore.unlockPremium(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(R.string.be_premium);
        premiumButton = (Button) findViewById(R.id.buttonPremium);
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("CLICOU_PREMIUM");
                startPurchase();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only finishes the screen; the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
