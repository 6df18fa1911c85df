// Stand-in for a piece of the Facebook SDK, which is not served here, under the name that the app's
// code uses. It stands for the view helper that reads the touch listener already set on a view.
package com.facebook.appevents.n.f;

import android.view.View;

import java.lang.reflect.Field;

public class f_2 {
    public static View.OnTouchListener g(View view) {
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
