/*
 * Gson model for one list entry, mapping the JSON field "image" to the image URL.
 */
package com.torvavel.funny.jokes.pictures.newimage.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageItem {
    @Expose
    @SerializedName("image")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
