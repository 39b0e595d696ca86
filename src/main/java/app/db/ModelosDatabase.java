/*
 * Opens the modelos database through DatabaseHelper when constructed and stores the writable
 * handle in the database field inherited from ModeloReader.
 */
package app.db;

import android.content.Context;

import app.data.query.ModeloReader;

import com.welmetia.util.DatabaseHelper;

public class ModelosDatabase extends ModeloReader {

    private DatabaseHelper dbHelper;

    /**
     * Creates the table with an autoincrement _id, required nome and descricao, and optional para
     * and por.
     */
    private static final String[] createStatements = {
            "create table modelos ( _id integer primary key autoincrement, nome text not null, " +
                    " descricao text not null, " +
                    " para text, " +
                    "por text);"
    };

    public ModelosDatabase(Context context) {

        dbHelper = new DatabaseHelper(context, "delx_modelos", 1, createStatements,
                "DROP TABLE IF EXISTS modelos");

        database = dbHelper.getWritableDatabase();

    }
}
