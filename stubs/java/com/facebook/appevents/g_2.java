// Stand-in for a piece of the Facebook SDK, which is not served here, under the name that the app's
// code uses. It stands for the app events logger, which writes each event to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class g_2 {
    public static final String TAG = "AppEvents";
    private final Context context;

    private g_2(Context context) {
        this.context = context;
    }

    public static g_2 b(Context context) {
        return new g_2(context);
    }

    public void a(String eventName, Bundle parameters) {
        Log.i(TAG, (context == null ? "" : context.getPackageName() + ": ") + eventName + " " + parameters);
    }
}
