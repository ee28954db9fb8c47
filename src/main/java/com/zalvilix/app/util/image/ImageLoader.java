/*
 * Central entry point for loading images into views and bitmaps with Glide. Activities and
 * fragments can register themselves; each registration stores a RequestHolder with that
 * component's request manager, keyed by its hashCode. The ById methods take such a hashCode as
 * targetId and load through the matching holder's manager, falling back to the application-wide
 * manager when none matches. The other methods take the manager from a context and build an
 * AppRequestBuilder chain of error, placeholder, crop, cache and signature settings before into().
 */
package com.zalvilix.app.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

public class ImageLoader {
    /**
     * Created inside getInstance, so register, find and unregister assume getInstance has already
     * run; one list is shared by every caller.
     */
    private static LinkedList<RequestHolder> holders;

    private ImageLoader() {

    }

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance published
     * by another thread.
     */
    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                    holders = new LinkedList<>();
                }
            }
        }
        return instance;
    }

    /**
     * Registration is de-duplicated by hashCode, so registering the same fragment twice keeps the
     * first holder and its manager.
     */
    public void registerFragment(Fragment fragment) {
        for (RequestHolder holder : holders) {
            if (holder.hash == fragment.hashCode()) return;
        }
        RequestHolder holder = new RequestHolder(fragment);
        holders.add(holder);
    }

    public void registerActivity(Activity activity) {
        for (RequestHolder holder : holders) {
            if (holder.hash == activity.hashCode()) return;
        }
        RequestHolder holder = new RequestHolder(activity);
        holders.add(holder);
    }

    /**
     * Example: after registerActivity(a) with a.hashCode() 12345, findManager(12345) returns a's
     * manager. findManager(999) matches no holder and returns the manager for
     * MyApplication.getInstance().
     */
    private AppRequestManager findManager(int id) {
        for (RequestHolder holder : holders) {
            if (holder.targetIds.contains(id)) {
                return holder.manager;
            }
        }
        return GlideManagers.getRequestManager(MyApplication.getInstance());
    }

    /**
     * Iterator.remove is used so that every holder with a matching hash can be removed during the
     * loop without a ConcurrentModificationException.
     */
    public void unregisterFragment(Fragment fragment) {
        Iterator<RequestHolder> iterator = holders.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().hash == fragment.hashCode()) {
                iterator.remove();
            }
        }
    }

    public void unregisterActivity(Activity activity) {
        Iterator<RequestHolder> iterator = holders.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().hash == activity.hashCode()) {
                iterator.remove();
            }
        }
    }


    /**
     * DiskCacheStrategy.ALL keeps both the original data and the transformed result on disk, and
     * the launcher icon serves as both placeholder and error image.
     */
    public void displayById(int targetId, String url, ImageView view) {
        findManager(targetId).loadAny(url).setError(R.mipmap.ic_launcher).setPlaceholder(R.mipmap.ic_launcher).centerCrop().setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(view);
    }


    /**
     * RESOURCE keeps only the decoded, transformed result on disk, and setSkipMemoryCache(false)
     * leaves memory caching on.
     */
    public void displayUrl(String url, ImageView view, int placeholder) {
        AppRequestManager manager = GlideManagers.getRequestManager(view.getContext());
        manager.loadAny(url).setError(placeholder).setPlaceholder(placeholder).centerCrop().setSkipMemoryCache(false).setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).into(view);
    }

    /**
     * ObjectKey(cacheUrl) becomes the signature, so changing cacheUrl while url stays the same
     * makes Glide load again instead of reusing the old cache entry.
     */
    public void displayUrlCached(String url, ImageView view, int placeholder, String cacheUrl) {
        AppRequestManager manager = GlideManagers.getRequestManager(view.getContext());
        manager.loadAny(url).setError(placeholder).setPlaceholder(placeholder).centerCrop().setSkipMemoryCache(false).setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).setOption(new com.bumptech.glide.signature.ObjectKey(cacheUrl)).into(view);
    }

    /**
     * setThumbnail(0.1f) also requests the same URL at a tenth of the target size, which can
     * appear before the full image.
     */
    public void displayUrlWidth(String url, ImageView view, int placeholder, String cacheUrl) {
        AppRequestManager manager = GlideManagers.getRequestManager(view.getContext());
        manager.loadAny(url).setThumbnail(0.1f).setError(placeholder).setPlaceholder(placeholder).centerCrop().setSkipMemoryCache(false).setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).setOption(new com.bumptech.glide.signature.ObjectKey(cacheUrl)).into(view);
    }

    /**
     * DATA keeps the source bytes on disk unmodified, so the crop is computed again from them on
     * each decode.
     */
    public void displayUri(Uri uri, ImageView view, int placeholder) {
        AppRequestManager manager = GlideManagers.getRequestManager(view.getContext());
        manager.loadAny(uri).setError(placeholder).setPlaceholder(placeholder).centerCrop().setSkipMemoryCache(false).setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).into(view);
    }

    /**
     * The manager comes from the given context rather than the view's, so the request follows that
     * context's lifecycle. CircleTransformation is set after centerCrop in the same options.
     */
    public void displayUriCircle(Uri uri, ImageView view, Context context, int placeholder) {
        AppRequestManager manager = GlideManagers.getRequestManager(context);
        manager.loadAny(uri).setError(placeholder).setPlaceholder(placeholder).centerCrop().setSkipMemoryCache(false).setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).setTransform(new CircleTransformation(context)).into(view);
    }

    public void displayUrlCircle(String url, ImageView view, Context context, int placeholder) {
        AppRequestManager manager = GlideManagers.getRequestManager(context);
        manager.loadAny(url).setError(placeholder).setPlaceholder(placeholder).centerCrop().setSkipMemoryCache(false).setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA).setTransform(new CircleTransformation(context)).into(view);
    }

    /**
     * asGif must come before loadUrl so that the builder decodes to GifDrawable; no crop is
     * applied to the animation.
     */
    public void displayGif(String url, ImageView view, int placeholder, String cacheUrl) {
        AppRequestManager manager = GlideManagers.getRequestManager(view.getContext());
        manager.asGif().loadUrl(url).setError(placeholder).setPlaceholder(placeholder).setSkipMemoryCache(false).setDiskCache(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).setOption(new com.bumptech.glide.signature.ObjectKey(cacheUrl)).into(view);
    }


    /**
     * On failure, super.onLoadFailed runs before the error drawable reaches onDrawableLoaded.
     */
    public void loadBitmapById(int targetId, String url, final ImageCallback callback) {
        // No error drawable is configured here, so the errorDrawable passed to onDrawableLoaded
        // can be null.
        findManager(targetId).asBitmap().loadUrl(url).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onDrawableLoaded(errorDrawable);
            }
        });
    }

    /**
     * The no-argument SimpleTarget has no view to measure, so without an override the bitmap is
     * requested at its original size.
     */
    public void loadBitmap(Context context, String url, final ImageCallback callback) {
        AppRequestManager manager = GlideManagers.getRequestManager(context);
        manager.asBitmap().loadUrl(url).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onDrawableLoaded(errorDrawable);
            }
        });
    }

    /**
     * setOverrideSize fixes the decode size; for example, 200x200 asks Glide for a bitmap sized to
     * fit 200x200 rather than the original.
     */
    public void loadBitmapSized(Context context, String url, final ImageCallback callback, int width, int height) {
        AppRequestManager manager = GlideManagers.getRequestManager(context);
        manager.asBitmap().loadUrl(url).setOverrideSize(width, height).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                callback.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.onDrawableLoaded(errorDrawable);
            }
        });
    }

    /**
     * Bitmap loads call onBitmapLoaded on success and onDrawableLoaded with the error drawable on
     * failure.
     */
    public interface ImageCallback {
        void onBitmapLoaded(Bitmap resource);

        void onDrawableLoaded(Drawable drawable);
    }

    /**
     * hash identifies the registered component. targetIds starts with that same hash so that
     * findManager can match it. manager is the Glide manager bound to the component's lifecycle.
     */
    private static class RequestHolder {
        int hash;
        Set<Integer> targetIds;
        AppRequestManager manager;

        public RequestHolder(Activity activity) {
            hash = activity.hashCode();
            targetIds = new HashSet<>();
            targetIds.add(activity.hashCode());
            manager = GlideManagers.getRequestManager(activity);
        }

        public RequestHolder(Fragment fragment) {
            hash = fragment.hashCode();
            targetIds = new HashSet<>();
            targetIds.add(fragment.hashCode());
            manager = GlideManagers.getRequestManager(fragment);
        }

        /**
         * Equality uses only the component hash, matching the de-duplication rule in the register
         * methods.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof RequestHolder && hash == ((RequestHolder) obj).hash;
        }
    }
}
