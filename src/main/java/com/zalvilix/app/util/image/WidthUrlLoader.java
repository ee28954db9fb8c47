/*
 * Glide loader for String URLs that replaces a width marker in the URL with one concrete width,
 * chosen from the marker's list by the requested target width. Factory builds it on top of the
 * GlideUrl-to-InputStream loader and a shared ModelCache of up to 150 entries. BaseGlideUrlLoader
 * calls getUrl with each request's target size, and getUrl delegates to getUrlWithWidth. URLs
 * without a marker pass through unchanged.
 */
package com.zalvilix.app.util.image;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WidthUrlLoader extends com.bumptech.glide.load.model.stream.BaseGlideUrlLoader {
    private static final ModelCache<String, com.bumptech.glide.load.model.GlideUrl> cache = new ModelCache<>(150);

    /**
     * Matches a marker such as "__w-100-200-400__"; group 1 captures "100-200-400".
     */
    private static final Pattern WIDTH_PATTERN = Pattern.compile("__w-((?:-?\\d+)+)__");

    public static class Factory implements ModelLoaderFactory<String, InputStream> {
        @Override
        public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new WidthUrlLoader(multiFactory.build(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class), cache);
        }

        @Override
        public void teardown() {
        }
    }

    protected String getUrlWithWidth(String url, int width, int height,
                                     com.bumptech.glide.load.Options options) {
        Matcher m = WIDTH_PATTERN.matcher(url);
        if (!m.find()) {
            return url;
        }
        // The widths are scanned in their listed order. Trace with "100-200-400" and width 150:
        // 100 is smaller, so 200 is picked. With width 500 no width is large enough, so the last
        // value, 400, is kept.
        String paramsString = m.group(1);
        String[] params = paramsString.split("-");
        int selectedW = 0;
        for (String param : params) {
            int w = Integer.parseInt(param);
            selectedW = w;
            if (w >= width) {
                break;
            }
        }
        // The whole marker, including its underscores, becomes "w" plus the chosen width, for
        // example "__w-100-200-400__" becomes "w200". A chosen width of 0 or less leaves the URL
        // as it is.
        if (selectedW > 0) {
            url = m.replaceFirst("w" + selectedW);
        }
        return url;
    }


    @Override
    protected String getUrl(Object o, int width, int height, com.bumptech.glide.load.Options options) {
        return this.getUrlWithWidth((String) o, width, height, options);
    }

    @Override
    public boolean handles(Object o) {
        return this.supportsUrl((String) o);
    }

    public WidthUrlLoader(ModelLoader modelLoader, ModelCache cache) {
        super(modelLoader, cache);
    }

    /**
     * Every string is accepted, so handles() claims all String models and getUrl later decides
     * whether a marker is present.
     */
    public boolean supportsUrl(String url) {
        return true;
    }
}
