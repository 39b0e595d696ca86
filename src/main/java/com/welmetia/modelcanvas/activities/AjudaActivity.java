package com.welmetia.modelcanvas.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.welmetia.modelcanvas.R;
import com.welmetia.util.CanvasText;

/**
 * Help: the canvas concept, then each of the 9 blocks with its title in bold and its tips.
 */
public class AjudaActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ajuda;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.ajuda);

        CanvasText canvasText = new CanvasText(this);
        SpannableStringBuilder help = new SpannableStringBuilder(getString(R.string.conceito));
        for (int block = 1; block <= 9; block++) {
            help.append("\n\n");
            int start = help.length();
            help.append(canvasText.getBlockTitle(block));
            help.setSpan(new StyleSpan(Typeface.BOLD), start, help.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            help.append("\n").append(canvasText.getHintText(block));
        }
        TextView helpText = findViewById(R.id.textAjuda);
        helpText.setText(help);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
