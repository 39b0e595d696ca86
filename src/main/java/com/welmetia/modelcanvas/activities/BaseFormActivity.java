package com.welmetia.modelcanvas.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.welmetia.modelcanvas.R;

/**
 * Base for the forms: shows R.menu.salvar for a new record and R.menu.save_delete for an existing
 * one, and routes their items to the subclass.
 */
public abstract class BaseFormActivity extends BaseActivity {

    protected abstract int getMenuResId();

    protected abstract void onSaveClicked();

    protected abstract void onDeleteClicked();

    protected abstract void createAndSavePost();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResId(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                if (getMenuResId() == R.menu.save_delete) {
                    onSaveClicked();
                } else {
                    createAndSavePost();
                }
                return true;
            case R.id.action_delete:
                onDeleteClicked();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
