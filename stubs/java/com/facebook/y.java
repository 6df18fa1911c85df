// Stand-in for a piece of the Facebook SDK, which is not served here, under the name that the app's
// code uses. It stands for the profile tracker; a() stops it.
package com.facebook;

public class y {
    private boolean tracking = true;

    public void a() {
        tracking = false;
    }
}
