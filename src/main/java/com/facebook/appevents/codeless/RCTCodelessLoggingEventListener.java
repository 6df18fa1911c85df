/*
 * Wraps a view's touch listener so that each finished touch logs a codeless app event before the
 * touch goes on to the listener the view had before. The constructor reads that earlier listener
 * from the target view and holds the root and target views weakly. logEvent gets the event name
 * and parameters from the mapping, rewrites any "_valueToSum" text as a number, marks the event as
 * codeless and logs it on the SDK's executor.
 */
package com.facebook.appevents.codeless;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.appevents.codeless.internal.EventBinding;
import com.facebook.appevents.codeless.internal.ViewHierarchy;
import com.facebook.appevents.internal.AppEventUtility;

import java.lang.ref.WeakReference;

public class RCTCodelessLoggingEventListener {

    public static AutoLoggingOnTouchListener getOnTouchListener(EventBinding mapping, View view, View targetView) {
        return new AutoLoggingOnTouchListener(mapping, view, targetView);
    }

    /**
     * Touch listener that logs an event on each finished touch, then passes every event to the
     * listener existingOnTouchListener stored at construction.
     */
    public static class AutoLoggingOnTouchListener implements View.OnTouchListener {
        private boolean supportCodelessLogging = false;
        private View.OnTouchListener existingOnTouchListener;
        private EventBinding mapping;
        private WeakReference<View> hostView;
        private WeakReference<View> rootView;

        public AutoLoggingOnTouchListener(EventBinding mapping, View view, View targetView) {
            // If any argument is null, nothing is stored and getSupportCodelessLogging() returns
            // false.
            if (mapping != null && view != null && targetView != null) {
                // Read at construction, so the listener chained to is the one the target view had
                // when this wrapper was built.
                this.existingOnTouchListener = ViewHierarchy.getExistingOnTouchListener(targetView);
                this.mapping = mapping;
                // Weak references keep the listener from holding the views alive, so either get()
                // can be null by the time an event is logged.
                this.hostView = new WeakReference<>(targetView);
                this.rootView = new WeakReference<>(view);
                this.supportCodelessLogging = true;
            }
        }

        private void logEvent() {
            final String eventName;
            final Bundle bundle;
            EventBinding mapping = this.mapping;
            if (mapping != null) {
                eventName = mapping.getEventName();
                bundle = CodelessMatcher.getParameters(this.mapping, this.rootView.get(), this.hostView.get());
            } else {
                return;
            }
            // The value arrives as text and is replaced under the same key by its number, e.g.
            // "$1,250.50" becomes 1250.5 and text with no number becomes 0.
            if (bundle.containsKey("_valueToSum")) {
                bundle.putDouble("_valueToSum", AppEventUtility.normalizePrice(bundle.getString("_valueToSum")));
            }
            bundle.putString("_is_fb_codeless", "1");
            // eventName and bundle are final locals so the Runnable can capture them.
            FacebookSdk.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(eventName, bundle);
                }
            });
        }

        public boolean getSupportCodelessLogging() {
            return this.supportCodelessLogging;
        }

        @Override 
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean handled = false;
            // Logging happens once per completed touch.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                logEvent();
            }
            View.OnTouchListener onTouchListener = this.existingOnTouchListener;
            // The touch counts as handled only when the earlier listener consumes it; without one,
            // false lets the view handle the touch as usual.
            if (onTouchListener != null && onTouchListener.onTouch(view, motionEvent)) {
                handled = true;
            }
            return handled;
        }
    }
}
