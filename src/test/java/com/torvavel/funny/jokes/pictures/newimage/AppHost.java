package com.torvavel.funny.jokes.pictures.newimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The host's part, as Android plays it: starts the launcher activity that the manifest names, lets
 * time pass on the main thread, and starts each of the app's activities that the app asks for,
 * printing every screen that it reaches.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app(), launcher.activityInfo.name);
        return start(intent);
    }

    /** Lets the main thread run what is due within the given time. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next intent the app started, or null. */
    public static Intent nextIntent() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the next activity of this app that the app asked for, or answers null. */
    public static Activity next() {
        Intent intent;
        while ((intent = nextIntent()) != null) {
            if (intent.getComponent() != null && app().getPackageName().equals(intent.getComponent().getPackageName())) {
                return start(intent);
            }
        }
        return null;
    }

    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Frames come at the display's pace, not at once when asked for (an endless animation
            // would otherwise never let the clock stop).
            ShadowChoreographer.setPaused(true);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("Screen: " + screen.getName());
            pass(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
