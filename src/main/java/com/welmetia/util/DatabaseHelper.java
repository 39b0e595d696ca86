/*
 * Wraps SQLiteOpenHelper with a schema supplied by the caller: an array of create statements and
 * one upgrade statement. The framework runs them when the database is first made or when its
 * version rises.
 */
package com.welmetia.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private String[] createStatements;
    private String upgradeStatement;
   
    public DatabaseHelper(Context context, String name,
   int version,
   String[] createStatements,
   String upgradeStatement) {
        super(context, name, null, version);
        this.createStatements = createStatements;
        this.upgradeStatement = upgradeStatement;
    }
  
   @Override
   public void onCreate(SQLiteDatabase db) {
	   // Statements run in array order, so a table must be created before any statement that
	   // refers to it.
	   int count = createStatements.length;
	   for (int i = 0; i < count; i++)
           db.execSQL(createStatements[i]);
    }
   
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	   
       // Runs the upgrade statement first, then replays all create statements on the same
       // connection.
       db.execSQL(upgradeStatement);
       onCreate(db);
            
    }

}
