package com.torvavel.funny.jokes.pictures.newimage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: the launcher activity, its 500 ms, then every activity the app asks
 * for. The jokes API is the stand-in server on this machine (-Djokes.api=... names another).
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        FunnyJokesApplication.jokesApiUrl = System.getProperty("jokes.api", "http://localhost:8086/funny-jokes/api/");
        AppHost.launch();
        AppHost.pass(500);
        while (AppHost.next() != null) {
            AppHost.pass(500);
        }
    }
}
