package com.zalvilix.app.util.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.zalvilix.app.R;

import java.io.InputStream;

/**
 * Builder settings and registry entries applied when Glide starts up.
 */
public class ImageGlideModule extends com.bumptech.glide.c.a {
    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void a(Context context, GlideBuilder builder) {
        com.bumptech.glide.request.a.i.a(R.id.tag_glide);
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        builder.a(new com.bumptech.glide.load.engine.b.g(5 * 1024 * 1024));
    }

    @Override
    public void a(Context context, Registry registry) {
        // WidthUrlLoader.Factory is registered for String models read as an InputStream.
        registry.a(String.class, InputStream.class, new WidthUrlLoader.Factory());
    }
}
