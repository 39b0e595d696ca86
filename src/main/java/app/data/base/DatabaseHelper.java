/*
 * Opens the app's SQLite database, named canvas, at schema version 2, and builds or upgrades it by
 * running SQL scripts from assets whose file names come from string resources.
 */
package app.data.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welmetia.modelcanvas.R;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;

    /**
     * Construtor da classe
     *
     * @param context - contexto de onde foi chamado
     */
    public DatabaseHelper(Context context) {
        super(context, "canvas", null, 2);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase database) {

        // A new install runs only this script, never the version-2 one, so it alone must produce
        // the version-2 schema.
        String[] statements = SqlScriptReader.readStatements(context, context.getString(R.string.db_table_creator));
        for (String stmt : statements) {
            database.execSQL(stmt);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only oldVersion 1 runs the version-2 script; other values run nothing, and the warning
        // logs on every upgrade.
        if (oldVersion == 1) {
            String[] statements = SqlScriptReader.readStatements(context, context.getString(R.string.db_table_creator_version2));
            for (String stmt : statements) {
                database.execSQL(stmt);
            }
        }
        Log.w("DB_DEBUG", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
    }
}
