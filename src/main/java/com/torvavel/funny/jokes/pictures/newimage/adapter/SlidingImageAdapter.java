/*
 * Pages a list of image URLs in a ViewPager, inflating one page per position and loading its image
 * with Glide. A successful load hides that page's spinner and makes the caller's download and
 * favourite buttons clickable. instantiateItem and setPrimaryItem both write the static
 * progressBar, so it points to the bar of whichever page was set last. destroyItem removes the
 * page view, which is also the key object that instantiateItem returns.
 */
package com.torvavel.funny.jokes.pictures.newimage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.torvavel.funny.jokes.pictures.newimage.R;

import java.util.ArrayList;

/**
 * ViewPager adapter over a list of image URLs. The download and favourite buttons become clickable
 * only once some page's image is ready.
 */
public class SlidingImageAdapter extends androidx.viewpager.widget.PagerAdapter {
    private boolean needsReload = false;

    /**
     * Static. Every instantiateItem call overwrites it, then setPrimaryItem sets it to the bar of
     * the page on screen. The ready callback hides the bar of its own page.
     */
    public static ProgressBar progressBar;
    ArrayList<String> imageUrls;
    Context context;
    LayoutInflater inflater;
    ImageView favoriteButton;
    ImageView downloadButton;

    public SlidingImageAdapter(ArrayList<String> imageUrls, Context context, ImageView downloadButton, ImageView favoriteButton) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.downloadButton = downloadButton;
        this.favoriteButton = favoriteButton;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // When set, this count query clears the flag and calls notifyDataSetChanged once. With
        // POSITION_NONE, that rebuilds every page.
        if (this.needsReload) {
            this.needsReload = false;
            notifyDataSetChanged();
        }
        return this.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = this.inflater.inflate(R.layout.sliding_images_layout, container, false);
        final ImageView imageView = (ImageView) page.findViewById(R.id.image);
        progressBar = (ProgressBar) page.findViewById(R.id.progress);
        // The callback captures this local copy, so later writes to the static field do not change
        // which bar it hides.
        final ProgressBar pageProgressBar = progressBar;
        RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(this.imageUrls.get(position));
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load leaves the spinner showing and the buttons as they were.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Sets the drawable itself and returns false, so Glide also applies it to
                // imageView as usual.
                if (pageProgressBar.getVisibility() == View.VISIBLE) {
                    pageProgressBar.setVisibility(View.GONE);
                }
                imageView.setImageDrawable(drawable);
                SlidingImageAdapter.this.downloadButton.setClickable(true);
                SlidingImageAdapter.this.favoriteButton.setClickable(true);
                return false;
            }
        });
        requestBuilder.into(imageView);
        container.addView(page, 0);
        // The page view itself is the key object, which isViewFromObject matches by equals and
        // destroyItem casts back to a View.
        return page;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only the static field changes here; each page's own callback still hides its own bar.
        progressBar = (ProgressBar) ((View) object).findViewById(R.id.progress);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        // Saves nothing, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, reloading
        // each image through Glide.
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }
}
