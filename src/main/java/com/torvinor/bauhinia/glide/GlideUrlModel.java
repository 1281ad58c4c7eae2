/*
 * Glide URL model whose requests carry a "token" header, taken from IMHttpAPI.getHeaderToken when
 * the model is built.
 */
package com.torvinor.bauhinia.glide;

import com.torvinor.bauhinia.api.IMHttpAPI;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

public class GlideUrlModel extends GlideUrl {
    public GlideUrlModel(String url) {
        super(url, new LazyHeaders.Builder()
            .addHeader("token", IMHttpAPI.getHeaderToken())
            .build());
    }
}
