/*
 * Drives MainActivity's slide-out menu through its five tabs over the library from addThreeSongs.
 * For each tab it checks the rows shown. It also checks that tapping a row either plays that song
 * through MusicService or opens the album, artist or folder screen with the right intent extra.
 * tapAndOpen starts those screens by hand from the recorded intent.
 */
package velriro.com.nevernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import velriro.com.nevernote.db.DBAdapter;
import velriro.com.nevernote.fragment.AlbumFragment;
import velriro.com.nevernote.fragment.AllSongFragment;
import velriro.com.nevernote.fragment.ArtistFragment;
import velriro.com.nevernote.fragment.FavoriteFragment;
import velriro.com.nevernote.fragment.FolderFragment;
import velriro.com.nevernote.service.MusicService;

public class LibraryTest extends AppTest {
    private MainActivity main;

    @Before
    public void launchMain() {
        // The songs go in before launch, so they are already in the store when the service and the
        // main screen are created.
        addThreeSongs();
        main = launch();
    }

    /** Opens the menu on the given tab and gives its list. */
    private RecyclerView openTab(int tab, Class<? extends Fragment> type) {
        // The menu has to be open before a tab is chosen. The idle after setCurrentItem lets the
        // pager create the tab's fragment, whose root view is the list.
        click(main, R.id.btnMenu);
        ((ViewPager) main.findViewById(R.id.viewPagerMenu)).setCurrentItem(tab);
        idle();
        // The fragment manager may also hold the neighbouring pages, so the search matches by type
        // and returns the first fragment of that class.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // This gives null for a row that has not been laid out, which is no problem for these
        // short lists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((android.widget.TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the row and starts the screen it opens, as Android would. */
    private <T extends Activity> T tapAndOpen(RecyclerView list, int position, Class<T> type, String extra, String value) {
        row(list, position).performClick();
        // Robolectric records the start instead of creating the screen. The test checks the screen
        // and its extra, then starts that same intent through start, which also registers it for
        // teardown.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
        return start(Robolectric.buildActivity(type, intent));
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private void assertPlaying(String title) {
        // The idle lets posted playback work run before the player and the service's current item
        // are checked.
        idle();
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        assertEquals(title, MusicService.getList().get(service.getPosition()).getTitle());
    }

    @Test
    public void allSongsListsSortedSongsAndTapPlays() {
        RecyclerView list = openTab(0, AllSongFragment.class);
        // Three rows, not four: the ringtone is stored with is_music 0.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Alpha", rowText(list, 0, R.id.textTitle));
        assertEquals("Ann", rowText(list, 0, R.id.textArtist));
        row(list, 1).performClick();
        // Row 1 in title order is Bravo.
        assertPlaying("Bravo");
        assertEquals("Bravo", text(main, R.id.textTitle));
    }

    @Test
    public void artistsShowTrackCountsAndOpenTheirSongs() {
        RecyclerView list = openTab(1, ArtistFragment.class);
        assertEquals(2, list.getAdapter().getItemCount());
        // Ann has Alpha and Charlie and Bea has Bravo, and the names come in sorted order.
        assertEquals("Ann (2)", rowText(list, 0, R.id.textArtist));
        assertEquals("Bea (1)", rowText(list, 1, R.id.textArtist));
        RecyclerView songs = list(tapAndOpen(list, 0, ArtistActivity.class, "artist", "Ann"));
        assertEquals(2, songs.getAdapter().getItemCount());
        // The artist screen filters to Ann's songs and keeps title order, so Alpha is row 0 and
        // Charlie row 1.
        assertEquals("Charlie", rowText(songs, 1, R.id.textTitle));
        row(songs, 1).performClick();
        assertPlaying("Charlie");
    }

    @Test
    public void albumsShowInTwoColumnsAndOpenTheirSongs() {
        RecyclerView list = openTab(2, AlbumFragment.class);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getAdapter().getItemCount());
        // Albums come sorted by name, so "Bea's" comes before "First".
        assertEquals("Bea's", rowText(list, 0, R.id.textAlbum));
        assertEquals("First", rowText(list, 1, R.id.textAlbum));
        AlbumActivity album = tapAndOpen(list, 0, AlbumActivity.class, "album", "Bea's");
        assertEquals("Bea's", album.getTitle().toString());
        assertEquals(1, list(album).getAdapter().getItemCount());
        row(list(album), 0).performClick();
        assertPlaying("Bravo");
    }

    @Test
    public void foldersShowNameAndPathAndOpenOnlyTheirOwnSongs() {
        RecyclerView list = openTab(3, FolderFragment.class);
        // The parents of the three music files are /music/a, /music/a/sub and /music/b, in string
        // order. Each row shows the last part of the path and the full path.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("a", rowText(list, 0, R.id.textFolder));
        assertEquals("/music/a", rowText(list, 0, R.id.textUri));
        assertEquals("/music/a/sub", rowText(list, 1, R.id.textUri));
        RecyclerView songs = list(tapAndOpen(list, 0, FolderActivity.class, "folder", "/music/a"));
        // FolderActivity compares parents exactly, so /music/a holds only Alpha; Charlie sits in
        // /music/a/sub.
        assertEquals(1, songs.getAdapter().getItemCount());
        row(songs, 0).performClick();
        assertPlaying("Alpha");
    }

    @Test
    public void favouritesListTheHeartedSongsAndTapPlays() {
        // Shuffle is not pinned off here, so which song is hearted after next is not fixed. The
        // test therefore reads the title from the main screen instead of naming it.
        click(main, R.id.btnNext);
        click(main, R.id.btnFavorite);
        // A favourite whose file has gone from the media store is left out.
        DBAdapter.getDatabase(app).onInsert("/music/gone.mp3");
        RecyclerView list = openTab(4, FavoriteFragment.class);
        // There are two stored favourites but only one row.
        assertEquals(1, list.getAdapter().getItemCount());
        String title = rowText(list, 0, R.id.textTitle);
        assertEquals(text(main, R.id.textTitle), title);
        row(list, 0).performClick();
        assertPlaying(title);
    }
}
