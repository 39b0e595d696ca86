/*
 * Opens the posts database through DatabaseHelper when constructed and stores the writable handle
 * in the database field inherited from PostReader.
 */
package app.db;

import android.content.Context;

import app.data.query.PostReader;

import com.welmetia.util.DatabaseHelper;

public class PostsDatabase extends PostReader {

    private DatabaseHelper dbHelper;

    /**
     * Creates the table with an autoincrement _id, required post text, required tipo and modelo
     * numbers, and an optional cor.
     */
    private static final String[] createStatements = {
            "create table posts ( _id integer primary key autoincrement, post text not null, " +
                    " tipo number not null, " +
                    "cor text, " +
                    "modelo number not null);"
    };

    public PostsDatabase(Context context) {

        dbHelper = new DatabaseHelper(context, "delx_posts", 1, createStatements,
                "DROP TABLE IF EXISTS posts");

        database = dbHelper.getWritableDatabase();

    }
}
