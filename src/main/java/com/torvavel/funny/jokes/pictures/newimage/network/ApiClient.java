/*
 * Builds a JokeApi through Retrofit on the base URL from FunnyJokesApplication.jokesApiUrl, with
 * Gson turning JSON responses into objects. Each call builds a fresh Retrofit and overwrites the
 * static field.
 */
package com.torvavel.funny.jokes.pictures.newimage.network;

import com.torvavel.funny.jokes.pictures.newimage.FunnyJokesApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    public static JokeApi createApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(FunnyJokesApplication.jokesApiUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();


        return retrofit.create(JokeApi.class);
    }
}
