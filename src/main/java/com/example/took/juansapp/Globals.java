/*
 * Keeps which preferences file and key the last pressed keypad button maps to in one lazily
 * created shared instance, so each screen reads back what a button handler just wrote; it also
 * turns a URI into its last path segment and shows short toasts that are also logged.
 */
package com.example.took.juansapp;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class Globals extends Application {
    private String  btnRef;
    private String  preferencesKey;
    public static Globals instance;
    /**
     * Sent with the file-picker launch and compared against in the result callback to recognise
     * that result.
     */
    static final int PICKFILE_REQUEST_CODE = 1;  //file picker

    public String getBtnRef() {
        return btnRef;
    }

    public void setBtnRef(String btnRef) {
        this.btnRef = btnRef;
    }

    public String getPreferencesKey() {
        return preferencesKey;
    }

    public void setPreferencesKey(String preferencesKey) {
        this.preferencesKey = preferencesKey;
    }

    public static synchronized Globals getInstance() {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    //method to get the file name without path
    public String getFileNameFromUri (Uri mUri){
        // Only the path part of the URI is used; File.getName keeps what follows the last slash,
        // e.g. '/music/song.mp3' gives 'song.mp3'.
        String path = mUri.getPath();
        File file = new File(path);
        return file.getName();
    }

    //method to show toasts
    public void showToast(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text.toString(), Toast.LENGTH_SHORT);
        toast.show();
        Log.d("Toast", text.toString());
    }
}
