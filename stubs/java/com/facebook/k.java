// Stand-in for a piece of the Facebook SDK, which is not served here, under the name that the app's
// code uses. It stands for the SDK's settings: its executor and the application context.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class k {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Executor j() {
        return executor;
    }

    /**
     * The application of this process, as Android's ActivityThread holds it.
     */
    public static Context d() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
