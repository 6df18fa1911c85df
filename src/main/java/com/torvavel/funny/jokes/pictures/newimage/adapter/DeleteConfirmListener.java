/*
 * Handles the Delete button of the confirm dialog. It removes the image at the long-clicked
 * position from the favourites database and the shared AppState list, rebinds the adapter, reports
 * the new count, and shows a snackbar. When no favourites remain, it shows the no-photos text and
 * hides the list. The adapter's context must be a FavouriteImageActivity.
 */
package com.torvavel.funny.jokes.pictures.newimage.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.torvavel.funny.jokes.pictures.newimage.Activity.FavouriteImageActivity;
import com.torvavel.funny.jokes.pictures.newimage.ui.AppState;
import com.google.android.material.snackbar.Snackbar;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ImageLongClickListener listener;


    DeleteConfirmListener(ImageLongClickListener imageLongClickListener) {
        this.listener = imageLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The database delete reads the name at this position, so it must run before the list
        // entry is removed.
        listener.adapter.favouriteDb.deleteImage(AppState.favouriteImageNames.get(listener.position));
        AppState.favouriteImageNames.remove(listener.position);
        listener.adapter.notifyDataSetChanged();
        listener.adapter.countListener.onItemSelected(AppState.favouriteImageNames.size());
        Snackbar.make(((FavouriteImageActivity) listener.adapter.context).noPhotosText, "Image Deleted Successfully", Snackbar.LENGTH_SHORT).show();
        if (AppState.favouriteImageNames.size() == 0) {
            ((FavouriteImageActivity) listener.adapter.context).noPhotosText.setVisibility(View.VISIBLE);
            ((FavouriteImageActivity) listener.adapter.context).recyclerView.setVisibility(View.GONE);
        }
    }
}
