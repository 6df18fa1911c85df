package com.torvavel.funny.jokes.pictures.newimage.Model;

/**
 * One promoted app from the "data_mbcp" node: its name, its image URL and its store URL.
 */
public class AdsModel {
    public String name;
    public String imgurl;
    public String playurl;

    public AdsModel() {
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlayurl() {
        return playurl;
    }
}
