/*
 * Home screen shown after the splash: a banner ad, a three-column grid of promoted apps read from
 * a Firebase Realtime Database node, and a start image. Tapping start shows the application-wide
 * interstitial if showInterstitialAd reports true, and otherwise a full-screen dialog for one
 * random promoted app; either route ends at PolicyActivity. Back opens a dialog with a native ad
 * and rate, stay and exit buttons, and exit takes the same interstitial-or-dialog route, ending at
 * ExitActivity. The static lists are rebuilt by the database listener and read by the dialogs, and
 * adDialog always refers to whichever dialog was created last.
 */
package com.torvavel.funny.jokes.pictures.newimage.app_start;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.torvavel.funny.jokes.pictures.newimage.Activity.ExitActivity;
import com.torvavel.funny.jokes.pictures.newimage.Activity.PolicyActivity;
import com.torvavel.funny.jokes.pictures.newimage.FunnyJokesApplication;
import com.torvavel.funny.jokes.pictures.newimage.Model.AdsModel;
import com.torvavel.funny.jokes.pictures.newimage.R;
import com.torvavel.funny.jokes.pictures.newimage.adapter.AdsAdapter;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SplashHomeActivity extends Activity {
    /**
     * Static, so the lists outlive this activity and are shared by every instance; filteredAds is
     * the same object handed to AdsAdapter, so clearing and refilling it changes what the adapter
     * holds.
     */
    public static List<AdsModel> adsList = new ArrayList();
    public static List<AdsModel> filteredAds = new ArrayList();

    /**
     * One field for both the back dialog and the full-screen dialogs; click handlers read it when
     * they run, so they act on the most recently created dialog.
     */
    Dialog adDialog;

    private Context context;
    /**
     * Kept so onDestroy and the next loadNativeAd call can destroy it, and so onAdLoaded can
     * discard callbacks from an ad that has since been replaced.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;

    private ImageView startImage;

    private AdView bannerAd;

    /**
     * Works only when the shared interstitial is not loaded: it detaches the old listener, drops
     * the ad, asks the application to load a new one, and attaches a listener that calls this
     * method again on dismissal or error. The application ad must be non-null on entry, and
     * FunnyJokesApplication.loadInterstitialAd must store a new ad before setAdListener is called.
     */
    private void loadInterstitialAd() {
        if (!FunnyJokesApplication.getInstance().interstitialAd.isAdLoaded()) {
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().interstitialAd = null;
            FunnyJokesApplication.getInstance().loadInterstitialAd();
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    SplashHomeActivity.this.loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    SplashHomeActivity.this.loadInterstitialAd();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
            });
        }
    }

    private void exitAfterRateDialog() {
        showInterstitialOrExit();
    }

    private void requestStoragePermission() {
        // The cast holds because context is this activity. The result is ignored, and the
        // rationale callback continues the request at once, so the system prompt appears without
        // any explanation screen.
        Dexter.withActivity((Activity) this.context).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen directly; leaving goes through the
        // dialog's exit button.
        showBackDialog();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_home);

        this.context = this;
        // Must run before the click listener below is set, because startImage is assigned only
        // here.
        initStartView();
        // Registers a listener that stays attached, so the grid updates whenever the node changes
        // while this screen exists.
        loadAdsFromDatabase();
        requestStoragePermission();

        // A new banner is made on each creation; onDestroy releases it.
        this.bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.bannerAd);
        this.bannerAd.loadAd();

        this.startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashHomeActivity.this.showInterstitialOrPolicy();
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Picks one random entry from filteredAds and shows it in a dialog that cannot be cancelled,
     * so only its cancel button closes it. Cancel dismisses it and opens ExitActivity; the image
     * and the download button open the entry's store link in a new task. An empty list, or an
     * exception anywhere while building the dialog, opens ExitActivity with no dialog.
     */
    private void showFullScreenAdOrExit() {
        try {
            if (filteredAds.size() > 0) {
                // For 5 entries, nextInt(5) gives an index from 0 to 4.
                final int index = new Random().nextInt(filteredAds.size());
                final String playUrl = filteredAds.get(index).playurl;
                this.adDialog = new Dialog(this, android.R.style.Theme_Light);
                this.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.adDialog.setContentView(R.layout.activity_full_screen_ads);
                this.adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.adDialog.setCancelable(false);
                final ImageView iv_ad_image = (ImageView) this.adDialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout flAdImage = (RelativeLayout) this.adDialog.findViewById(R.id.fl_ad_image);
                final ProgressBar progressBar = (ProgressBar) this.adDialog.findViewById(R.id.progressBar);
                final TextView tv_app_name = (TextView) this.adDialog.findViewById(R.id.tv_app_name);
                final RelativeLayout rllAdImage = (RelativeLayout) this.adDialog.findViewById(R.id.rll_ad_image);
                Button btn_cancel = (Button) this.adDialog.findViewById(R.id.btn_cancel);
                final Button btn_download = (Button) this.adDialog.findViewById(R.id.btn_download);
                // The image area stays hidden until the onSuccess callback below reveals it.
                flAdImage.setVisibility(View.INVISIBLE);
                tv_app_name.setText(filteredAds.get(index).name);
                // Removes itself on the first layout pass and does nothing else. The API 16 branch
                // uses the renamed method; older versions only have the deprecated name.
                ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rllAdImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rllAdImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                };
                rllAdImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                // If loading fails, onError does nothing, so the progress bar keeps spinning and
                // the image area stays invisible while the buttons still work.
                Picasso.with(this).load(filteredAds.get(index).imgurl).into(iv_ad_image, new Callback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess() {
                        System.gc();
                        flAdImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_app_name.setVisibility(View.VISIBLE);
                    }
                });
                // The click opens the link of the entry picked above, even when a new snapshot
                // has rebuilt the static list in place since.
                iv_ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashHomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                final Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                // setAnimation attaches shake so that it starts when the button is next drawn; the
                // listener below restarts it every time it ends, so the button shakes
                // continuously.
                btn_download.setAnimation(shake);
                Animation.AnimationListener shakeListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(shake);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                };
                shake.setAnimationListener(shakeListener);
                Animation.AnimationListener zoomInListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomout);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                };
                zoomin.setAnimationListener(zoomInListener);
                Animation.AnimationListener zoomOutListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomin);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                };
                zoomout.setAnimationListener(zoomOutListener);
                btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashHomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashHomeActivity.this.adDialog.dismiss();
                        // The dialog is dismissed before ExitActivity starts, and this screen
                        // stays in the back stack under it.
                        SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                    }
                });
                this.adDialog.show();
            } else {
                startActivity(new Intent(this, ExitActivity.class));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, ExitActivity.class));
        }
    }

    /**
     * Builds the same dialog as showFullScreenAdOrExit, but every route out of it (empty list,
     * exception, or cancel) opens PolicyActivity instead of ExitActivity. A change to the dialog
     * has to be made in both methods.
     */
    private void showFullScreenAdOrPolicy() {
        try {
            if (filteredAds.size() > 0) {

                // The index is fixed when the dialog opens; the name, image and store link all use
                // this one entry.
                final int index = new Random().nextInt(filteredAds.size());
                final String playUrl = filteredAds.get(index).playurl;


                this.adDialog = new Dialog(this, android.R.style.Theme_Light);
                this.adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.adDialog.setContentView(R.layout.activity_full_screen_ads);
                this.adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.adDialog.setCancelable(false);
                final ImageView iv_ad_image = (ImageView) this.adDialog.findViewById(R.id.iv_ad_image);
                final RelativeLayout flAdImage = (RelativeLayout) this.adDialog.findViewById(R.id.fl_ad_image);
                final ProgressBar progressBar = (ProgressBar) this.adDialog.findViewById(R.id.progressBar);
                final TextView tv_app_name = (TextView) this.adDialog.findViewById(R.id.tv_app_name);
                final RelativeLayout rllAdImage = (RelativeLayout) this.adDialog.findViewById(R.id.rll_ad_image);
                Button btn_cancel = (Button) this.adDialog.findViewById(R.id.btn_cancel);
                final Button btn_download = (Button) this.adDialog.findViewById(R.id.btn_download);
                flAdImage.setVisibility(View.INVISIBLE);
                tv_app_name.setText(filteredAds.get(index).name);
                ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rllAdImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            rllAdImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                };
                rllAdImage.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                Picasso.with(this).load(filteredAds.get(index).imgurl).into(iv_ad_image, new Callback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess() {
                        System.gc();
                        flAdImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tv_app_name.setVisibility(View.VISIBLE);
                    }
                });
                iv_ad_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashHomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                final Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoomin);
                final Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoomout);
                final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                btn_download.setAnimation(shake);
                Animation.AnimationListener shakeListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btn_download.startAnimation(shake);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                };
                shake.setAnimationListener(shakeListener);
                Animation.AnimationListener zoomInListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomout);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                };
                zoomin.setAnimationListener(zoomInListener);
                Animation.AnimationListener zoomOutListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomin);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                };
                zoomout.setAnimationListener(zoomOutListener);
                btn_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashHomeActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashHomeActivity.this.adDialog.dismiss();
                        // context is this activity, so this launches exactly as the Exit variant
                        // does with this.
                        SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.this.context, PolicyActivity.class));
                    }
                });
                this.adDialog.show();
            } else {
                startActivity(new Intent(this.context, PolicyActivity.class));
            }
        } catch (Exception e) {
            startActivity(new Intent(this.context, PolicyActivity.class));
        }
    }

    private void showBackDialog() {
        // Default-themed and not cancellable, so only the yes and no buttons close it; rate leaves
        // it open. The native ad load starts before show, and the ad fills the dialog's container
        // later, when it arrives.
        this.adDialog = new Dialog(this);
        this.adDialog.setContentView(R.layout.back_dialoghome);
        this.adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.adDialog.setCancelable(false);
        Button btn_ratenow = (Button) this.adDialog.findViewById(R.id.btn_ratenow);
        Button btn_no = (Button) this.adDialog.findViewById(R.id.btn_no);
        Button btn_yes = (Button) this.adDialog.findViewById(R.id.btn_yes);
        loadNativeAd(this.adDialog);
        this.adDialog.show();
        btn_ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashHomeActivity.this.rateApp();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SplashHomeActivity.this.adDialog.isShowing() && SplashHomeActivity.this.adDialog != null) {
                    SplashHomeActivity.this.adDialog.dismiss();
                }
                // Dismisses the back dialog first; the interstitial or full-screen dialog that
                // follows ends at ExitActivity.
                SplashHomeActivity.this.exitAfterRateDialog();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SplashHomeActivity.this.adDialog.isShowing() && SplashHomeActivity.this.adDialog != null) {
                    SplashHomeActivity.this.adDialog.dismiss();
                }
            }
        });
    }

    /**
     * Each delivery to onDataChange rebuilds both static lists from scratch, then rebinds the
     * grid and swaps the spinner for the list. onCancelled only logs, so the spinner stays.
     */
    private void loadAdsFromDatabase() {
        // addValueEventListener delivers the node's current value at once and again after each
        // change, so this body can run many times. Each child is deserialized into an AdsModel.
        FirebaseDatabase.getInstance().getReference("data_mbcp").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                SplashHomeActivity.adsList.clear();
                SplashHomeActivity.filteredAds.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    SplashHomeActivity.adsList.add(child.getValue(AdsModel.class));
                }
                // Skip the entry that points at this app's own store page
                for (int i = 0; i < SplashHomeActivity.adsList.size(); i++) {
                    // Exact string match only. With package
                    // com.torvavel.funny.jokes.pictures.newimage, the entry whose playurl is the
                    // https store details URL for that id is dropped; an http URL or an extra
                    // query parameter for the same app is kept.
                    if (!SplashHomeActivity.adsList.get(i).playurl.equals("https://play.google.com/store/apps/details?id=" + SplashHomeActivity.this.getPackageName())) {
                        SplashHomeActivity.filteredAds.add(SplashHomeActivity.adsList.get(i));
                    }
                }
                RecyclerView recyclerView = (RecyclerView) SplashHomeActivity.this.findViewById(R.id.list_ads_app);
                // A new layout manager and adapter are set on each delivery, so the grid always
                // shows the list just rebuilt.
                recyclerView.setLayoutManager(new GridLayoutManager(SplashHomeActivity.this, 3));
                recyclerView.setAdapter(new AdsAdapter(SplashHomeActivity.this.getApplicationContext(), SplashHomeActivity.filteredAds));
                LinearLayout linearLayout = (LinearLayout) SplashHomeActivity.this.findViewById(R.id.loutad);
                ((ProgressBar) SplashHomeActivity.this.findViewById(R.id.progressBar)).setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("MMM", "Failed to read value.", error.toException());
            }
        });
    }

    /**
     * Must be called after setContentView, or findViewById returns null.
     */
    public void initStartView() {
        this.startImage = (ImageView) findViewById(R.id.start);
    }

    private void showInterstitialOrPolicy() {
        // When showInterstitialAd returns true, the listener set on the shared ad decides what
        // follows. Dismissal reloads the interstitial and then opens PolicyActivity. An error
        // falls back to the full-screen dialog. This listener replaces whatever listener
        // loadInterstitialAd had set.
        if (FunnyJokesApplication.getInstance().showInterstitialAd()) {
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    SplashHomeActivity.this.loadInterstitialAd();
                    SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.this.context, PolicyActivity.class));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    SplashHomeActivity.this.showFullScreenAdOrPolicy();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }
            });
            return;
        }
        showFullScreenAdOrPolicy();
    }

    private void showInterstitialOrExit() {
        // Same flow as showInterstitialOrPolicy, but dismissal opens ExitActivity and an error
        // falls back to showFullScreenAdOrExit.
        if (FunnyJokesApplication.getInstance().showInterstitialAd()) {
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    SplashHomeActivity.this.loadInterstitialAd();
                    SplashHomeActivity.this.startActivity(new Intent(SplashHomeActivity.this, ExitActivity.class));
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    SplashHomeActivity.this.showFullScreenAdOrExit();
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }
            });
            return;
        }
        showFullScreenAdOrExit();
    }

    private void rateApp() {
        try {
            // First tries the market: scheme; if no installed app handles it,
            // ActivityNotFoundException leads to the web store page for the same package id.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * A new NativeAd is created on every call, replacing the field, and the one it replaces is
     * destroyed. Errors are ignored, so the container stays empty when loading fails.
     */
    private void loadNativeAd(final Dialog dialog) {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        this.nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
        this.nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // loadNativeAd may have replaced the field before this ad finished loading; only
                // the current ad fills the dialog that was passed in with it.
                if (SplashHomeActivity.this.nativeAd == null || SplashHomeActivity.this.nativeAd != ad) {
                    return;
                }
                SplashHomeActivity.this.populateNativeAd(dialog, SplashHomeActivity.this.nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
    }

    /**
     * Inflates fb_native_layout into the dialog's native_ad_container, puts the ad options view
     * first in its choices container, fills the text views, and registers the ad. Only the title
     * and the call-to-action button are registered as clickable, along with the media and icon
     * views. INVISIBLE keeps the button's space when the ad has no call to action. The container
     * and view fields are overwritten on each call.
     */
    private void populateNativeAd(Dialog dialog, NativeAd ad) {
        // Clears any earlier view registration of this ad before it is registered again on the new
        // layout.
        ad.unregisterView();
        this.nativeAdContainer = dialog.findViewById(R.id.native_ad_container);
        this.nativeAdView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_native_layout, this.nativeAdContainer, false);
        this.nativeAdContainer.addView(this.nativeAdView);
        LinearLayout adChoicesContainer = (LinearLayout) this.nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, this.nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView adIconView = this.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = this.nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = this.nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = this.nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = this.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = this.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = this.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(this.nativeAdView, nativeAdMedia, adIconView, clickableViews);
    }
}
