package com.zalvilix.app.util.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Typed facade over the base options. Each one-letter override forwards to a named method. Each
 * named method calls the base through super and casts the result back, so chained calls keep the
 * AppRequestOptions type. A cast throws ClassCastException if the base returns an options object
 * of any other class.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.d {
    @Override
    public com.bumptech.glide.request.d a() {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.request.d a(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.request.d a(int resourceId) {
        return setPlaceholderResource(resourceId);
    }

    @Override
    public com.bumptech.glide.request.d a(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public com.bumptech.glide.request.d a(Priority priority) {
        return setPriority(priority);
    }

    @Override
    public com.bumptech.glide.request.d a(com.bumptech.glide.load.d option, Object value) {
        return setOptionValue(option, value);
    }

    @Override
    public com.bumptech.glide.request.d a(com.bumptech.glide.load.h transformation) {
        return setTransformation(transformation);
    }

    @Override
    public com.bumptech.glide.request.d a(DownsampleStrategy strategy) {
        return setDownsampleStrategy(strategy);
    }

    @Override
    public com.bumptech.glide.request.d a(com.bumptech.glide.request.d other) {
        return applyRequest(other);
    }

    @Override
    public com.bumptech.glide.request.d a(Class resourceClass, com.bumptech.glide.load.h transformation) {
        return setTransformationForClass(resourceClass, transformation);
    }

    @Override
    public com.bumptech.glide.request.d a(boolean skip) {
        return setSkipMemoryCache(skip);
    }

    @Override
    public com.bumptech.glide.request.d b(int resourceId) {
        return setErrorResource(resourceId);
    }

    @Override
    public com.bumptech.glide.request.d b(com.bumptech.glide.load.c option) {
        return setOption(option);
    }

    @Override
    public com.bumptech.glide.request.d b(com.bumptech.glide.load.engine.g diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.request.d b(com.bumptech.glide.load.h transformation) {
        return setTransformationNoOwner(transformation);
    }

    @Override
    public com.bumptech.glide.request.d b(Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    /**
     * clone() and a() both copy via cloneOptions, which calls the base a() directly.
     */
    @Override
    public Object clone() {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.request.d e() {
        return dontAnimate();
    }

    @Override
    public com.bumptech.glide.request.d f() {
        return dontTransform();
    }

    @Override
    public com.bumptech.glide.request.d g() {
        return optionalCenterCrop();
    }

    @Override
    public com.bumptech.glide.request.d h() {
        return centerCrop();
    }

    @Override
    public com.bumptech.glide.request.d i() {
        return centerInside();
    }

    @Override
    public com.bumptech.glide.request.d j() {
        return optionalFitCenter();
    }

    /**
     * Named methods must call super, never the one-letter method on this. Calling it on this would
     * reach the override above and recurse without end.
     */
    public AppRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.a(sizeMultiplier);
    }

    public AppRequestOptions setDiskCacheStrategy(com.bumptech.glide.load.engine.g diskCacheStrategy) {
        return (AppRequestOptions) super.b(diskCacheStrategy);
    }

    public AppRequestOptions setPriority(Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    public AppRequestOptions setPlaceholderResource(int resourceId) {
        return (AppRequestOptions) super.a(resourceId);
    }

    public AppRequestOptions setErrorResource(int resourceId) {
        return (AppRequestOptions) super.b(resourceId);
    }

    public AppRequestOptions setSkipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.a(skip);
    }

    public AppRequestOptions setOverrideSize(int width, int height) {
        return (AppRequestOptions) super.a(width, height);
    }

    public AppRequestOptions setOption(com.bumptech.glide.load.c option) {
        return (AppRequestOptions) super.b(option);
    }

    public AppRequestOptions cloneOptions() {
        return (AppRequestOptions) super.a();
    }

    /**
     * The type parameter ties the value to the option; the raw override above forwards any value
     * unchecked.
     */
    public <T> AppRequestOptions setOptionValue(com.bumptech.glide.load.d<T> option, T value) {
        return (AppRequestOptions) super.a(option, value);
    }

    public AppRequestOptions setResourceClass(Class<?> resourceClass) {
        return (AppRequestOptions) super.b(resourceClass);
    }

    public AppRequestOptions setDownsampleStrategy(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.a(strategy);
    }

    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.e();
    }

    public AppRequestOptions dontTransform() {
        return (AppRequestOptions) super.f();
    }

    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.g();
    }

    /**
     * Only Bitmap transformations are typed here, though the raw override above forwards any
     * transformation.
     */
    public AppRequestOptions setTransformation(com.bumptech.glide.load.h<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    public AppRequestOptions setTransformationNoOwner(com.bumptech.glide.load.h<Bitmap> transformation) {
        return (AppRequestOptions) super.b(transformation);
    }

    /**
     * Unchecked because the raw override passes untyped class and transformation arguments
     * through.
     */
    @SuppressWarnings("unchecked")
    public <T> AppRequestOptions setTransformationForClass(Class<T> resourceClass, com.bumptech.glide.load.h<T> transformation) {
        return (AppRequestOptions) super.a(resourceClass, transformation);
    }

    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.h();
    }

    public AppRequestOptions applyRequest(com.bumptech.glide.request.d other) {
        return (AppRequestOptions) super.a(other);
    }

    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.i();
    }

    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.j();
    }
}
