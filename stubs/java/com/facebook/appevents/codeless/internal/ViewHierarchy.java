// Stand-in for a piece of the Facebook SDK, under the name that the app's code uses. Its library,
// facebook-core, is served, but it works only once set up with a Facebook app id, which this app
// does not have, and it sends its events to Facebook's servers. This stands for the view helper
// that reads the touch listener already set on a view.
package com.facebook.appevents.codeless.internal;

import android.view.View;

import java.lang.reflect.Field;

public class ViewHierarchy {
    public static View.OnTouchListener getExistingOnTouchListener(View view) {
        try {
            Field listenerInfoField = View.class.getDeclaredField("mListenerInfo");
            listenerInfoField.setAccessible(true);
            Object listenerInfo = listenerInfoField.get(view);
            if (listenerInfo == null) {
                return null;
            }
            Field touchField = listenerInfo.getClass().getDeclaredField("mOnTouchListener");
            touchField.setAccessible(true);
            return (View.OnTouchListener) touchField.get(listenerInfo);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
