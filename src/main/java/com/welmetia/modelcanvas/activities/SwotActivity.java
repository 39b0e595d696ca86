/*
 * Shows one SWOT analysis, chosen by the swot_id extra, as four tiles with item counts for types 1
 * to 4. Each tile opens ListaSwotItensActivity with the matching tipo and the same swot_id, and
 * the floating button opens PainelSwotActivity. The menu opens FormSwotActivity for editing, or
 * deactivates the analysis after confirmation. Counts come from SwotItemDao in refreshCounts,
 * which runs in onCreate and again in every onResume, so numbers changed on the list screens show
 * on return.
 */
package com.welmetia.modelcanvas.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welmetia.modelcanvas.R;
import com.welmetia.util.AdGate;
import com.welmetia.util.PremiumStore;

import app.ads.support.helper.NativeAdHelper;
import app.dao.SwotDao;
import app.dao.SwotItemDao;

public class SwotActivity extends BaseActivity {
	/**
	 * Stays null when the activity starts without a swot_id extra; every screen launched from here
	 * and every count query then receives null as the id.
	 */
	private String swotId;
	private String swotName;
	private SwotDao swotRepo;
	private SwotItemDao swotItemDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate has already set the content view, so the findViewById lookups below
		// succeed. Both DAOs must exist before refreshCounts uses swotItemDao.
		super.onCreate(savedInstanceState);
		swotItemDao = new SwotItemDao(this);
		swotRepo = new SwotDao(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			swotId = bundle.getString("swot_id");
			swotName = bundle.getString("nome");
			// The toolbar title is the analysis name passed in the nome extra.
			getSupportActionBar().setTitle(swotName);
		}
		refreshCounts();

		// The native ad view is hidden if AdGate disallows ads or the user is premium; it stays
		// visible only when both checks allow ads.
		if (!AdGate.shouldShowAds(this) || PremiumStore.isPremium(this)) {
			findViewById(R.id.adViewNative).setVisibility(View.GONE);
		}
		RelativeLayout strengths = findViewById(R.id.strengths);
		strengths.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(SwotActivity.this,
						ListaSwotItensActivity.class);
				intent.putExtra("tipo", 1); // 1 para forcas
				intent.putExtra("swot_id", swotId);
				SwotActivity.this.startActivity(intent);
			}
		});
		RelativeLayout weaknesses = findViewById(R.id.weaknesses);
		weaknesses.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(SwotActivity.this,
						ListaSwotItensActivity.class);
				intent.putExtra("tipo", 2); // 2 para fracos
				intent.putExtra("swot_id", swotId);
				SwotActivity.this.startActivity(intent);
			}
		});
		RelativeLayout oportunities = findViewById(R.id.oportunities);
		oportunities.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(SwotActivity.this,
						ListaSwotItensActivity.class);
				intent.putExtra("tipo", 3); // 3 para oportunidades
				intent.putExtra("swot_id", swotId);
				SwotActivity.this.startActivity(intent);
			}
		});
		RelativeLayout threats = findViewById(R.id.threats);
		threats.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(SwotActivity.this,
						ListaSwotItensActivity.class);
				intent.putExtra("tipo", 4); // 4 para ameacas
				intent.putExtra("swot_id", swotId);
				SwotActivity.this.startActivity(intent);
			}
		});

		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openPanel();
			}
		});


		UnifiedNativeAdView mNativeAdView = findViewById(R.id.adViewNative);
		CardView contentAd = findViewById(R.id.contentAd);
		NativeAdHelper.NativeAdLoader.loadNativeAd(mNativeAdView, true, contentAd);
	}

	/**
	 * Opens the DAO, reads the four counts for swotId and closes it again, once per call.
	 * runOnUiThread runs the block at once when already on the main thread, as it is from onCreate
	 * and onResume, so the queries run on that thread. Type codes 1 to 4 are the same tipo values
	 * the tiles send; for example, three strengths stored for this id makes posts1 read 3.
	 */
	public void refreshCounts() {
		final TextView posts1 = findViewById(R.id.posts1);
		final TextView posts2 = findViewById(R.id.posts2);
		final TextView posts3 = findViewById(R.id.posts3);
		final TextView posts4 = findViewById(R.id.posts4);
		runOnUiThread(new Runnable() {
			public void run() {
				swotItemDao.open();
				posts1.setText("" + swotItemDao.countByType(1l, swotId));
				posts2.setText("" + swotItemDao.countByType(2l, swotId));
				posts3.setText("" + swotItemDao.countByType(3l, swotId));
				posts4.setText("" + swotItemDao.countByType(4l, swotId));
				swotItemDao.close();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_swot;
	}

	/**
	 * Asks for confirmation, then deletes a Swot analysis
	 *
	 * @param id Swot ID
	 */
	public void confirmDelete(final String id) {
		// Only Yes acts: it calls deactivateById, shows a toast and finishes, returning to the
		// previous screen. No just closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(R.string.alert_delete_swot);
		alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				swotRepo.deactivateById(id);
				Toast.makeText(SwotActivity.this, R.string.swot_excluded,
						Toast.LENGTH_LONG).show();
				finish();
			}
		});
		alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}

	/**
	 * Passes only swot_id, not the name.
	 */
	public void openPanel() {
		Intent newIntent = new Intent(SwotActivity.this,
				PainelSwotActivity.class);
		newIntent.putExtra("swot_id", swotId);
		SwotActivity.this.startActivity(newIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_view, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every case falls through to return the superclass result, so handling an item here never
		// consumes the event. Home closes this screen, menu_alterar opens the edit form for the
		// same id, and menu_delete asks before deactivating.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			case R.id.menu_alterar:
				Intent alterarForm = new Intent(SwotActivity.this, FormSwotActivity.class);
				alterarForm.putExtra("swot_id", swotId);
				SwotActivity.this.startActivity(alterarForm);
				break;
			case R.id.menu_delete:
				confirmDelete(swotId);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		// Re-reads the counts after the user returns from a list or form screen. On first launch
		// this follows the call in onCreate, so the counts are read twice.
		super.onResume();
		refreshCounts();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first and finishes the screen; l() is then called only under
		// the same ads-allowed and not-premium rule used for the native ad.
		super.onBackPressed();
		if (AdGate.shouldShowAds(this) && !PremiumStore.isPremium(this) ) {
			l();
		}
	}
}
