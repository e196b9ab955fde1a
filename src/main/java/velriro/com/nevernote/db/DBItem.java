/*
 * Names the database file, table and two columns that DBAdapter builds its SQL from.
 */
package velriro.com.nevernote.db;

public class DBItem {
    public static final String DB_NAME = "music.db";
    public static final String DB_TABLE = "music";
    public static final String DB_INDEX = "id";
    public static final String DB_PATH = "path";
}
