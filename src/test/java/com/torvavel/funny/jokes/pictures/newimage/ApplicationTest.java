/*
 * Checks the Application object that Robolectric creates before each test: it is the same object
 * that getInstance returns, the image loader is initialised, and an interstitial ad exists.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Application's set-up, its one interstitial, and its end. */
public class ApplicationTest extends AppTestBase {
    @Test
    public void applicationSetsUpTheImageLoaderAndOneInterstitialAndStopsItsHelpers() {
        FunnyJokesApplication app = (FunnyJokesApplication) RuntimeEnvironment.getApplication();

        assertSame(app, FunnyJokesApplication.getInstance());
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(app.interstitialAd);
        // onTerminate is called by hand here, and the test passes if it returns without throwing.
        app.onTerminate();
    }
}
