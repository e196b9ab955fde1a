package velriro.com.nevernote.model;

/**
 * One album of the media store. The id is the album id that album art is keyed by.
 */
public class Album {
    private long id;
    private String album;
    private String artist;

    public Album(long id, String album, String artist) {
        this.id = id;
        this.album = album;
        this.artist = artist;
    }

    public long getId() {
        return id;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }
}
