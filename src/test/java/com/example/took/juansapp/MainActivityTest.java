/*
 * Robolectric tests drive MainActivity as a user would: they seed saved audio files through
 * SettingsTest's helpers, tap keypad views or dispatch numpad key events, then check the latest
 * toast and the state of each ShadowMediaPlayer the activity created. A create listener registered
 * before every test collects each player's shadow in creation order, so lastPlayer is the newest
 * one and earlier players stay inspectable. The playback tests expect a fresh player per tap, with
 * the previous one driven to END first, and expect destroying the activity to end the current
 * player.
 */
package com.example.took.juansapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * All nineteen keypad view ids that the launcher test requires to be on screen after setup.
     */
    static final int[] KEYPAD = {R.id.num, R.id.slash, R.id.mul, R.id.minusbs, R.id.seven, R.id.eight,
            R.id.nine, R.id.minus, R.id.four, R.id.five, R.id.six, R.id.plus, R.id.one, R.id.two, R.id.three,
            R.id.zero, R.id.zerozero, R.id.dot, R.id.enter};
    /**
     * Filled by the create listener; JUnit builds a new test instance per method, so each test
     * starts with an empty list.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void recordPlayers() {
        // The listener is static in ShadowMediaPlayer, so it is re-registered each test to point
        // at this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    ShadowMediaPlayer lastPlayer() {
        // Throws IndexOutOfBoundsException when no player was created, so callers must first
        // trigger a playback.
        return players.get(players.size() - 1);
    }

    @Test
    public void launcherOpensTheKeypadWithItsMenu() {
        // Starting with the launcher intent and running setup moves the activity through create,
        // start, resume and visible, which isShown needs to return true.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof Globals);
        for (int id : KEYPAD) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // Volume keys should adjust the music stream while the keypad is open.
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        assertEquals("Settings", shadowOf(activity).getOptionsMenu().findItem(R.id.settings).getTitle());
    }

    @Test
    public void settingsMenuItemOpensSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.settings));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.class.getName(), started.getComponent().getClassName());
        // Launching Settings from the captured intent proves the intent actually resolves to a
        // working screen.
        Settings settings = Robolectric.buildActivity(Settings.class, started).setup().get();
        assertTrue(settings.findViewById(R.id.enter).isShown());
    }

    @Test
    public void buttonPlaysItsSavedFileAfterStoppingTheLastOne() {
        // save registers media info for each URI, so the shadow player can open these files
        // without failing.
        SettingsTest.save(R.id.one, "one.mp3");
        SettingsTest.save(R.id.two, "two.mp3");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.one).performClick();
        assertEquals("one.mp3", ShadowToast.getTextOfLatestToast());
        ShadowMediaPlayer first = lastPlayer();
        assertEquals(State.STARTED, first.getState());
        assertEquals(AudioManager.STREAM_MUSIC, first.getTheAudioStreamType());

        activity.findViewById(R.id.two).performClick();
        // The first player must reach END (released) once the second button is tapped, while the
        // new player plays two.mp3.
        assertEquals(State.END, first.getState());
        assertEquals(State.STARTED, lastPlayer().getState());
        assertEquals(DataSource.toDataSource(activity, SettingsTest.song("two.mp3")), lastPlayer().getDataSource());
    }

    @Test
    public void buttonWithoutAPlayableFileSaysSo() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Nothing was saved for three here, since Robolectric resets preferences between tests.
        activity.findViewById(R.id.three).performClick();
        assertEquals("No file chosen for this button, check the application settings.",
                ShadowToast.getTextOfLatestToast());

        // Makes setting this URI as a data source throw, so the toast shows "Error: " followed by
        // the exception's toString.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, SettingsTest.song("bad.mp3")),
                new IOException("unsupported"));
        // choose is used instead of save so no media info exists for bad.mp3, only the registered
        // exception.
        SettingsTest.choose(R.id.four, Activity.RESULT_OK, new Intent().setData(SettingsTest.song("bad.mp3")));
        activity.findViewById(R.id.four).performClick();
        assertEquals("Error: java.io.IOException: unsupported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zeroKeysStopPlayback() {
        SettingsTest.save(R.id.dot, "dot.mp3");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // dot is restarted before each key so both zero and zerozero are tested against a playing
        // player.
        for (int zero : new int[] {R.id.zero, R.id.zerozero}) {
            activity.findViewById(R.id.dot).performClick();
            activity.findViewById(zero).performClick();
            assertEquals(State.END, lastPlayer().getState());
        }
    }

    @Test
    public void numpadKeysActAsTheirButtons() {
        SettingsTest.save(R.id.one, "one.mp3");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // true means the activity consumed the key-up event; numpad 1 acts as the one button and
        // numpad 0 as a stop key.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_NUMPAD_1)));
        assertEquals(State.STARTED, lastPlayer().getState());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_NUMPAD_0)));
        assertEquals(State.END, lastPlayer().getState());
        // DEL maps to a keypad button with no saved file, hence the missing-file toast.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)));
        assertEquals("No file chosen for this button, check the application settings.",
                ShadowToast.getTextOfLatestToast());
        // Keys with no keypad mapping, such as A, are left unconsumed.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void leavingTheKeypadReleasesThePlayer() {
        SettingsTest.save(R.id.enter, "enter.mp3");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.enter).performClick();
        // Full teardown must leave the playing player released.
        controller.pause().stop().destroy();
        assertEquals(State.END, lastPlayer().getState());
    }
}
