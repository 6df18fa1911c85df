// Stand-in for a piece of the Facebook SDK, under the name that the app's code uses. Its library,
// facebook-core, is served, but it works only once set up with a Facebook app id, which this app
// does not have, and it sends its events to Facebook's servers. This stands for the codeless
// matcher, which turns a mapping's parameters into a Bundle.
package com.facebook.appevents.codeless;

import android.os.Bundle;
import android.view.View;

import com.facebook.appevents.codeless.internal.EventBinding;

import java.util.Map;

public class CodelessMatcher {
    public static Bundle getParameters(EventBinding mapping, View rootView, View hostView) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> parameter : mapping.getViewParameters().entrySet()) {
            bundle.putString(parameter.getKey(), parameter.getValue());
        }
        return bundle;
    }
}
