/*
 * Robolectric tests for the settings screen: it must show the stored shuffle flag and repeat mode,
 * save each change as soon as it is clicked, and both the main screen and the music service must
 * follow the saved values once the user returns. The first test goes from the main screen into
 * settings and back by driving the activity controllers by hand; the second starts the settings
 * screen on its own over a stored repeat-off.
 */
package velriro.com.nevernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import velriro.com.nevernote.db.ShreadDB;
import velriro.com.nevernote.service.MusicService;

public class SettingsActivityTest extends AppTest {

    @Test
    public void settingsShowTheSavedValuesAndTheServiceFollowsChanges() {
        addThreeSongs();
        MainActivity main = launch();
        click(main, R.id.btnSetting);
        // Pausing and stopping the main screen mimics it being covered by settings, so that
        // restart().resume() later runs the path that reloads the settings.
        mainScreen.pause().stop();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        SettingsActivity settings = start(Robolectric.buildActivity(SettingsActivity.class, opened));
        CheckBox shuffle = settings.findViewById(R.id.checkSuffle);
        RadioGroup repeat = settings.findViewById(R.id.radioRepeat);
        // With nothing stored, shuffle shows as on and repeat as all.
        assertTrue(shuffle.isChecked());
        assertEquals(R.id.radioRepeatAll, repeat.getCheckedRadioButtonId());

        shuffle.performClick();
        settings.findViewById(R.id.radioRepeatOne).performClick();
        // The values are checked before going back, which shows each click saves at once: shuffle
        // off, and repeat one stored as 2.
        assertFalse(new ShreadDB(app).getBoolean());
        assertEquals(2, new ShreadDB(app).getInteger());
        settings.onBackPressed();
        mainScreen.restart().resume();
        idle();
        ImageButton mainRepeat = main.findViewById(R.id.btnRepeat);
        assertFalse(main.findViewById(R.id.btnSuffle).isSelected());
        assertEquals(R.drawable.ic_repeat_one_white_24dp, shadowOf(mainRepeat.getDrawable()).getCreatedFromResId());

        click(main, R.id.btnNext);
        assertEquals("Bravo", text(main, R.id.textTitle));
        click(main, R.id.btnPlay);
        // Bravo lasts 200000 ms, so this runs it to its end; with repeat one the position stays 1
        // and playback continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200000));
        assertEquals(1, service.getPosition());
        assertTrue(MusicService.getMediaPlayer().isPlaying());

        click(main, R.id.btnSuffle);
        // One click on the main repeat button moves the stored mode from 2 to 0 and shows the
        // black repeat icon.
        click(main, R.id.btnRepeat);
        assertTrue(new ShreadDB(app).getBoolean());
        assertTrue(main.findViewById(R.id.btnSuffle).isSelected());
        assertEquals(0, new ShreadDB(app).getInteger());
        assertEquals(R.drawable.ic_repeat_black_24dp, shadowOf(mainRepeat.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsShowAStoredRepeatOff() {
        new ShreadDB(app).setInteger(0);
        // Built without the intent from the main screen, showing the settings screen reads the
        // stored mode on its own.
        SettingsActivity settings = start(Robolectric.buildActivity(SettingsActivity.class));
        assertEquals(R.id.radioRepeatOff, ((RadioGroup) settings.findViewById(R.id.radioRepeat)).getCheckedRadioButtonId());
    }
}
