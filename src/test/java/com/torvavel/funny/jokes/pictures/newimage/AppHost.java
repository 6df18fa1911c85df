package com.torvavel.funny.jokes.pictures.newimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part, as Android plays it: starts the launcher activity that the manifest names, lets
 * time pass on the main thread, and starts each of the app's activities that the app asks for,
 * printing every screen that it reaches.
 */
public final class AppHost {
    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    private AppHost() {
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    public static Activity launch() {
        screens.clear();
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
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            Activity activity = controller.get();
            screens.put(activity, controller);
            System.out.println("Screen: " + screen.getName());
            pass(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The screen's lifecycle, for the pause, resume or destroy that Android gives it when the user
     * leaves it or comes back.
     */
    public static ActivityController<? extends Activity> lifecycle(Activity screen) {
        return screens.get(screen);
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
