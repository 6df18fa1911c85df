/*
 * Shows ad entries as square cards. Each bind sets the entry's name and sizes the card from one
 * width stored in the static cardWidth. It then loads the image with Picasso and opens the entry's
 * play URL when the image is tapped. The card frame starts invisible and appears only when Picasso
 * reports success; the spinner shows until then. resizeAdViews needs cardWidth, so
 * onBindViewHolder either calls it at once or waits for the first global layout of the image
 * container.
 */
package com.torvavel.funny.jokes.pictures.newimage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import com.torvavel.funny.jokes.pictures.newimage.Model.AdsModel;
import com.torvavel.funny.jokes.pictures.newimage.R;

import java.util.ArrayList;
import java.util.List;

public class AdsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<AdsAdapter.AdViewHolder> {


    public class AdViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        ImageView adImage;
        RelativeLayout adFrame;
        ImageView cornerImage;
        ProgressBar loadingBar;
        TextView appNameText;
        RelativeLayout imageContainer;

        public AdViewHolder(View view) {
            super(view);
            this.adImage = (ImageView) view.findViewById(R.id.iv_ad_image);
            this.adFrame = (RelativeLayout) view.findViewById(R.id.fl_ad_image);
            this.cornerImage = (ImageView) view.findViewById(R.id.iv_corner_ad);
            this.loadingBar = (ProgressBar) view.findViewById(R.id.progressBar);
            this.appNameText = (TextView) view.findViewById(R.id.tv_app_name);
            this.imageContainer = (RelativeLayout) view.findViewById(R.id.rll_ad_image);
        }
    }

    /**
     * The constructor replaces this with the caller's list and keeps that reference, so
     * getItemCount reads its current size.
     */
    List<AdsModel> ads = new ArrayList<AdsModel>();

    Context context;
    /**
     * Static, so one measured width serves every card of every instance of this adapter; 0 means
     * no width has been measured yet.
     */
    public static int cardWidth = 0;

    public AdsAdapter(Context context, List<AdsModel> list) {
        this.context = context;
        this.ads = list;
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, final int position) {
        // Keeps this holder out of the recycled pool, so its views and listeners, which are tied
        // to this position, are not reused for another position.
        holder.setIsRecyclable(false);
        holder.adFrame.setVisibility(View.INVISIBLE);
        holder.appNameText.setText(this.ads.get(position).getName());
        // Until a width is known, each bind registers its own listener. On its first call the
        // listener removes itself, stores the container's measured width and resizes this holder.
        // If that width is still 0, later binds measure again.
        if (cardWidth == 0) {
            holder.imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists only from API 16; older versions need
                    // the deprecated removeGlobalOnLayoutListener.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        holder.imageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        holder.imageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    AdsAdapter.cardWidth = holder.imageContainer.getMeasuredWidth();
                    AdsAdapter.this.resizeAdViews(holder);
                }
            });
        } else {
            resizeAdViews(holder);
        }
        // onError changes nothing, so on a failed load the frame stays hidden and the spinner
        // keeps showing.
        Picasso.with(this.context).load(this.ads.get(position).getImgurl()).into(holder.adImage, new Callback() {
            @Override
            public void onSuccess() {
                System.gc();
                holder.adFrame.setVisibility(View.VISIBLE);
                holder.loadingBar.setVisibility(View.INVISIBLE);
                holder.appNameText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
            }
        });
        holder.adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets the view intent start even when context is not an
                // Activity.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ads.get(position).getPlayurl())).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

            }
        });
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.splash_row_ad_data, parent, false));
    }

    /**
     * Makes the frame a square of side cardWidth. The corner image is cardWidth / 3.6 wide, and
     * its height is that width scaled by 90/87. For cardWidth 360 the frame is 360 by 360 and the
     * corner is 100 wide and 103 tall, since 100 * 90 / 87 = 103.4 truncates to 103.
     */
    private void resizeAdViews(AdViewHolder adViewHolder) {
        adViewHolder.adFrame.getLayoutParams().height = cardWidth;
        adViewHolder.adFrame.getLayoutParams().width = cardWidth;
        adViewHolder.cornerImage.getLayoutParams().height = (int) (((((double) cardWidth) / 3.6d) * 90.0d) / 87.0d);
        adViewHolder.cornerImage.getLayoutParams().width = (int) (((double) cardWidth) / 3.6d);
    }

    @Override
    public int getItemCount() {
        return this.ads.size();
    }




}
