/*
 * Checks the launch step. The splash screen records the display size in preferences and puts the
 * bundled favourites database in place without replacing one that already exists. It starts home
 * only after exactly 500 ms. A separate test drives DbFileCopier directly with a stream that fails
 * partway, to check that no half-written database file is left.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.database.Cursor;
import android.util.DisplayMetrics;

import com.torvavel.funny.jokes.pictures.newimage.app_start.SplashHomeActivity;
import com.torvavel.funny.jokes.pictures.newimage.database.DbFileCopier;
import com.torvavel.funny.jokes.pictures.newimage.database.FavouritesDatabase;
import com.torvavel.funny.jokes.pictures.newimage.ui.PrefsStore;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** The launch stores the screen size, puts the bundled database in place and opens home. */
public class LaunchTest extends AppTestBase {
    @Test
    public void launchStoresTheScreenSizeCopiesTheDatabaseAndOpensHomeAfter500Ms() {
        Activity splash = AppHost.launch();

        DisplayMetrics screen = new DisplayMetrics();
        splash.getWindowManager().getDefaultDisplay().getMetrics(screen);
        // The stored height and width must equal the display's pixel size as the window manager
        // reports it.
        assertEquals(screen.heightPixels, PrefsStore.getInt(splash, PrefsStore.keyScreenHeight));
        assertEquals(screen.widthPixels, PrefsStore.getInt(splash, PrefsStore.keyScreenWidth));
        // The bundled database has no favourites, so a fresh copy opens with zero rows.
        try (Cursor favourites = new FavouritesDatabase(splash).queryAll()) {
            assertEquals(0, favourites.getCount());
        }
        // At 499 ms nothing has started; one more millisecond reaches the 500 ms delay and home
        // opens.
        AppHost.pass(499);
        assertNull(AppHost.nextIntent());
        AppHost.pass(1);
        startedScreen(SplashHomeActivity.class);
    }

    @Test
    public void laterLaunchKeepsTheStoredFavourites() {
        Activity splash = AppHost.launch();
        new FavouritesDatabase(splash).insertImage(null, "http://localhost/files/joke_1.png");

        // A second launch must find the database already present and keep the row added above
        // rather than copying over it.
        AppHost.launch();
        FavouritesDatabase database = new FavouritesDatabase(splash);
        assertEquals(1, database.countImages());
        assertTrue(database.isImageInFavourites("http://localhost/files/joke_1.png"));
        assertTrue(!database.isImageInFavourites("http://localhost/files/joke_2.png"));
    }

    @Test
    public void copyFailingPartwayLeavesNoDatabaseFileAndIsReported() throws Exception {
        File target = File.createTempFile("funnyjokes", ".sql");
        // Returns 3000 bytes of value 1, then throws on the 3001st read: read runs from 0 to 2999
        // while bytes are returned and the call with read equal to 3000 throws.
        InputStream breaking = new InputStream() {
            private int read;

            @Override
            public int read() throws IOException {
                if (read++ < 3000) {
                    return 1;
                }
                throw new IOException("read error");
            }
        };
        try {
            // The target already exists as an empty temp file, so the assertion below shows that
            // the copier deletes it when the copy fails.
            DbFileCopier.copyDatabaseFrom(breaking, target);
            fail("the failed copy was not reported");
        } catch (IOException expected) {
            assertFalse(target.exists());
        }
    }
}
