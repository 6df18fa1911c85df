/*
 * Shows the user's favourite images, read from a local database, in a two-column grid, or a text
 * when there are none. onCreate sets up Unity Ads and tries to show a video ad, then opens the
 * database helper, binds views, fills the shared list AppState.favouriteImageNames and starts a
 * connectivity check that repeats every 100 ms. When the device is offline while the grid is
 * showing, a dialog that cannot be cancelled appears, and its button closes the screen. onResume
 * refreshes the adapter from the shared list, and the adapter reports count changes back through
 * onItemSelected.
 */
package com.torvavel.funny.jokes.pictures.newimage.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import com.torvavel.funny.jokes.pictures.newimage.network.OnItemSelectedListener;
import com.torvavel.funny.jokes.pictures.newimage.adapter.ImageAdapter;
import com.torvavel.funny.jokes.pictures.newimage.database.FavouritesDatabase;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;
import com.torvavel.funny.jokes.pictures.newimage.ui.GridSpacingDecoration;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

public class FavouriteImageActivity extends AppCompatActivity implements View.OnClickListener, OnItemSelectedListener {
    /**
     * In the shown code these two lists are only cleared; the grid reads
     * AppState.favouriteImageNames instead.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    private ArrayList<String> selectedPathList = new ArrayList<>();
    public RecyclerView recyclerView;
    ImageView backButton, moreButton;
    public TextView noPhotosText;
    ImageAdapter adapter;
    /**
     * The handler is built with the no-argument constructor on the thread that creates the
     * activity, so posted checks run on that thread and can touch views and dialogs.
     */
    private Handler handler = new Handler();
    public static String logTag = FavouriteImageActivity.class.getSimpleName();
    FavouritesDatabase dbHelper;
    String imagePath;
    Cursor cursor;
    AlertDialog internetDialog;
    /**
     * Holds the most recently posted check, so onDestroy can remove whichever one is pending.
     */
    Runnable internetCheckRunnable;

    /**
     * Each call builds a new runnable, stores it and posts it for 100 ms later. The runnable calls
     * this method again first, so one check stays pending until onDestroy removes it.
     */
    private void scheduleInternetCheck() {
        internetCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-schedules itself so the connection keeps being checked every 100 ms
                scheduleInternetCheck();
                // The offline dialog is raised only while noPhotosText is GONE, that is, while the
                // grid is showing. An empty favourites screen never asks for a connection.
                if (!isInternetConnected(FavouriteImageActivity.this)
                        && noPhotosText.getVisibility() == View.GONE) {
                    // internetDialog is never set back to null here, so the dialog is built and
                    // shown at most once per activity. Later offline ticks only log.
                    if (internetDialog == null) {
                        Log.e(logTag, "run: here2");
                        internetDialog = new AlertDialog.Builder(FavouriteImageActivity.this).create();
                        internetDialog.setTitle("Internet Connection");
                        internetDialog.setMessage("Please check your internet connection");
                        internetDialog.setCancelable(false);
                        internetDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The dialog cannot be cancelled, so this button is the only way
                                // out, and it closes the whole screen.
                                finish();
                                dialogInterface.dismiss();
                            }
                        });
                        // show() throws BadTokenException when the window is no longer valid.
                        // Catching it keeps the repeating check from crashing the app.
                        try {
                            internetDialog.show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.e(logTag, "run: Running ");
                        }
                    } else {
                        Log.e(logTag, "run: Do nothing");
                    }

                }
            }
        };
        handler.postDelayed(internetCheckRunnable, 100);
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.list_data);
        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        noPhotosText = findViewById(R.id.tv_no_photos);
    }

    private void showUnityAd() {
        // If the placement is not ready yet, nothing is shown and the call has no effect.
        if (UnityAds.isReady(FunnyJokesApplication.unityVideoPlacement)) {
            UnityAds.show(this, FunnyJokesApplication.unityVideoPlacement);
        }
    }

    /**
     * All three lists are cleared first, so repeated calls do not duplicate entries. The cursor is
     * closed once read.
     */
    private void loadFavouriteImages() {
        selectedPathList.clear();
        imagePathList.clear();
        AppState.favouriteImageNames.clear();

        // Every row from queryAll adds its image_path column to the shared list, in cursor order.
        cursor = dbHelper.queryAll();
        // With an empty cursor the text replaces the grid, but setupRecyclerView still runs below.
        if (cursor.getCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            noPhotosText.setVisibility(View.VISIBLE);
        } else {
            if (cursor.moveToFirst()) {
                do {
                    imagePath = cursor.getString(cursor.getColumnIndex("image_path"));
                    Log.e("data", imagePath + "");
                    AppState.favouriteImageNames.add(imagePath);

                } while (cursor.moveToNext());
            }
            recyclerView.setVisibility(View.VISIBLE);
            noPhotosText.setVisibility(View.GONE);
        }
        cursor.close();
        // This runs in both branches, so the adapter always exists before onResume calls
        // notifyDataSetChanged on it.
        setupRecyclerView();
        Log.e("All Fav", String.valueOf(AppState.favouriteImageNames));
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        // The decoration below gets the same span count of 2 as the layout manager.
        GridLayoutManager pinterestLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(pinterestLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 8, true));
        // The adapter is given the shared list AppState.favouriteImageNames.
        // setCountListener(this) routes its count updates to onItemSelected.
        adapter = new ImageAdapter(AppState.favouriteImageNames, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setCountListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_more:
                // Opens the store's developer page through ACTION_VIEW, in whichever app handles
                // that URL.
                Intent playStoreLinkIntent = new Intent(Intent.ACTION_VIEW);
                playStoreLinkIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
                startActivity(playStoreLinkIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favourite_image);

        UnityAds.initialize(this, FunnyJokesApplication.unityGameId, FunnyJokesApplication.unityTestMode);

        // All four callbacks are empty, so ad events are ignored.
        UnityAds.setListener(new IUnityAdsListener() {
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
        });

        if(UnityAds.isInitialized()){
            UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showUnityAd();
                }
            }, 100);
        }
        else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
                }
            }, 100);
        }

        UnityAds.load(FunnyJokesApplication.unityVideoPlacement);
        showUnityAd();



        // Order matters: views must be bound before listeners are set and before loading uses
        // them. The repeating check starts last because it reads noPhotosText.
        dbHelper = new FavouritesDatabase(this);
        bindViews();
        setClickListeners();
        loadFavouriteImages();
        scheduleInternetCheck();
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating internet check, so it does not outlive the screen.
        handler.removeCallbacks(internetCheckRunnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading replaces any existing ad object, so it is only started when no loaded ad is
        // waiting.
        if (!FunnyJokesApplication.getInstance().isInterstitialAdLoaded()){
            FunnyJokesApplication.getInstance().loadInterstitialAd();

        }
        // onResume always follows onCreate, so the adapter is set here. A non-empty list is
        // refreshed; an empty one shows the text and hides the grid.
        if (AppState.favouriteImageNames.size() > 0) {
            adapter.notifyDataSetChanged();
        }
        if (AppState.favouriteImageNames.size() == 0) {
            noPhotosText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        checkFavouriteCount();
        Log.e(logTag, "Morrow: " + AppState.favouriteImageNames.size());
    }

    public void checkFavouriteCount() {
        Log.e(logTag, "CheckData: " + AppState.favouriteImageNames.size());

        // Below three favourites this only logs.
        if (AppState.favouriteImageNames.size() < 3) {
            Log.e(logTag, "Morrow: Load Add Here..");
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Returns false when the manager or the
     * array is null, or when no entry is connected.
     */
    public boolean isInternetConnected(Context context) {
        boolean connected = false;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr != null) {
            NetworkInfo[] netInfo = connectMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int index = 0; index < netInfo.length; index++) {
                    if (netInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        Log.e(logTag, "isConnectingToInternet:====> Connected ");
                        break;
                    }
                }
            }
        }
        return connected;
    }

    @Override
    public void onItemSelected(int count) {
        checkFavouriteCount();
        if (count == 0) {
            noPhotosText.setVisibility(View.VISIBLE);
        }
    }
}
