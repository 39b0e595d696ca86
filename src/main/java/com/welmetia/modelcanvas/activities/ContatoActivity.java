package com.welmetia.modelcanvas.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.welmetia.modelcanvas.R;

/**
 * Contact: shows the contact address and opens an e-mail to it.
 */
public class ContatoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contato;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.contato);

        final String address = getString(R.string.contact_email);
        TextView email = findViewById(R.id.textEmail);
        email.setText(address);

        Button send = findViewById(R.id.buttonEmail);
        send.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
            startActivity(intent);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
