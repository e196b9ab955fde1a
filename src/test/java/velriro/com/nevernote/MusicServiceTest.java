/*
 * Robolectric tests that drive the music service through its notification, its media session, song
 * completion and direct calls, then check the current position and the shared player from
 * MusicService.getMediaPlayer(). Each test first adds three songs, the first two titled Alpha and
 * Bravo, and launches the main activity; the base class also supplies the service, idle() and
 * waitFor(). Most tests first turn off the stored shuffle flag so that next and previous step
 * through the list in order. The private helpers read notification 1 from the shadow manager and
 * reach the service's session by reflection.
 */
package velriro.com.nevernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;

import org.junit.Test;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import velriro.com.nevernote.db.ShreadDB;
import velriro.com.nevernote.service.MusicService;

public class MusicServiceTest extends AppTest {

    /**
     * Waits until the service has posted notification id 1, since it may appear only after launch
     * has queued work, then returns it.
     */
    private Notification notification() throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void notificationShowsTheSongAndItsActionsDriveTheService() throws Exception {
        addThreeSongs();
        // Turns shuffle off so the next action must land on Bravo, the second song, rather than a
        // random one.
        new ShreadDB(app).setBoolean(false);
        MainActivity activity = launch();
        Notification notification = notification();
        assertEquals("Alpha", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Ann", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.getLargeIcon());
        // The assertions below show the order of the actions: 0 is previous, 1 toggles play and
        // pause, 2 is next; the last test shows 3 is close.
        assertEquals(4, notification.actions.length);

        // Each action's intent is delivered as a pending intent, so idle() must run before the
        // effect can be checked.
        notification.actions[1].actionIntent.send();
        idle();
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        notification.actions[2].actionIntent.send();
        idle();
        assertEquals("Bravo", text(activity, R.id.textTitle));
        notification.actions[0].actionIntent.send();
        idle();
        assertEquals("Alpha", text(activity, R.id.textTitle));
        notification.actions[1].actionIntent.send();
        idle();
        assertFalse(MusicService.getMediaPlayer().isPlaying());
    }

    /** Sends a command to the service's media session as the system does for a controller. */
    private void sessionCommand(String command) throws Exception {
        // Gets the platform session wrapped by the compat session and calls its private binder
        // callback stub, which is the path an outside controller's command arrives by.
        Object framework = session().getMediaSession();
        Field stub = MediaSession.class.getDeclaredField("mCbStub");
        stub.setAccessible(true);
        Object callbacks = stub.get(framework);
        // The stub's command methods take a caller package name, pid and uid; the values passed
        // here are arbitrary.
        callbacks.getClass().getMethod(command, String.class, int.class, int.class)
                .invoke(callbacks, "controller", 0, 0);
        idle();
    }

    private MediaSessionCompat session() throws Exception {
        // Reads the service's private session field, since the test needs the same session object
        // the service registered.
        Field session = MusicService.class.getDeclaredField("mSession");
        session.setAccessible(true);
        return (MediaSessionCompat) session.get(service);
    }

    @Test
    public void mediaSessionDrivesTheService() throws Exception {
        addThreeSongs();
        new ShreadDB(app).setBoolean(false);
        launch();
        // The session must be active once the activity has launched, or controllers would not
        // reach it.
        assertTrue(session().isActive());
        sessionCommand("onPlay");
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        sessionCommand("onNext");
        assertEquals(1, service.getPosition());
        sessionCommand("onPrevious");
        assertEquals(0, service.getPosition());
        sessionCommand("onPause");
        assertFalse(MusicService.getMediaPlayer().isPlaying());
    }

    private void finishSong() {
        // Advances the simulated clock by 125 seconds so the first song can end and the service's
        // completion handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(125000));
    }

    @Test
    public void finishedSongFollowsTheSavedRepeatMode() {
        addThreeSongs();
        new ShreadDB(app).setBoolean(false);
        launch();
        // The first finish uses the default repeat mode, which the settings test shows is repeat
        // all: song 0 ends, and playback moves on to song 1 and keeps playing.
        service.onPlay();
        finishSong();
        assertEquals(1, service.getPosition());
        assertTrue(MusicService.getMediaPlayer().isPlaying());

        // With mode 0, which the settings screen shows as repeat off, the position still advances
        // from 0 to 1; only the position is checked here.
        new ShreadDB(app).setInteger(0);
        service.setSong(0);
        finishSong();
        assertEquals(1, service.getPosition());

        // Mode 2 is repeat one, so after song 0 ends the position stays at 0 and the song plays
        // again.
        new ShreadDB(app).setInteger(2);
        service.setSong(0);
        finishSong();
        assertEquals(0, service.getPosition());
        assertTrue(MusicService.getMediaPlayer().isPlaying());
    }

    @Test
    public void playAfterPauseResumesAndNextWhilePausedWaitsForPlay() {
        addThreeSongs();
        new ShreadDB(app).setBoolean(false);
        launch();
        service.onPlay();
        // The three onPlay calls are play, pause after 10 simulated seconds, then play again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        service.onPlay();
        service.onPlay();
        // A position of at least 10000 ms shows the second play resumed where the pause left off
        // instead of restarting the song.
        assertTrue(MusicService.getMediaPlayer().getCurrentPosition() >= 10000);

        service.onPlay();
        // Skipping while paused moves to song 1 but must not start it; only the next onPlay does.
        service.onNext();
        idle();
        assertEquals(1, service.getPosition());
        assertFalse(MusicService.getMediaPlayer().isPlaying());
        service.onPlay();
        assertTrue(MusicService.getMediaPlayer().isPlaying());
        // Song 1 reports a duration of 200000 ms, which the settings test relies on when it idles
        // that long.
        assertEquals(200000, MusicService.getMediaPlayer().getDuration());
    }

    @Test
    public void shuffleOnPicksTheNextSongAtRandom() {
        addThreeSongs();
        launch();
        boolean outOfOrder = false;
        // Ordered stepping would give 0, 1, 2, 0 and so on. The test passes as soon as one of 30
        // steps leaves that cycle, which relies on shuffle being on by default.
        for (int i = 0; i < 30; i++) {
            int before = service.getPosition();
            service.onNext();
            outOfOrder |= service.getPosition() != (before + 1) % 3;
        }
        assertTrue(outOfOrder);
    }

    @Test
    public void closeCancelsTheNotificationAndEndsTheProcess() throws Exception {
        addThreeSongs();
        launch();
        Notification notification = notification();
        SecurityManager securityManager = System.getSecurityManager();
        // Allows every permission check but turns System.exit into a SecurityException, so the
        // close action's exit ends up in the catch block rather than stopping the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            notification.actions[3].actionIntent.send();
            idle();
            // Reached only if the close action returned without calling exit.
            fail("the process should end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restores the previous manager so that later tests can exit normally.
            System.setSecurityManager(securityManager);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification must be cancelled as well as the process ended.
        assertNull(shadowOf(manager).getNotification(1));
    }
}
