/*
 * Shows the music songs whose chosen field equals a name passed in the launching intent, in a
 * fast-scroll list that ListAdapter fills. onCreate reads the extra named by mExtra, filters every
 * music song through getField, and hands the matches to the adapter. Subclasses change only mExtra
 * and getField.
 */
package velriro.com.nevernote;

import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import velriro.com.nevernote.adapter.ListAdapter;
import velriro.com.nevernote.item.MusicUtils;
import velriro.com.nevernote.model.Song;

/**
 * Lists the songs of the album named by the extra "album"; tapping one plays it.
 * ArtistActivity and FolderActivity list theirs the same way, by another extra and field.
 */
public class AlbumActivity extends AppCompatActivity {

    /**
     * Subclass constructors overwrite this key, and that takes effect because an activity's
     * constructor runs before onCreate reads it.
     */
    protected String mExtra = "album";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);

        String name = getIntent().getStringExtra(mExtra);
        setTitle(name);

        ArrayList<Song> mArSongList = new ArrayList<>();
        // IS_MUSIC=1 leaves out rows such as ringtones, and getAllSongs returns them in title
        // order, so the filtered list keeps that order.
        for (Song song : MusicUtils.getAllSongs(this, MediaStore.Audio.Media.IS_MUSIC + "=1")) {
            // The extra must be present, because equals is called on name for every song; a song
            // whose field is null simply does not match.
            if (name.equals(getField(song))) {
                mArSongList.add(song);
            }
        }

        FastScrollRecyclerView mSongRecyclerView = findViewById(R.id.recyclerView);
        mSongRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSongRecyclerView.setAdapter(new ListAdapter(this, mArSongList));
    }

    protected String getField(Song song) {
        return song.getAlbum();
    }
}
