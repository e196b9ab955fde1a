package velriro.com.nevernote.model;

/**
 * One artist of the media store. The id is the artist_id of the artist's songs.
 */
public class Artist {
    private long id;
    private String artist;

    public Artist(long id, String artist) {
        this.id = id;
        this.artist = artist;
    }

    public long getId() {
        return id;
    }

    public String getArtist() {
        return artist;
    }
}
