// Stand-in for a piece of the Facebook SDK, under the name that the app's code uses. Its library,
// facebook-core, is served, but it works only once set up with a Facebook app id, which this app
// does not have, and it sends its events to Facebook's servers. This stands for the profile
// tracker; stopTracking() stops it.
package com.facebook;

public class ProfileTracker {
    private boolean tracking = true;

    public void stopTracking() {
        tracking = false;
    }
}
