/*
 * Long-press handler for one favourite cell, holding its adapter and bound position. It shows a
 * confirm dialog whose Delete button runs DeleteConfirmListener and whose other button only closes
 * it, and it returns true so the press is consumed.
 */
package com.torvavel.funny.jokes.pictures.newimage.adapter;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
    final ImageAdapter adapter;
    final int position;

    ImageLongClickListener(ImageAdapter imageAdapter, int position) {
        this.adapter = imageAdapter;
        this.position = position;
    }


    @Override
    public boolean onLongClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(adapter.context);
        builder.setMessage("Are You Sure To Delete Image..?");
        builder.setPositiveButton("Delete", new DeleteConfirmListener(this));
        builder.setNegativeButton("Cancle", (dialog, which) -> {
        });
        builder.create().show();
        return true;
    }
}
