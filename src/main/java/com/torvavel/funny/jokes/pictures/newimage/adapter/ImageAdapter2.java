/*
 * Binds ImageItem URLs with Glide into rows whose height follows the stored screen width, and
 * sends each tap through ad handling before the full-screen view. A tap reaches
 * ImageClickListener, which either waits on the application's shared interstitialAd or calls
 * showFullScreenAd. showFullScreenAd shows a random entry from SplashHomeActivity.filteredAds in a
 * dialog. Wherever navigation happens, it starts FullScreenImageActivity with the "to_from" extra
 * set to toFrom and stores the tapped holder's adapter position in AppState.currentPage.
 * reloadInterstitial puts a new interstitial in place whenever the current one does not report as
 * loaded.
 */
package com.torvavel.funny.jokes.pictures.newimage.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.torvavel.funny.jokes.pictures.newimage.Activity.FullScreenImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.FunnyJokesApplication;
import com.torvavel.funny.jokes.pictures.newimage.Model.ImageItem;
import com.torvavel.funny.jokes.pictures.newimage.R;
import com.torvavel.funny.jokes.pictures.newimage.app_start.SplashHomeActivity;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;
import com.torvavel.funny.jokes.pictures.newimage.ui.PrefsStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Random;

public class ImageAdapter2 extends androidx.recyclerview.widget.RecyclerView.Adapter<ImageAdapter2.ImageViewHolder> {
    private boolean needsReload = false;

    /**
     * The constructor stores the caller's list reference, so getItemCount and onBindViewHolder
     * read its current contents.
     */
    ArrayList<ImageItem> images;
    Context context;
    /**
     * Sent as the "to_from" extra on every path that opens FullScreenImageActivity.
     */
    String toFrom;
    ProgressBar progressBar;
    /**
     * Holds the dialog most recently built by showFullScreenAd; the cancel button dismisses it
     * through this field.
     */
    Dialog dialog;
    public class ImageViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        ImageView imageView;
        /**
         * Each holder keeps its own bar, so the Glide listeners in onBindViewHolder hide the bar of
         * the item they load.
         */
        ProgressBar progressBar;

        /**
         * The height comes from the adapter's context and PrefsStore when the holder is created;
         * binding never changes it.
         */
        public ImageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_data);
            progressBar = view.findViewById(R.id.pb_show);
            ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
            // Item height is the screen width divided by 1.75 and truncated. For example, 700 gives
            // 400 and 1000 gives 571.
            double screenWidth = PrefsStore.getInt(context, PrefsStore.keyScreenWidth);
            layoutParams.height = (int) (screenWidth / 1.75d);
        }
    }

    /**
     * Built anew at each bind. It keeps the adapter and holder so the interstitial callbacks can
     * reach context, toFrom and the holder's position at callback time.
     */
    class ImageClickListener implements View.OnClickListener {
        final ImageAdapter2 imageAdapter;
        final ImageViewHolder holder;

        ImageClickListener(ImageAdapter2 imageAdapter, ImageViewHolder imageViewHolder) {
            this.imageAdapter = imageAdapter;
            this.holder = imageViewHolder;
        }

        @Override
        public void onClick(View view) {
            // When showInterstitialAd returns true, navigation waits on the shared interstitial's
            // callbacks. An error falls back to the in-app ad dialog, and dismissal reloads the
            // interstitial and opens the full-screen view. Otherwise the dialog path runs at once.
            if (FunnyJokesApplication.getInstance().showInterstitialAd()) {
                FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.e("TAG", "--> onAdClicked");
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.e("TAG", "--> onAdLoaded");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        imageAdapter.showFullScreenAd(holder);
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Runs before navigation; it requests a new interstitial only if the
                        // dismissed one no longer reports as loaded.
                        imageAdapter.reloadInterstitial();
                        Log.e("ADS", "onClick: ");

                        Intent intent = new Intent(imageAdapter.context, FullScreenImageActivity.class);
                        intent.putExtra("to_from", imageAdapter.toFrom);
                        imageAdapter.context.startActivity(intent);
                        // getAdapterPosition is read when the ad is dismissed, not when it was
                        // tapped. It gives RecyclerView.NO_POSITION (-1) if the holder has been
                        // unbound by then.
                        AppState.currentPage = holder.getAdapterPosition();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e("TAG", "--> onInterstitialDisplayed");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.e("TAG", "--> onLoggingImpression");
                    }
                });
            } else {
                imageAdapter.showFullScreenAd(holder);
            }
        }
    }

    public ImageAdapter2(ArrayList<ImageItem> images, Context context, String toFrom) {
        this.images = images;
        this.context = context;
        this.toFrom = toFrom;
    }

    /**
     * Acts only when the shared interstitial is not loaded. It detaches the old listener, drops
     * the instance and asks the application to load another. It then attaches a listener that
     * calls this method again on error or dismissal, so each error triggers one more check and
     * reload.
     */
    final void reloadInterstitial() {
        if (!FunnyJokesApplication.getInstance().interstitialAd.isAdLoaded()) {
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(null);
            FunnyJokesApplication.getInstance().interstitialAd = null;
            // The next line reads interstitialAd again, so loadInterstitialAd must leave a new
            // instance in that field.
            FunnyJokesApplication.getInstance().loadInterstitialAd();
            FunnyJokesApplication.getInstance().interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    reloadInterstitial();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    reloadInterstitial();
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Clearing the flag before notifyDataSetChanged means the notify happens once and not
        // again on the following count query.
        if (this.needsReload) {
            this.needsReload = false;
            notifyDataSetChanged();
        }
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int position) {
        // Both listener methods hide this holder's spinner, on success or on failure. They return
        // false so Glide still applies the image, or its error handling, to the target.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(this.images.get(position).getImageUrl());
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean isFirstResource) {
                imageViewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imageViewHolder.progressBar.setVisibility(View.GONE);
                return false;
            }
        });
        requestBuilder.into(imageViewHolder.imageView);

        // A new listener per bind ties the click to this holder, whose position is read only when
        // navigation happens.
        imageViewHolder.imageView.setOnClickListener(new ImageClickListener(this, imageViewHolder));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.display_images, null));
    }

    /**
     * Shows a random entry from SplashHomeActivity.filteredAds in a full-screen dialog that cannot
     * be cancelled. The user leaves it only through the cancel button, which dismisses it and
     * opens FullScreenImageActivity. With an empty list, or if any step throws, no dialog is shown
     * and navigation happens directly.
     */
    private void showFullScreenAd(final ImageViewHolder holder) {
        try {
            if (SplashHomeActivity.filteredAds.size() > 0) {

                Random random = new Random();
                // nextInt(size) yields 0 to size - 1, so with 3 ads the index is 0, 1 or 2, which
                // is always valid for get.
                final int finalIndex = random.nextInt(SplashHomeActivity.filteredAds.size());
                final String playUrl = SplashHomeActivity.filteredAds.get(finalIndex).playurl;
                ImageView ivAdImage;
                RelativeLayout flAdImage;
                RelativeLayout rllAdImage;
                ProgressBar progressBar;
                TextView tvAppname;

                dialog = new Dialog(context, android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.activity_full_screen_ads);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // With cancelable false, back presses and outside touches do not close the dialog.
                dialog.setCancelable(false);
                ivAdImage = (ImageView) dialog.findViewById(R.id.iv_ad_image);
                flAdImage = (RelativeLayout) dialog.findViewById(R.id.fl_ad_image);
                progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
                tvAppname = (TextView) dialog.findViewById(R.id.tv_app_name);
                rllAdImage = (RelativeLayout) dialog.findViewById(R.id.rll_ad_image);
                Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
                Button btnDownload = (Button) dialog.findViewById(R.id.btn_download);

                // The ad frame stays hidden until the Picasso callback's onSuccess reveals it.
                // onError changes nothing, so the spinner keeps showing.
                flAdImage.setVisibility(View.INVISIBLE);
                tvAppname.setText(SplashHomeActivity.filteredAds.get(finalIndex).name);

                rllAdImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rllAdImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            //noinspection deprecation
                            rllAdImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });
                Picasso.with(context).load(SplashHomeActivity.filteredAds.get(finalIndex).imgurl).into(ivAdImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        System.gc();
                        flAdImage.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        tvAppname.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                    }
                });
                // The image and the download button both open the playurl of the same randomly
                // chosen entry, captured in playUrl.
                ivAdImage.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoomin);
                Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoomout);
                Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                btnDownload.setAnimation(shake);
                // Restarting shake each time it ends keeps the download button shaking in a loop
                // while the dialog is up.
                shake.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        btnDownload.startAnimation(shake);
                    }
                });
                zoomIn.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomOut);
                    }
                });
                zoomOut.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((ImageView) null).startAnimation(zoomIn);
                    }
                });
                btnDownload.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Leaves the dialog open; only the cancel button goes on to the
                        // full-screen view.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(playUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, FullScreenImageActivity.class);
                        intent.putExtra("to_from", toFrom);

                        context.startActivity(intent);
                        // The position is read when cancel is tapped, not when the dialog was
                        // built.
                        AppState.currentPage = holder.getAdapterPosition();
                    }

                });
                dialog.show();
            } else {
                // No ads to show, so the image opens directly with the same extra and page as the
                // dialog path.
                Intent intent = new Intent(context, FullScreenImageActivity.class);
                intent.putExtra("to_from", toFrom);
                context.startActivity(intent);
                AppState.currentPage = holder.getAdapterPosition();
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog falls back to the same direct
            // navigation.
            Intent intent = new Intent(context, FullScreenImageActivity.class);
            intent.putExtra("to_from", toFrom);
            context.startActivity(intent);
            AppState.currentPage = holder.getAdapterPosition();
        }
    }
}
