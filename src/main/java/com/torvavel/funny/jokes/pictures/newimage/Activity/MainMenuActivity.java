/*
 * Shows the category menu. Each category tile starts ImageAllActivity with three extras: a numeric
 * id in id, a source value from AppState in to_from and a display name from AppState in name. The
 * favourite button opens FavouriteImageActivity, and back finishes the screen. On creation the
 * screen initialises Unity ads and tries to show the video placement, then adds a Facebook banner
 * to banner_container. onResume asks the application to load an interstitial if none is loaded.
 * bindViews must run before setClickListeners, because the latter calls into every view the former
 * looks up.
 */
package com.torvavel.funny.jokes.pictures.newimage.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvavel.funny.jokes.pictures.newimage.FunnyJokesApplication;
import com.torvavel.funny.jokes.pictures.newimage.R;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * The activity is the one click listener for all thirteen registered views, and onClick tells them
 * apart by identity.
 */
public class MainMenuActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton, favoriteButton;
    /**
     * One tile per category, each matched by one branch in onClick.
     */
    ConstraintLayout bgLayout, hwLayout, lvLayout, stLayout, mjLayout, mtLayout, ejLayout, mdLayout, fjLayout, waLayout, fyLayout;
    AdView bannerAd;
    /**
     * These are set on each tile click just before being put into the intent, so they hold only
     * the last selection.
     */
    String categoryId, source, title;

    /**
     * Shows the video placement only when the SDK reports it ready, and does nothing otherwise.
     */
    private void showUnityAd() {
        if (!UnityAds.isReady(FunnyJokesApplication.unityVideoPlacement)) {
        } else {
            UnityAds.show(this, FunnyJokesApplication.unityVideoPlacement);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // The SDK is initialised with the application's game id and test flag before the load and
        // show calls that follow.
        UnityAds.initialize(MainMenuActivity.this, FunnyJokesApplication.unityGameId, FunnyJokesApplication.unityTestMode);

        // Every callback is empty, so no Unity ad event affects this screen.
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
            }

            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            }
        });

        // If the SDK is already initialised, the placement is loaded and a show is tried after 100
        // ms; if not, only a load is posted for 100 ms later.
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

        // Another load and an immediate show attempt follow in both cases; the show is skipped
        // while the placement is not ready.
        UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
        showUnityAd();


        bindViews();
        setClickListeners();

        // The banner's placement id comes from string resources. The banner is added after the
        // views are bound and is released in onDestroy.
        bannerAd = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * Must run after setContentView. An id missing from the layout leaves its field null, and
     * setClickListeners would then throw on it.
     */
    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        favoriteButton = findViewById(R.id.iv_favorite);
        bgLayout = findViewById(R.id.cl_bg);
        hwLayout = findViewById(R.id.cl_hw);
        lvLayout = findViewById(R.id.cl_lv);
        stLayout = findViewById(R.id.cl_st);
        mjLayout = findViewById(R.id.cl_mj);
        mtLayout = findViewById(R.id.cl_mt);
        ejLayout = findViewById(R.id.cl_ej);
        mdLayout = findViewById(R.id.cl_md);
        fjLayout = findViewById(R.id.cl_fj);
        fyLayout = findViewById(R.id.cl_fy);
        waLayout = findViewById(R.id.cl_wa);
    }

    private void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Every category branch follows the same pattern. Adding a category therefore means a new
     * field, a lookup in bindViews, a registration in setClickListeners and a branch here with its
     * own id, to_from value and name.
     */
    @Override
    public void onClick(View v) {
        Intent intent;

        if (v == backButton) {
            goBack();
        } else if (v == favoriteButton) {
            intent = new Intent(this, FavouriteImageActivity.class);
            startActivity(intent);
        } else if (v == bgLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            // The bg tile is the only branch whose to_from value is AppState.defaultCategoryId
            // rather than a field of its own.
            categoryId = "12";
            source = AppState.defaultCategoryId;
            title = AppState.boyfriendsCategory;
            // These keys must match what ImageAllActivity reads in onCreate: id drives the fetch,
            // to_from goes to the adapter and name becomes the title.
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == mdLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            // Each branch sends a different id, from 9 up to 20, and that id is passed unchanged
            // to the category fetch.
            categoryId = "9";
            source = AppState.mixedCategory;
            title = AppState.mixedCategoryName;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == lvLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "19";
            source = AppState.loveCategory;
            title = AppState.loveCategoryName;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == ejLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "10";
            source = AppState.englishCategory;
            title = AppState.englishCategoryName;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == fjLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "11";
            source = AppState.friendCategory;
            title = AppState.friendCategoryName;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == mtLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "13";
            source = AppState.mastiCategory;
            title = AppState.mastiCategoryName;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == mjLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "18";
            source = AppState.marriageCategory;
            title = AppState.marriageCategoryName;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == fyLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "15";
            source = AppState.familyCategory;
            title = AppState.familyCategoryName;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == hwLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "16";
            source = AppState.husbandWifeCategory;
            title = AppState.husbandWifeLabel;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == stLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "17";
            source = AppState.studentCategory;
            title = AppState.studentTeacherCategory;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        } else if (v == waLayout) {
            intent = new Intent(this, ImageAllActivity.class);
            categoryId = "20";
            source = AppState.whatsappFunCategory;
            title = AppState.whatsappFunLabel;
            intent.putExtra("id", categoryId);
            intent.putExtra("to_from", source);
            intent.putExtra("name", title);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // bannerAd stays null if onCreate stopped before creating it, so the check avoids a null
        // call on destruction.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * This override only calls through to the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps an interstitial loading in the application while this menu is in the foreground,
        // for the screens that show one on exit.
        if (!FunnyJokesApplication.getInstance().isInterstitialAdLoaded()) {
            FunnyJokesApplication.getInstance().loadInterstitialAd();
        }
    }

    /**
     * This override only calls through to the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called only from onCreate, after bindViews, since every field used here has to be bound
     * first.
     */
    public void setClickListeners() {
        backButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        hwLayout.setOnClickListener(this);
        lvLayout.setOnClickListener(this);
        stLayout.setOnClickListener(this);
        mjLayout.setOnClickListener(this);
        mtLayout.setOnClickListener(this);
        ejLayout.setOnClickListener(this);
        mdLayout.setOnClickListener(this);
        fjLayout.setOnClickListener(this);
        fyLayout.setOnClickListener(this);
        waLayout.setOnClickListener(this);
    }
}
