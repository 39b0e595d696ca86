/*
 * Reads and writes SwotItem rows in the SQLite table swots_itens, copying each cursor column into
 * a model field. Some methods open and close the BaseDao connection themselves; countByType,
 * queryByType, insert and update only use the database the last open() left in place, so a caller
 * must open() first. Removal is soft: markUnsynced clears active and synced, and listUnsynced then
 * returns such rows together with other unsynced ones.
 */
package app.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import app.data.base.BaseDao;
import app.data.base.Md5Hasher;
import app.model.SwotItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SwotItemDao extends BaseDao {

    /**
     * Every query selects these nine columns, and toItem and listByType read each by name, so a
     * new table column is read only once it is added here.
     */
    private final String[] columns = {
            "swot_item_id",
            "conteudo",
            "tipo",
            "id_web",
            "swot_id","synced","active","created_at","updated_at"};

    /**
     * Construtor padrao
     *
     * @param context - contexto de onde foi chamado
     */
    public SwotItemDao(Context context) {
        super(context);
    }



    /**
     * The cursor must already sit on a row; it is neither moved nor closed here.
     */
    private SwotItem toItem(Cursor cursor){
        SwotItem card = new SwotItem();

        card.setId(cursor.getString(cursor.getColumnIndex("swot_item_id")));
        card.setConteudo(cursor.getString(cursor.getColumnIndex("conteudo")));
        card.setIdWeb(cursor.getString(cursor.getColumnIndex("id_web")));
        card.setSwotId(cursor.getString(cursor.getColumnIndex("swot_id")));
        card.setTipo(cursor.getInt(cursor.getColumnIndex("tipo")));
        card.setActive(cursor.getInt(cursor.getColumnIndex("active")));
        card.setSynced(cursor.getInt(cursor.getColumnIndex("synced")));
        card.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
        card.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));

        return card;
    }


    /**
     * count(*) always yields exactly one row, so reading column 0 after moveToFirst is enough.
     */
    public boolean existsById(String id) {
        open();

        String where = "swot_item_id" + "=?";
        String countQuery = "select count(*) from " + "swots_itens" + " where " + where;
        Cursor cursor = getDatabase().rawQuery(countQuery, new String[]{String.valueOf(id)});
        cursor.moveToFirst();

        int count = cursor.getInt(0);
        cursor.close();
        close();
        return count > 0;

    }

    /**
     * Counts active rows of one tipo in one SWOT as the number of rows the query returns. tipo is
     * written in as a quoted literal while swotId is bound, e.g. tipo 2 gives tipo='2' AND
     * active=1 AND swot_id=?. Any exception is printed and yields 0, the same as an empty result.
     */
    public int countByType(long tipo,String swotId) {
        String where = "tipo" + "='" + tipo + "'" + " AND active" + "=1 AND swot_id=?";

        Cursor cursor;
        try {
            cursor = getDatabase().query(true, "swots_itens"
                    , columns
                    , where
                    , new String[]{String.valueOf(swotId)}
                    , null
                    , null
                    , null
                    , null);
            cursor.moveToFirst();
            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the first matching row, or null when none has this id; cursor and connection are
     * closed on both paths.
     */
    public SwotItem findById(String id) {

        open();
        String where = "swot_item_id" + "=?";
        Cursor cursor = getDatabase().query(true, "swots_itens"
                , columns
                , where
                , new String[]{String.valueOf(id)}
                , null
                , null
                , null
                , null);

        if (cursor.moveToFirst()) {
            SwotItem card = toItem(cursor);

            cursor.close();

            close();
            return card;

        }


        cursor.close();

        close();
        return null;
    }

    /**
     * Returns an open cursor over the active rows of one tipo in one SWOT, which the caller must
     * close, or null if the query throws SQLException.
     */
    public Cursor queryByType(int tipo,String swotId) {

        String where = "tipo" + "='" + tipo + "'" + " AND swot_id=? AND active" + "=1";

        Cursor cursor;
        try {
            cursor = getDatabase().query(true, "swots_itens"
                    , columns
                    , where
                    , new String[]{String.valueOf(swotId)}
                    , null
                    , null
                    , null
                    , null);

            return cursor;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The id is the MD5 of the content followed by createdAt, so equal text saved with an equal
     * createdAt gives an equal id; an id already set on the item is ignored.
     */
    public String insert(SwotItem swotItem) {

        ContentValues values = new ContentValues();
        String uniqueId = Md5Hasher.md5(swotItem.getConteudo()+swotItem.getCreatedAt());

        values.put("swot_item_id", uniqueId);
        values.put("conteudo", swotItem.getConteudo());
        values.put("tipo", swotItem.getTipo());
        values.put("id_web", swotItem.getIdWeb());
        values.put("swot_id", swotItem.getSwotId());
        values.put("synced", swotItem.getSynced());
        values.put("active", swotItem.getActive());
        values.put("created_at", swotItem.getCreatedAt());
        values.put("updated_at", swotItem.getUpdatedAt());

        try {
            // SQLiteDatabase.insert signals failure by returning -1, so both that and a thrown
            // exception end at the empty-string result.
            if (getDatabase().insert("swots_itens", null, values) != -1) {
                return uniqueId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means the insert failed or threw.
        return "";

    }


    /**
     * queryByType needs the database open, so open() comes first; cursor and connection are closed
     * after the loop, and no match gives an empty list.
     */
    public List<SwotItem> listByType(int tipo,String swotId) {
        this.open();
        Cursor cursor = queryByType(tipo,swotId);
        List<SwotItem> lista = new ArrayList<>();
        if (cursor.moveToFirst()) {

            int indexId = cursor.getColumnIndex("swot_item_id");
            int indexConteudo = cursor.getColumnIndex("conteudo");
            int indexTipo = cursor.getColumnIndex("tipo");
            int indexIdWeb = cursor.getColumnIndex("id_web");
            int indexSwotId = cursor.getColumnIndex("swot_id");
            int indexActive = cursor.getColumnIndex("active");
            int indexSynced = cursor.getColumnIndex("synced");
            int indexCreatedAt = cursor.getColumnIndex("created_at");
            int indexUpdatedAt = cursor.getColumnIndex("updated_at");

            do {

                SwotItem card = new SwotItem();

                card.setId(cursor.getString(indexId));
                card.setConteudo(cursor.getString(indexConteudo));
                card.setIdWeb(cursor.getString(indexIdWeb));
                card.setTipo(cursor.getInt(indexTipo));
                card.setSwotId(cursor.getString(indexSwotId));
                card.setSynced(cursor.getInt(indexSynced));
                card.setActive(cursor.getInt(indexActive));
                card.setCreatedAt(cursor.getString(indexCreatedAt));
                card.setUpdatedAt(cursor.getString(indexUpdatedAt));


                lista.add(card);
            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return lista;

    }

    /**
     * Filters on synced=0 only, not on active, so rows deactivated by markUnsynced come back
     * together with other unsynced ones.
     */
    public List<SwotItem> listUnsynced() {
        this.open();
        List<SwotItem> lista = new ArrayList<>();
        Cursor cursor = getDatabase().query(true,
                "swots_itens",
                columns,
                "synced" + "=0",
                null,
                null,
                null,
                null,
                null);
        // With no rows moveToFirst leaves the cursor after the last row, so the loop never runs
        // and the list stays empty.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            SwotItem card = toItem(cursor);
            lista.add(card);
            cursor.moveToNext();
        }
        // always close the cursor
        cursor.close();
        this.close();
        return lista;

    }

    /**
     * Desativa um SwotItem e o marca como não sincronizado
     *  @param item           - Item a ser desativado
     *
     * @return - retorna verdadeiro ou falso se foi atualizado
     */
    @SuppressLint("SimpleDateFormat")
    public boolean markUnsynced(SwotItem item) {
        // Only the item's id is read; the passed object keeps its old active, synced and updatedAt
        // values.
        this.open();
        ContentValues cv = new ContentValues();
        // Current local time in the form yyyy-MM-dd HH:mm:ss.
        cv.put("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        cv.put("synced", 0);
        cv.put("active", 0);
        String where = "swot_item_id=?";
        boolean result = getDatabase().update("swots_itens", cv, where, new String[]{String.valueOf(item.getId())}) > 0;
        this.close();
        return result;
    }

    /**
     * Inclui ou atualiza um swot_item de acordo com a existencia de ID
     *
     * @param item Objeto a ser trabalhado
     * @return String de retorno
     */
    public String save(SwotItem item) {

        // A non-null id goes to update, whose boolean is dropped, so this returns null; a null id
        // inserts and returns the new id, or an empty string on failure.
        if (item.getId() != null) {
            update(item);
        } else {
            return insert(item);
        }
        return null;

    }

    /**
     * Writes every column, the id included with its same value, to the row matching swot_item_id,
     * and is true when one or more rows were updated; open() must have run first.
     */
    public boolean update(SwotItem swotItem) {

        String where = "swot_item_id" + "=?";
        ContentValues cv = new ContentValues();
        cv.put("swot_item_id", swotItem.getId());
        cv.put("conteudo", swotItem.getConteudo());
        cv.put("id_web", swotItem.getIdWeb());
        cv.put("tipo", swotItem.getTipo());
        cv.put("synced", swotItem.getSynced());
        cv.put("active", swotItem.getActive());
        cv.put("swot_id", swotItem.getSwotId());
        cv.put("created_at", swotItem.getCreatedAt());
        cv.put("updated_at", swotItem.getUpdatedAt());

        return (this.getDatabase().update("swots_itens", cv, where, new String[]{String.valueOf(swotItem.getId())}) > 0);

    }



}
