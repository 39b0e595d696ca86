/*
 * Maps rows of the SQLite modelos table to CanvasItem objects and back, using the connection that
 * BaseDao exposes through open(), getDatabase() and close(). Each reader opens the connection,
 * runs one query, copies each row with cursorToModelo, and closes the cursor and the connection
 * before returning. Writes come in through save, which uses insert for items with no id and update
 * otherwise. Neither write path opens or closes the connection itself. Deactivation is a soft
 * delete that clears active and synced, so the row leaves listActive and shows up in listUnsynced.
 * When the model row changes, the same values are also written to that model's posts rows.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data.base.BaseDao;
import app.data.base.Md5Hasher;
import app.model.CanvasItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModeloDao extends BaseDao {


    /**
     * Projection shared by every query in this class. cursorToModelo looks columns up by name, so
     * each column it reads must stay in this array.
     */
    private final String[] columns = {"modelo_id", "nome", "id_web", "por", "para", "descricao", "synced", "active", "logo", "created_at", "updated_at"};

    public ModeloDao(Context context) {
        super(context);
    }

    // convert from cursor to canvasItem
    private CanvasItem cursorToModelo(Cursor cursor) {
        // Each column is found by name on every call, so the order of the projection does not
        // matter. active and synced are read as integers and the rest as text.
        final CanvasItem modeloItem = new CanvasItem();
        modeloItem.setId(cursor.getString(cursor.getColumnIndex("modelo_id")));
        modeloItem.setNome(cursor.getString(cursor.getColumnIndex("nome")));
        modeloItem.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
        modeloItem.setIdWeb(cursor.getString(cursor.getColumnIndex("id_web")));
        modeloItem.setPara(cursor.getString(cursor.getColumnIndex("para")));
        modeloItem.setPor(cursor.getString(cursor.getColumnIndex("por")));
        modeloItem.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        modeloItem.setSynced(cursor.getInt(cursor.getColumnIndex("synced")));
        modeloItem.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
        modeloItem.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
        modeloItem.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));

        return modeloItem;
    }

    /**
     * Returns true when at least one modelos row has this modelo_id, by counting matches instead
     * of loading the row.
     */
    public boolean existsById(String id) {
        open();
        String strFilter = "modelo_id=?";
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = getDatabase().rawQuery("select count(*) from modelos where "+ strFilter, whereArgs);

        // A count(*) query without grouping always yields exactly one row, so moveToFirst needs no
        // check and column 0 holds the count.
        cursor.moveToFirst();
        int has = cursor.getInt(0);
        cursor.close();

        close();
        return (has > 0);
    }

    /**
     * Loads the first row matching the id, or returns null when none matches. Both branches close
     * the cursor and the connection before returning.
     */
    public CanvasItem findById(String id) {
        open();
        CanvasItem modelo;
        String strFilter = "modelo_id=?";
        String[] whereArgs = {String.valueOf(id)};

        Cursor cursor = getDatabase().query(true, "modelos", columns, strFilter, whereArgs, null, null, null, null);

        if(cursor.moveToFirst()) {
            modelo = cursorToModelo(cursor);
            cursor.close();
            close();
            return modelo;
        } else {
            cursor.close();
            close();
            return null;
        }
    }

    /**
     * Same lookup as findById but keyed on nome. If several rows share a name, only the first row
     * the query returns is used.
     */
    public CanvasItem findByNome(String nome) {
        open();
        CanvasItem modelo;
        String strFilter = "nome=?";
        String[] whereArgs = {String.valueOf(nome)};

        Cursor cursor = getDatabase().query(true, "modelos", columns, strFilter, whereArgs, null, null, null, null);

        if(cursor.moveToFirst()) {
            modelo = cursorToModelo(cursor);
            cursor.close();
            close();
            return modelo;
        } else {
            cursor.close();
            close();
            return null;
        }
    }

    public String insert(CanvasItem modeloItem) {
        ContentValues initialValues = new ContentValues();

        // The id is Md5Hasher.md5 of nome followed by created_at. By Java string concatenation, a
        // null part is joined as the text "null".
        String newId = Md5Hasher.md5(modeloItem.getNome() + modeloItem.getCreatedAt());

        // The derived id becomes modelo_id and is the value returned on success, so a caller can
        // load the new row with findById.
        initialValues.put("modelo_id", newId);
        initialValues.put("nome", modeloItem.getNome());
        initialValues.put("por", modeloItem.getPor());
        initialValues.put("id_web", modeloItem.getIdWeb());
        initialValues.put("para", modeloItem.getPara());
        initialValues.put("descricao", modeloItem.getDescricao());
        initialValues.put("synced", modeloItem.getSynced());
        initialValues.put("active", modeloItem.getActive());
        initialValues.put("logo", modeloItem.getLogo());
        initialValues.put("created_at", modeloItem.getCreatedAt());
        initialValues.put("updated_at", modeloItem.getUpdatedAt());

        try {
            // A failed insert (-1) or a thrown exception turns the returned id into an empty string.
            if (getDatabase().insert("modelos", null, initialValues) == -1) {
                newId = "";
            }
        } catch (Exception e) {
            newId = "";
            e.printStackTrace();
        }

        return newId;
    }

    /**
     * Returns rows with active=1, ordered by created_at descending. On an empty result,
     * moveToFirst fails and isAfterLast is true at once, so the list comes back empty.
     */
    public List<CanvasItem> listActive() {
        open();

        List<CanvasItem> modelos = new ArrayList<>();

        String strFilter = "active=1";
        Cursor cursor = getDatabase().query(false, "modelos", columns, strFilter, null, null, null, "created_at DESC", null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            CanvasItem modeloItem = cursorToModelo(cursor);
            modelos.add(modeloItem);
        }

        cursor.close();
        close();

        return modelos;
    }

    /**
     * Returns every row, active or not, in whatever order the database yields, since no ordering
     * is given.
     */
    public List<CanvasItem> listAll() {
        open();

        List<CanvasItem> modelos = new ArrayList<>();

        Cursor cursor = getDatabase().query(false, "modelos", columns, null, null, null, null, null, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            CanvasItem modeloItem = cursorToModelo(cursor);
            modelos.add(modeloItem);
        }

        cursor.close();
        close();

        return modelos;
    }

    /**
     * Returns rows with synced=0. This includes rows just deactivated, because deactivateById
     * resets synced to 0.
     */
    public List<CanvasItem> listUnsynced() {
        open();

        List<CanvasItem> modelos = new ArrayList<>();

        String strFilter = "synced=0";
        Cursor cursor = getDatabase().query(false, "modelos", columns, strFilter, null, null, null, null, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            CanvasItem modeloItem = cursorToModelo(cursor);
            modelos.add(modeloItem);
        }

        cursor.close();
        close();

        return modelos;
    }

    public boolean deactivateById(String id) {
        open();
        String strFilter = "modelo_id=?";
        String[] whereArgs = {String.valueOf(id)};
        ContentValues args = new ContentValues();

        // SimpleDateFormat uses the device's default time zone. The fixed-width yyyy-MM-dd
        // HH:mm:ss pattern makes these stamps sort as text in time order.
        String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        args.put("updated_at", strDate);
        args.put("synced", 0);
        args.put("active", 0);

        // Posts are touched only if the modelos row changed, using the same modelo_id filter on
        // the posts table. The result tells whether the model itself was deactivated.
        boolean status = getDatabase().update("modelos", args, strFilter, whereArgs) > 0;
        if (status){
            getDatabase().update("posts", args, strFilter, whereArgs);
        }

        close();

        return status;
    }

    /**
     * Chooses the write by whether the item has an id. A non-null id runs update and returns null
     * whatever update reports. A null id runs insert and returns the new id, or an empty string if
     * the insert failed. So null means the update path, a non-empty string a new row, and an empty
     * string a failed insert.
     */
    public String save(CanvasItem item){

        if (item.getId()!=null) {

            update(item);

            return null;

        } else {

            return insert(item);

        }
    }

    /**
     * Rewrites every column except created_at on the row whose modelo_id equals the item's id.
     * Returns true only if at least one row changed. The id is written back unchanged because it
     * is also the filter, and any exception is logged and reported as false.
     */
    public boolean update(CanvasItem modeloItem) {
        String strFilter = "modelo_id=?";
        // String.valueOf of a null id gives the text "null", so an item without an id matches only
        // a row whose id is that literal text.
        String[] whereArgs = {String.valueOf(modeloItem.getId())};
        ContentValues args = new ContentValues();

        args.put("modelo_id", modeloItem.getId());
        args.put("nome", modeloItem.getNome());
        args.put("id_web", modeloItem.getIdWeb());
        args.put("por", modeloItem.getPor());
        args.put("para", modeloItem.getPara());
        args.put("descricao", modeloItem.getDescricao());
        args.put("synced", modeloItem.getSynced());
        args.put("active", modeloItem.getActive());
        args.put("logo", modeloItem.getLogo());
        args.put("updated_at", modeloItem.getUpdatedAt());

        try {
            return getDatabase().update("modelos", args, strFilter, whereArgs) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
