/*
 * Glide request manager subclass that hands out AppRequestBuilder instances and keeps its stored
 * options as AppRequestOptions. as() is redirected to asType, which builds the subclass builder.
 * The typed asBitmap, asGif, asDrawable and loadAny methods cast what the base returns, and that
 * cast holds only while the base creates its builders through as(). setRequestOptions wraps any
 * plain options in a copy of the subclass type.
 */
package com.zalvilix.app.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class AppRequestManager extends com.bumptech.glide.RequestManager {
    @Override
    public com.bumptech.glide.RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public com.bumptech.glide.RequestBuilder load(Object model) {
        return loadAny(model);
    }

    public AppRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
                             Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    /**
     * The single construction point for AppRequestBuilder in this package; the class argument
     * fixes the builder's resource type.
     */
    public <ResourceType> AppRequestBuilder<ResourceType> asType(
            Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    public AppRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (AppRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable>) super.asGif();
    }

    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    public AppRequestBuilder<Drawable> loadAny(Object model) {
        return (AppRequestBuilder<Drawable>) super.load(model);
    }


    /**
     * Plain options are copied into a new AppRequestOptions with applyRequest. Options stored
     * here, and copies cloned from them, then already have the subclass type, so builder setters
     * can take their first branch.
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().applyRequest(requestOptions));
        }
    }
}
