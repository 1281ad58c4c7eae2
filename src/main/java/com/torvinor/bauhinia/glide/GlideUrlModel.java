package com.torvinor.bauhinia.glide;

import com.torvinor.bauhinia.api.IMHttpAPI;
import com.bumptech.glide.c.c.g_2;
import com.bumptech.glide.c.c.j;

public class GlideUrlModel extends g_2 {
    /**
     * Built once when the class loads, so the header keeps the token that existed then.
     */
    private static final j headers =
        new j.a_2()
            .g("token", IMHttpAPI.getHeaderToken())
            .jt();

    public GlideUrlModel(String url) {
        super(url, headers);
    }
}
