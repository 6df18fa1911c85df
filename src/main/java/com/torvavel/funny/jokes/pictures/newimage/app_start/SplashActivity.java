/*
 * Shows a full-screen splash, saves the display height and width in preferences, and after 500 ms
 * replaces itself with SplashHomeActivity. On every resume it starts LoadDatabaseTask, whose
 * onPreExecute copies the bundled funnyjokes.sql asset to the app's database path if no file
 * exists there yet. The navigation timer and the copy are started from different lifecycle
 * callbacks, and neither one checks the other.
 */
package com.torvavel.funny.jokes.pictures.newimage.app_start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.torvavel.funny.jokes.pictures.newimage.R;
import com.torvavel.funny.jokes.pictures.newimage.database.DbFileCopier;
import com.torvavel.funny.jokes.pictures.newimage.database.FavouritesDatabase;
import com.torvavel.funny.jokes.pictures.newimage.ui.PrefsStore;

import java.io.File;
import java.io.InputStream;

public class SplashActivity extends Activity {
    /**
     * Static holder for the asset stream opened just before the copy; it is assigned only when a
     * copy is attempted and stays null otherwise.
     */
    public static InputStream databaseStream;
    /**
     * Built in the constructor, so it receives the activity before onCreate has run; it is used
     * only to open and close the database once before the copy.
     */
    final FavouritesDatabase dbHelper;
    private Context context;

    public SplashActivity() {
        this.dbHelper = new FavouritesDatabase(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        this.context = this;


        // The 500 ms timer starts here, before the metrics are saved; both saves finish on the
        // main thread before the timer can fire.
        scheduleHomeNavigation();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Values are pixels of the default display at this moment, and they are written on every
        // creation, so each launch overwrites the previous pair.
        PrefsStore.putInt(this.context, PrefsStore.keyScreenHeight, displayMetrics.heightPixels);
        PrefsStore.putInt(this.context, PrefsStore.keyScreenWidth, displayMetrics.widthPixels);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, not once; the file-exists check makes later runs skip the copy.
        // doInBackground ignores the string argument.
        new LoadDatabaseTask().execute(new String[]{""});
    }

    public void scheduleHomeNavigation() {
        // The Handler is bound to the main looper, so run() executes on the UI thread once the
        // delay has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashActivity.this.openHomeActivity();
            }
        }, 500);
    }

    private void openHomeActivity() {
        // finish() removes the splash from the back stack, so Back on the home screen does not
        // come back here.
        startActivity(new Intent(this, SplashHomeActivity.class));
        finish();
    }

    /**
     * execute() calls onPreExecute before it returns, so the copy completes inside onResume; the
     * delayed navigation, posted to the same main thread, cannot run until then.
     */
    public class LoadDatabaseTask extends AsyncTask<String, Void, Boolean> {
        public LoadDatabaseTask() {
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean result = false;
            try {
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            try {
                // This work runs in onPreExecute, on the main thread, before doInBackground. Any
                // exception here is printed and the splash continues. A failed copy leaves no
                // database file, so the next start copies it again.
                File f = SplashActivity.this.getDatabasePath("funnyjokes.sql");
                Log.e("File of Local DataBase", "f  : " + f);
                // Existence is the only test: a file of any size or content counts as installed
                // and is never copied again.
                if (!f.exists()) {
                    try {
                        SplashActivity.this.dbHelper.openWritable();
                        SplashActivity.this.dbHelper.close();
                        System.out.println("Database is copying.....");
                        SplashActivity.databaseStream = SplashActivity.this.getAssets().open("funnyjokes.sql");
                        DbFileCopier.copyDatabaseFrom(SplashActivity.databaseStream, f);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SplashActivity.this.deleteDatabase("funnyjokes.sql");
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
}
