/*
 * Binds the favourite image list into a RecyclerView: each cell loads its path with Glide and
 * hides its progress bar once the image is ready. A tap opens FullScreenImageActivity with the
 * whole list and the tapped position, after the application's shared interstitial when one is
 * shown. A long press starts the delete dialog through ImageLongClickListener. The item count
 * comes from imagePaths while each cell reads AppState.favouriteImageNames, so both must hold the
 * same entries. DeleteConfirmListener reads favouriteDb, countListener and context directly from
 * this adapter.
 */
package com.torvavel.funny.jokes.pictures.newimage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.torvavel.funny.jokes.pictures.newimage.Activity.FullScreenImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.FunnyJokesApplication;
import com.torvavel.funny.jokes.pictures.newimage.R;
import com.torvavel.funny.jokes.pictures.newimage.database.FavouritesDatabase;
import com.torvavel.funny.jokes.pictures.newimage.network.OnItemSelectedListener;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;
import com.torvavel.funny.jokes.pictures.newimage.ui.PrefsStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    /**
     * When true, the next getItemCount call clears it and requests a full rebind.
     */
    private boolean refreshPending = false;
    /**
     * Only its size is used here. It sets how many cells exist, and every position below that must
     * be valid in AppState.favouriteImageNames.
     */
    ArrayList<String> imagePaths;
    ProgressBar progressBar;
    Context context;
    /**
     * Null until the first holder is constructed; DeleteConfirmListener deletes through it.
     */
    FavouritesDatabase favouriteDb;
    /**
     * Receives the remaining item count after a delete. It must be set through setCountListener
     * before any delete is confirmed.
     */
    public OnItemSelectedListener countListener;

    public ImageAdapter(ArrayList<String> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        this.context = context;
    }

    /**
     * Replaces the application's shared interstitial only while it reports no loaded ad. The
     * listener it attaches calls this method again on each dismissal or error, so a new ad keeps
     * being requested.
     */
    private void reloadInterstitial() {
        if (!FunnyJokesApplication.getInstance().interstitialAd.isAdLoaded()) {
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().interstitialAd = null;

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

    public void setCountListener(OnItemSelectedListener countListener) {
        this.countListener = countListener;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        Log.e("MMM", "" + AppState.favouriteImageNames.get(position));
        // Glide loads the path or URL string stored at this position in the shared favourites
        // list.
        RequestBuilder<Drawable> builder = Glide.with(context).load(AppState.favouriteImageNames.get(position));
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                // The progress bar is hidden only on success. Returning false still lets Glide set
                // the drawable on the view.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        builder.into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If an interstitial is shown, opening the full-screen view waits for its
                // dismissal or error; otherwise it opens immediately. All three paths pass the
                // same extras.
                if (FunnyJokesApplication.getInstance().showInterstitialAd()) {
                    FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Log.e("TAG", "--> onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // After dismissal, a replacement ad is requested if needed before the
                            // image opens.
                            reloadInterstitial();
                            Intent intent = new Intent(context, FullScreenImageActivity.class);
                            intent.putExtra("to_from", "favourite");
                            intent.putExtra("ImageList", AppState.favouriteImageNames);
                            context.startActivity(intent);
                            // currentPage is set after startActivity returns. The new activity is
                            // created later on the main thread, so it sees this position.
                            AppState.currentPage = position;
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            Intent intent = new Intent(context, FullScreenImageActivity.class);
                            intent.putExtra("to_from", "favourite");
                            intent.putExtra("ImageList", AppState.favouriteImageNames);
                            context.startActivity(intent);
                            AppState.currentPage = position;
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
                    Intent intent = new Intent(context, FullScreenImageActivity.class);
                    intent.putExtra("to_from", "favourite");
                    intent.putExtra("ImageList", AppState.favouriteImageNames);
                    context.startActivity(intent);
                    AppState.currentPage = position;
                }
            }
        });

        // A new listener is created on each bind and captures the position the cell was bound at.
        holder.imageView.setOnLongClickListener(new ImageLongClickListener(this, position));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so the root's layout_ attributes in XML are not resolved
        // against the RecyclerView.
        View view = inflater.inflate(R.layout.display_images, null);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The flag is cleared before notifying, so the rebind this triggers does not request
        // another one.
        if (refreshPending) {
            refreshPending = false;
            notifyDataSetChanged();
        }
        return imagePaths.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;

        /**
         * Each holder keeps its own progressBar. Each new holder overwrites the adapter-wide
         * favouriteDb field.
         */
        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_data);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_show);
            favouriteDb = new FavouritesDatabase(context);

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Height is the screen width divided by 1.75 and truncated. For example, 1080 gives
            // 617.
            params.height = (int) ((double) PrefsStore.getInt(context, PrefsStore.keyScreenWidth) / 1.75);
        }
    }
}
