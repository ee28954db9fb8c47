package com.zalvilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.Account;
import backend.BackendServer;

import com.zalvilix.app.framework.cropImage.CropImageActivity;
import com.zalvilix.app.framework.monitor.Cache;
import com.zalvilix.app.framework.okHttp.gateway.AbsGateway;
import com.zalvilix.app.manager.ActivityStack;
import com.zalvilix.app.service.ZalviLixService;
import com.zalvilix.app.ui.activity.MainActivity;
import com.zalvilix.app.util.Constants;
import com.zalvilix.app.util.UpdateManager;
import com.zalvilix.app.util.prefs.PrefsHelper;
import com.zalvilix.app.views.MyTxtEditHorView;
import com.zalvilix.app.views.PswNumberKeyboardView;
import com.zalvilix.app.views.dialog.PhotoSelectDialog;
import com.zalvilix.app.views.loopview.LoopView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests through the app: a fresh server stand-in per test, the app's static singletons
 * reset (Robolectric keeps statics across the tests of one sandbox), and the user's part: start the
 * app, log in, tap, type, switch tabs, open what a screen started, read its texts, rows, dialogs and
 * toasts, and wait for the app's answers.
 */
public abstract class AppTestSupport {

    protected BackendServer server;
    /** The main screen startApp started last. */
    protected MainActivity main;

    @Before
    public void startServerAndResetStatics() throws Exception {
        clearStatic(PrefsHelper.class, "instance");
        clearStatic(ActivityStack.class, "activities");
        clearStatic(Cache.class, "listenerList");
        clearStatic(AbsGateway.class, "mInstance");
        clearStatic(UpdateManager.class, "instance");
        clearStatic(ZalviLixService.class, "sInstance");
        server = BackendServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets a static field to null, or empties it when it holds a collection (on its instance, if any). */
    protected static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = java.lang.reflect.Modifier.isStatic(field.getModifiers())
                ? field.get(null) : field.get(type.getMethod("getInstance").invoke(null));
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else {
            field.set(null, null);
        }
    }

    /** Starts the app's launcher activity (created, started, resumed and shown) and lets its start requests be answered. */
    protected void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until the app has no request under way and its answers have been handled,
     * those that send further requests included. (The gateway posts an answer to the main looper
     * before OkHttp counts its call as finished.)
     */
    protected static void settle() {
        OkHttpClient client = ReflectionHelpers.getField(AbsGateway.getInstance(), "client");
        Dispatcher calls = client.dispatcher();
        idleUntil("the app's answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Creates an account in the server stand-in, logs it in there and saves the preferences the
     * app's login writes, once the answers to earlier requests have landed (they would write an
     * earlier account's state over it).
     */
    protected Account logIn(String mobile) {
        settle();
        Account account = server.accounts.create(mobile, "abc12345");
        server.accounts.login(account);
        PrefsHelper prefs = prefs();
        prefs.putString2("token", account.token);
        prefs.putString2("userCode", account.userCode);
        prefs.putString2("mobile", mobile);
        prefs.commit2();
        share(account);
        return account;
    }

    /** Logs an account in whose authentication state (userAuten) and role the server and the app share. */
    protected Account logIn(String mobile, String authen, String role) {
        Account account = logIn(mobile);
        account.enterpriseAuthen = authen;
        account.userRole = role;
        share(account);
        return account;
    }

    /** The account's authentication has passed, in the server and in the app. */
    protected static Account authenticate(Account account) {
        account.enterpriseAuthen = Constants.pickOne;
        share(account);
        return account;
    }

    /** Saves the account's authentication state and role as the app keeps them. */
    private static void share(Account account) {
        prefs().putString2("userAuten", account.enterpriseAuthen);
        prefs().putString2("userRole", account.userRole);
        prefs().commit2();
    }

    protected static PrefsHelper prefs() {
        return PrefsHelper.getInstance(MyApplication.getInstance());
    }

    protected static String pref(String key) {
        return prefs().getString2(key, null);
    }

    /**
     * The text of the app's toast (ToastUtil's one toast, whose text it sets at once and which it
     * shows from a timer; a screen's own Toast.makeText is left out), waiting up to 2 seconds for it
     * to show; null if it didn't.
     */
    protected static String lastToast() {
        long end = System.currentTimeMillis() + 2_000;
        do {
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (int i = shown.size() - 1; i >= 0; i--) {
                View view = shown.get(i).getView();
                if (view != null && view.findViewById(R.id.tv_toast) != null) {
                    return text(view, R.id.tv_toast);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Waits until the app's toast shows the text (other answers may toast before it). */
    protected static void toastShows(String text) {
        idleUntil("toast " + text, () -> text.equals(lastToast()));
    }

    /** Clicks the view as a user does after a pause: the screens drop a click within a second of the last one. */
    protected static void tap(View view) {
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

    /** Taps the view of the fragment. */
    protected static void click(Fragment fragment, int id) {
        tap(fragment.getView().findViewById(id));
    }

    /** Taps the sure button of the confirmation dialog on screen. */
    protected static void tapDialogSure() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login_out));
    }

    /** Types the text into the field under root: an EditText, the input of a MyTxtEditHorView, or the last child's. */
    protected static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof MyTxtEditHorView) {
            view = ((MyTxtEditHorView) view).getEditText();
        }
        while (!(view instanceof EditText)) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        ((EditText) view).setText(text);
    }

    protected static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** Taps a tab of a CommonTabLayout once the answers to the shown tab's requests have landed (late, they'd fill the new tab). */
    protected static void selectTab(Activity activity, int tabLayout, int index) {
        settle();
        tap(((ViewGroup) ((ViewGroup) activity.findViewById(tabLayout)).getChildAt(0)).getChildAt(index));
    }

    /** Selects the main screen's tab (0 home, 1 verify, 2 news, 3 mine) and returns its fragment, shown. */
    protected <F extends Fragment> F tab(int index, Class<F> type) {
        selectTab(main, R.id.tl_main, index);
        idleUntil("the tab", () -> fragment(main, type) != null && fragment(main, type).isVisible());
        return fragment(main, type);
    }

    /** The host's fragment of the type, or null. */
    protected static <F extends Fragment> F fragment(Activity host, Class<F> type) {
        for (Fragment fragment : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Shows the main screen's Mine tab and taps one of its views. */
    protected void clickMine(int id) {
        selectTab(main, R.id.tl_main, 3);
        idleUntil("mine tab", () -> main.findViewById(id) != null);
        tap(main.findViewById(id));
    }

    /** The intent of the activity the screen started last, checked to start the type. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity the screen started last, checked to be of the type, opened as open does. */
    protected static <T extends Activity> T openNext(Activity from, Class<T> type) {
        T screen = Robolectric.buildActivity(type, started(from, type)).setup().get();
        settle();
        return screen;
    }

    /** Creates and shows the activity the intent starts, and lets its requests be answered. */
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return screen;
    }

    /** The message of the confirmation dialog on screen (a CustomConfirmDialog's), or null when another or none shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_dialog_content) == null) {
            return null;
        }
        return text(dialog.getWindow().getDecorView(), R.id.tv_dialog_content);
    }

    /** Waits until the dialog on screen is one that holds the view, and returns it. */
    protected static Dialog dialogWith(int id) {
        idleUntil("a dialog with " + MyApplication.getInstance().getResources().getResourceEntryName(id),
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the pay password on the number keyboard of the pay password dialog, once it shows. */
    protected static void typePassword(String password) {
        PswNumberKeyboardView keyboard = dialogWith(R.id.psw_keyboard).findViewById(R.id.psw_keyboard);
        for (char digit : password.toCharArray()) {
            keyboard.onKey(digit, null);
        }
    }

    /** The content of the popup window shown last (a menu, a screen's bottom bar, a list's filter). */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks a photo from the gallery in the open photo dialog, handed back as the host would, and runs the crop. */
    protected static void pickPhoto(Activity host) throws Exception {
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
        Intent crop = started(host, CropImageActivity.class);
        Activity cropping = open(crop);
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
        shadowOf(host).receiveResult(crop, shadowOf(cropping).getResultCode(), shadowOf(cropping).getResultIntent());
    }

    /** Moves the open picker's wheel that many rows down with a tap, then confirms it. */
    protected static void pick(int rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoopView loop = dialog.findViewById(R.id.date_picker_loop);
        if (loop == null) {
            loop = dialog.findViewById(R.id.loopView_big);
        }
        turn(loop, rows);
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    /** Moves the open month picker's year wheel that many rows (up when negative), then confirms it. */
    protected static void pickYear(int rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        turn(dialog.findViewById(R.id.year), rows);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    private static void turn(LoopView loop, int rows) {
        if (rows != 0) {
            loop.layout(0, 0, 500, 700);
            float y = loop.getHeight() / 2f + rows * ((Number) ReflectionHelpers.getField(loop, "itemHeight")).floatValue();
            loop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            loop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        }
    }

    /** The WebView a web page screen (Html5Activity, the report viewers) shows its page in. */
    protected static WebView webView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.content_web_layout)).getChildAt(0);
    }

    /** Pulls the list down to refresh it, as SwipeRefreshLayout reports it. */
    protected static void pullToRefresh(View swipeRefreshLayout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipeRefreshLayout, "mListener");
        listener.onRefresh();
    }

    /** The rows a screen's list shows, its footer left out. */
    protected static int rows(Activity activity) {
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    /** Taps the first clickable view of the row of the screen's list. */
    protected static void clickRow(Activity activity, int position) {
        clickRowOf(activity.getWindow().getDecorView(), position);
    }

    /** Taps the first clickable view of the row of the list under root (a popup's, a dialog's). */
    protected static void clickRowOf(View root, int position) {
        tap(clickable(row(root, position)));
    }

    protected static View row(Activity activity, int position) {
        return row(activity.getWindow().getDecorView(), position);
    }

    /** The row at the position of the list under root (or root itself), laid out. */
    protected static View row(View root, int position) {
        RecyclerView list = recycler(root);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static View clickable(View view) {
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

    /** The texts of the shown text views under the root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(root)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The screen's shown text view with that text; fails when there is none. */
    protected static TextView textView(Activity activity, String text) {
        for (TextView view : textViews(activity.getWindow().getDecorView())) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no text " + text + " on " + activity);
    }

    private static List<TextView> textViews(View view) {
        List<TextView> views = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return views;
        }
        if (view instanceof TextView) {
            views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** The text of the text view under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
