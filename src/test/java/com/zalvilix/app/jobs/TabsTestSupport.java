package com.zalvilix.app.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Account;

import com.zalvilix.app.MyApplication;
import com.zalvilix.app.R;
import com.zalvilix.app.ui.activity.MainActivity;
import com.zalvilix.app.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the tab jobs' tests: the started app, its tabs, clicks and what they start. */
abstract class TabsTestSupport extends Screens {

    protected MainActivity main;

    protected MainActivity startMain() throws Exception {
        main = startApp();
        return main;
    }

    /**
     * Logs an account in whose authentication state (userAuten) and role the server and the app
     * share, once the answers to the previous account's requests have landed.
     */
    protected Account logIn(String mobile, String authen, String role) throws Exception {
        settle();
        Account account = logIn(mobile);
        account.enterpriseAuthen = authen;
        account.userRole = role;
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getInstance());
        prefs.putString2("userAuten", authen);
        prefs.putString2("userRole", role);
        prefs.commit2();
        return account;
    }

    /** Clicks the main tab bar's tab (0 home, 1 verify, 2 news, 3 mine) and returns its fragment. */
    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F tab(int index, Class<F> type) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tl_main)).getChildAt(0);
        tabs.getChildAt(index).performClick();
        idleUntil("the tab", () -> fragment(type) != null && fragment(type).isVisible());
        return fragment(type);
    }

    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F fragment(Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    /** Clicks a view of a fragment as a user does. */
    protected static void click(Fragment fragment, int id) {
        tap(fragment.getView().findViewById(id));
    }

    protected Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** The text of the dialog on screen (a CustomConfirmDialog's message), or null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString();
    }

    /** The texts of the shown text views under the root, in layout order. */
    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
