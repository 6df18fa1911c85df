// Stand-in for a piece of the Facebook SDK, under the name that the app's code uses. Its library,
// facebook-core, is served, but it works only once set up with a Facebook app id, which this app
// does not have, and it sends its events to Facebook's servers. This stands for a codeless event
// mapping: an event name and its parameters.
package com.facebook.appevents.codeless.internal;

import java.util.Map;

public class EventBinding {
    private final String eventName;
    private final Map<String, String> parameters;

    public EventBinding(String eventName, Map<String, String> parameters) {
        this.eventName = eventName;
        this.parameters = parameters;
    }

    public Map<String, String> getViewParameters() {
        return parameters;
    }

    public String getEventName() {
        return eventName;
    }
}
