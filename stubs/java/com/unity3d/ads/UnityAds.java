// Stand-in for Unity Ads, an ad service that is not rebuilt here: nothing initializes, loads or
// shows, and no callback fires.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum UnityAdsError {
        NOT_INITIALIZED
    }

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
    }

    public static void setListener(IUnityAdsListener listener) {
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void load(String placementId) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
    }
}
