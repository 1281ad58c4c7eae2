/*
 * Wraps an image URL for Glide with a token header that carries the saved access token, read once
 * when the object is built.
 */
package com.telberel.rhythmschool.image;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.telberel.rhythmschool.utils.UserManager;

public class AuthGlideUrl extends GlideUrl {
  public AuthGlideUrl(String imageUrl) {
    super(imageUrl, new LazyHeaders.Builder().addHeader("token", UserManager.loadAccessToken()).build());
  }
}
