/*
 * Runs a fullscreen start screen that shows ads and four buttons: open the main menu, view the
 * privacy policy in a browser, rate the app in the store, and share a download link. onCreate
 * initializes Unity Ads and tries to play a video placement, adds a Facebook banner, wires the
 * buttons, and then requests a native ad that showNativeAd inflates once it loads. Back presses go
 * through the interstitial held by the FunnyJokesApplication singleton. reloadInterstitial
 * replaces that shared ad whenever it is not loaded. onDestroy releases the banner and the native
 * ad.
 */
package com.torvavel.funny.jokes.pictures.newimage.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvavel.funny.jokes.pictures.newimage.FunnyJokesApplication;
import com.torvavel.funny.jokes.pictures.newimage.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class PolicyActivity extends AppCompatActivity {
    Button startButton;
    Button policyButton;
    Button shareButton;
    Button rateButton;

    /**
     * Created and loaded in onCreate and destroyed in onDestroy.
     */
    private AdView bannerAdView;

    // Facebook Native Section
    private LinearLayout nativeAdView;
    /**
     * The current native ad request. onAdLoaded compares its callback argument against this field
     * so only the latest request is shown, and onDestroy destroys it.
     */
    private com.facebook.ads.NativeAd nativeAd;
    /**
     * Assigned on each showNativeAd call to the container that receives the inflated ad view.
     */
    private NativeAdLayout nativeAdLayout;
    // End Facebook Native Section

    private void showUnityAd() {
        // Shows the video placement only when Unity reports it ready; otherwise the call does
        // nothing and nothing here retries it.
        if (UnityAds.isReady(FunnyJokesApplication.unityVideoPlacement)) {
            UnityAds.show(this, FunnyJokesApplication.unityVideoPlacement);
        }
    }

    /**
     * Swaps the application's shared interstitial for a fresh one, but only while the current one
     * reports no loaded ad. The new listener calls this method again on dismissal or error, so
     * each close or failure starts another check and, if needed, another request.
     */
    private void reloadInterstitial() {
        if (!FunnyJokesApplication.getInstance().interstitialAd.isAdLoaded()) {
            // The old ad's listener is cleared before the reference is dropped, so its later
            // callbacks no longer reach this code.
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().interstitialAd = null;

            // The next line calls setAdListener on the field, so loadInterstitialAd must leave a
            // new non-null ad there.
            FunnyJokesApplication.getInstance().loadInterstitialAd();
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitial();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitial();
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }

    /**
     * Each call creates a new native ad for the configured placement id and replaces the field.
     * Only onAdLoaded acts, so an error leaves the container empty.
     */
    private void loadNativeAd() {
        nativeAd = new com.facebook.ads.NativeAd(this, getString(R.string.facebook_native_id));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks from any ad other than the one currently in the field, such as
                // an earlier request.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * When the application reports that an interstitial was shown, finishing waits for its
     * dismissal or error; otherwise the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (FunnyJokesApplication.getInstance().showInterstitialAd()) {

            // Replaces whatever listener the shared ad had, including one set by
            // reloadInterstitial.
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // A replacement ad is requested, if needed, before the activity closes.
                    reloadInterstitial();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On error the activity closes without requesting a replacement ad.
                    finish();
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
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_policy);

        // Game id and test mode come from static fields of the application class. The listener's
        // callbacks are all empty, so Unity events trigger nothing here.
        UnityAds.initialize(this, FunnyJokesApplication.unityGameId, FunnyJokesApplication.unityTestMode);
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {

            }
        });

        // If Unity is already initialized, the placement is loaded and a show is tried 100 ms
        // later; otherwise only a load is scheduled after 100 ms.
        if (UnityAds.isInitialized()) {
            UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUnityAd();
                }
            }, 100);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
                }
            }, 100);
        }

        // Runs whichever branch above was taken: another load and an immediate show attempt, which
        // plays only if the placement is already ready.
        UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
        showUnityAd();

        // A 50 dp high banner is created, placed in banner_container, and then asked to load.
        bannerAdView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();

        startButton = findViewById(R.id.start);
        policyButton = findViewById(R.id.policy);
        rateButton = findViewById(R.id.rate);
        shareButton = findViewById(R.id.share);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens on top of this screen without finishing it, so going back from
                // the menu returns here.
                startActivity(new Intent(PolicyActivity.this, MainMenuActivity.class));
            }
        });

        policyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy page in whatever app handles web links. If no app does,
                // ActivityNotFoundException is caught and a toast asks for a browser.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://policy-pages.example/2019/10/privacy-policy.html"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(PolicyActivity.this, "No application can handle this request."
                            + " Please install a webbrowser", Toast.LENGTH_LONG).show();
                    anf.printStackTrace();
                }
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app through the market scheme first, and falls back to the
                    // store's web page when no app handles that scheme.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + PolicyActivity.this.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + PolicyActivity.this.getPackageName())));
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text share intent with the app name as subject and a body ending
                // in the store link, and shows it through a chooser. Any exception is caught and
                // dropped.
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, PolicyActivity.this.getString(R.string.app_name));

                    String shareBody = "Download this amazing " + PolicyActivity.this.getString(R.string.app_name) + " from Playstore, Please search in playstore or click below to download.\n\n";
                    shareBody += "https://play.google.com/store/apps/details?id=com.torvavel.funny.jokes.pictures.newimage" + "\n\n";

                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    PolicyActivity.this.startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

        // Requested after the content view is set, since showNativeAd looks up views in this
        // layout.
        loadNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Called from onAdLoaded with the current ad. It unregisters the ad's previous views, inflates
     * the native layout without attaching it, and then adds it to native_ad_container, so each
     * call appends another ad view.
     */
    private void showNativeAd(com.facebook.ads.NativeAd nativeAd) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_native_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(PolicyActivity.this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action. Its text is set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }
}
