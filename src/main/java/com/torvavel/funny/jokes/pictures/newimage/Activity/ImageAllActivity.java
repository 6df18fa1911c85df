/*
 * Shows the images of one category in a two-column grid. onCreate reads the category id, title and
 * source from the launching intent, empties the shared AppState.jokes list and fetches the
 * category through ApiClient; a successful response fills that list before the adapter is built
 * over it. A self-rescheduling runnable on the activity's handler checks connectivity every 2 s.
 * It is stopped in onPause and onStop and restarted at once in onResume, and it shows one blocking
 * dialog when no network is connected. Back, from the button or the system key, goes through the
 * application's interstitial before finishing.
 */
package com.torvavel.funny.jokes.pictures.newimage.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvavel.funny.jokes.pictures.newimage.FunnyJokesApplication;
import com.torvavel.funny.jokes.pictures.newimage.R;
import com.torvavel.funny.jokes.pictures.newimage.Model.ImageResponse;
import com.torvavel.funny.jokes.pictures.newimage.adapter.ImageAdapter2;
import com.torvavel.funny.jokes.pictures.newimage.network.ApiClient;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;
import com.torvavel.funny.jokes.pictures.newimage.ui.GridSpacingDecoration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so the back and more buttons share onClick, which tells
 * them apart by view identity.
 */
public class ImageAllActivity extends AppCompatActivity implements View.OnClickListener {
    private static String LOG_TAG = ImageAllActivity.class.getSimpleName();
    ImageView backButton;
    ImageView moreButton;
    TextView titleView;
    RecyclerView recyclerView;
    /**
     * Filled from the to_from extra and handed unchanged to ImageAdapter2.
     */
    String source = "";
    String title = "";
    String categoryId;
    /**
     * A new dialog is made on each loadImages call, and the network callbacks dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Created with the activity on the main thread, so the connectivity checks and their dialog
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Each run of the check stores a new instance here, so removeCallbacks always targets the one
     * most recently posted.
     */
    Runnable refreshRunnable;
    /**
     * Built at most once; after that, later failed checks only log.
     */
    AlertDialog noInternetDialog;

    /**
     * Acts only when the application's shared interstitial has no ad loaded. It detaches the old
     * listener, drops the instance and asks the application to load a new one. It then attaches a
     * listener that calls this method again after a dismissal or error, so each of those starts
     * another load.
     */
    private void loadInterstitialAd() {

        if (!FunnyJokesApplication.getInstance().interstitialAd.isAdLoaded()) {

            // The old listener is cleared first, so the discarded ad's callbacks no longer call
            // back into this activity.
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().interstitialAd = null;
            // The next line calls into interstitialAd right away, so this call must leave a new
            // instance in that field.
            FunnyJokesApplication.getInstance().loadInterstitialAd();

            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    loadInterstitialAd();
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
     * Shows the Unity video placement only when the SDK reports it ready; otherwise it does
     * nothing, so callers may try it at any time.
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
        setContentView(R.layout.activity_image_all);
        // The SDK is initialised with the application's game id and test flag before any load or
        // show below.
        UnityAds.initialize(ImageAllActivity.this, FunnyJokesApplication.unityGameId, FunnyJokesApplication.unityTestMode);

        // Every callback is empty, so no Unity ad event changes this activity.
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

        // If the SDK is already initialised, the placement is loaded now and a show is tried 100
        // ms later; if not, only a load is posted for 100 ms later.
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

        // Either way, another load and an immediate show attempt follow; showUnityAd skips the
        // show while the placement is not ready.
        UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
        showUnityAd();

        // getExtras() must not be null: the launching intent has to carry to_from, name and id, as
        // MainMenuActivity puts them.
        source = getIntent().getExtras().getString("to_from");
        title = getIntent().getExtras().getString("name");
        categoryId = getIntent().getExtras().getString("id");

        Log.e(LOG_TAG, "onCreate: " + title);
        Log.e(LOG_TAG, "onCreate: " + categoryId);

        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.list_data);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // AppState.jokes is shared state, so images left over from an earlier category are removed
        // before the fetch appends to it. Both branches end in the same loadImages call.
        if (AppState.jokes.isEmpty()) {
            loadImages(categoryId, title);
        } else {

            // clear previously loaded data before loading the new category
            AppState.jokes.clear();

            loadImages(categoryId, title);
        }

        // Posts the first check for 2 s from now; onResume then replaces it with an immediate run.
        scheduleInternetCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps an interstitial loading so that showInterstitialThenFinish has one ready when the
        // user leaves.
        if (!FunnyJokesApplication.getInstance().isInterstitialAdLoaded()) {
            FunnyJokesApplication.getInstance().loadInterstitialAd();
        }

        Log.e(LOG_TAG, "onResume: ");
        // Runs a connectivity check at once, in place of the one still posted, so only one chain
        // polls. That run posts the next check 2 s later.
        handler.removeCallbacks(refreshRunnable);
        refreshRunnable.run();
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e(LOG_TAG, "onPause: ");
        // Polling stops while the activity is paused, and onResume starts it again.
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(LOG_TAG, "onStop: ");
        // Calling removeCallbacks again does nothing when no check is posted.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Returns true as soon as any entry from getAllNetworkInfo is CONNECTED. It returns false when
     * the service or the array is null or no entry is connected; a network still connecting counts
     * as not connected.
     */
    public boolean isInternetConnected(Context context) {
        ConnectivityManager
                connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.e(LOG_TAG, "isConnectingToInternet:====> Connected ");
                        return true;
                    }
        }
        return false;
    }

    /**
     * Builds a two-column grid over the shared AppState.jokes list. The adapter is given that
     * list, so the list must be filled before this call, as onResponse does.
     */
    private void setupRecyclerView() {
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        Log.e("RRRR", "addData: " + AppState.jokes.size());

        // The decoration gets the same column count, 2, as the layout manager.
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 8, true));

        RecyclerView.Adapter<ImageAdapter2.ImageViewHolder> adapter = new ImageAdapter2(AppState.jokes, this, source);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows a progress dialog that cannot be cancelled, then fetches the category asynchronously.
     * Retrofit's enqueue delivers onResponse or onFailure on Android's main thread, where the
     * views and dialogs are touched.
     */
    private void loadImages(final String categoryId, final String title) {
        progressDialog = new ProgressDialog(ImageAllActivity.this);
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();


        ApiClient.createApi().fetchCategoryJokes(categoryId).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                if (response.isSuccessful()) {
                    // The whole response is kept in AppState.selectedCategory, and its images are
                    // appended to AppState.jokes, which onCreate emptied beforehand.
                    AppState.selectedCategory = response.body();
                    AppState.jokes.addAll(response.body().getImages());
                    Log.e("SIZE", "onResponse: " + AppState.jokes.size());
                    // The title shown comes from the intent extra, not from the response.
                    titleView.setText(title);
                    setupRecyclerView();
                    progressDialog.dismiss();
                } else {
                    // An unsuccessful HTTP status only removes the progress dialog, so the grid
                    // stays unset.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                // Any failure removes the progress dialog before a message is chosen.
                if (progressDialog.isShowing()) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
                // The failure kind is chosen from the exception's text. A message containing timed
                // out or timeout gives the time-out dialog; a handshake or connect failure gives
                // the server dialog. Any other failure shows nothing further.
                if (t.toString().contains("timed out") || t.toString().contains("timeout")) {
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ImageAllActivity.this).create();
                    alertDialog.setTitle("Time Out");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Connect timed out. Please try again later.");
                    // Closing the dialog also finishes the activity.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    alertDialog.show();
                } else if (t.toString().contains("Handshake failed") || t.toString().contains("Failed to connect to jokes.example")) {
                    androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ImageAllActivity.this).create();
                    alertDialog.setTitle("Server Error");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Server under maintenance!!! Try after sometime");
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancle",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    alertDialog.show();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Both the back key and the back button end up here, so every exit tries the interstitial
        // first.
        showInterstitialThenFinish();
    }

    @Override
    public void onClick(View v) {
        // These are two separate ifs, and a view can match at most one of them.
        if (v == backButton) {
            onBackPressed();
        }
        if (v == moreButton) {
            // Opens the developer's store page in whatever app handles ACTION_VIEW for that URI.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
            startActivity(goToMarket);
        }
    }

    /**
     * If the application reports that an interstitial was shown, finishing waits for its listener:
     * a dismissal starts a reload and then finishes, and an error finishes. If none was shown, the
     * activity finishes at once.
     */
    private void showInterstitialThenFinish() {
        if (FunnyJokesApplication.getInstance().showInterstitialAd()) {
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "--> onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadInterstitialAd();
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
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

    /**
     * Each run first calls this method again, which stores a fresh runnable and posts it 2 s
     * later. The chain therefore keeps going until removeCallbacks cancels the pending run, and
     * the connectivity test itself runs on the current tick.
     */
    private void scheduleInternetCheck() {
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                scheduleInternetCheck();
                if (!isInternetConnected(ImageAllActivity.this)) {
                    // The dialog appears only the first time the network is found down; the field
                    // is never reset, so later outages here only log.
                    if (noInternetDialog == null) {
                        Log.e(LOG_TAG, "run: here2");
                        noInternetDialog = new AlertDialog.Builder(ImageAllActivity.this).create();
                        noInternetDialog.setTitle("Internet Connection");
                        noInternetDialog.setMessage("Please check your internet connection");
                        noInternetDialog.setCancelable(false);
                        noInternetDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog cannot be cancelled, so Ok is the only way out, and
                                // it ends the activity.
                                finish();
                                dialog.dismiss();
                            }
                        });

                        // show() throws BadTokenException when the activity's window is no longer
                        // valid, for example after it has finished; the exception is logged and
                        // polling continues.
                        try {
                            noInternetDialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(LOG_TAG, "run: Running ");
                        }

                    } else {
                        Log.e(LOG_TAG, "run: Do nothing");
                    }
                }
            }
        };
        handler.postDelayed(refreshRunnable, 2000);
    }
}
