package com.torvavel.funny.jokes.pictures.newimage.Activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Reached from the home screen's exit flows: closes every activity of the app.
 */
public class ExitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
