/*
 * Runs the nested Screen test through JUnitCore from a plain main method, so one launch of the app
 * inside Robolectric can be driven from the command line, and turns the outcome into an exit
 * status. Screen's single test starts the backend first and stops it in a finally block, so it
 * stops even when a step throws. Between those two calls it resolves and sets up the launcher
 * activity, waits with settle, prints the visible texts of the decor view and renders that same
 * view to a PNG file.
 */
package com.zalvilix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host part (README): starts the server stand-in, starts the manifest's
 * launcher activity under MyApplication in Robolectric with native graphics, prints the texts on
 * screen, writes target/launch/screen.png, stops the server and exits.
 */
public class Launcher {

    public static void main(String[] args) {
        // JUnitCore runs Screen as a test, so the RobolectricTestRunner named on it supplies the
        // Android environment; main itself never touches an Android class.
        Result result = new JUnitCore().run(Screen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is 0 only when every test passed and 1 otherwise, so a calling script
        // can tell that the launch failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifiers fix a 360x640 dp display at xhdpi, which scales by 2 to 720x1280 pixels, so
     * layout and screenshot size stay the same on every machine. NATIVE graphics makes draw
     * produce real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {

        @Test
        public void start() throws Exception {
            BackendServer server = BackendServer.start();
            try {
                Activity activity = launcherActivity();
                // Runs after setup and before the screen is read, so whatever settle waits for is
                // already reflected in the printed texts and in the image.
                AppTestSupport.settle();
                View root = activity.getWindow().getDecorView();
                printTexts(root);
                // The bitmap takes the decor view's laid-out size; a view still at zero width or
                // height would make createBitmap throw IllegalArgumentException.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The path is relative, so the file lands under whatever directory the JVM was
                // started in; mkdirs creates target/launch there when it is missing.
                File file = new File("target/launch/screen.png");
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screenshot: " + file.getAbsolutePath());
            } finally {
                server.stop();
            }
        }

        /**
         * Finds the activity the manifest marks as MAIN/LAUNCHER within the app's own package
         * rather than naming a class. The first match is used; with no match, get(0) throws
         * IndexOutOfBoundsException. The same intent goes to buildActivity, and setup drives the
         * activity through create, start, resume and visible, so its window has a decor view.
         */
        private static Activity launcherActivity() throws ClassNotFoundException {
            MyApplication app = MyApplication.getInstance();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<android.content.pm.ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, main).setup().get();
        }

        /**
         * Walks depth-first in child order. A view that is not shown returns before its children
         * are visited, which skips the whole hidden subtree, and empty texts are not printed.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
