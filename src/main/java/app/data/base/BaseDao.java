package app.data.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao {

    private Context context;

    private SQLiteDatabase database;

    private DatabaseHelper helper;

    /**
     * Construtor padrao
     *
     * @param context - contexto
     */
    public BaseDao(Context context) {
        this.context = context;
    }

    /**
     * Fecha a conexao com o banco
     */
    public void close() {
        helper.close();
    }

    /**
     * Recupera o banco em uso
     *
     * @return - banco de dados
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Abre a conexão com o banco
     *
     * @return - retorno
     */
    public synchronized BaseDao open() {
        // Each call builds a new helper and a new writable database. getDatabase() returns null and
        // close() cannot work until open() has run.
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        return this;
    }

}
