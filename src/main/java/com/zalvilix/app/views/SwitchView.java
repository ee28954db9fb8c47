/*
 * Keeps a logical isOn flag apart from the drawn knobPlace: setState sets both at once, while
 * toggleSwitch sets the flag at once and moves knobPlace with a 200 ms animator that redraws on
 * each step. onDraw reads only knobPlace, so the picture follows the animation while taps read
 * isOn.
 */
package com.zalvilix.app.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap does not move it by itself: it
 * asks the listener, onToggleOn from off and onToggleOff from on, and the listener moves it with
 * toggleSwitch. setState moves it at once.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = 0xff4cd964;
    private static final int COLOR_OFF = 0xffe5e5e5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Changed only by setState and toggleSwitch, never by a tap.
     */
    private boolean isOn;
    /**
     * Knob place from 0 (off, left) to 1 (on, right).
     */
    private float knobPlace;
    private SwitchListener listener;
    private ValueAnimator animator;

    public interface SwitchListener {
        void onToggleOn();

        void onToggleOff();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (isOn) {
                    listener.onToggleOff();
                } else {
                    listener.onToggleOn();
                }
            }
        });
    }

    public void setOnStateChangedListener(SwitchListener listener) {
        this.listener = listener;
    }

    public void setState(boolean on) {
        isOn = on;
        // Stops a running animation first, otherwise its next update would move the knob away from
        // where setState just put it.
        if (animator != null) {
            animator.cancel();
        }
        knobPlace = on ? 1 : 0;
        invalidate();
    }

    public void toggleSwitch(boolean on) {
        isOn = on;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the knob's present place, so reversing mid-way continues from there rather
        // than jumping to an end.
        animator = ValueAnimator.ofFloat(knobPlace, on ? 1 : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knobPlace = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size 51 by 31 dp, used when the parent leaves the size open; resolveSize keeps
        // to exact or at-most limits.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        // The track colour flips when the knob passes halfway, so during an animation it changes
        // midway, not at the start.
        paint.setColor(knobPlace > 0.5f ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(0xffffffff);
        // The knob centre moves from radius to width minus radius. Example: 51 by 31 px gives a
        // travel of 20 px, so knobPlace 0.5 puts the centre at 25.5.
        float knobX = radius + knobPlace * (getWidth() - height);
        // Shrinking the radius by a sixteenth of the height leaves a rim of track around the knob;
        // for height 31 that rim is about 1.9 px.
        canvas.drawCircle(knobX, radius, radius - height / 16, paint);
    }
}
