/*
 * Application subclass that sets up process-wide services once at startup and exposes them through
 * a static instance. onCreate sets the Universal Image Loader disk cache, replaces the StrictMode
 * VM policy with an empty one, stores the instance, creates the Facebook access-token and profile
 * trackers, initializes Audience Network and loads the first interstitial. Static fields hold the
 * Unity Ads settings and the jokes API base URL for other classes to read. The interstitial
 * helpers share the interstitialAd field: loading replaces it, and the loaded check and show both
 * swallow exceptions and report false.
 */
package com.torvavel.funny.jokes.pictures.newimage;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.AccessTokenTracker;
import com.facebook.ProfileTracker;

public class FunnyJokesApplication extends Application  {
    /**
     * Set in onCreate, so getInstance returns null before that has run.
     */
    private static FunnyJokesApplication instance;
    public AccessTokenTracker accessTokenTracker;
    public ProfileTracker profileTracker;

    public static boolean unityTestMode = false;
    public static String unityGameId = "YOUR_UNITY_GAME_ID";
    public static String unityVideoPlacement = "video";
    /**
     * Base URL of the jokes API, shared as a static for other classes.
     */
    public static String jokesApiUrl = "http://203.0.113.10/funny-jokes/api/";


    public static FunnyJokesApplication getInstance() {
        return instance;
    }
    public InterstitialAd interstitialAd;
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installed in attachBaseContext so the secondary dex files are available before onCreate
        // runs.
        MultiDex.install(this);
    }

    public AccessTokenTracker getAccessTokenTracker() {
        return accessTokenTracker;
    }

    public ProfileTracker getProfileTracker() {
        return profileTracker;
    }


    /**
     * Each call destroys the ad in interstitialAd, replaces it with a new object and starts loading
     * it. Any exception is only printed, so the field may keep the previous ad or the new, unloaded
     * one.
     */
    public void loadInterstitialAd() {

        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            // The placement id comes from the string resource fb_inter_placement.
            interstitialAd = new InterstitialAd(this, getString(R.string.fb_inter_placement));

            interstitialAd.loadAd();

            interstitialAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDismissed");

                    // Dismissing an ad starts a fresh load through this method, so a new ad is
                    // prepared after each display.
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Errors are only logged. The field keeps the unloaded ad, and
                    // isInterstitialAdLoaded reports false until loadInterstitialAd runs again.
                    Log.e("TAG", "onError --> " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("TAG", "--> onAdLoaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("TAG", "--> onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.e("TAG", "--> onLoggingImpression");
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An exception from the ad object counts as not loaded.
     */
    public boolean isInterstitialAdLoaded() {
        try {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                return true;
            }
        } catch (Exception e){

        }
        return false;
    }

    /**
     * Returns true only when a loaded ad existed and show() returned without throwing.
     */
    public boolean showInterstitialAd() {

        try {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                return true;
            }
        } catch (Exception e){

        }
        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Images written to the disk cache are limited to 480 by 800 pixels, with no extra
        // processor.
        builder.diskCacheExtraOptions(480, 800, null);
        builder.diskCacheSize(100 * 1024 * 1024); // 100 Mb
        // The disk cache is limited to 100 files as well as 100 MB.
        builder.diskCacheFileCount(100);
        ImageLoaderConfiguration config = builder.build();
        ImageLoader.getInstance().init(config);
        // An empty VmPolicy replaces any earlier one, so no VM-level StrictMode checks are active.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Set before the trackers and ads are created, so any code they trigger can already use
        // getInstance.
        instance = this;
        accessTokenTracker = new AccessTokenTracker();
        profileTracker = new ProfileTracker();
        AudienceNetworkAds.initialize(this);
        loadInterstitialAd();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on real devices, so these trackers are only stopped in
        // emulated processes.
        getProfileTracker().stopTracking();
        getAccessTokenTracker().stopTracking();
    }

 }
