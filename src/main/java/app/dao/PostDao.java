/*
 * Maps rows of the posts table to PostItem objects. Each post belongs to a model through modelo_id
 * and is grouped by an integer tipo. Finders and list methods open the BaseDao connection, read
 * rows, and close both the cursor and the connection. countActiveByTipo, queryByTipoModelo, insert
 * and update use getDatabase() without opening or closing it. listByTipoModelo opens the
 * connection first and then calls queryByTipoModelo, so the two share one open connection.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.data.base.BaseDao;
import app.data.base.Md5Hasher;
import app.model.PostItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostDao extends BaseDao {

    /**
     * Projection used by every query here. Both cursorToPost and listByTipoModelo read columns
     * from it by name.
     */
    private final String[] columns = {"post_id", "post", "tipo", "id_web","cor","modelo_id", "synced", "active", "created_at", "updated_at"};

    public PostDao(Context context) {
        super(context);
    }

    // convert from cursor to post
    private PostItem cursorToPost(Cursor cursor) {
        // tipo, active and synced are read as integers, all other columns as text.
        PostItem post = new PostItem();
        post.setId(cursor.getString(cursor.getColumnIndex("post_id")));
        post.setPost(cursor.getString(cursor.getColumnIndex("post")));
        post.setCor(cursor.getString(cursor.getColumnIndex("cor")));
        post.setIdWeb(cursor.getString(cursor.getColumnIndex("id_web")));
        post.setModelo(cursor.getString(cursor.getColumnIndex("modelo_id")));
        post.setTipo(cursor.getInt(cursor.getColumnIndex("tipo")));
        post.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        post.setSynced(cursor.getInt(cursor.getColumnIndex("synced")));
        post.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
        post.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
        return post;
    }

    /**
     * Returns true when some posts row has this post_id. The count(*) query always returns one
     * row, so the result of moveToFirst is not checked.
     */
    public boolean existsById(String id) {
        open();
        String strFilter = "post_id=?";
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = getDatabase().rawQuery("select count(*) from posts where "+ strFilter, whereArgs);

        cursor.moveToFirst();
        int has = cursor.getInt(0);
        cursor.close();

        close();
        return (has > 0);
    }

    /**
     * Counts active posts of one tipo under one model as the number of rows the query returns. For
     * example, two active tipo 1 posts of model X give 2 for (1, X). Any exception is logged and
     * the count stays 0. The connection is neither opened nor closed here.
     */
    public int countActiveByTipo(long tipo, String modeloId) {
        Cursor cursor = null;
        int count = 0;

        String strFilter = "tipo=? AND active=1 AND modelo_id=?";
        // whereArgs only takes strings, so tipo is bound as its decimal text, for example 3
        // becomes "3".
        String[] whereArgs = {String.valueOf(tipo), String.valueOf(modeloId)};

        try {
            cursor = getDatabase().query(true, "posts", columns, strFilter, whereArgs, null, null, null, null);
            // getCount reports the row total by itself, so moving to the first row does not change
            // the result.
            cursor.moveToFirst();
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Loads the first matching post or returns null, closing the cursor and the connection on both
     * paths.
     */
    public PostItem findById(String id) {
        open();
        PostItem post;
        String strFilter = "post_id=?";
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = getDatabase().query(true, "posts", columns, strFilter, whereArgs, null, null, null, null);

        if(cursor.moveToFirst()) {
            post = cursorToPost(cursor);
            cursor.close();
            close();
            return post;
        } else {
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * Returns an open cursor of active posts for one tipo and model, or null when the query throws
     * SQLException. The caller owns the cursor and must close it. This method uses the current
     * connection without opening it.
     */
    public Cursor queryByTipoModelo(int tipo, String modeloId) {
        String strFilter = "tipo=? AND modelo_id=? AND active=1";
        String[] whereArgs = {String.valueOf(tipo), String.valueOf(modeloId)};
        Cursor cursor;

        try {
            cursor = getDatabase().query(true, "posts", columns, strFilter, whereArgs, null, null, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

        return cursor;
    }

    public String insert(PostItem post) {
        ContentValues initialValues = new ContentValues();

        // The id is Md5Hasher.md5 of the post text followed by created_at, with a null part joined
        // as the text "null". On success this id is what the method returns.
        String newId = Md5Hasher.md5(post.getPost()+post.getCreatedAt());

        initialValues.put("post_id", newId);
        initialValues.put("post", post.getPost());
        initialValues.put("tipo", post.getTipo());
        initialValues.put("cor", post.getCor());
        initialValues.put("id_web", post.getIdWeb());
        initialValues.put("modelo_id", post.getModelo());
        initialValues.put("synced", post.getSynced());
        initialValues.put("active", post.getActive());
        initialValues.put("created_at", post.getCreatedAt());
        initialValues.put("updated_at", post.getUpdatedAt());

        try {
            // A failed insert (-1) or a thrown exception turns the returned id into an empty string.
            if (getDatabase().insert("posts", null, initialValues) == -1) {
                newId = "";
            }
        } catch (Exception e) {
            newId = "";
            e.printStackTrace();
        }

        return newId;
    }

    /**
     * Builds PostItem objects from the cursor of queryByTipoModelo. The connection is opened here
     * first because queryByTipoModelo does not open it. The cursor and the connection are closed
     * before returning.
     */
    public List<PostItem> listByTipoModelo(int tipo, String modeloId) {
        open();

        Cursor cursor = queryByTipoModelo(tipo,modeloId);

        List<PostItem> posts = new ArrayList<>();

        if (cursor.moveToFirst()) {
            // Column positions are resolved once before the loop, instead of per row as in
            // cursorToPost. The same ten fields are filled.
            int colId = cursor.getColumnIndex("post_id");
            int colPost = cursor.getColumnIndex("post");
            int colTipo = cursor.getColumnIndex("tipo");
            int colIdWeb = cursor.getColumnIndex("id_web");
            int colCor = cursor.getColumnIndex("cor");
            int colModelo = cursor.getColumnIndex("modelo_id");
            int colActive = cursor.getColumnIndex("active");
            int colSynced = cursor.getColumnIndex("synced");
            int colCreatedAt = cursor.getColumnIndex("created_at");
            int colUpdatedAt = cursor.getColumnIndex("updated_at");

            // The do-while only runs after moveToFirst has found a row. An empty result skips
            // straight to the close calls and returns an empty list.
            do {
                PostItem post = new PostItem();
                post.setId(cursor.getString(colId));
                post.setPost(cursor.getString(colPost));
                post.setIdWeb(cursor.getString(colIdWeb));
                post.setTipo(cursor.getInt(colTipo));
                post.setCor(cursor.getString(colCor));
                post.setModelo(cursor.getString(colModelo));
                post.setSynced(cursor.getInt(colSynced));
                post.setActive(cursor.getInt(colActive));
                post.setCreatedAt(cursor.getString(colCreatedAt));
                post.setUpdatedAt(cursor.getString(colUpdatedAt));
                posts.add(post);
            } while (cursor.moveToNext());

        }

        cursor.close();
        close();

        return posts;
    }

    /**
     * Returns posts with synced=0. This includes posts deactivated here and posts of a model
     * deactivated through ModeloDao.deactivateById, since both reset synced to 0.
     */
    public List<PostItem> listUnsynced() {
        open();

        List<PostItem> posts = new ArrayList<>();

        String strFilter = "synced=0";
        Cursor cursor = getDatabase().query(true, "posts", columns, strFilter, null, null, null, null, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            PostItem post = cursorToPost(cursor);
            posts.add(post);
        }

        cursor.close();
        close();

        return posts;
    }

    /**
     * Soft-deletes one post by setting updated_at to the current local time as yyyy-MM-dd
     * HH:mm:ss, synced to 0 and active to 0. Returns true if a row changed, and no other table is
     * touched.
     */
    public boolean deactivateById(String id) {
        open();

        ContentValues args = new ContentValues();

        String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        args.put("updated_at", strDate);
        args.put("synced", 0);
        args.put("active", 0);

        String strFilter = "post_id=?";
        String[] whereArgs = {String.valueOf(id)};

        boolean status = getDatabase().update("posts", args, strFilter, whereArgs) > 0;
        close();

        return status;
    }


    /**
     * A non-null id runs update and returns null regardless of its result. A null id runs insert
     * and returns the new id, or an empty string when the insert failed.
     */
    public String save(PostItem item){

        if (item.getId()!=null) {

            update(item);

            return null;

        } else {

            return insert(item);

        }
    }

    /**
     * Rewrites all columns of the row with this post_id, created_at included, and returns true if
     * a row changed. Exceptions are not caught here and reach the caller.
     */
    public boolean update(PostItem post) {
        String strFilter = "post_id=?";
        String[] whereArgs = {String.valueOf(post.getId())};
        ContentValues args = new ContentValues();

        args.put("post_id", post.getId());
        args.put("post", post.getPost());
        args.put("id_web", post.getIdWeb());
        args.put("tipo", post.getTipo());
        args.put("cor", post.getCor());
        args.put("synced", post.getSynced());
        args.put("active", post.getActive());
        args.put("modelo_id", post.getModelo());
        args.put("created_at", post.getCreatedAt());
        args.put("updated_at", post.getUpdatedAt());

        return getDatabase().update("posts", args, strFilter, whereArgs) > 0;
    }


}
