/*
 * Runs the clock on the shared LEDClockManager. onCreate gives it the views and the saved color,
 * then starts a tick on the main looper that updates the time and reposts itself each second until
 * onDestroy removes it. Pause and resume only toggle ambient mode, so ticks continue while the
 * watch is dimmed.
 */
package com.miretix.bcdclock;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

/**
 * The watch face: shows the time once a second in the saved color. The watch dims by pausing
 * this activity and wakes by resuming it.
 */
public class LEDClockActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            LEDClockManager.getInstance().updateTime();
            // Spacing counts from each run, so updates stay a second apart but are not aligned to
            // second boundaries.
            handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledclock);
        LEDClockManager manager = LEDClockManager.getInstance();
        manager.init(this, findViewById(R.id.clock));
        manager.setColor(getSharedPreferences("bcd", MODE_PRIVATE).getInt("color", LEDView.DEFAULT_COLOR));
        // Called directly so the time shows at once instead of a second later.
        tick.run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LEDClockManager.getInstance().setAmbientMode(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LEDClockManager.getInstance().setAmbientMode(true);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
