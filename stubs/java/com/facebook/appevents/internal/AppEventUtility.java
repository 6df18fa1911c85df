// Stand-in for a piece of the Facebook SDK, under the name that the app's code uses. Its library,
// facebook-core, is served, but it works only once set up with a Facebook app id, which this app
// does not have, and it sends its events to Facebook's servers. This stands for the helper that
// reads the number in a price text.
package com.facebook.appevents.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppEventUtility {
    private static final Pattern NUMBER = Pattern.compile("-?[0-9][0-9,]*(\\.[0-9]+)?");

    /**
     * "$1,250.50" gives 1250.5; a text with no number gives 0.
     */
    public static double normalizePrice(String text) {
        Matcher matcher = NUMBER.matcher(text == null ? "" : text);
        if (!matcher.find()) {
            return 0;
        }
        return Double.parseDouble(matcher.group().replace(",", ""));
    }
}
