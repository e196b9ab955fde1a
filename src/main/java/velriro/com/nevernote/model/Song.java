package velriro.com.nevernote.model;

/**
 * One row of the media store's audio table: the MediaStore id plays it, the album id finds its
 * album art and the path is its file.
 */
public class Song {
    private long id;
    private String title;
    private String artist;
    private String album;
    private long albumId;
    private String path;

    public Song(long id, String title, String artist, String album, long albumId, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }
}
