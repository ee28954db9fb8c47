package com.zalvilix.app.util.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.j;

/**
 * Typed request builder whose setters keep the options as AppRequestOptions, so the app's named
 * setters can be chained after load.
 */
public final class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.h<TranscodeType> {

    @Override
    public com.bumptech.glide.h a(float sizeMultiplier) {
        return setThumbnail(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.h a(j transitionOptions) {
        return setTransitionOptions(transitionOptions);
    }

    @Override
    public com.bumptech.glide.h a(com.bumptech.glide.request.d requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public com.bumptech.glide.h a(Object model) {
        return load(model);
    }

    @Override
    public com.bumptech.glide.h a(String url) {
        return loadUrl(url);
    }

    @Override
    public com.bumptech.glide.h b() {
        return cloneBuilder();
    }

    @Override
    public Object clone() {
        return cloneBuilder();
    }

    /**
     * Package-private; created through AppRequestManager.asType.
     */
    AppRequestBuilder(Glide glide, com.bumptech.glide.i requestManager,
                      Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }


    /**
     * Pattern shared by every setter below. If a() is already an AppRequestOptions, the setter is
     * applied to it. Otherwise b is first copied into a new AppRequestOptions. Either way the
     * result is assigned back to b and the builder itself is returned, so settings accumulate in
     * call order.
     */
    public AppRequestBuilder<TranscodeType> setDiskCache(com.bumptech.glide.load.engine.g diskCacheStrategy) {
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).setDiskCacheStrategy(diskCacheStrategy);
        } else {
            b = ((AppRequestOptions) new AppRequestOptions().applyRequest(b)).setDiskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> setPlaceholder(int resourceId) {
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).setPlaceholderResource(resourceId);
        } else {
            b = ((AppRequestOptions) new AppRequestOptions().applyRequest(b)).setPlaceholderResource(resourceId);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> setError(int resourceId) {
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).setErrorResource(resourceId);
        } else {
            b = ((AppRequestOptions) new AppRequestOptions().applyRequest(b)).setErrorResource(resourceId);
        }
        return this;
    }


    public AppRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skip) {
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).setSkipMemoryCache(skip);
        } else {
            b = ((AppRequestOptions) new AppRequestOptions().applyRequest(b)).setSkipMemoryCache(skip);
        }
        return this;
    }


    public AppRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).setOverrideSize(width, height);
        } else {
            b = ((AppRequestOptions) new AppRequestOptions().applyRequest(b)).setOverrideSize(width, height);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> setOption(com.bumptech.glide.load.c option) {
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).setOption(option);
        } else {
            b = ((AppRequestOptions) new AppRequestOptions().applyRequest(b)).setOption(option);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> setTransform(com.bumptech.glide.load.h<Bitmap> transformation) {
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).setTransformation(transformation);
        } else {
            b = ((AppRequestOptions) new AppRequestOptions().applyRequest(b)).setTransformation(transformation);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> centerCrop() {
        if (a() instanceof AppRequestOptions) {
            b = ((AppRequestOptions) a()).centerCrop();
        } else {
            b = ((AppRequestOptions) new AppRequestOptions().applyRequest(b)).centerCrop();
        }
        return this;
    }

    /**
     * These call the base through super so the one-letter overrides above do not loop back here.
     * Each cast fails with ClassCastException if the base returns another builder type.
     */
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.d requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    public AppRequestBuilder<TranscodeType> setTransitionOptions(j<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.a(transitionOptions);
    }

    public AppRequestBuilder<TranscodeType> setThumbnail(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> load(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.a(model);
    }

    /**
     * Goes to the base String overload rather than the general Object one used by load.
     */
    public AppRequestBuilder<TranscodeType> loadUrl(String url) {
        return (AppRequestBuilder<TranscodeType>) super.a(url);
    }

    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }
}
