/*
 * Inflates each file in the source layout directory under the app theme and collects the deepest
 * cause of every failure, so a single run reports all broken layouts together rather than stopping
 * at the first one.
 */
package com.zalvilix.app;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates under the app theme: no resource or view class is missing. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyAppLayoutInflatesUnderTheAppTheme() {
        // Wrapping the application in AppTheme lets theme attribute references inside the layouts
        // resolve.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The path is relative to the working directory; list returns null when that directory is
        // absent, and the loop would then throw NullPointerException.
        String[] files = new File("src/main/res/layout").list();
        List<String> failures = new ArrayList<>();
        for (String file : files) {
            // Strips the extension, so "activity_main.xml" becomes "activity_main"; every file in
            // the directory is taken to end in .xml.
            String name = file.substring(0, file.length() - ".xml".length());
            // getIdentifier returns 0 for an unknown name; inflating id 0 throws
            // Resources.NotFoundException, a RuntimeException, which is then recorded as a
            // failure.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            try {
                // A fresh FrameLayout parent with attachToRoot set to true gives each root real
                // layout params and lets layouts rooted in merge inflate at all.
                inflater.inflate(id, new FrameLayout(context), true);
            } catch (RuntimeException | LinkageError e) {
                Throwable cause = e;
                // Follows the cause chain to its end, because inflate wraps the real error in
                // outer exceptions.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(files.length + " layouts, failed:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
