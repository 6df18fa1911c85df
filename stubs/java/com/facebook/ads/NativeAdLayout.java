// Stand-in for Facebook Audience Network, an ad service that is not rebuilt here: no ad ever
// loads or shows, and no callback fires.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
