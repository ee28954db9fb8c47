/*
 * Glide options subclass used as the one concrete options type across this package.
 * AppRequestManager stores it, AppRequestBuilder writes it back after every setter, and the chains
 * in ImageLoader end up configuring it. Plain options are converted by copying them with new
 * AppRequestOptions().applyRequest(other). Several named methods do not mirror their base names:
 * signature() maps to setOption, decode() to setResourceClass, and the one-argument
 * optionalTransform() to setTransformationNoOwner.
 */
package com.zalvilix.app.util.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Typed facade over the base options. Each override below forwards to a named method. Each
 * named method calls the base through super and casts the result back, so chained calls keep the
 * AppRequestOptions type. A cast throws ClassCastException if the base returns an options object
 * of any other class.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions {
    @Override
    public com.bumptech.glide.request.RequestOptions clone() {
        return cloneOptions();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions placeholder(int resourceId) {
        return setPlaceholderResource(resourceId);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    /**
     * The raw signature lets any Object through to the generic setOptionValue, so the value's type
     * is not checked against the option's type parameter at this point.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return setOptionValue(option, value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions transform(com.bumptech.glide.load.Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions downsample(DownsampleStrategy strategy) {
        return setDownsampleStrategy(strategy);
    }

    /**
     * apply is also the copy step that AppRequestBuilder and AppRequestManager use to turn plain
     * options into this class.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.RequestOptions other) {
        return applyRequest(other);
    }

    /**
     * This two-argument form limits the transformation to resources of resourceClass, unlike the
     * one-argument form below.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions optionalTransform(Class resourceClass, com.bumptech.glide.load.Transformation transformation) {
        return setTransformationForClass(resourceClass, transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean skip) {
        return setSkipMemoryCache(skip);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions error(int resourceId) {
        return setErrorResource(resourceId);
    }

    /**
     * signature() and setOption are the same operation under two names, so
     * AppRequestBuilder.setOption ends up setting the cache signature.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key option) {
        return setOption(option);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions optionalTransform(com.bumptech.glide.load.Transformation transformation) {
        return setTransformationNoOwner(transformation);
    }

    /**
     * decode(Class) names the resource class to decode into; it is forwarded as setResourceClass.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    /**
     * Named methods must call super, never the overridden method on this. Calling it on this would
     * reach the override above and recurse without end.
     */
    public AppRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public AppRequestOptions setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public AppRequestOptions setPriority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    public AppRequestOptions setPlaceholderResource(int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    public AppRequestOptions setErrorResource(int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    public AppRequestOptions setSkipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    public AppRequestOptions setOverrideSize(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    /**
     * Despite its name, it sets the request signature. For example, ObjectKey(cacheUrl) gives a
     * separate cache entry each time cacheUrl changes for the same URL.
     */
    public AppRequestOptions setOption(com.bumptech.glide.load.Key option) {
        return (AppRequestOptions) super.signature(option);
    }

    public AppRequestOptions cloneOptions() {
        return (AppRequestOptions) super.clone();
    }

    /**
     * The type parameter T ties the value's type to the option, a check that the raw set()
     * override above bypasses.
     */
    public <T> AppRequestOptions setOptionValue(com.bumptech.glide.load.Option<T> option, T value) {
        return (AppRequestOptions) super.set(option, value);
    }

    public AppRequestOptions setResourceClass(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    public AppRequestOptions setDownsampleStrategy(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    /**
     * The optional variants of the crop and fit transformations leave unsupported resource types
     * untransformed instead of failing.
     */
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    /**
     * Required Bitmap transformation, used by AppRequestBuilder.setTransform;
     * setTransformationNoOwner below is the optional counterpart.
     */
    public AppRequestOptions setTransformation(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    public AppRequestOptions setTransformationNoOwner(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * The unchecked suppression covers the raw-typed base optionalTransform that this method
     * feeds.
     */
    @SuppressWarnings("unchecked")
    public <T> AppRequestOptions setTransformationForClass(Class<T> resourceClass, com.bumptech.glide.load.Transformation<T> transformation) {
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    public AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    /**
     * Merges the settings of other onto this instance and returns the result as this class.
     */
    public AppRequestOptions applyRequest(com.bumptech.glide.request.RequestOptions other) {
        return (AppRequestOptions) super.apply(other);
    }

    /**
     * After lock(), further changes to the base options are rejected; autoClone() instead makes
     * such changes act on a copy.
     */
    public AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }
}
