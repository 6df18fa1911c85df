/*
 * Callback that receives the position of a selected item.
 */
package com.torvavel.funny.jokes.pictures.newimage.network;

public interface OnItemSelectedListener {
    void onItemSelected(int pos);
}
