/*
 * Creates and upgrades the SQLite file behind StructureDatabase. It holds a production and a test
 * pair of group and user tables with identical columns. onCreate builds all four tables with
 * parent-id indexes for a new file. onUpgrade from version 1 adds the two test tables to an
 * existing file.
 */
package app.structure;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the structure database; production and test tables share one file.
 */
public class StructureDbHelper extends SQLiteOpenHelper {
    
    /**
     * These names must match the ones initTableNames picks in StructureDatabase.
     */
    public final String groupTable = "structure_group";
    public final String userTable = "structure_user";
    public final String groupTestTable = "structure_group_test";
    public final String userTestTable ="structure_user_test";

    public StructureDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Production tables
        db.execSQL("CREATE TABLE IF NOT EXISTS " + groupTable + "(uid TEXT PRIMARY KEY, g_name TEXT, g_avatar TEXT, g_id TEXT, g_status INTEGER);");
        // Indexes the parent column used by the path climb and the sub-group listing. Plain CREATE
        // INDEX is fine because onCreate runs only for a new file.
        db.execSQL("CREATE INDEX g_id_index ON " + groupTable + " (g_id);");
        // id is an INTEGER PRIMARY KEY, the rowid alias, which replace uses to spot an existing
        // user. group_text holds a stored path that readers prefer over rebuilding one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + userTable + "(id INTEGER PRIMARY KEY, user_name TEXT, name TEXT, phone TEXT, email TEXT, gender INTEGER, avatar TEXT, group_id TEXT, status INTEGER, source INTEGER,remark_name TEXT, remark_spell TEXT, group_text TEXT);");
        db.execSQL("CREATE INDEX group_id_index ON " + userTable + " (group_id);");

        // Test tables
        db.execSQL("CREATE TABLE IF NOT EXISTS " + groupTestTable + "(uid TEXT PRIMARY KEY, g_name TEXT, g_avatar TEXT, g_id TEXT, g_status INTEGER);");
        // Index names must be unique in the file, hence the _test suffix.
        db.execSQL("CREATE INDEX g_id_index_test ON " + groupTestTable + " (g_id);");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + userTestTable + "(id INTEGER PRIMARY KEY, user_name TEXT, name TEXT, phone TEXT, email TEXT, gender INTEGER, avatar TEXT, group_id TEXT, status INTEGER, source INTEGER,remark_name TEXT, remark_spell TEXT, group_text TEXT);");
        db.execSQL("CREATE INDEX group_id_index_test ON " + userTestTable + " (group_id);");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 changes anything.
        if (oldVersion == 1) {
            // Add the test tables
            db.execSQL("CREATE TABLE IF NOT EXISTS " + groupTestTable + "(uid TEXT PRIMARY KEY, g_name TEXT, g_avatar TEXT, g_id TEXT, g_status INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + userTestTable + "(id INTEGER PRIMARY KEY, user_name TEXT, name TEXT, phone TEXT, email TEXT, gender INTEGER, avatar TEXT, group_id TEXT, status INTEGER, source INTEGER,remark_name TEXT, remark_spell TEXT, group_text TEXT);");
        }
    }
}
