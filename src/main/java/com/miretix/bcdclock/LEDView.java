/*
 * Draws one LED as a dark gray ring and fills it with the current color only while it is on. setOn
 * does not redraw, so after toggling the caller must invalidate; setColor redraws by itself.
 */
package com.miretix.bcdclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LEDView extends View {

    private boolean on;

    private Paint outerPaint;

    private Paint innerPaint;

    public static final int DEFAULT_COLOR = Color.parseColor("#008080");

    private static final float STROKE_WIDTH = 4;

    private Context context;

    public LEDView(Context context) {
        super(context);
        init(context);
    }

    public LEDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Changes only the fill, so the color shows once the LED is on, and redraws right away.
     */
    public void setColor(int color){
        innerPaint.setColor(color);
        invalidate();
    }

    private void init(Context context){
        this.context = context;

        outerPaint = new Paint();
        outerPaint.setStrokeWidth(STROKE_WIDTH);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setColor(Color.DKGRAY);
        outerPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setColor(DEFAULT_COLOR);
        innerPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        // The radius comes from the width alone. A radius of half the width minus 2 puts the
        // stroke's outer edge exactly at the view's edge.
        canvas.drawCircle(centerX, centerY, (getWidth() - STROKE_WIDTH) / 2, outerPaint);
        if(on) {
            canvas.drawCircle(centerX, centerY, (getWidth() - STROKE_WIDTH) / 2, innerPaint);
        }
    }

    public boolean isOn() {
        return on;
    }

    /**
     * Only stores the flag; call invalidate to show the change.
     */
    public void setOn(boolean on) {
        this.on = on;
    }
}
