/*
 * Reads the device's music library through the content resolver and turns each cursor row into a
 * Song, Album or Artist, or into a folder path. Each getter runs query with its own projection,
 * reads the columns by their index in that projection, and closes the cursor after the last row.
 * getFolder builds on getAllSongs instead of querying a table of its own.
 */
package velriro.com.nevernote.item;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

import velriro.com.nevernote.model.Album;
import velriro.com.nevernote.model.Artist;
import velriro.com.nevernote.model.Song;

/**
 * Reads the library from the device's media store.
 */
public class MusicUtils {

    /**
     * Passes the arguments unchanged to the app's ContentResolver, so each caller picks its own
     * table, columns and sort column.
     */
    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * The songs matching the selection, sorted by title.
     */
    public static ArrayList<Song> getAllSongs(Context context, String selection) {
        ArrayList<Song> songs = new ArrayList<>();
        // The projection order fixes the indexes read below: 0 id, 1 title, 2 artist, 3 album, 4
        // album id and 5 file path. Reordering one without the other mixes up the fields.
        Cursor cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA},
                selection, null, MediaStore.Audio.Media.TITLE);
        // A fresh cursor sits before its first row, so this loop visits every row, and an empty
        // result gives an empty list.
        while (cursor.moveToNext()) {
            songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getLong(4), cursor.getString(5)));
        }
        cursor.close();
        return songs;
    }

    /**
     * The albums sorted by name; an album's id is its album id.
     */
    public static ArrayList<Album> getAlbum(Context context) {
        ArrayList<Album> albums = new ArrayList<>();
        // Index 0 is the albums table's own _ID, 1 the album name and 2 its artist, matching the
        // order of the Album constructor's arguments.
        Cursor cursor = query(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST},
                null, null, MediaStore.Audio.Albums.ALBUM);
        while (cursor.moveToNext()) {
            albums.add(new Album(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return albums;
    }

    /**
     * The artists sorted by name; an artist's id is the artist_id of its songs.
     */
    public static ArrayList<Artist> getArtist(Context context) {
        ArrayList<Artist> artists = new ArrayList<>();
        // Only two columns are read: index 0 is the id and 1 the artist name.
        Cursor cursor = query(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST},
                null, null, MediaStore.Audio.Artists.ARTIST);
        while (cursor.moveToNext()) {
            artists.add(new Artist(cursor.getLong(0), cursor.getString(1)));
        }
        cursor.close();
        return artists;
    }

    /**
     * The full paths of the folders that hold music, once each and sorted.
     */
    public static ArrayList<String> getFolder(Context context) {
        // The TreeSet drops duplicate folders and orders them as plain strings. For example,
        // /music/a/alpha.mp3 and /music/a/sub/charlie.mp3 give /music/a and then /music/a/sub.
        TreeSet<String> folders = new TreeSet<>();
        for (Song song : getAllSongs(context, MediaStore.Audio.Media.IS_MUSIC + "=1")) {
            // Only each file's direct parent is added, so a folder that holds nothing but
            // subfolders of music is not listed itself.
            folders.add(new File(song.getPath()).getParent());
        }
        return new ArrayList<>(folders);
    }
}
