/*
 * Stores SwotCard objects in the swots table, keyed by swot_id, with the same read and write
 * pattern as ModeloDao. Reads open the BaseDao connection, copy rows through cursorToSwot, and
 * close the cursor and the connection. insert and update work on getDatabase() without opening it.
 * save picks insert or update by whether the card has an id. deactivateById clears active and
 * synced on the card, then on its swots_itens rows.
 */
package app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.data.base.BaseDao;
import app.data.base.Md5Hasher;
import app.model.SwotCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SwotDao extends BaseDao {

    /**
     * Projection for every query here. cursorToSwot reads each column by name, so any column it
     * reads has to be listed.
     */
    private final String[] columns = {"swot_id", "nome", "id_web", "por", "para", "descricao", "synced", "active", "logo", "created_at", "updated_at"};

    public SwotDao(Context context) {
        super(context);
    }

    /**
     * Copies one row into a new SwotCard, reading active and synced as integers and the rest as
     * text.
     */
    private SwotCard cursorToSwot(Cursor cursor) {
        final SwotCard swot = new SwotCard();
        swot.setId(cursor.getString(cursor.getColumnIndex("swot_id")));
        swot.setNome(cursor.getString(cursor.getColumnIndex("nome")));
        swot.setDescricao(cursor.getString(cursor.getColumnIndex("descricao")));
        swot.setIdWeb(cursor.getString(cursor.getColumnIndex("id_web")));
        swot.setPara(cursor.getString(cursor.getColumnIndex("para")));
        swot.setPor(cursor.getString(cursor.getColumnIndex("por")));
        swot.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        swot.setSynced(cursor.getInt(cursor.getColumnIndex("synced")));
        swot.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
        swot.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
        swot.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
        return swot;
    }

    /**
     * True when a swots row has this swot_id. The count(*) query always returns one row, so the
     * result of moveToFirst is not checked.
     */
    public boolean existsById(String id) {
        open();
        String strFilter = "swot_id=?";
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = getDatabase().rawQuery("select count(*) from swots where "+ strFilter, whereArgs);
        cursor.moveToFirst();
        int has = cursor.getInt(0);
        cursor.close();
        close();
        return (has > 0);
    }

    /**
     * Returns the first matching card or null. Both paths close the cursor and the connection.
     */
    public SwotCard findById(String id) {
        open();
        SwotCard swot;
        String strFilter = "swot_id=?";
        String[] whereArgs = {String.valueOf(id)};
        Cursor cursor = getDatabase().query(true, "swots", columns, strFilter, whereArgs, null, null, null, null);
        if(cursor.moveToFirst()) {
            swot = cursorToSwot(cursor);
            cursor.close();
            close();
            return swot;
        } else {
            cursor.close();
            close();
            return null;
        }
    }

    public String insert(SwotCard swot) {
        ContentValues initialValues = new ContentValues();
        // The id is Md5Hasher.md5 of nome followed by created_at, with a null part joined as
        // "null". It is returned when the insert succeeds.
        String newId = Md5Hasher.md5(swot.getNome() + swot.getCreatedAt());
        initialValues.put("swot_id", newId);
        initialValues.put("nome", swot.getNome());
        initialValues.put("por", swot.getPor());
        initialValues.put("id_web", swot.getIdWeb());
        initialValues.put("para", swot.getPara());
        initialValues.put("descricao", swot.getDescricao());
        initialValues.put("synced", swot.getSynced());
        initialValues.put("active", swot.getActive());
        initialValues.put("logo", swot.getLogo());
        initialValues.put("created_at", swot.getCreatedAt());
        initialValues.put("updated_at", swot.getUpdatedAt());
        try {
            // A failed insert (-1) or a thrown exception turns the returned id into an empty string.
            if (getDatabase().insert("swots", null, initialValues) == -1) {
                newId = "";
            }
        } catch (Exception e) {
            newId = "";
            e.printStackTrace();
        }
        return newId;
    }

    /**
     * Returns active cards ordered by created_at descending. An empty table gives an empty list
     * because the loop condition fails at once.
     */
    public List<SwotCard> listActive() {
        open();
        List<SwotCard> swots = new ArrayList<>();
        String strFilter = "active=1";
        Cursor cursor = getDatabase().query(false, "swots", columns, strFilter, null, null, null, "created_at DESC", null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            SwotCard swot = cursorToSwot(cursor);
            swots.add(swot);
        }
        cursor.close();
        close();
        return swots;
    }

    /**
     * Returns cards with synced=0, which includes any card deactivated by deactivateById.
     */
    public List<SwotCard> listUnsynced() {
        open();
        List<SwotCard> swots = new ArrayList<>();
        String strFilter = "synced=0";
        Cursor cursor = getDatabase().query(false, "swots", columns, strFilter, null, null, null, null, null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            SwotCard swot = cursorToSwot(cursor);
            swots.add(swot);
        }
        cursor.close();
        close();
        return swots;
    }

    public boolean deactivateById(String id) {
        open();
        String strFilter = "swot_id=?";
        String[] whereArgs = {String.valueOf(id)};
        ContentValues args = new ContentValues();
        // Local time in yyyy-MM-dd HH:mm:ss. The same stamp is written to the card and to its
        // swots_itens rows.
        String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        args.put("updated_at", strDate);
        args.put("synced", 0);
        args.put("active", 0);
        boolean status = getDatabase().update("swots", args, strFilter, whereArgs) > 0;
        // swots_itens is updated only after the swot row changed, filtered by the same swot_id.
        // The result tells whether the swot itself was deactivated.
        if (status){
            getDatabase().update("swots_itens", args, strFilter, whereArgs);
        }
        close();
        return status;
    }

    /**
     * A null id inserts and returns the new id, or an empty string on failure. Otherwise update
     * runs and null is returned whatever update reports.
     */
    public String save(SwotCard swot){
        if (swot.getId() != null) {
            update(swot);
            return null;
        } else {
            return insert(swot);
        }
    }

    /**
     * Rewrites all columns except created_at on the row with this swot_id. Returns true if a row
     * changed, and false when none matched or an exception was caught.
     */
    public boolean update(SwotCard swot) {
        String strFilter = "swot_id=?";
        String[] whereArgs = {String.valueOf(swot.getId())};
        ContentValues args = new ContentValues();
        args.put("swot_id", swot.getId());
        args.put("nome", swot.getNome());
        args.put("id_web", swot.getIdWeb());
        args.put("por", swot.getPor());
        args.put("para", swot.getPara());
        args.put("descricao", swot.getDescricao());
        args.put("synced", swot.getSynced());
        args.put("active", swot.getActive());
        args.put("logo", swot.getLogo());
        args.put("updated_at", swot.getUpdatedAt());
        try {
            return getDatabase().update("swots", args, strFilter, whereArgs) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
