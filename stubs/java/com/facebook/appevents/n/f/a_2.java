// Stand-in for a piece of the Facebook SDK, which is not served here, under the name that the app's
// code uses. It stands for a codeless event mapping: an event name and its parameters.
package com.facebook.appevents.n.f;

import java.util.Map;

public class a_2 {
    private final String eventName;
    private final Map<String, String> parameters;

    public a_2(String eventName, Map<String, String> parameters) {
        this.eventName = eventName;
        this.parameters = parameters;
    }

    public Map<String, String> a() {
        return parameters;
    }

    public String b() {
        return eventName;
    }
}
