/*
 * Abstract entry point that shows images through the Universal Image Loader singleton. A lazily
 * created DefaultImageDisplayer serves as the shared instance, and subclasses supply the options
 * each call passes on.
 */
package com.zalvilix.app.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片缓存显示配置
 */
public abstract class ImageDisplayer {
    private static ImageDisplayer instance;

    /**
     * The lock covers creation only, so concurrent first calls still build a single instance.
     */
    public static ImageDisplayer getInstance() {
        synchronized (ImageDisplayer.class) {
            if (instance == null)
                instance = new DefaultImageDisplayer();
        }
        return instance;
    }

    /**
     * createOptions runs on every call, so sized displays never reuse an options object.
     */
    public void displayImageSized(int size, String uri, ImageView imageView, int placeholder) {
        ImageLoader.getInstance().displayImage(uri, imageView, createOptions(size, placeholder));
    }

    public void displayImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, createDefaultOptions());
    }

    abstract protected DisplayImageOptions createDefaultOptions();

    abstract protected DisplayImageOptions createOptions(int size, int placeholder);
}
