package com.zalvilix.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvilix.app.AppTestSupport;
import com.zalvilix.app.R;
import com.zalvilix.app.framework.cropImage.CropImageActivity;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Base of the job tests: opens the Mine tab, starts a screen, reads and clicks its list and texts. */
abstract class Screens extends AppTestSupport {

    /** Shows the Mine tab of the main screen and clicks one of its views. */
    static void clickMine(Activity main, int id) {
        selectTab(main, R.id.tl_main, 3);
        idleUntil("mine tab", () -> main.findViewById(id) != null);
        tap(main.findViewById(id));
    }

    /** Waits until the toast shows the text (other answers may toast before it). */
    static void toastShows(String text) {
        idleUntil("toast " + text, () -> text.equals(lastToast()));
    }

    /** Picks a photo from the gallery in the open photo dialog, handed back as the host would, and runs the crop. */
    static void pickPhoto(Activity host) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoSelectDialog);
        dialog.findViewById(R.id.pop_btn_pick_photo).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(host.getCacheDir(), System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(host).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Activity cropping = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(host).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());
    }

    /** Clicks the view as a user does after a pause: the screens drop a click within a second of the last one. */
    static void tap(View view) {
        Context context = view.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        List<Object> owners = new ArrayList<>();
        if (context instanceof FragmentActivity) {
            owners.addAll(((FragmentActivity) context).getSupportFragmentManager().getFragments());
            owners.add(context);
        }
        for (Object owner : owners) {
            for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField("lastClickTime");
                    field.setAccessible(true);
                    field.setLong(owner, 0);
                } catch (ReflectiveOperationException e) {
                    // not this class
                }
            }
        }
        view.performClick();
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The rows a screen's list shows, its footer left out. */
    static int rows(Activity activity) {
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    /** Clicks the first clickable view of the list's row. */
    static void clickRow(Activity activity, int position) {
        clickRowOf(activity.getWindow().getDecorView(), position);
    }

    /** Clicks the first clickable view of the row of the list under root (a popup's, a dialog's). */
    static void clickRowOf(View root, int position) {
        tap(clickable(row(root, position)));
    }

    static View row(Activity activity, int position) {
        return row(activity.getWindow().getDecorView(), position);
    }

    /** The row at the position of the list under root, laid out. */
    static View row(View root, int position) {
        RecyclerView list = recycler(root);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Selects a tab of a CommonTabLayout. */
    static void selectTab(Activity activity, int tabLayout, int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(tabLayout)).getChildAt(0);
        tabs.getChildAt(index).performClick();
    }

    static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the screen's shown text views. */
    static List<String> texts(Activity activity) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The shown text view with that text; fails when there is none. */
    static TextView textView(Activity activity, String text) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        for (TextView view : views) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no text " + text + " on " + activity);
    }

    private static void collect(View view, List<TextView> views) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** Runs the main looper until the app has no request under way and its answers have been handled. */
    static void settle() throws Exception {
        Field field = AbsGateway.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(AbsGateway.getInstance());
        idleUntil("answers", () -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
