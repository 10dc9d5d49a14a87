/*
 * Plays the audio file assigned to each keypad button, either when the button is tapped or when
 * the matching hardware number-pad key is released. Each handler first writes that button's
 * preferences file name and key into the shared Globals instance, then calls playTrack. playTrack
 * reads the pair back, looks up the stored URI string in that private SharedPreferences file, and
 * plays it with a newly created MediaPlayer. Both zero buttons and the numpad 0 key only stop
 * playback. At most one MediaPlayer is held at a time: stopPlaying releases it before a new one is
 * made and when the activity is destroyed, and the options menu opens the Settings screen where
 * files are assigned.
 */
package com.example.took.juansapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {
    /**
     * Settings uses the same instance, so the file-and-key pair is shared between the two screens.
     * The values a handler here sets just before calling playTrack are what playTrack reads, and
     * they stay set after this screen is left.
     */
    Globals globals = Globals.getInstance();
    boolean loaded = false;
    /**
     * Null whenever no player is held. playTrack replaces it and stopPlaying releases and clears
     * it, so only one player holds audio resources at a time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Reassigned on each playTrack call to the preferences file named by the pressed button's
     * btnRef.
     */
    public SharedPreferences preferences;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Starts the Settings activity on top of this one; returning true marks the menu event
            // as handled so it goes no further.
            case R.id.settings:
                Intent settings = new Intent(this, Settings.class);
                startActivity(settings);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
//    when app opens set up the buttons
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // While this activity is in front, the device volume keys adjust the music stream, which
        // is the same stream playTrack plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

//  pause for 100 milliseconds
        SystemClock.sleep(100);

//        variable loaded set to true
        loaded = true;

        // Each listener sets a pair: the preferences file name (the …Ref value) and the key inside
        // that file (the …Key value). For example, tapping num sets file 'btnNumRef' and key
        // 'btnNumKey', and playTrack then reads btnNumKey from that file. The pairs must match the
        // ones Settings writes, or the lookup finds nothing and the no-file toast appears.
        Button btnNum = findViewById(R.id.num);
        btnNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                globals.setBtnRef("btnNumRef");
                globals.setPreferencesKey("btnNumKey");
                playTrack();
            }
        });

        Button btnSlash = findViewById(R.id.slash);
        btnSlash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnSlashRef");
                globals.setPreferencesKey("btnSlashKey");
                playTrack();
            }
        });

        Button btnMul = findViewById(R.id.mul);
        btnMul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnMulRef");
                globals.setPreferencesKey("btnMulKey");
                playTrack();
            }
        });

        Button BtnMinusBs = findViewById(R.id.minusbs);
        BtnMinusBs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnMinusbsRef");
                globals.setPreferencesKey("btnMinusbsKey");
                playTrack();
            }
        });

        Button BtnSeven = findViewById(R.id.seven);
        BtnSeven.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnSevenRef");
                globals.setPreferencesKey("btnSevenKey");
                playTrack();
            }
        });

        Button BtnEight = findViewById(R.id.eight);
        BtnEight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnEightRef");
                globals.setPreferencesKey("btnEightKey");
                playTrack();
            }
        });

        Button BtnNine = findViewById(R.id.nine);
        BtnNine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnNineRef");
                globals.setPreferencesKey("btnNineKey");
                playTrack();
            }
        });

        Button BtnMinus = findViewById(R.id.minus);
        BtnMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnMinusRef");
                globals.setPreferencesKey("btnMinusKey");
                playTrack();
            }
        });

        Button BtnFour = findViewById(R.id.four);
        BtnFour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnFourRef");
                globals.setPreferencesKey("btnFourKey");
                playTrack();
            }
        });

        Button BtnFive = findViewById(R.id.five);
        BtnFive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnFiveRef");
                globals.setPreferencesKey("btnFiveKey");
                playTrack();
            }
        });

        Button BtnSix = findViewById(R.id.six);
        BtnSix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnSixRef");
                globals.setPreferencesKey("btnSixKey");
                playTrack();
            }
        });

        Button BtnPlus = findViewById(R.id.plus);
        BtnPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnPlusRef");
                globals.setPreferencesKey("btnPlusKey");
                playTrack();
            }
        });

        Button BtnOne = findViewById(R.id.one);
        BtnOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnOneRef");
                globals.setPreferencesKey("btnOneKey");
                playTrack();
            }
        });

        Button BtnTwo = findViewById(R.id.two);
        BtnTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnTwoRef");
                globals.setPreferencesKey("btnTwoKey");
                playTrack();
            }
        });

        Button BtnThree = findViewById(R.id.three);
        BtnThree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnThreeRef");
                globals.setPreferencesKey("btnThreeKey");
                playTrack();
            }
        });

        // Zero and double-zero still set a pair but call stopPlaying instead of playTrack, so they
        // act as stop buttons. Settings wires no picker for them.
        Button BtnZero = findViewById(R.id.zero);
        BtnZero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnZeroRef");
                globals.setPreferencesKey("btnZeroKey");
                stopPlaying();
            }
        });

        Button BtnZeroZero = findViewById(R.id.zerozero);
        BtnZeroZero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnZeroZeroRef");
                globals.setPreferencesKey("btnZeroZeroKey");
                stopPlaying();
            }
        });

        Button BtnDot = findViewById(R.id.dot);
        BtnDot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnDotRef");
                globals.setPreferencesKey("btnDotKey");
                playTrack();
            }
        });

        // Enter follows the same pattern as the other playing buttons; its pair must match the one
        // the Enter button in Settings saves under.
        Button BtnEnter = findViewById(R.id.enter);
        BtnEnter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnEnterRef");
                globals.setPreferencesKey("btnEnterKey");
                playTrack();
            }
        });
    }

    /**
     * Hardware keys mirror the on-screen buttons on release. Each numpad key sets the same pair as
     * its button, so the same assigned file plays. Returning true consumes the event, and any
     * unlisted key falls through to the default handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Numpad 0 stops playback like the zero buttons; no key maps to the double-zero
            // button.
            case KeyEvent.KEYCODE_NUMPAD_0:
                globals.setBtnRef("btnZeroRef");
                globals.setPreferencesKey("btnZeroKey");
                stopPlaying();
                return true;
            case KeyEvent.KEYCODE_NUMPAD_1:
                globals.setBtnRef("btnOneRef");
                globals.setPreferencesKey("btnOneKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_2:
                globals.setBtnRef("btnTwoRef");
                globals.setPreferencesKey("btnTwoKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_3:
                globals.setBtnRef("btnThreeRef");
                globals.setPreferencesKey("btnThreeKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_4:
                globals.setBtnRef("btnFourRef");
                globals.setPreferencesKey("btnFourKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_5:
                globals.setBtnRef("btnFiveRef");
                globals.setPreferencesKey("btnFiveKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_6:
                globals.setBtnRef("btnSixRef");
                globals.setPreferencesKey("btnSixKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_7:
                globals.setBtnRef("btnSevenRef");
                globals.setPreferencesKey("btnSevenKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_8:
                globals.setBtnRef("btnEightRef");
                globals.setPreferencesKey("btnEightKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_9:
                globals.setBtnRef("btnNineRef");
                globals.setPreferencesKey("btnNineKey");
                playTrack();

                return true;
            // The delete/backspace key is routed to the minusbs button's file.
            case KeyEvent.KEYCODE_DEL:
                globals.setBtnRef("btnMinusbsRef");
                globals.setPreferencesKey("btnMinusbsKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE:
                globals.setBtnRef("btnSlashRef");
                globals.setPreferencesKey("btnSlashKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY:
                globals.setBtnRef("btnMulRef");
                globals.setPreferencesKey("btnMulKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                globals.setBtnRef("btnMinusRef");
                globals.setPreferencesKey("btnMinusKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                globals.setBtnRef("btnPlusRef");
                globals.setPreferencesKey("btnPlusKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_DOT:
                globals.setBtnRef("btnDotRef");
                globals.setPreferencesKey("btnDotKey");
                playTrack();

                return true;
            // The Num Lock key maps to the num button's file.
            case KeyEvent.KEYCODE_NUM:
                globals.setBtnRef("btnNumRef");
                globals.setPreferencesKey("btnNumKey");
                playTrack();

                return true;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                globals.setBtnRef("btnEnterRef");
                globals.setPreferencesKey("btnEnterKey");
                playTrack();

                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stopping and releasing any current player first means a press during a track switches to the
     * new file rather than overlapping it. A fresh player is created before the lookup, whether or
     * not a file turns out to be assigned.
     */
    private void playTrack() {
        //                 stop any current audio if playing
        stopPlaying();
        //                create a fresh media player
        mediaPlayer = new MediaPlayer();
        //<-------------------------------------------------------------- try and catch for any errors
        try {
//            storing global variables into a local variables for easier referencing
            String btnRef = globals.getBtnRef();
            // Both values come from the shared instance, so they are whatever the most recent
            // button or key handler stored.
            String preferencesKey = globals.getPreferencesKey();

//            open sharedpreferences with the file name of the pressed button
            preferences = getSharedPreferences(btnRef, Activity.MODE_PRIVATE);

//          store value which is the Uri retrieved as a string, this variable is null if value is not found
            String audioUri = preferences.getString(preferencesKey, null);

//            checking if the value was found in shared preferences file
            if (audioUri != null) {
//                converting the Uri string into Uri format to allow for playing media
                Uri mUri = Uri.parse(audioUri);

//                showing the file name and not the whole path
                globals.showToast(this, globals.getFileNameFromUri(mUri));

//                <------------------------Preparing and Playing media
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The stored URI string is parsed back and used as the data source. Opening it
                // depends on the persistable read grant that Settings took when the file was
                // chosen.
                mediaPlayer.setDataSource(this, mUri);
                // prepare is synchronous, so the calling thread waits here until the player is
                // ready. start has to come after it, because starting an unprepared player throws
                // IllegalStateException.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
//                show user message if no file is associated to this button
                globals.showToast(this, "No file chosen for this button, check the application settings.");
            }
//            If error/s occurred print the error to logcat and show it in a toast
        } catch (Exception error) {
            // The stack trace goes to logcat, and the toast below shows the exception text to the
            // user.
            error.printStackTrace();
            // An exception from any step, such as setDataSource failing on a file that can no
            // longer be opened, ends up here. The new player stays in the field and is released by
            // the next stopPlaying call.
            globals.showToast(this, "Error: " + error.toString());
        }
    }

    /**
     * Releases any held player when the activity is destroyed, so it does not keep holding media
     * resources after the screen is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        stopPlaying();
    }

    /**
     * isPlaying is checked first because calling stop on a player that was never started throws
     * IllegalStateException. release then runs and the field is cleared, so a second call, or one
     * with no player, does nothing.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
