/*
 * Exercises shared views and picker dialogs inside a bare Robolectric activity. Each test builds
 * its view directly, drives it with synthetic touches or clicks, and appends what each listener
 * receives to calls, whose order it then asserts. The main looper is idled after a view is
 * attached or a dialog is shown, so layout has run and heights such as a wheel's are known before
 * touch points are computed from them.
 */
package com.zalvilix.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvilix.app.R;
import com.zalvilix.app.entity.CityBean;
import com.zalvilix.app.framework.refresh.PullToRefreshView;
import com.zalvilix.app.views.loopview.LoopView;
import com.zalvilix.app.views.picker.CityPickerDialog;
import com.zalvilix.app.views.picker.MonthPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules the shared views rest on: status switching, pull to refresh, the pickers. */
@RunWith(RobolectricTestRunner.class)
public class ViewsRulesTest {

    private Activity activity;
    /**
     * The list starts empty in each test, since JUnit makes a new instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void statusViewShowsOneStateAndSendsTapsToTheRightRetryListener() {
        MultipleStatusView statusView = new MultipleStatusView(activity);
        TextView content = new TextView(activity);
        statusView.addView(content);
        statusView.setOnRetryClickListener(v -> calls.add("retry"));
        statusView.setmOnRetryEmtryClickListener(v -> calls.add("empty"));

        statusView.showLoading();
        assertTrue(onlyVisibleChild(statusView) instanceof ProgressBar);

        statusView.showEmpty("没有消息");
        assertEquals("没有消息", ((TextView) onlyVisibleChild(statusView)).getText().toString());
        statusView.showEmpty();
        TextView empty = (TextView) onlyVisibleChild(statusView);
        // Without a text, the empty state is expected to fall back to the no-data string resource.
        assertEquals(activity.getString(R.string.string_no_data), empty.getText().toString());
        // Across the five taps from here on, with setEmtryClick(false) and
        // setIsNoNetworkClick(false) in between, the final assert expects only three calls: one to
        // the empty listener, then two to the retry listener.
        empty.performClick();
        statusView.setEmtryClick(false);
        empty.performClick();

        statusView.showError();
        onlyVisibleChild(statusView).performClick();
        statusView.showNoNetwork();
        TextView noNetwork = (TextView) onlyVisibleChild(statusView);
        assertEquals(activity.getString(R.string.string_net_error), noNetwork.getText().toString());
        noNetwork.performClick();
        statusView.setIsNoNetworkClick(false);
        noNetwork.performClick();
        assertEquals(Arrays.asList("empty", "retry", "retry"), calls);

        statusView.showContent();
        // The added content view is expected to be the only visible child again, with every status
        // view hidden.
        assertEquals(content, onlyVisibleChild(statusView));
    }

    @Test
    public void pullingTheListDownPastTheThresholdRefreshes() {
        PullToRefreshView refreshView = new PullToRefreshView(activity);
        // The child fills the refresh view, and setContentView attaches it to a window, which
        // drawFrame needs for mAttachInfo; idling then lets layout run.
        refreshView.addView(new View(activity), new ViewGroup.LayoutParams(-1, -1));
        activity.setContentView(refreshView);
        refreshView.setOnRefreshListener(() -> calls.add("refresh"));
        shadowOf(Looper.getMainLooper()).idle();

        // A drag from y 10 down to y 600 in two moves, meant to pass the refresh threshold, then a
        // release at the same point.
        touch(refreshView, MotionEvent.ACTION_DOWN, 10);
        touch(refreshView, MotionEvent.ACTION_MOVE, 40);
        touch(refreshView, MotionEvent.ACTION_MOVE, 600);
        touch(refreshView, MotionEvent.ACTION_UP, 600);
        // The spinner's settle animation, whose end calls the listener, runs as frames are drawn;
        // it ends one frame after its last step.
        drawFrame(refreshView);
        // Idling for a second also advances SystemClock, so the frames drawn after it fall past
        // the animation's end.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        drawFrame(refreshView);
        drawFrame(refreshView);

        assertEquals(Arrays.asList("refresh"), calls);
        // The view is expected to stay in its refreshing state after the listener has run.
        assertTrue(refreshView.isRefreshing());
    }

    @Test
    public void dateAndDegreePickersHandTheChosenItemToTheirListeners() {
        DatePickerDialog datePicker = new DatePickerDialog(activity);
        datePicker.setListener(date -> calls.add(date));
        datePicker.show("2015年");
        shadowOf(Looper.getMainLooper()).idle();
        LoopView years = (LoopView) datePicker.findViewById(R.id.date_picker_loop);
        // The wheel is taken as seven rows high, so moving from the top of the fourth row to the
        // top of the third is a one-row drag.
        int row = years.getHeight() / 7;
        // Dragging up one row moves the next year into the middle.
        touch(years, MotionEvent.ACTION_DOWN, 3 * row);
        touch(years, MotionEvent.ACTION_MOVE, 2 * row);
        touch(years, MotionEvent.ACTION_UP, 2 * row);
        // From 2015, one row on gives 2016, the value that the sure button hands to the listener.
        datePicker.findViewById(R.id.tv_sure).performClick();

        DegreePickerDialog degreePicker = new DegreePickerDialog(activity);
        // The listener gets the item's text and its index, so 本科 at index 1 is recorded as 本科1.
        degreePicker.setListener((degree, position) -> calls.add(degree + position));
        degreePicker.show(Arrays.asList("请选择学历", "本科", "硕士"));
        shadowOf(Looper.getMainLooper()).idle();
        LoopView degrees = (LoopView) degreePicker.findViewById(R.id.date_picker_loop);
        // A tap on the row below the middle selects it.
        tapRowBelow(degrees);
        degreePicker.findViewById(R.id.tv_sure).performClick();

        assertEquals(Arrays.asList("2016", "本科1"), calls);
    }

    @Test
    public void monthAndCityPickersShowTheItemTheyHandOn() {
        // With the whole-year entry at index 0, a saved May sits at index 5; one row on is June.
        MonthPickerDialog months = new MonthPickerDialog(activity, (year, month) -> calls.add(year + "-" + month), true, false);
        months.showWithValue("2015-5");
        shadowOf(Looper.getMainLooper()).idle();
        tapRowBelow((LoopView) months.findViewById(R.id.month));
        months.findViewById(R.id.tv_sure).performClick();

        // A second populate keeps one copy of each province and hands on the rows that it shows.
        List<CityBean> provinces = new Gson().fromJson("[{provinceName:'甲省',citys:[{citysName:'甲1'}]},"
                + "{provinceName:'乙省',citys:[{citysName:'乙1'},{citysName:'乙2'},{citysName:'乙3'}]}]",
                new TypeToken<List<CityBean>>() {}.getType());
        CityPickerDialog cities = new CityPickerDialog(activity);
        cities.setCallback((province, city) -> calls.add(province + city));
        for (int round = 0; round < 2; round++) {
            cities.populate(provinces, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // From the first rows, a tap below picks 乙省 on the province wheel, then 乙2, the second
            // of its cities, on the city wheel; both rounds must record the same pair.
            tapRowBelow((LoopView) cities.findViewById(R.id.loopView_big));
            tapRowBelow((LoopView) cities.findViewById(R.id.loopView_normal));
            cities.findViewById(R.id.tv_sure).performClick();
        }
        assertEquals(Arrays.asList("2015-6", "乙省乙2", "乙省乙2"), calls);
    }

    /**
     * Fails as soon as a second child is visible and returns null when none is, so callers get the
     * single state that is shown.
     */
    private static View onlyVisibleChild(ViewGroup group) {
        View visible = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(null, visible);
                visible = group.getChildAt(i);
            }
        }
        return visible;
    }

    /** Draws the view as its window would at the current time. */
    private static void drawFrame(View view) {
        Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
        // View.getDrawingTime reads this field, so animations stepped during draw see the current
        // clock; the view must be attached, or mAttachInfo is null.
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /** A tap on the row below the middle of the wheel. */
    private static void tapRowBelow(LoopView loop) {
        // The point is the centre line plus one row height; itemHeight is read through Number, so
        // its declared numeric type does not matter.
        float y = loop.getHeight() / 2f + ((Number) ReflectionHelpers.getField(loop, "itemHeight")).floatValue();
        touch(loop, MotionEvent.ACTION_DOWN, y);
        touch(loop, MotionEvent.ACTION_UP, y);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses its own time as its down time, with x fixed at 10 and no meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
