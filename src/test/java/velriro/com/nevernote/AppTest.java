package velriro.com.nevernote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;
import velriro.com.nevernote.db.DBAdapter;
import velriro.com.nevernote.item.Info;
import velriro.com.nevernote.service.MusicService;

/**
 * Does the host's part, as Android would: the media store with songs in it, the player's decoder,
 * MusicService bound to the screens, and Picasso's provider. Activities started here are
 * destroyed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected MusicService service;
    protected IBinder binder;
    /** The main screen's controller, once launch has started it. */
    protected ActivityController<MainActivity> mainScreen;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MusicService, Info, DBAdapter and Picasso keep static state that would outlive a test.
        setStatic(MusicService.class, "mArSongList", null);
        setStatic(MusicService.class, "mMediaPlayer", null);
        setStatic(MusicService.class, "mPosition", -1);
        setStatic(DBAdapter.class, "mDbAdapter", null);
        setStatic(Picasso.class, "singleton", null);
        Info.setMusicService(null);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDownActivities() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Adds a song to the media store and tells the player's decoder its duration. */
    protected void addSong(String title, String artist, String album, long albumId, long artistId,
                           String path, int duration, int isMusic) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("album_id", albumId);
        values.put("artist_id", artistId);
        values.put("_data", path);
        values.put("is_music", isMusic);
        values.put("duration", duration);
        Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Three songs; sorted by title they are Alpha, Bravo, Charlie. A ringtone beside them is no music. */
    protected void addThreeSongs() {
        addSong("Bravo", "Bea", "Bea's", 2, 2, "/music/b/bravo.mp3", 200000, 1);
        addSong("Alpha", "Ann", "First", 1, 1, "/music/a/alpha.mp3", 125000, 1);
        addSong("Charlie", "Ann", "First", 1, 1, "/music/a/sub/charlie.mp3", 300000, 1);
        addSong("Ring", "Phone", "Tones", 9, 9, "/sdcard/Ringtones/ring.ogg", 3000, 0);
    }

    /** Creates MusicService and lets bindService hand on its binder, as Android does. */
    protected void startService() {
        service = Robolectric.buildService(MusicService.class).create().get();
        Intent intent = new Intent(app, MusicService.class);
        binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), binder);
        if (service.getPosition() == -1) {
            // A device's player answers a duration of 0 before a song is set; Robolectric's needs
            // media info for that.
            DataSource none = DataSource.toDataSource("none");
            ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
            shadowOf(MusicService.getMediaPlayer()).doSetDataSource(none);
        }
    }

    /** Launches the main screen with the service bound. */
    protected MainActivity launch() {
        startService();
        mainScreen = Robolectric.buildActivity(MainActivity.class);
        return start(mainScreen);
    }

    protected <T extends Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lets the clock and Picasso's threads run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
