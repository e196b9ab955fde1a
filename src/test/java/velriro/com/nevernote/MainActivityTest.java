package velriro.com.nevernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheFirstSong() {
        addThreeSongs();
        MainActivity activity = launch();
        assertEquals("Alpha", ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.textArtist)).getText().toString());
        assertEquals(125000, ((SeekBar) activity.findViewById(R.id.seekbar)).getMax());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageAlbumart)).getDrawable());
    }

    @Test
    public void startWithNoSongsShowsNotMusic() {
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.notMusic),
                ((TextView) activity.findViewById(R.id.textTitle)).getText().toString());
    }
}
