package com.torvavel.funny.jokes.pictures.newimage.network;

import com.torvavel.funny.jokes.pictures.newimage.Model.ImageResponse;

import h.w.d_2;
import h.w.p;

/**
 * Each call takes a category id, for example AppState.defaultCategoryId, sent under the name "id".
 */
public interface JokeApi {
    @d_2("category_wise")
    h.b_2<ImageResponse> fetchCategoryJokes(@p("id") String categoryId);
}
