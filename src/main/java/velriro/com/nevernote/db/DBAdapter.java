/*
 * Stores audio file paths in one SQLite table, which FavoriteFragment reads as the saved
 * favorites. getDatabase must run before any insert, delete or select, because it creates the
 * shared helper and sets the static writable database those methods use. Paths are written
 * straight into the SQL text, with single quotes doubled.
 */
package velriro.com.nevernote.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBAdapter extends SQLiteOpenHelper {
    private static DBAdapter mDbAdapter;
    private static SQLiteDatabase mDB;

    /**
     * The first call builds the helper from the given context, and every call refreshes mDB from
     * it.
     */
    public static DBAdapter getDatabase(Context context) {
        if (mDbAdapter == null) {
            mDbAdapter = new DBAdapter(context);
        }
        mDB = mDbAdapter.getWritableDatabase();
        return mDbAdapter;
    }

    public DBAdapter(Context context) {
        super(context, DBItem.DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "create table " + DBItem.DB_TABLE + "(" +
                DBItem.DB_INDEX + " integer primary key autoincrement, " +
                DBItem.DB_PATH + " text)";
        sqLiteDatabase.execSQL(sql);
    }

    public void onInsert(String path) {
        // The path is trimmed and each single quote is doubled so it stays one SQL string literal;
        // it's becomes it''s. The id is passed as null so autoincrement assigns it, and nothing
        // stops the same path from being stored twice.
        String escapedPath = path.trim().replace("'", "''");
        String sql = "insert into " + DBItem.DB_TABLE + " values(null, '" + escapedPath + "')";
        mDB.execSQL(sql);
    }

    public void onDelete(String path) {
        // Removes every row holding that path, including duplicates. The path is not trimmed here,
        // so it must match the stored text exactly.
        String sql = "delete from " + DBItem.DB_TABLE + " where " + DBItem.DB_PATH + " = '" + path.replace("'", "''") + "'";
        mDB.execSQL(sql);
    }

    public ArrayList<String> onSelect() {
        ArrayList<String> arrayList = new ArrayList<>();
        String sql = "select " + DBItem.DB_PATH + " from " + DBItem.DB_TABLE;
        Cursor cursor = mDB.rawQuery(sql, null);
        // Returns the paths in the table's row order, or an empty list when nothing is stored.
        while (cursor.moveToNext()) {
            arrayList.add(cursor.getString(0));
        }
        cursor.close();
        return arrayList;
    }

    public String getPath(String path) {
        String escapedPath = path.trim().replace("'", "''");
        String mPath = null;
        String sql = "select " + DBItem.DB_PATH + " from " + DBItem.DB_TABLE + " where " + DBItem.DB_PATH + " = '" + escapedPath + "'";
        Cursor cursor = mDB.rawQuery(sql, null);
        // Returns the last matching path, or null when no row matches.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            mPath = cursor.getString(0);
            cursor.moveToNext();
        }
        cursor.close();
        return mPath;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {

    }
}
