package com.facebook.appevents.n;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.appevents.g_2;
import com.facebook.appevents.n.f.f_2;
import com.facebook.k;

import java.lang.ref.WeakReference;

public class c_2 {

    public static a_2 a(com.facebook.appevents.n.f.a_2 mapping, View view, View targetView) {
        return new a_2(mapping, view, targetView);
    }

    /**
     * Touch listener that logs an event on each finished touch, then passes every event to the
     * listener f stored at construction.
     */
    public static class a_2 implements View.OnTouchListener {
        private boolean g = false;
        private View.OnTouchListener f;
        private com.facebook.appevents.n.f.a_2 c;
        private WeakReference<View> d;
        private WeakReference<View> e;

        public a_2(com.facebook.appevents.n.f.a_2 mapping, View view, View targetView) {
            // If any argument is null, nothing is stored and a() returns false.
            if (mapping != null && view != null && targetView != null) {
                this.f = f_2.g(targetView);
                this.c = mapping;
                // The views are held weakly, so get() can return null once they are gone.
                this.d = new WeakReference<>(targetView);
                this.e = new WeakReference<>(view);
                this.g = true;
            }
        }

        private void b() {
            final String eventName;
            final Bundle bundle;
            com.facebook.appevents.n.f.a_2 mapping = this.c;
            // Without a mapping, nothing is logged.
            if (mapping != null) {
                eventName = mapping.b();
                bundle = b_2.a(this.c, this.e.get(), this.d.get());
            } else {
                return;
            }
            if (bundle.containsKey("_valueToSum")) {
                bundle.putDouble("_valueToSum", com.facebook.appevents.o.b_2.a(bundle.getString("_valueToSum")));
            }
            // Every event built here carries "_is_fb_codeless" set to "1".
            bundle.putString("_is_fb_codeless", "1");
            // The name and bundle are final so that the Runnable can capture them.
            k.j().execute(new Runnable() {
                @Override
                public void run() {
                    g_2.b(k.d()).a(eventName, bundle);
                }
            });
        }

        public boolean a() {
            return this.g;
        }

        @Override 
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean handled = false;
            // Action 1 is MotionEvent.ACTION_UP, so logging happens once per completed touch.
            if (motionEvent.getAction() == 1) {
                b();
            }
            // Returns true only if the wrapped listener consumed the event. Logging alone never
            // consumes it.
            View.OnTouchListener onTouchListener = this.f;
            if (onTouchListener != null && onTouchListener.onTouch(view, motionEvent)) {
                handled = true;
            }
            return handled;
        }
    }
}
