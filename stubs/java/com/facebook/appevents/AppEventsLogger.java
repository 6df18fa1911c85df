// Stand-in for a piece of the Facebook SDK, under the name that the app's code uses. Its library,
// facebook-core, is served, but it works only once set up with a Facebook app id, which this app
// does not have, and it sends its events to Facebook's servers. This stands for the app events
// logger, which here writes each event to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    public static final String TAG = "AppEvents";
    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, (context == null ? "" : context.getPackageName() + ": ") + eventName + " " + parameters);
    }
}
