/*
 * Builds one template Intent that the fluent setters fill with extras. Each launch copies that
 * template, so one Crop can start the crop screen more than once with the same settings. Static
 * helpers read the output URI or the error back from the result Intent.
 */
package com.zalvilix.app.framework.cropImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Starts CropImageActivity on an image: Crop.of(source, output), optionally withAspect /
 * asSquare / withMaxSize, then start(...). The result comes back to onActivityResult with request
 * code 6709: RESULT_OK with getOutput(result), or 404 with getError(result).
 */
public class Crop {

    static final int REQUEST_CROP = 6709;
    static final int RESULT_ERROR = 404;
    static final String ASPECT_X = "aspect_x";
    static final String ASPECT_Y = "aspect_y";
    static final String MAX_X = "max_x";
    static final String MAX_Y = "max_y";
    static final String ERROR = "error";

    /**
     * Never launched directly: getIntent copies it before setClass, so the stored template keeps
     * no component.
     */
    private final Intent cropIntent = new Intent();

    private Crop(Uri source, Uri destination) {
        cropIntent.setData(source);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /**
     * Writes the same two keys each time, so a later call, including asSquare, replaces the
     * earlier ratio.
     */
    public Crop withAspect(int x, int y) {
        cropIntent.putExtra(ASPECT_X, x);
        cropIntent.putExtra(ASPECT_Y, y);
        return this;
    }

    public Crop asSquare() {
        return withAspect(1, 1);
    }

    /**
     * Stored as given; nothing here rejects zero or negative sizes.
     */
    public Crop withMaxSize(int width, int height) {
        cropIntent.putExtra(MAX_X, width);
        cropIntent.putExtra(MAX_Y, height);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    /**
     * The context only sets the target class. The result goes to the fragment's onActivityResult,
     * not the activity's.
     */
    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    private Intent getIntent(Context context) {
        return new Intent(cropIntent).setClass(context, CropImageActivity.class);
    }

    public static Uri getOutput(Intent result) {
        // Null when the result carries no output extra.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        // A missing extra gives null. A Serializable that is not a Throwable makes this cast throw
        // ClassCastException.
        return (Throwable) result.getSerializableExtra(ERROR);
    }
}
