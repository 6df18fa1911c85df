// Stand-in for a piece of the Facebook SDK, which is not served here, under the name that the app's
// code uses. It stands for the helper that reads the number in a price text.
package com.facebook.appevents.o;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class b_2 {
    private static final Pattern NUMBER = Pattern.compile("-?[0-9][0-9,]*(\\.[0-9]+)?");

    /**
     * "$1,250.50" gives 1250.5; a text with no number gives 0.
     */
    public static double a(String text) {
        Matcher matcher = NUMBER.matcher(text == null ? "" : text);
        if (!matcher.find()) {
            return 0;
        }
        return Double.parseDouble(matcher.group().replace(",", ""));
    }
}
