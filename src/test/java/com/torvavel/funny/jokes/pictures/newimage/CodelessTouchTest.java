/*
 * Drives the codeless touch listener directly with motion events on a View inside a FrameLayout.
 * The result is read from what the logger writes under the "AppEvents" log tag. One test builds
 * the listener from a real binding over a view that already has a listener. The other builds it
 * from nulls and expects nothing logged and nothing consumed.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.appevents.codeless.RCTCodelessLoggingEventListener;
import com.facebook.appevents.codeless.internal.EventBinding;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The codeless touch listener logs on each finished touch and passes every touch on. */
public class CodelessTouchTest extends AppTestBase {
    private static MotionEvent touch(int action) {
        // The event has down time 0, event time 0, the given action, position (1, 1) and no meta
        // state.
        return MotionEvent.obtain(0, 0, action, 1, 1, 0);
    }

    @Test
    public void finishedTouchLogsTheMappingsEventAndEveryTouchReachesTheEarlierListener() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        View button = new View(RuntimeEnvironment.getApplication());
        root.addView(button);
        List<Integer> earlier = new ArrayList<>();
        // List.add returns true, so this earlier listener consumes every event, and that is why
        // onTouch is expected to return true for both down and up.
        button.setOnTouchListener((view, event) -> earlier.add(event.getAction()));
        // The existing listener is read from the button when the codeless listener is built, so it
        // has to be set first.
        RCTCodelessLoggingEventListener.AutoLoggingOnTouchListener listener = RCTCodelessLoggingEventListener.getOnTouchListener(
                new EventBinding("fb_mobile_purchase", Collections.singletonMap("_valueToSum", "$1,250.50")), root, button);
        assertTrue(listener.getSupportCodelessLogging());

        assertTrue(listener.onTouch(button, touch(MotionEvent.ACTION_DOWN)));
        assertTrue(listener.onTouch(button, touch(MotionEvent.ACTION_UP)));
        assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), earlier);
        // The event is logged on the SDK's executor, so await polls the log until an entry shows
        // up.
        await(() -> !ShadowLog.getLogsForTag("AppEvents").isEmpty());
        // Exactly one entry: the down event logs nothing, only the up does.
        assertEquals(1, ShadowLog.getLogsForTag("AppEvents").size());
        String event = ShadowLog.getLogsForTag("AppEvents").get(0).msg;
        assertTrue(event, event.contains("fb_mobile_purchase"));
        assertTrue(event, event.contains("_is_fb_codeless=1"));
        // logEvent normalizes "$1,250.50" to the double 1250.5 before logging.
        assertTrue(event, event.contains("_valueToSum=1250.5"));
    }

    @Test
    public void listenerBuiltFromNullsLogsNothing() throws Exception {
        RCTCodelessLoggingEventListener.AutoLoggingOnTouchListener listener = RCTCodelessLoggingEventListener.getOnTouchListener(null, null, null);
        assertFalse(listener.getSupportCodelessLogging());

        // Built from nulls, the listener has no wrapped listener, so it returns false, and no
        // mapping, so logEvent returns before posting anything.
        assertFalse(listener.onTouch(new View(RuntimeEnvironment.getApplication()), touch(MotionEvent.ACTION_UP)));
        // await can't wait for something to stay absent, so a fixed sleep and a short pass give
        // any stray background log time to appear before the check.
        Thread.sleep(200);
        AppHost.pass(50);
        assertTrue(ShadowLog.getLogsForTag("AppEvents").isEmpty());
    }
}
