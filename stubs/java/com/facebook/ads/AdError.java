// Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: no ad ever
// loads or shows, and no callback fires.
package com.facebook.ads;

public class AdError {
    public String getErrorMessage() {
        return null;
    }
}
