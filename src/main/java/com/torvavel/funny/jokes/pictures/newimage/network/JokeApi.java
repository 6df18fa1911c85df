/*
 * Declares one GET request to category_wise that sends the category id as the id query parameter
 * and decodes the reply into an ImageResponse.
 */
package com.torvavel.funny.jokes.pictures.newimage.network;

import com.torvavel.funny.jokes.pictures.newimage.Model.ImageResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface JokeApi {
    @GET("category_wise")
    Call<ImageResponse> fetchCategoryJokes(@Query("id") String categoryId);
}
