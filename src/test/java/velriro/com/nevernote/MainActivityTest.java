/*
 * Robolectric tests of the main player screen over the library from addThreeSongs. They cover the
 * first song shown on start and the empty library, play and pause with the turning art, next and
 * previous, the seek bar and time labels, reopening while playing, saved shuffle and repeat,
 * favourites, share and queue intents, and the slide menu. Tests that depend on song order store
 * shuffle off in ShreadDB before launching.
 */
package velriro.com.nevernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import velriro.com.nevernote.anim.ExpandAnimation;
import velriro.com.nevernote.db.DBAdapter;
import velriro.com.nevernote.db.ShreadDB;
import velriro.com.nevernote.service.MusicService;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheFirstSong() {
        addThreeSongs();
        MainActivity activity = launch();
        // Alpha comes first in title order, and the seek bar's maximum is its 125000 ms duration.
        assertEquals("Alpha", text(activity, R.id.textTitle));
        assertEquals("Ann", text(activity, R.id.textArtist));
        assertEquals(125000, ((SeekBar) activity.findViewById(R.id.seekbar)).getMax());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageAlbumart)).getDrawable());
    }

    @Test
    public void startWithNoSongsShowsNotMusicAndSurvivesResume() {
        // No songs are added. The pause and resume cycle checks that resuming with an empty list
        // keeps the notMusic title and leaves the heart unselected.
        MainActivity activity = launch();
        mainScreen.pause().resume();
        assertEquals(activity.getString(R.string.notMusic), text(activity, R.id.textTitle));
        assertFalse(activity.findViewById(R.id.btnFavorite).isSelected());
    }

    @Test
    public void playTogglesButtonAndTurningArt() {
        addThreeSongs();
        MainActivity activity = launch();
        click(activity, R.id.btnPlay);
        // Advancing the clock by a second lets posted updates run before the button and the art
        // animation are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        assertTrue(activity.findViewById(R.id.btnPlay).isSelected());
        Animation turn = activity.findViewById(R.id.imageAlbumart).getAnimation();
        // INFINITE is the repeat count that RotatesAnimation.isAnimation sets.
        assertEquals(Animation.INFINITE, turn.getRepeatCount());

        click(activity, R.id.btnPlay);
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        assertFalse(activity.findViewById(R.id.btnPlay).isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After pausing, another second must pass before the art's animation is cleared.
        assertNull(activity.findViewById(R.id.imageAlbumart).getAnimation());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        addThreeSongs();
        new ShreadDB(app).setBoolean(false);
        MainActivity activity = launch();
        // With shuffle off, previous from Alpha at index 0 wraps to Charlie at index 2. Next then
        // wraps back to Alpha, and next again gives Bravo.
        click(activity, R.id.btnPriv);
        assertEquals("Charlie", text(activity, R.id.textTitle));
        click(activity, R.id.btnNext);
        assertEquals("Alpha", text(activity, R.id.textTitle));
        click(activity, R.id.btnNext);
        assertEquals("Bravo", text(activity, R.id.textTitle));
        assertEquals("Bea", text(activity, R.id.textArtist));
    }

    /** On a device the service connects only after onResume. */
    private MainActivity launchInDeviceOrder() {
        // After the first startService the position is no longer -1, so a second call skips the
        // zero-length data source, as happens in reopeningWhilePlayingShowsTheSong.
        startService();
        ComponentName name = new ComponentName(app, MusicService.class);
        // Making the service unbindable keeps Robolectric from connecting during setup. The
        // connection is then delivered by hand after onResume, through the screen's
        // mServiceConnection field.
        shadowOf(app).declareComponentUnbindable(name);
        MainActivity activity = start(Robolectric.buildActivity(MainActivity.class));
        activity.mServiceConnection.onServiceConnected(name, binder);
        idle();
        return activity;
    }

    @Test
    public void seekBarAndTimeMoveFromTheFirstLaunchAndDragSeeks() throws Exception {
        addThreeSongs();
        MainActivity activity = launchInDeviceOrder();
        click(activity, R.id.btnPlay);
        // The clock moves 65 s ahead. The loop below then gives the seek bar up to 250 rounds of a
        // 20 ms sleep plus idle to reach 65000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        for (int i = 0; i < 250 && seekBar.getProgress() < 65000; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(seekBar.getProgress() >= 65000);
        // 65000 ms shows as 01:05, and Alpha's 125000 ms total shows as 02:05.
        assertEquals("01:05", text(activity, R.id.textTime));
        assertEquals("02:05", text(activity, R.id.textTotalTime));

        // fromUser true stands in for a drag, and the player must then seek to 10000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 10000, true);
        idle();
        assertEquals(10000, MusicService.getMediaPlayer().getCurrentPosition());
    }

    @Test
    public void reopeningWhilePlayingShowsTheSong() {
        addThreeSongs();
        MainActivity first = launch();
        click(first, R.id.btnNext);
        click(first, R.id.btnPlay);
        // Only the first screen is destroyed; the service's player keeps playing for the new
        // screen to pick up.
        mainScreen.pause().stop().destroy();

        MainActivity activity = launchInDeviceOrder();
        assertEquals(text(first, R.id.textTitle), text(activity, R.id.textTitle));
        assertTrue(activity.findViewById(R.id.btnPlay).isSelected());
    }

    @Test
    public void shuffleTogglesAndIsSaved() {
        addThreeSongs();
        MainActivity activity = launch();
        // With nothing stored, shuffle starts out selected.
        assertTrue(activity.findViewById(R.id.btnSuffle).isSelected());
        click(activity, R.id.btnSuffle);
        assertFalse(activity.findViewById(R.id.btnSuffle).isSelected());
        assertFalse(new ShreadDB(app).getBoolean());
        click(activity, R.id.btnSuffle);
        assertTrue(new ShreadDB(app).getBoolean());
    }

    @Test
    public void repeatCyclesFromTheSavedModeWithItsIcon() {
        addThreeSongs();
        // Starting from repeat mode 0, which shows the black icon, each click moves to (i+1)%3.
        // Mode 1 shows the white icon, mode 2 repeat-one, and mode 0 the black icon again.
        new ShreadDB(app).setInteger(0);
        MainActivity activity = launch();
        ImageButton repeat = activity.findViewById(R.id.btnRepeat);
        assertEquals(R.drawable.ic_repeat_black_24dp, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        int[] icons = {R.drawable.ic_repeat_white_24dp, R.drawable.ic_repeat_one_white_24dp, R.drawable.ic_repeat_black_24dp};
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.btnRepeat);
            assertEquals((i + 1) % 3, new ShreadDB(app).getInteger());
            assertEquals(icons[i], shadowOf(repeat.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void favouriteTogglesAndTheHeartFollowsTheSong() {
        addThreeSongs();
        // Shuffle is off so that next and previous step between Alpha and Bravo.
        new ShreadDB(app).setBoolean(false);
        MainActivity activity = launch();
        View heart = activity.findViewById(R.id.btnFavorite);
        click(activity, R.id.btnFavorite);
        assertTrue(heart.isSelected());
        // A favourite is stored under the song's file path.
        assertNotNull(DBAdapter.getDatabase(app).getPath("/music/a/alpha.mp3"));

        // The heart has to stay selected after the screen is stopped and restarted.
        mainScreen.pause().stop().restart().start().resume();
        assertTrue(heart.isSelected());
        click(activity, R.id.btnNext);
        // Bravo is not a favourite, and the heart follows back to Alpha on previous.
        assertFalse(heart.isSelected());
        click(activity, R.id.btnPriv);
        assertTrue(heart.isSelected());

        click(activity, R.id.btnFavorite);
        assertFalse(heart.isSelected());
        assertNull(DBAdapter.getDatabase(app).getPath("/music/a/alpha.mp3"));
    }

    @Test
    public void shareOffersTheSongFile() {
        addThreeSongs();
        MainActivity activity = launch();
        click(activity, R.id.btnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Alpha", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // Index 0 is Alpha, the current song. The stream is its media store content URI, and the
        // read grant below lets the receiving app open it.
        Uri song = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MusicService.getList().get(0).getId());
        assertEquals(song, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareAndAlbumWithNoSongsDoNothing() {
        // With no songs, neither share nor queue starts anything.
        MainActivity activity = launch();
        click(activity, R.id.btnShare);
        click(activity, R.id.btnQueue);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void menuOpensWithFiveTabsAndBackOrMenuClosesIt() {
        addThreeSongs();
        MainActivity activity = launch();
        View menu = activity.findViewById(R.id.layoutMenu);
        click(activity, R.id.btnMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(activity.findViewById(R.id.layoutMain).getAnimation() instanceof ExpandAnimation);
        assertEquals(5, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());

        // Back closes the open menu instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertFalse(activity.isFinishing());
        click(activity, R.id.btnMenu);
        // The menu button toggles, so a second press closes the menu again.
        click(activity, R.id.btnMenu);
        assertEquals(View.INVISIBLE, menu.getVisibility());
    }

    @Test
    public void queueOpensTheCurrentAlbum() {
        addThreeSongs();
        MainActivity activity = launch();
        click(activity, R.id.btnQueue);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        // "First" is the album of Alpha, the song shown after launch.
        assertEquals("First", intent.getStringExtra("album"));
    }
}
