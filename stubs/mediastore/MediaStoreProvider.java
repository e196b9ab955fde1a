/*
 * Stand-in for the device's media store (the content provider of the authority "media"), which
 * Robolectric does not have. It keeps audio rows in SQLite and answers the audio media, albums and
 * artists URIs of MediaStore.Audio, albums and artists from the music rows only, as a device does;
 * no album has art. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media") and add songs with
 * ContentResolver.insert on MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("create table audio (_id integer primary key autoincrement, title text, artist text,"
                + " album text, album_id integer, artist_id integer, _data text, is_music integer,"
                + " duration integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // content://media/external/audio/{media,albums,artists}
        String table;
        switch (uri.getPathSegments().get(2)) {
            case "albums":
                table = "(select album_id as _id, album, artist from audio where is_music = 1 group by album_id)";
                break;
            case "artists":
                table = "(select artist_id as _id, artist from audio where is_music = 1 group by artist_id)";
                break;
            default:
                table = "audio";
        }
        return mDb.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, mDb.insert("audio", null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("No album art: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
