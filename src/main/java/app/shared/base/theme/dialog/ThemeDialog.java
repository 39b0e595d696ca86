package app.shared.base.theme.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.welmetia.modelcanvas.R;

/**
 * Lets the user pick the light or the dark theme and applies it to the running app through
 * AppCompat's night mode.
 */
public class ThemeDialog {

    private final Context context;

    public ThemeDialog(Context context) {
        this.context = context;
    }

    public void show() {
        String[] themes = {context.getString(R.string.theme_light), context.getString(R.string.theme_dark)};
        int checked = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ? 1 : 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.theme_title);
        builder.setSingleChoiceItems(themes, checked, (dialog, which) -> {
            dialog.dismiss();
            AppCompatDelegate.setDefaultNightMode(which == 1 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });
        builder.show();
    }
}
