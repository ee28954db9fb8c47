package com.zalvilix.app.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first (BaseActivity pushes itself in onCreate and leaves in
 * onDestroy).
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    /** Takes a destroyed activity off the stack. */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes the open activities, the oldest one (the home screen) too when all is true.
     */
    public void finishAll(boolean all) {
        for (int i = activities.size() - 1; i >= (all ? 0 : 1); i--) {
            activities.remove(i).finish();
        }
    }
}
