// Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: no ad ever
// loads or shows, and no callback fires.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
