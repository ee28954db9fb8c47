/*
 * Concrete ImageDisplayer that builds Universal Image Loader display options: one shared default
 * set built lazily, and a fresh set for each sized request, with a placeholder and rounded
 * corners.
 */
package com.zalvilix.app.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片缓存显示配置
 */
public class DefaultImageDisplayer extends ImageDisplayer {

    private DisplayImageOptions defaultOptions;

    /**
     * Synchronized so that two threads cannot both find the cache empty and build it twice; later
     * calls return the same object.
     */
    @Override
    protected synchronized DisplayImageOptions createDefaultOptions() {

        if (defaultOptions != null) {
            return defaultOptions;
        }

        // Memory caching is off, and RGB_565 uses two bytes per pixel, so a 100x100 image takes
        // about 20,000 bytes instead of 40,000.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return defaultOptions;
    }

    @Override
    protected DisplayImageOptions createOptions(int size, int placeholder) {
        // Built anew on every call; size becomes the RoundedBitmapDisplayer corner radius, and one
        // placeholder covers loading, an empty URI and failure.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(size))
                .build();
    }
}
