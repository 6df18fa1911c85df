/*
 * Gson model whose JSON "data" array becomes the ImageItem list; it stays null when that field is
 * missing.
 */
package com.torvavel.funny.jokes.pictures.newimage.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageResponse {

    @Expose
    @SerializedName("data")
    private List<ImageItem> images = null;

    public List<ImageItem> getImages() {
        return images;
    }
}
