/*
 * Reads modelos through an SQLiteDatabase held in a protected field that this class never assigns,
 * so it must be set before any query runs. queryAll hands back a raw cursor that the caller must
 * close. readAll turns that cursor into CanvasItem objects and closes it itself.
 */
package app.data.query;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.model.CanvasItem;

import java.util.ArrayList;
import java.util.List;

public class ModeloReader {

    protected SQLiteDatabase database;

    protected ModeloReader(){

    }

    /**
     * Read all modelos as a {@link Cursor}.
     *
     * @return The cursor
     */
    public Cursor queryAll() {
        Cursor cursor;
        try {
            // The column list comes from CanvasItem.colunas. An SQLException is turned into a null
            // cursor instead of being thrown.
            cursor = this.database.query("modelos", CanvasItem.colunas, null, null, null, null, null, null);
        } catch (SQLException e) {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Read all modelos as list of {@link CanvasItem}.
     *
     * @return The list of modelos
     **/
    public List<CanvasItem> readAll() {
        Cursor cursor = queryAll();
        List<CanvasItem> modelos = new ArrayList<CanvasItem>();

        if (cursor.moveToFirst()) {
            // Only five fields are copied: _id as the id, plus nome, descricao, para and por.
            // Other CanvasItem fields keep their defaults. Column positions are resolved once
            // before the loop.
            int idIndex = cursor.getColumnIndex("_id");
            int nomeIndex = cursor.getColumnIndex("nome");
            int descricaoIndex = cursor.getColumnIndex("descricao");
            int paraIndex = cursor.getColumnIndex("para");
            int porIndex = cursor.getColumnIndex("por");

            // The do-while runs only after moveToFirst found a row, so an empty table returns an
            // empty list.
            do {
                CanvasItem modelo = new CanvasItem();
                modelo.setId(cursor.getString(idIndex));
                modelo.setNome(cursor.getString(nomeIndex));
                modelo.setDescricao(cursor.getString(descricaoIndex));
                modelo.setPara(cursor.getString(paraIndex));
                modelo.setPor(cursor.getString(porIndex));
                modelos.add(modelo);
            } while (cursor.moveToNext());

        }

        cursor.close();
        return modelos;
    }

}
