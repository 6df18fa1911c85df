// Stand-in for a piece of the Facebook SDK, under the name that the app's code uses. Its library,
// facebook-core, is served, but it works only once set up with a Facebook app id, which this app
// does not have, and it sends its events to Facebook's servers. This stands for the SDK's settings:
// its executor and the application context.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FacebookSdk {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Executor getExecutor() {
        return executor;
    }

    /**
     * The application of this process, as Android's ActivityThread holds it.
     */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
