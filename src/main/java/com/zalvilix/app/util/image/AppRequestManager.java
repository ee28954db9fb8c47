package com.zalvilix.app.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.l;

/**
 * Hands out AppRequestBuilder instances. Each typed method casts the base result, so it fails with
 * ClassCastException if the base creates another builder type.
 */
public final class AppRequestManager extends com.bumptech.glide.i {
    @Override
    public com.bumptech.glide.h a(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public com.bumptech.glide.h a(Object model) {
        return loadAny(model);
    }

    @Override
    public com.bumptech.glide.h g() {
        return asBitmap();
    }

    @Override
    public com.bumptech.glide.h h() {
        return asGif();
    }

    @Override
    public com.bumptech.glide.h i() {
        return asDrawable();
    }

    public AppRequestManager(Glide glide, com.bumptech.glide.manager.h lifecycle, l requestManagerTreeNode) {
        super(glide, lifecycle, requestManagerTreeNode);
    }

    /**
     * Builds the builder directly with this manager and the requested resource class.
     */
    public <ResourceType> AppRequestBuilder<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(a, this, resourceClass);
    }

    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.g();
    }

    public AppRequestBuilder<com.bumptech.glide.load.resource.d.c> asGif() {
        return (AppRequestBuilder<com.bumptech.glide.load.resource.d.c>) super.h();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.i();
    }

    public AppRequestBuilder<Drawable> loadAny(Object model) {
        return (AppRequestBuilder<Drawable>) super.a(model);
    }


    /**
     * Options that are not AppRequestOptions are copied into a new one before reaching the base,
     * so the manager always stores the app's options type.
     */
    @Override
    protected void a(com.bumptech.glide.request.d requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new AppRequestOptions().applyRequest(requestOptions));
        }
    }
}
