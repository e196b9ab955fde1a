/*
 * Checks DBAdapter's favourites table with a path that holds an apostrophe and has spaces around
 * it. The test inserts the path, finds it by lookup and in the full listing, then deletes it.
 */
package velriro.com.nevernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Collections;

import velriro.com.nevernote.db.DBAdapter;

public class FavouritesTableTest extends AppTest {

    @Test
    public void pathsWithQuotesAreStoredFoundAndDeleted() {
        DBAdapter db = DBAdapter.getDatabase(app);
        // The spaces must be trimmed away, because every check below uses the trimmed path.
        db.onInsert(" /music/O'Neil/song.mp3 ");
        assertEquals("/music/O'Neil/song.mp3", db.getPath("/music/O'Neil/song.mp3"));
        assertEquals(Collections.singletonList("/music/O'Neil/song.mp3"), db.onSelect());
        db.onDelete("/music/O'Neil/song.mp3");
        assertNull(db.getPath("/music/O'Neil/song.mp3"));
    }
}
