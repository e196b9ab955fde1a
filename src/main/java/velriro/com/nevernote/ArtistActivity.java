package velriro.com.nevernote;

import velriro.com.nevernote.model.Song;

/**
 * Lists the songs of the artist named by the extra "artist".
 */
public class ArtistActivity extends AlbumActivity {

    public ArtistActivity() {
        mExtra = "artist";
    }

    @Override
    protected String getField(Song song) {
        return song.getArtist();
    }
}
