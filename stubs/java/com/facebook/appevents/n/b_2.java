// Stand-in for a piece of the Facebook SDK, which is not served here, under the name that the app's
// code uses. It stands for the codeless matcher, which turns a mapping's parameters into a Bundle.
package com.facebook.appevents.n;

import android.os.Bundle;
import android.view.View;

import java.util.Map;

public class b_2 {
    public static Bundle a(com.facebook.appevents.n.f.a_2 mapping, View rootView, View hostView) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> parameter : mapping.a().entrySet()) {
            bundle.putString(parameter.getKey(), parameter.getValue());
        }
        return bundle;
    }
}
