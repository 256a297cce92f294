package com.miretix.bcdclock;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Class that manages the state of the LEDClock.
 */
public class LEDClockManager {
    /**
     * Bits are stored least significant first, so the LED at HOUR_INDEX + 0 is hour1 and the one
     * at SECOND_INDEX + 5 is second32.
     */
    private static final String TAG = LEDClockManager.class.getName();
    private static LEDClockManager instance;
    private static final int HOUR_INDEX = 0;
    private static final int MINUTE_INDEX = 4;
    private static final int SECOND_INDEX = 10;

    private LEDView hour8;
    private LEDView hour4;
    private LEDView hour2;
    private LEDView hour1;

    private LEDView minute32;
    private LEDView minute16;
    private LEDView minute8;
    private LEDView minute4;
    private LEDView minute2;
    private LEDView minute1;

    private LEDView second32;
    private LEDView second16;
    private LEDView second8;
    private LEDView second4;
    private LEDView second2;
    private LEDView second1;

    private View secondContainer;
    private LEDView[] ledArray;
    private StringBuilder builder;
    private int selectedColor;

    /**
     * Return a singleton instance of ledClockManager.
     * @return singleton instance of ledClockManager
     */
    public static LEDClockManager getInstance(){
        if(instance == null){
            instance = new LEDClockManager();
        }
        return instance;
    }

    /**
     * Initializes the all the properties of this class thru the specified
     * ViewGroup.
     */
    public void init(Context context, ViewGroup viewGroup){
        builder = new StringBuilder();
        setupHour(viewGroup);
        setupMinutes(viewGroup);
        setupSeconds(viewGroup);
        secondContainer = viewGroup.findViewById(R.id.second);
        selectedColor = LEDView.DEFAULT_COLOR;

        // The order must match the reversed bit strings in updateUI: hours occupy 0-3, minutes 4-9
        // and seconds 10-15.
        ledArray = new LEDView[]{hour1, hour2, hour4, hour8, minute1, minute2, minute4,
                minute8, minute16, minute32, second1, second2, second4, second8, second16, second32};
    }

    /**
     * Updates the time of the clock using the current device time.
     */
    public void updateTime(){
        Calendar cal = Calendar.getInstance();
        updateHour(cal);
        updateMinutes(cal);
        updateSeconds(cal);
    }

    private void updateSeconds(Calendar date){
        int second = date.get(Calendar.SECOND);
        updateUI(second, SECOND_INDEX);
    }

    private void updateMinutes(Calendar date){
        int minute = date.get(Calendar.MINUTE);
        updateUI(minute, MINUTE_INDEX);
    }

    private void updateHour(Calendar date){
        // Calendar.HOUR runs 0-11, so it fits in four LEDs, and twelve o'clock shows all hour LEDs
        // off.
        int hour = date.get(Calendar.HOUR);
        updateUI(hour, HOUR_INDEX);
    }

    private void updateUI(int timeComponent, int timeIndex){
        // Reversed binary string: position 0 is the least significant bit.
        StringBuilder sb = builder.append(Integer.toBinaryString(timeComponent)).reverse();
        // Zero padding to the full width turns off higher LEDs left on by a larger earlier value.
        // For example, minute 5 gives "101", padded to "101000".
        int width = timeIndex == HOUR_INDEX ? 4 : 6;
        for(int diff = width - sb.length(); diff > 0; --diff){
            sb.append("0");
        }

        String val = sb.toString();
        // Clears the shared builder so the next call does not append to this value.
        builder.setLength(0);
        char[] chars = val.toCharArray();

        for(int i = 0; i < chars.length; ++i){
            LEDView led = ledArray[i + timeIndex];
            if(chars[i] == '1'){
                led.setOn(true);
            }else{
                led.setOn(false);
            }
        }

        // setOn does not redraw, so every LED is invalidated here.
        for(LEDView led : ledArray){
            led.invalidate();
        }
    }

    private String padValue(int val, String binary){
        return val < 10 ? "0" + binary : binary;
    }

    private void setupSeconds(ViewGroup viewGroup) {
        second32 = viewGroup.findViewById(R.id.second32);
        second16 = viewGroup.findViewById(R.id.second16);
        second8 = viewGroup.findViewById(R.id.second8);
        second4 = viewGroup.findViewById(R.id.second4);
        second2 = viewGroup.findViewById(R.id.second2);
        second1 = viewGroup.findViewById(R.id.second1);
    }

    private void setupMinutes(ViewGroup viewGroup) {
        minute32 = viewGroup.findViewById(R.id.minute32);
        minute16 = viewGroup.findViewById(R.id.minute16);
        minute8 = viewGroup.findViewById(R.id.minute8);
        minute4 = viewGroup.findViewById(R.id.minute4);
        minute2 = viewGroup.findViewById(R.id.minute2);
        minute1 = viewGroup.findViewById(R.id.minute1);
    }

    private void setupHour(ViewGroup viewGroup) {
        hour8 = viewGroup.findViewById(R.id.hour8);
        hour4 = viewGroup.findViewById(R.id.hour4);
        hour2 = viewGroup.findViewById(R.id.hour2);
        hour1 = viewGroup.findViewById(R.id.hour1);
    }

    /**
     * Set LEDClockManager to ambient mode. In ambient mode, the LED
     * needs to be put in "grayscale"
     * @param ambientMode true if ambient, false otherwise
     */
    public void setAmbientMode(boolean ambientMode){
        // Before init, secondContainer is null and this call does nothing.
        if(secondContainer != null){
            if(ambientMode){
                ObjectAnimator.ofFloat(secondContainer, "alpha", 1, 0).setDuration(300).start();
                // Gray is not stored in selectedColor, so leaving ambient mode restores the last
                // chosen color.
                for(LEDView led : ledArray){
                    led.setColor(Color.GRAY);
                }
            }else{
                ObjectAnimator.ofFloat(secondContainer, "alpha", 0, 1).setDuration(300).start();
                setColor(selectedColor);
            }
        }
    }

    /**
     * Set the color of the LED Views. Ambient mode colors are not saved thru this call.
     * @param color color value
     */
    public void setColor(int color){
        selectedColor = color;
        // Before init there are no LEDs; the activity applies the saved color when it starts.
        if(ledArray != null){
            for(LEDView led : ledArray){
                led.setColor(selectedColor);
            }
        }
    }
}
