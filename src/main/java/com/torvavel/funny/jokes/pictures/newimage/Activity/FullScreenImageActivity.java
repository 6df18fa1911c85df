/*
 * Shows the images of one category, or of the favourites list, full screen in a swipeable pager,
 * and lets the user page through them, mark or unmark favourites, download the current image to
 * external storage, or share a screenshot of the screen. The "to_from" extra, read into source by
 * setupListeners, picks which shared AppState list feeds the pager and every later lookup.
 * currentPosition is kept in step by the page listener and tells the download path which entry to
 * fetch. Download and share first try to show an interstitial from the application object and run
 * their action from its dismiss or error callback, or at once when no ad is shown. A
 * self-rescheduling runnable on the activity's handler polls connectivity and, when nothing is
 * connected, shows a blocking dialog that returns to the main menu.
 */
package com.torvavel.funny.jokes.pictures.newimage.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.torvavel.funny.jokes.pictures.newimage.FunnyJokesApplication;
import com.torvavel.funny.jokes.pictures.newimage.Model.ImageItem;
import com.torvavel.funny.jokes.pictures.newimage.R;
import com.torvavel.funny.jokes.pictures.newimage.adapter.SlidingImageAdapter;
import com.torvavel.funny.jokes.pictures.newimage.database.FavouritesDatabase;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class FullScreenImageActivity extends AppCompatActivity implements View.OnClickListener {
    ViewPager viewPager;
    ImageView backButton, moreButton, previousButton, favoriteButton, favoriteCheckButton, nextButton, shareButton, downloadButton;
    TextView currentText, totalText;
    /**
     * downloadFolder is created once in setupListeners. downloadFile is re-derived before each
     * download from the last segment of the current image URL, and DownloadImageTask writes to it.
     */
    File downloadFolder, downloadFile;
    /**
     * source holds the "to_from" extra. The value "favourite" switches every list lookup to
     * AppState.favouriteImageNames, and any other value uses AppState.categoryImageUrls. imageUrl
     * is set on the main thread just before a download starts and is read by the background task.
     */
    String imageUrl, source = "";
    /**
     * Created on the main thread, so posted runnables run on the UI thread. The same handler
     * carries every internet-check chain, which lets onDestroy cancel them all at once.
     */
    private Handler handler = new Handler();
    private AdView adView;
    String imagePath;
    FavouritesDatabase database;
    SlidingImageAdapter adapter;
    Cursor cursor;
    /**
     * Built lazily by the first failed connectivity check and never reset to null, so at most one
     * such dialog is ever created for this screen.
     */
    AlertDialog internetDialog;
    private static String TAG = FullScreenImageActivity.class.getSimpleName();
    Dialog progressDialog;
    Runnable internetCheckRunnable;
    String[] urlParts;
    RelativeLayout mainLayout;
    /**
     * Index of the page last selected in the pager. The download paths and the retry dialog use it
     * to choose which list entry to fetch.
     */
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        /*Unity ads*/
        UnityAds.initialize(FullScreenImageActivity.this, FunnyJokesApplication.unityGameId, FunnyJokesApplication.unityTestMode);

        IUnityAdsListener mUnityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        };

        UnityAds.setListener(mUnityAdsListener);

        // When the SDK already reports itself initialized, the placement is loaded and a show is
        // attempted 100 ms later. Otherwise only a load is retried after 100 ms.
        if (UnityAds.isInitialized()) {
            UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUnityAd();
                }
            }, 100);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
                }
            }, 100);
        }

        // Also loads and tries to show right away. showUnityAd only shows when the placement
        // reports ready, so an early call does nothing.
        UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
        showUnityAd();

        // A 50 dp banner is built in code and added to the layout's banner_container, then loaded.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        database = new FavouritesDatabase(this);
        // The order matters. initViews binds the buttons that setupListeners wires. setupListeners
        // reads the "to_from" extra into source, which both later calls branch on.
        // updateFavoriteButtons fills AppState.categoryImageUrls before setupPager hands that list
        // to the adapter.
        initViews();
        setupListeners();
        updateFavoriteButtons();
        setupPager();
        scheduleInternetCheck();
    }

    @Override
    protected void onDestroy() {
        // The banner is released only when it was created.
        if (adView != null) {
            adView.destroy();
        }
        // Stops every chain of the repeating internet check, so none outlives the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Binds every view field. It must run before setupListeners and setupPager, which dereference
     * these views.
     */
    public void initViews() {
        viewPager = findViewById(R.id.vp_images);
        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        previousButton = findViewById(R.id.iv_previous);
        favoriteButton = findViewById(R.id.iv_favorite);
        favoriteCheckButton = findViewById(R.id.iv_favorite_check);
        nextButton = findViewById(R.id.iv_next);
        shareButton = findViewById(R.id.iv_share);
        downloadButton = findViewById(R.id.iv_download);
        mainLayout = findViewById(R.id.rl_main);
        currentText = findViewById(R.id.tv_current);
        totalText = findViewById(R.id.tv_total);
    }

    @Override
    public void onClick(View v) {
        // Download and share each run an action that needs storage permission. When the
        // application object shows an interstitial, the action is moved into the ad listener so it
        // runs after the ad is dismissed or fails. Otherwise it runs at once.
        switch (v.getId()) {

            case R.id.iv_download:
                if (FunnyJokesApplication.getInstance().showInterstitialAd()) {
                    FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            loadInterstitialAd();
                            // The download action bails out when storage permission is missing.
                            // checkStoragePermission then starts a request, and the user has to
                            // tap again after granting it.
                            if (checkStoragePermission(1)) {
                                if (isInternetConnected(FullScreenImageActivity.this)) {
                                    if (source.equals("favourite")) {
                                        imageUrl = AppState.favouriteImageNames.get(currentPosition);
                                    } else {
                                        imageUrl = AppState.categoryImageUrls.get(currentPosition);
                                    }
                                    // The file name is the last "/"-separated segment of the URL.
                                    // For example, ".../pics/cat.jpg" yields "cat.jpg" inside
                                    // downloadFolder. A name that already exists there is treated
                                    // as already downloaded and is not fetched again.
                                    urlParts = imageUrl.split("/");
                                    downloadFile = new File(downloadFolder, String.valueOf(urlParts[urlParts.length - 1]));
                                    if (!downloadFile.exists()) {
                                        new DownloadImageTask().execute();
                                    } else {
                                        Toast.makeText(FullScreenImageActivity.this, "Image Already Exists..", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    showNoInternetDialog();
                                }
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            if (checkStoragePermission(1)) {
                                if (isInternetConnected(FullScreenImageActivity.this)) {
                                    if (source.equals("favourite")) {
                                        imageUrl = AppState.favouriteImageNames.get(currentPosition);
                                    } else {
                                        imageUrl = AppState.categoryImageUrls.get(currentPosition);
                                    }
                                    urlParts = imageUrl.split("/");
                                    downloadFile = new File(downloadFolder, String.valueOf(urlParts[urlParts.length - 1]));
                                    if (!downloadFile.exists()) {
                                        new DownloadImageTask().execute();
                                    } else {
                                        Toast.makeText(FullScreenImageActivity.this, "Image Already Exists..", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    showNoInternetDialog();
                                }
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            Log.e("TAG", "--> onAdLoaded");

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            Log.e("TAG", "--> onAdClicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            Log.e("TAG", "--> onLoggingImpression");
                        }
                    });

                } else {
                    // Same download steps as in the ad callbacks, run directly because no
                    // interstitial was shown.
                    if (checkStoragePermission(1)) {
                        if (isInternetConnected(FullScreenImageActivity.this)) {
                            if (source.equals("favourite")) {
                                imageUrl = AppState.favouriteImageNames.get(currentPosition);
                            } else {
                                imageUrl = AppState.categoryImageUrls.get(currentPosition);
                            }
                            urlParts = imageUrl.split("/");
                            downloadFile = new File(downloadFolder, String.valueOf(urlParts[urlParts.length - 1]));
                            if (!downloadFile.exists()) {
                                new DownloadImageTask().execute();
                            } else {
                                Toast.makeText(FullScreenImageActivity.this, "Image Already Exists..", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showNoInternetDialog();
                        }
                    }
                }

                break;
            case R.id.iv_more:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens a developer page of the app store in whatever app handles ACTION_VIEW for
                // that URL.
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
                startActivity(intent);
                break;
            case R.id.iv_previous:
                // getPageIndex adds no bounds check. From page 0 it gives -1, and ViewPager clamps
                // out-of-range indices to its first or last page.
                viewPager.setCurrentItem(getPageIndex(-1), true);
                break;
            case R.id.iv_next:
                viewPager.setCurrentItem(getPageIndex(+1), true);
                break;
            case R.id.iv_favorite:
                // The adapter's static progress bar is visible while an image is still loading. In
                // that case a tap disables the button instead of saving a favourite.
                if (SlidingImageAdapter.progressBar.getVisibility() == View.VISIBLE) {
                    favoriteButton.setClickable(false);
                } else {
                    addToFavourite();
                }
                break;
            case R.id.iv_favorite_check:
                removeFromFavourite();
                break;
            case R.id.iv_share:
                if (FunnyJokesApplication.getInstance().showInterstitialAd()) {
                    FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            loadInterstitialAd();
                            if (checkStoragePermission(1)) {
                                shareImage();
                            }
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            if (checkStoragePermission(1)) {
                                shareImage();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            Log.e("TAG", "--> onAdLoaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            Log.e("TAG", "--> onAdClicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            Log.e("TAG", "--> onLoggingImpression");
                        }
                    });

                } else {
                    if (checkStoragePermission(1)) {
                        shareImage();
                    }
                }
                break;
        }
    }

    /**
     * Replaces the shared interstitial only when the current one is not loaded. The old listener
     * is detached, the reference is cleared and the application object is asked to load a new ad.
     * A listener is then attached that calls this method again after a dismiss or an error, so a
     * fresh ad is requested each time one is used up or fails.
     */
    private void loadInterstitialAd() {
        if (!FunnyJokesApplication.getInstance().interstitialAd.isAdLoaded()) {
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().interstitialAd = null;
            FunnyJokesApplication.getInstance().loadInterstitialAd();
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    loadInterstitialAd();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts loading an interstitial on each return to the screen unless one is already
        // loaded. The download and share paths depend on it.
        if (!FunnyJokesApplication.getInstance().isInterstitialAdLoaded()) {
            FunnyJokesApplication.getInstance().loadInterstitialAd();
        }
        // Redraws the pager pages, for example after the shared lists changed while another screen
        // was in front.
        adapter.notifyDataSetChanged();
    }

    /**
     * Works only in category mode, because it reads categoryImageUrls at the current pager index.
     * The path is stored in AppState, inserted into the favourites table, and the stored paths are
     * reloaded from the table.
     */
    public void addToFavourite() {
        Log.e("John", "" + AppState.categoryImageUrls.get(viewPager.getCurrentItem()));
        if (AppState.categoryImageUrls.size() > 0) {
            AppState.savedImagePath = String.valueOf(AppState.categoryImageUrls.get(viewPager.getCurrentItem()));
            Log.e(TAG, "FavouriteImages: Path" + AppState.savedImagePath);
            // Decodes the entry as a local file path. The result is kept in AppState.savedBitmap
            // and is not used further in this method.
            AppState.savedBitmap = BitmapFactory.decodeFile(String.valueOf(AppState.categoryImageUrls.get(viewPager.getCurrentItem())));
            database.insertImage(null, AppState.savedImagePath);
            loadFavouritePaths();
            Toast.makeText(this, "Image Added In Favourite", Toast.LENGTH_SHORT).show();
            favoriteButton.setVisibility(View.GONE);
            favoriteCheckButton.setVisibility(View.GONE);
            Log.e("image_path", "" + AppState.savedImagePath);
            Log.e("Count Image", "" + database.countImages());
        }
    }


    /**
     * Every stored path is appended to AppState.storedFavouritePaths without clearing it first, so
     * each call adds the whole table again. An empty table only shows a toast.
     */
    public void loadFavouritePaths() {
        cursor = database.queryAll();
        if (cursor.getCount() == 0) {
            Toast.makeText(this, "No Path", Toast.LENGTH_SHORT).show();
        } else {
            if (cursor.moveToFirst()) {
                do {
                    // The column is looked up by its name "image_path" for every row. Each path is
                    // appended to the shared list.
                    imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
                    AppState.storedFavouritePaths.add(imagePath);
                } while (cursor.moveToNext());
            }
        }
        // Reached on both the empty and the non-empty path, so the cursor is always closed.
        cursor.close();
        Log.e("temp", "" + AppState.storedFavouritePaths);
    }

    /**
     * Needs the launching intent to carry extras. getExtras is dereferenced at once, so an intent
     * without extras fails here. source must be set before setupPager, updateFavoriteButtons or
     * updatePageCounter run.
     */
    public void setupListeners() {
        Bundle bundle = getIntent().getExtras();
        source = bundle.getString("to_from");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        favoriteCheckButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // Download and favourite start disabled. Both buttons are handed to SlidingImageAdapter in
        // setupPager.
        downloadButton.setClickable(false);
        favoriteButton.setClickable(false);
        // Downloads go to a nested "Funny Jokes/Funny Jokes" folder under the external storage
        // root. mkdirs creates both levels when they are missing.
        downloadFolder = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Funny Jokes" + File.separator + "Funny Jokes");
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs();
        }
    }

    /**
     * Both branches build the adapter over the shared list chosen by source, jump to
     * AppState.currentPage without animation, and record that page in currentPosition. A page
     * listener then keeps the counter, currentPosition and the button state in step on every
     * swipe.
     */
    public void setupPager() {

        if (source.equals("favourite")) {
            updatePageCounter(AppState.currentPage);
            // The adapter holds the shared list itself. Removing from AppState.favouriteImageNames
            // in removeFromFavourite therefore changes what the pager shows.
            adapter = new SlidingImageAdapter(AppState.favouriteImageNames, FullScreenImageActivity.this, downloadButton, favoriteButton);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(AppState.currentPage);
            currentPosition = viewPager.getCurrentItem();
            Log.e("avail", "onPageSelected: " + AppState.favouriteImageNames.get(viewPager.getCurrentItem()));
            boolean isvvailable = database.isImageInFavourites(AppState.favouriteImageNames.get(viewPager.getCurrentItem()));
            Log.e("avail", "onPageSelected: " + isvvailable);
            if (isvvailable) {
                favoriteCheckButton.setVisibility(View.GONE);
                favoriteButton.setVisibility(View.GONE);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change starts another polling chain next to the ones already
                    // running. All of them share the handler and are cancelled together in
                    // onDestroy.
                    scheduleInternetCheck();
                    if (SlidingImageAdapter.progressBar.getVisibility() == View.VISIBLE) {
                        downloadButton.setClickable(false);
                    }
                    if (SlidingImageAdapter.progressBar.getVisibility() == View.VISIBLE) {
                        favoriteButton.setClickable(false);
                    }
                    updatePageCounter(position);
                    currentPosition = viewPager.getCurrentItem();
                }
            });
        } else {
            updatePageCounter(AppState.currentPage);
            adapter = new SlidingImageAdapter(AppState.categoryImageUrls, FullScreenImageActivity.this, downloadButton, favoriteButton);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(AppState.currentPage);
            currentPosition = viewPager.getCurrentItem();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Log.e(TAG, "onPageSelected: " + AppState.isLoading);
                    scheduleInternetCheck();
                    if (SlidingImageAdapter.progressBar.getVisibility() == View.VISIBLE) {
                        downloadButton.setClickable(false);
                    }
                    if (SlidingImageAdapter.progressBar.getVisibility() == View.VISIBLE) {
                        favoriteButton.setClickable(false);
                    }
                    // Checks whether the newly shown category image is already stored in the
                    // favourites table.
                    boolean isavailable = database.isImageInFavourites(AppState.categoryImageUrls.get(viewPager.getCurrentItem()));
                    if (isavailable) {
                        favoriteCheckButton.setVisibility(View.GONE);
                        favoriteButton.setVisibility(View.GONE);
                    } else {
                        favoriteButton.setVisibility(View.GONE);
                        favoriteCheckButton.setVisibility(View.GONE);
                    }
                    updatePageCounter(position);
                    currentPosition = viewPager.getCurrentItem();
                }
            });
        }
    }

    /**
     * In category mode only the table row is deleted. In favourite mode the entry is also removed
     * from the shared list, and the adapter is set again so the pager rebuilds its pages. The
     * pager then moves one page back from the removed index: removing index 3 shows index 2, and
     * removing index 0 asks for -1, which the pager clamps to 0.
     */
    public void removeFromFavourite() {
        if (!source.equals("favourite")) {
            database.deleteImage(AppState.categoryImageUrls.get(viewPager.getCurrentItem()));
            favoriteCheckButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            Toast.makeText(this, "Image Removed From Favourite", Toast.LENGTH_SHORT).show();
        } else {
            database.deleteImage(AppState.favouriteImageNames.get(viewPager.getCurrentItem()));
            if (AppState.favouriteImageNames.size() > 0) {
                AppState.favouriteImageNames.remove(viewPager.getCurrentItem());
                Toast.makeText(FullScreenImageActivity.this, "Image Removed From Favourite", Toast.LENGTH_SHORT).show();
                int i = viewPager.getCurrentItem();
                // An empty list finishes the screen through onBackPressed. The method still goes
                // on to reset the adapter and the counter.
                if (AppState.favouriteImageNames.size() == 0) {
                    onBackPressed();
                }
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(i - 1);
                updatePageCounter(viewPager.getCurrentItem());
            }
        }
    }

    /**
     * Must run after setupListeners, which sets source, and before setupPager, which hands
     * AppState.categoryImageUrls to the adapter.
     */
    private void updateFavoriteButtons() {
        if (!source.equals("favourite")) {

            // Gets the original list of all items
            List<ImageItem> categoryList = AppState.selectedCategory.getImages();
            Log.e(TAG, "SetData: " + categoryList);
            for (int i = 0; i < categoryList.size(); i++) {
                // Each image URL of the selected category is appended to
                // AppState.categoryImageUrls. The list is not cleared here, and onBackPressed clears
                // it so the next opening does not add the category a second time.
                AppState.categoryImageUrls.add(AppState.selectedCategory.getImages().get(i).getImageUrl());
                // Keeps a File per image URL in AppState.imageFiles, in the same order as
                // categoryImageUrls. This list is appended to and never cleared in this class.
                AppState.imageFiles.add(new File(AppState.selectedCategory.getImages().get(i).getImageUrl()));
                Log.e("Share", "" + AppState.imageFiles);

            }
        }
        if (source.equals("favourite")) {
            boolean isExistInDatabase = database.isImageInFavourites(AppState.favouriteImageNames.get(viewPager.getCurrentItem()));
            if (isExistInDatabase) {
                favoriteCheckButton.setVisibility(View.GONE);
                favoriteButton.setVisibility(View.GONE);
            }
        } else {
            // Uses AppState.currentPage rather than the pager, because the pager has no adapter
            // yet at this point.
            boolean isExistInDatabase = database.isImageInFavourites(AppState.categoryImageUrls.get(AppState.currentPage));
            if (isExistInDatabase) {
                favoriteCheckButton.setVisibility(View.GONE);
                favoriteButton.setVisibility(View.GONE);
            } else {
                favoriteButton.setVisibility(View.GONE);
                favoriteCheckButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the page offset pages away from the current one, for example +1 from page 4 gives 5.
     * The result is not limited to the page range.
     */
    public int getPageIndex(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    /**
     * Both counters are padded to two digits. Item is zero-based and is shown plus one, so item 0
     * reads "01/", item 8 reads "09/" and item 9 reads "10/". A total of 7 shows "07" and a total
     * of 12 shows "12". Three-digit values are printed unpadded.
     */
    private void updatePageCounter(int item) {
        if (!source.equals("favourite")) {
            if (item < 9) {
                currentText.setText("0" + (item + 1) + "/");
            } else {
                currentText.setText((item + 1) + "/");
            }
            if (AppState.categoryImageUrls.size() < 10) {
                totalText.setText("0" + String.valueOf(AppState.categoryImageUrls.size()));
            } else {
                totalText.setText(String.valueOf(AppState.categoryImageUrls.size()));
            }
        } else {
            if (item < 9) {
                currentText.setText("0" + (item + 1) + "/");
            } else {
                currentText.setText((item + 1) + "/");
            }
            if (AppState.favouriteImageNames.size() < 10) {
                totalText.setText("0" + String.valueOf(AppState.favouriteImageNames.size()));
                totalText.setText("0" + String.valueOf(AppState.favouriteImageNames.size()));
            } else {
                totalText.setText(String.valueOf(AppState.favouriteImageNames.size()));
            }

        }
    }

    /**
     * Clearing categoryImageUrls here pairs with the appending in updateFavoriteButtons. Setting a
     * null adapter detaches the pages from the pager.
     */
    @Override
    public void onBackPressed() {
        finish();
        // Requests a replacement interstitial when the current one is not loaded, so the next
        // screen has one ready.
        loadInterstitialAd();
        AppState.categoryImageUrls.clear();
        adapter = null;
        viewPager.setAdapter(adapter);
    }

    /**
     * Shares a picture of the whole main layout, captured as it is drawn, rather than the
     * downloaded image file. The PNG is written to images/image.png under
     * AppState.FUNNY_JOKES_FOLDER, so each share overwrites the previous one.
     */
    private void shareImage() {
        Bitmap bitmap = captureView(mainLayout);
        Log.e("John Doe", "" + bitmap);
        try {
            File file = new File(AppState.FUNNY_JOKES_FOLDER, "images");
            file.mkdirs();
            FileOutputStream fos = new FileOutputStream(file + "/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(AppState.FUNNY_JOKES_FOLDER, "images");
        // The authority string must match a FileProvider declared by the app for this folder.
        // Otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "com.torvavel.funny.jokes.pictures.newimage.provider", new File(file, "image.png"));

        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources().getString(R.string.apk_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Funny Jokes" + "\n\n" + " https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/png");
            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }

    }

    /**
     * Reads the activity fields imageUrl and downloadFile on a worker thread. The caller must set
     * both before execute, and a new tap before the task ends can replace them.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dialog To show loading progress
            progressDialog = AppState.createProgressDialog(FullScreenImageActivity.this, "Downloading...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            Bitmap myBitmap = null;
            URL url = null;
            try {
                url = new URL(imageUrl);
                Log.e("Doe", "" + url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // decodeStream returns null when the bytes are not a decodable image. The
                // resulting failure on compress below is then caught by the general handler.
                myBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(downloadFile);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // Writes PNG at quality 100 whatever format the source had, under the file name
                // taken from the URL. The media scan afterwards makes the new file visible to
                // gallery apps.
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

                MediaScannerConnection.scanFile(FullScreenImageActivity.this, new String[]{downloadFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception ex) {
                // A failed fetch or decode leaves no file behind, so it is not reported as saved.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A partly written or empty file is removed here, so onPostExecute can use the
                // file's existence to report success.
                downloadFile.delete();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            Log.e("onPost", "onPostExecute()");
            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.dismiss();
                // The toast shows only while the dialog is still showing, and the result is judged
                // by whether downloadFile exists on disk.
                Toast.makeText(FullScreenImageActivity.this, downloadFile.exists() ? "Image Download Successfully.." : "Image Download Failed..", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Offers a manual retry of the last download. Retry checks connectivity again and, if a
     * network is up, re-derives the target and starts the task without the "already exists" check.
     * Cancel only closes the dialog.
     */
    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FullScreenImageActivity.this);
        builder.setTitle("Check Your Internet Connection");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                if (isInternetConnected(FullScreenImageActivity.this)) {
                    // Resolve the current image before retrying, it is not set when the first attempt had no connection
                    if (source.equals("favourite")) {
                        imageUrl = AppState.favouriteImageNames.get(currentPosition);
                    } else {
                        imageUrl = AppState.categoryImageUrls.get(currentPosition);
                    }
                    urlParts = imageUrl.split("/");
                    downloadFile = new File(downloadFolder, String.valueOf(urlParts[urlParts.length - 1]));
                    new DownloadImageTask().execute();
                } else {
                    Toast.makeText(FullScreenImageActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Returns false and requests both storage permissions only when neither is granted. When
     * either one is held it returns true and no request is made. The request code comes back in
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission(int REQUEST_CODE) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //  Requesting permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE);
            return false;
        }
        return true;
    }

    /*runtime permission comman method*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array means the request was interrupted, so there is nothing to
        // evaluate.
        if (permissions.length == 0) {
            return;
        }

        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }

        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // A rationale is still allowed for this permission, meaning the user denied it
                // without "never ask again". The request is repeated at once for the known codes
                // 1, 10 and 12. Any other code is ignored.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    Log.e("denied", permission);
                    switch (requestCode) {
                        case 1: {

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            break;
                        }
                        case 10: {

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                            break;
                        }
                        case 12: {

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 12);
                            break;
                        }
                    }
                } else {
                    // No rationale and not granted is treated as a permanent denial. The dialog
                    // below is then built with a message that depends on the request code.
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("allowed", permission);

                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Permissions Required");
                switch (requestCode) {
                    case 1: {

                        alertDialogBuilder.setMessage("Please allow permission for storage");
                        break;
                    }
                    case 10: {

                        alertDialogBuilder.setMessage("Please allow permission for storage");
                        break;
                    }
                    case 12: {

                        alertDialogBuilder.setMessage("Please allow permission for camera");
                        break;
                    }
                }
                // The positive button labelled "Cancel" does nothing. The negative button labelled
                // "Ok" opens this app's system settings page so the user can grant the permission
                // there. setCancelable(false) forces a choice between the two.
                alertDialogBuilder
                        .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).setCancelable(false).create().show();
            }
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. This reflects a live link, not
     * reachability of the image host. With no connectivity service or no networks it returns
     * false.
     */
    public boolean isInternetConnected(Context ctx) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            NetworkInfo[] netInfo = connectivityMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.e(TAG, "isConnectingToInternet:====> Connected ");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The runnable posts a new copy of itself first, and only then checks the network, so once
     * started a chain repeats every 100 ms until onDestroy removes the handler's callbacks. Only
     * the first check that finds no network builds and shows the dialog. Its button clears the
     * back stack down to the main menu and closes this screen.
     */
    private void scheduleInternetCheck() {
        internetCheckRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleInternetCheck();
                if (!isInternetConnected(FullScreenImageActivity.this)) {
                    if (internetDialog == null) {
                        Log.e(TAG, "run: here2");
                        internetDialog = new AlertDialog.Builder(FullScreenImageActivity.this).create();
                        internetDialog.setTitle("Internet Connection");
                        internetDialog.setMessage("Please check your internet connection");
                        internetDialog.setCancelable(false);
                        internetDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent mainActivity = new Intent(FullScreenImageActivity.this, MainMenuActivity.class);
                                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mainActivity);
                                finish();
                                dialog.dismiss();
                            }
                        });

                        // Showing a dialog after the window token is gone throws
                        // BadTokenException. It is caught so that a poll running while the screen
                        // closes does not crash the app.
                        try {
                            internetDialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(TAG, "run: Running " );
                        }
                    } else {
                        Log.e(TAG, "run: Do nothing");
                    }
                }
            }
        };
        handler.postDelayed(internetCheckRunnable, 100);
    }

    /*unity ads*/
    private void showUnityAd() {
        // Shows the video placement only when the SDK reports it ready. Otherwise the call is
        // skipped and not retried here.
        if (UnityAds.isReady(FunnyJokesApplication.unityVideoPlacement)) {
            UnityAds.show(FullScreenImageActivity.this, FunnyJokesApplication.unityVideoPlacement);
        }
    }

    /**
     * The view must already be laid out, because createBitmap rejects a width or height of zero.
     * The background drawable is painted first, or white when there is none, and then the view
     * draws its content on top.
     */
    private Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        Log.e("checkBg", "" + bgDrawable);
        if (bgDrawable != null) bgDrawable.draw(canvas);
        else canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }
}
