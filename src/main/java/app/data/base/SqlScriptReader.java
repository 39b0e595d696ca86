/*
 * Loads a SQL script from the app's assets and splits it into statements for execSQL.
 */
package app.data.base;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SqlScriptReader {


    public static String[] readStatements(Context context, String file) {

        String fileText = readAsset(context, file);
        // Lines are joined with no separator, so a break between words needs a space on one of the
        // lines; split drops trailing empties, so CREATE A; then CREATE B; yields both statements
        // with their semicolons restored.
        String[] statements = fileText.split(";");
        for (int i = 0; i < statements.length; i++) {
            statements[i] = statements[i] + ";";
        }
        return statements;
    }


    static private String readAsset(Context context, String filename) {
        try (InputStream is = context.getAssets().open(filename)) {
            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();

        } catch (IOException e) {
            return null;
        }
    }


}
