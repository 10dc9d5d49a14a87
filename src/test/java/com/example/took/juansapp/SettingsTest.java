/*
 * Tests how Settings asks for an audio file and stores the pick, and supplies the helpers
 * MainActivityTest uses to seed button files. choose starts a new Settings, taps one button, takes
 * the intent it started for a result and feeds a result back as the system picker would; save also
 * registers media info so ShadowMediaPlayer can play the saved URI. Results are checked through
 * the toast, persisted URI permissions and SharedPreferences.
 */
package com.example.took.juansapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** A document URI as the picker returns it for a file name. */
    static Uri song(String name) {
        // Equal names give equal URIs, so tests can compare stored values with a fresh call.
        return Uri.parse("content://com.android.externalstorage.documents/document/primary%3AMusic%2F" + name);
    }

    /** Taps a button in Settings and answers its picker as the system would. */
    static ShadowActivity.IntentForResult choose(int buttonId, int resultCode, Intent data) {
        // A new Settings per call means choices carry over only through persistent storage.
        Settings settings = Robolectric.setupActivity(Settings.class);
        settings.findViewById(buttonId).performClick();
        // receiveResult hands the result back with the picker's own request code, reaching the
        // activity's result handling.
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(picker.intent, resultCode, data);
        return picker;
    }

    /** Saves a playable file for a button through Settings. */
    static void save(int buttonId, String name) {
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), song(name)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        choose(buttonId, Activity.RESULT_OK, new Intent().setData(song(name)));
    }

    @Test
    public void tappingAButtonOpensTheAudioChooser() {
        // A cancelled result with null data is enough here, since only the started request is
        // inspected.
        ShadowActivity.IntentForResult picker = choose(R.id.num, Activity.RESULT_CANCELED, null);
        assertEquals(Globals.PICKFILE_REQUEST_CODE, picker.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals("Choose Music File", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real open-document request, which filters for audio files.
        Intent open = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("audio/*", open.getType());
    }

    @Test
    public void okResultSavesTheUriAndOtherResultsChangeNothing() {
        choose(R.id.one, Activity.RESULT_OK, new Intent().setData(song("song.mp3")));
        assertEquals("song.mp3 \nhas been saved", ShadowToast.getTextOfLatestToast());
        Context context = RuntimeEnvironment.getApplication();
        // The chosen URI must appear among the persisted URI permissions, keeping it readable
        // later.
        assertEquals(song("song.mp3"), context.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // Neither a cancelled result nor an OK result without data may replace the first saved
        // URI.
        choose(R.id.one, Activity.RESULT_CANCELED, new Intent().setData(song("other.mp3")));
        choose(R.id.one, Activity.RESULT_OK, new Intent());
        // Button one's choice is stored as a string under key btnOneKey in the btnOneRef
        // preferences file.
        assertEquals(song("song.mp3").toString(), context.getSharedPreferences("btnOneRef", Context.MODE_PRIVATE)
                .getString("btnOneKey", null));
    }
}
