/*
 * Lets the user assign an audio file to each keypad button. A tap stores that button's preferences
 * file name and key in the shared Globals instance and opens the system document picker for audio.
 * When the picker returns, onActivityResult reads the pair back and saves the chosen URI string
 * under that key, where MainActivity's playTrack later looks it up. The pair has to survive the
 * round trip to the picker, because the single request code does not say which button started it.
 * No zero or double-zero button is wired here.
 */
package com.example.took.juansapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class Settings extends AppCompatActivity {
    /**
     * This is the same shared instance MainActivity uses. The pair a button tap writes here is
     * read back in onActivityResult after the picker closes.
     */
    Globals globals = Globals.getInstance();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);


        // The pairs here must match MainActivity's exactly. For example, num writes file
        // 'btnNumRef' and key 'btnNumKey', which is what playTrack reads for the num button or the
        // Num Lock key.
        Button btnNum = findViewById(R.id.num);
        btnNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                globals.setBtnRef("btnNumRef");
                globals.setPreferencesKey("btnNumKey");
                selectFile();
            }
        });

        Button btnSlash = findViewById(R.id.slash);
        btnSlash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnSlashRef");
                globals.setPreferencesKey("btnSlashKey");
                selectFile();
            }
        });

        Button btnMul = findViewById(R.id.mul);
        btnMul.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnMulRef");
                globals.setPreferencesKey("btnMulKey");
                selectFile();
            }
        });

        Button BtnMinusBs = findViewById(R.id.minusbs);
        BtnMinusBs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnMinusbsRef");
                globals.setPreferencesKey("btnMinusbsKey");
                selectFile();
            }
        });

        Button BtnSeven = findViewById(R.id.seven);
        BtnSeven.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnSevenRef");
                globals.setPreferencesKey("btnSevenKey");
                selectFile();
            }
        });

        Button BtnEight = findViewById(R.id.eight);
        BtnEight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnEightRef");
                globals.setPreferencesKey("btnEightKey");
                selectFile();
            }
        });

        Button BtnNine = findViewById(R.id.nine);
        BtnNine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnNineRef");
                globals.setPreferencesKey("btnNineKey");
                selectFile();
            }
        });

        Button BtnMinus = findViewById(R.id.minus);
        BtnMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnMinusRef");
                globals.setPreferencesKey("btnMinusKey");
                selectFile();
            }
        });

        Button BtnFour = findViewById(R.id.four);
        BtnFour.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnFourRef");
                globals.setPreferencesKey("btnFourKey");
                selectFile();
            }
        });

        Button BtnFive = findViewById(R.id.five);
        BtnFive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnFiveRef");
                globals.setPreferencesKey("btnFiveKey");
                selectFile();
            }
        });

        Button BtnSix = findViewById(R.id.six);
        BtnSix.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnSixRef");
                globals.setPreferencesKey("btnSixKey");
                selectFile();
            }
        });

        Button BtnPlus = findViewById(R.id.plus);
        BtnPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnPlusRef");
                globals.setPreferencesKey("btnPlusKey");
                selectFile();
            }
        });

        Button BtnOne = findViewById(R.id.one);
        BtnOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnOneRef");
                globals.setPreferencesKey("btnOneKey");
                selectFile();
            }
        });

        Button BtnTwo = findViewById(R.id.two);
        BtnTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnTwoRef");
                globals.setPreferencesKey("btnTwoKey");
                selectFile();
            }
        });

        Button BtnThree = findViewById(R.id.three);
        BtnThree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnThreeRef");
                globals.setPreferencesKey("btnThreeKey");
                selectFile();
            }
        });

        Button BtnDot = findViewById(R.id.dot);
        BtnDot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnDotRef");
                globals.setPreferencesKey("btnDotKey");
                selectFile();
            }
        });

        Button BtnEnter = findViewById(R.id.enter);
        BtnEnter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                globals.setBtnRef("btnEnterRef");
                globals.setPreferencesKey("btnEnterKey");
                selectFile();
            }
        });
    }


    private void selectFile() {
        Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        chooseFile.setType("audio/*");
        Intent intent = Intent.createChooser(chooseFile, "Choose Music File");
        startActivityForResult(intent, Globals.PICKFILE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Only a picker result with RESULT_OK and a non-null intent is handled, so a cancelled
        // picker leaves the stored assignment unchanged.
        if (requestCode == Globals.PICKFILE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (returnIntent != null) {
                    try {
                        // These name the button most recently tapped, whose handler opened the
                        // picker now returning.
                        String btnRef = globals.getBtnRef();
                        String preferencesKey = globals.getPreferencesKey();

//                      getting the chosen file's Uri
                        Uri mUri = returnIntent.getData();

                        // A null URI saves nothing and shows no message.
                        if (mUri != null) {
                            // This grant is to the app's own package. The persistable grant on the
                            // following call is what keeps read access beyond this session.
                            grantUriPermission(getPackageName(),
                                    mUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // Persisting the read grant keeps access across app and device
                            // restarts, so MainActivity can open the saved URI later. If no
                            // persistable grant is on offer, this throws SecurityException, which
                            // the catch below reports.
                            getContentResolver().takePersistableUriPermission(mUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // The full URI string, not the display name, is stored; playTrack
                            // turns it back into a Uri with Uri.parse.
                            String soundFileLocation = mUri.toString();

//                          putting data into sharedpreferences and saving it
                            SharedPreferences preferences = getSharedPreferences(btnRef, Activity.MODE_PRIVATE);
                            // Each button has its own preferences file holding a single key, so
                            // saving overwrites any earlier choice for that button. apply writes
                            // asynchronously: the new value is visible in memory at once but may
                            // reach disk later.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(preferencesKey, soundFileLocation);
                            editor.apply();

                            // The confirmation shows the URI's last path segment rather than the
                            // whole string.
                            globals.showToast(this, globals.getFileNameFromUri(mUri) + " \nhas been saved");
                        }
//                          If an error happened catch it and show it to the user
                    } catch (Exception error) {
                        error.printStackTrace();
                        // The exception text is shown as a toast. An exception thrown before apply
                        // leaves the button's previous assignment in place.
                        globals.showToast(this, "Error: " + error.toString());

                    }
                }
            }
        }
    }
}
