/*
 * Reads the posts of one model through an SQLiteDatabase held in a protected field that this class
 * never assigns, so it must be set before either query runs. queryByModelo returns a raw cursor
 * for the caller to close. readByModelo turns that cursor into PostItem objects and closes it.
 */
package app.data.query;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.PostItem;

import java.util.ArrayList;
import java.util.List;

public class PostReader {

    protected SQLiteDatabase database;

    protected PostReader(){

    }


    /**
     * Read posts by specific modelo as a {@link Cursor}.
     *
     * @return The cursor
     */
    public Cursor queryByModelo(String modeloId) {
        Cursor cursor;
        try {
            // Filters on the modelo column with the id bound as text, using the columns listed in
            // PostItem.colunas. An SQLException yields a null cursor instead of being thrown.
            cursor = this.database.query("posts", PostItem.colunas, "modelo=?", new String[]{String.valueOf(modeloId)}, null, null, null, null);
        } catch (SQLException e) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Read posts by specific modelo as list of {@link PostItem}.
     *
     * @return The list of posts
     **/
    public List<PostItem> readByModelo(String modeloId) {
        Cursor cursor = queryByModelo(modeloId);
        List<PostItem> posts = new ArrayList<PostItem>();

        if (cursor.moveToFirst()) {
            // Only id (from _id), post, tipo, cor and modelo are copied, with tipo read as an
            // integer. Other PostItem fields are left unset, and positions are resolved once
            // before the loop.
            int idIndex = cursor.getColumnIndex("_id");
            int postIndex = cursor.getColumnIndex("post");
            int tipoIndex = cursor.getColumnIndex("tipo");
            int corIndex = cursor.getColumnIndex("cor");
            int modeloIndex = cursor.getColumnIndex("modelo");

            // moveToFirst has already confirmed a row, so the do-while never reads an empty
            // result. When nothing matches, an empty list is returned.
            do {
                PostItem post = new PostItem();
                post.setId(cursor.getString(idIndex));
                post.setPost(cursor.getString(postIndex));
                post.setTipo(cursor.getInt(tipoIndex));
                post.setCor(cursor.getString(corIndex));
                post.setModelo(cursor.getString(modeloIndex));
                posts.add(post);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return posts;
    }

}
