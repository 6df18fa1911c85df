package com.torvavel.funny.jokes.pictures.newimage.network;

import h.s;

public class ApiClient {
    private static s retrofit;

    /**
     * Every call rebuilds the client and replaces the static field.
     */
    public static JokeApi createApi() {
        s.b_2 builder = new s.b_2();
        builder.a("http://203.0.113.10/funny-jokes/api/");
        builder.a(h.v.a.a_2.a());
        retrofit = builder.a();


        return retrofit.a(JokeApi.class);
    }
}
