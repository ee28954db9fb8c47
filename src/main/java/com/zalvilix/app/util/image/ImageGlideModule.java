/*
 * Application-wide Glide setup that sets the view tag id, limits the memory cache, and adds a
 * String URL loader that can rewrite width markers.
 */
package com.zalvilix.app.util.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.zalvilix.app.R;

import java.io.InputStream;

public class ImageGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide stores its request in the view tag under R.id.tag_glide, which leaves the view's
        // plain setTag slot free for app code.
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.tag_glide);
        // 5 * 1024 * 1024 = 5,242,880 bytes of decoded resources kept in the LRU memory cache.
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(5 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds the WidthUrlLoader factory after the String-to-InputStream loaders already
        // registered, instead of replacing them.
        registry.append(String.class, InputStream.class, new WidthUrlLoader.Factory());
    }
}
