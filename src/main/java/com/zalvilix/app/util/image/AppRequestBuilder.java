/*
 * Glide request builder subclass whose setters and base overrides all return AppRequestBuilder, so
 * a chain such as loadAny(url).setError(..).centerCrop().into(view) keeps this type to the end.
 * AppRequestManager.asType constructs it, and ImageLoader drives it. Base entry points (thumbnail,
 * transition, load, clone) are redirected to named methods that reach the base through super. Each
 * named option setter replaces requestOptions with an AppRequestOptions carrying the new value.
 * Later calls therefore apply on top of earlier ones on the same options object.
 */
package com.zalvilix.app.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.TransitionOptions;

public final class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {

    /**
     * Routes the base thumbnail entry point to setThumbnail, so callers holding the base type get
     * the same path; for example, 0.1f asks for a thumbnail at a tenth of the target size.
     */
    @Override
    public com.bumptech.glide.RequestBuilder thumbnail(float sizeMultiplier) {
        return setThumbnail(sizeMultiplier);
    }

    /**
     * Any transition set through the base type ends up in setTransitionOptions, so both entry
     * points share one implementation.
     */
    @Override
    public com.bumptech.glide.RequestBuilder transition(TransitionOptions transitionOptions) {
        return setTransitionOptions(transitionOptions);
    }

    /**
     * A String model goes to loadUrl; a non-String model goes to load(Object), and both end in
     * super.load.
     */
    @Override
    public com.bumptech.glide.RequestBuilder load(String url) {
        return loadUrl(url);
    }

    /**
     * Returns the copy produced by cloneBuilder, so a clone made through the base type is still
     * cast to this class.
     */
    @Override
    public com.bumptech.glide.RequestBuilder clone() {
        return cloneBuilder();
    }

    /**
     * Package-private, so callers get instances from AppRequestManager.asType; transcodeClass
     * fixes the resource type the request produces, such as Drawable for loadAny or GifDrawable
     * for asGif.
     */
    AppRequestBuilder(Glide glide, com.bumptech.glide.RequestManager requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }


    /**
     * Pattern shared by every setter below. If getMutableOptions() is already an
     * AppRequestOptions, the setter is applied to it. Otherwise requestOptions is first copied into
     * a new AppRequestOptions. Either way the result is assigned back to requestOptions and the
     * builder itself is returned, so settings accumulate in call order.
     */
    public AppRequestBuilder<TranscodeType> setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).setDiskCacheStrategy(diskCacheStrategy);
        } else {
            // applyRequest copies every setting of the current options into the fresh instance
            // before the new value is applied, so earlier choices such as placeholder or error
            // survive the change of type.
            requestOptions = ((AppRequestOptions) new AppRequestOptions().applyRequest(requestOptions)).setDiskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> setPlaceholder(int resourceId) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).setPlaceholderResource(resourceId);
        } else {
            requestOptions = ((AppRequestOptions) new AppRequestOptions().applyRequest(requestOptions)).setPlaceholderResource(resourceId);
        }
        return this;
    }

    public AppRequestBuilder<TranscodeType> setError(int resourceId) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).setErrorResource(resourceId);
        } else {
            requestOptions = ((AppRequestOptions) new AppRequestOptions().applyRequest(requestOptions)).setErrorResource(resourceId);
        }
        return this;
    }


    public AppRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skip) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).setSkipMemoryCache(skip);
        } else {
            requestOptions = ((AppRequestOptions) new AppRequestOptions().applyRequest(requestOptions)).setSkipMemoryCache(skip);
        }
        return this;
    }


    /**
     * Width and height are pixel sizes that replace the target's own size when decoding;
     * loadBitmapSized relies on this because a SimpleTarget has no view to measure.
     */
    public AppRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).setOverrideSize(width, height);
        } else {
            requestOptions = ((AppRequestOptions) new AppRequestOptions().applyRequest(requestOptions)).setOverrideSize(width, height);
        }
        return this;
    }

    /**
     * The Key becomes the request signature, because AppRequestOptions.setOption calls the base
     * signature(). Two loads of the same model with different keys, such as ObjectKey("v1") and
     * ObjectKey("v2"), are cached separately.
     */
    public AppRequestBuilder<TranscodeType> setOption(com.bumptech.glide.load.Key option) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).setOption(option);
        } else {
            requestOptions = ((AppRequestOptions) new AppRequestOptions().applyRequest(requestOptions)).setOption(option);
        }
        return this;
    }

    /**
     * Takes a Bitmap transformation such as CircleTransformation and stores it through
     * AppRequestOptions.setTransformation.
     */
    public AppRequestBuilder<TranscodeType> setTransform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).setTransformation(transformation);
        } else {
            requestOptions = ((AppRequestOptions) new AppRequestOptions().applyRequest(requestOptions)).setTransformation(transformation);
        }
        return this;
    }

    /**
     * Sets the center-crop transformation on the options, not on the builder. ImageLoader calls it
     * before setTransform in its circle methods.
     */
    public AppRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof AppRequestOptions) {
            requestOptions = ((AppRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = ((AppRequestOptions) new AppRequestOptions().applyRequest(requestOptions)).centerCrop();
        }
        return this;
    }

    /**
     * These call the base through super so the overrides above do not loop back here.
     * Each cast fails with ClassCastException if the base returns another builder type.
     */
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.RequestOptions requestOptions) {
        return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public AppRequestBuilder<TranscodeType> setTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (AppRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    public AppRequestBuilder<TranscodeType> setThumbnail(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Generic model entry point; the unchecked cast keeps the caller's TranscodeType on the
     * returned builder.
     */
    @SuppressWarnings("unchecked")
    public AppRequestBuilder<TranscodeType> load(Object model) {
        return (AppRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * Target of the load(String) override; kept separate so the override can delegate without
     * calling itself.
     */
    public AppRequestBuilder<TranscodeType> loadUrl(String url) {
        return (AppRequestBuilder<TranscodeType>) super.load(url);
    }

    /**
     * Returns a copy of this builder; the base clone copies the builder's state, so changes to the
     * copy leave this one as it was.
     */
    public AppRequestBuilder<TranscodeType> cloneBuilder() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }
}
