package velriro.com.nevernote;

import java.io.File;

import velriro.com.nevernote.model.Song;

/**
 * Lists the songs whose files lie in the folder given by the extra "folder", not in its
 * subfolders.
 */
public class FolderActivity extends AlbumActivity {

    public FolderActivity() {
        mExtra = "folder";
    }

    @Override
    protected String getField(Song song) {
        return new File(song.getPath()).getParent();
    }
}
