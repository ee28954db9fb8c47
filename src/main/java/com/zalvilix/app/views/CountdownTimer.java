package com.zalvilix.app.views;

import android.os.CountDownTimer;

/**
 * Counts down on the main thread and tells its listener, at each interval, the time left split
 * into hours, minutes of the hour and seconds of the minute, e.g. 5400 s gives "1", "30", "0".
 */
public class CountdownTimer extends CountDownTimer {

    private TimerTickListener listener;

    public interface TimerTickListener {
        void onTick(String hour, String minute, String second);

        void onFinish();
    }

    public CountdownTimer(long millisInFuture, long countDownInterval, TimerTickListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        listener.onTick(String.valueOf(seconds / 3600), String.valueOf(seconds / 60 % 60),
                String.valueOf(seconds % 60));
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }
}
