package app.data.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Copies the app's SQLite file into a public folder.
 */
public class DatabaseBackup {

    /**
     * Verifica se um banco de dados existe
     *
     * @return - retorna se existe o banco ou nao
     */
    public static boolean databaseExists(Context context,String dbName) {

        File dbFile = context.getDatabasePath(dbName);
        return dbFile.exists();
    }

    /**
     * Faz backup do banco de dados da aplicacao
     *
     * @return - retorna se o backup foi copiado
     */
    public static boolean backupDatabase(Context context,String dbName) {

        // The target is Downloads/canvas_backup. mkdir creates only that last folder, so if
        // Downloads is missing the backup is skipped.
        File backupDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + "canvas_backup" + File.separator);
        boolean exist = true;
        if (!backupDir.exists()) {
            exist = backupDir.mkdir();
        }
        if (exist) {

            try {
                // The source is the app's own database file. The copy keeps the database's file
                // name.
                File data = context.getDatabasePath(dbName);
                File backupDB = new File(backupDir, dbName);
                try (FileChannel fromChannel = new FileInputStream(data).getChannel();
                     FileChannel toChannel = new FileOutputStream(backupDB).getChannel()) {
                    // Copies the whole source size in one transferFrom call; a failure returns false.
                    toChannel.transferFrom(fromChannel, 0, fromChannel.size());
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
