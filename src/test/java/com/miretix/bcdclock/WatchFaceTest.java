/*
 * Checks the watch face end to end under Robolectric. Each test starts LEDClockActivity and drives
 * it through lifecycle calls, phone messages or a shifted default time zone. It reads results back
 * from LED bits, view alpha, saved preferences, toasts or a lit LED's drawn pixel.
 */
package com.miretix.bcdclock;

import static com.miretix.bcdclock.WatchFaceRun.HOURS;
import static com.miretix.bcdclock.WatchFaceRun.MINUTES;
import static com.miretix.bcdclock.WatchFaceRun.SECONDS;
import static com.miretix.bcdclock.WatchFaceRun.message;
import static com.miretix.bcdclock.WatchFaceRun.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.google.android.gms.wearable.Node;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {

    private static final int RED = 0xFFFF0000;

    /**
     * Captured per test instance before showHour replaces the default, and put back after each
     * test so later tests see the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void clockFaceShowsDeviceTime() {
        // Times from before and after start both count, so a second ticking over during setup
        // cannot fail the test. Both use the 12-hour Calendar.HOUR without zero padding, matching
        // the ints that value returns.
        String before = time(Calendar.getInstance());
        Activity activity = start().get();
        String after = time(Calendar.getInstance());
        String shown = value(activity, HOURS) + ":" + value(activity, MINUTES) + ":" + value(activity, SECONDS);
        assertTrue(shown, shown.equals(before) || shown.equals(after));
    }

    @Test
    public void dimTurnsLedsGrayAndHidesSecondsWakeRestoresThem() {
        ActivityController<LEDClockActivity> controller = start();
        LEDView led = controller.get().findViewById(R.id.second1);
        controller.pause();
        // Advances the paused looper one second so any work posted by the mode change runs before
        // the checks.
        idle();
        assertEquals(0f, controller.get().findViewById(R.id.second).getAlpha(), 0f);
        assertEquals(Color.GRAY, pixel(led));
        controller.resume();
        idle();
        assertEquals(1f, controller.get().findViewById(R.id.second).getAlpha(), 0f);
        assertEquals(LEDView.DEFAULT_COLOR, pixel(led));
    }

    @Test
    public void colorFromPhoneIsSavedPaintsLedsAndIsUsedAtNextStart() throws Exception {
        DataLayerListenerService service = Robolectric.setupService(DataLayerListenerService.class);
        // Before the watch face has ever run, as in a new process, the color is only saved.
        Field instance = LEDClockManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the private static field to null leaves no manager, so the message can only
        // reach the saved preference, which the next start then reads.
        instance.set(null, null);
        service.onMessageReceived(message(String.valueOf(Color.BLUE)));
        idle();
        assertEquals(Color.BLUE, pixel(start().get().findViewById(R.id.hour1)));

        Activity activity = start().get();
        // With a live manager, the message repaints the running activity's LEDs as well as saving
        // the color, and a fresh start picks up the same color.
        service.onMessageReceived(message(String.valueOf(RED)));
        idle();
        assertEquals(RED, pixel(activity.findViewById(R.id.hour1)));
        assertEquals(RED, service.getSharedPreferences("bcd", Context.MODE_PRIVATE).getInt("color", 0));
        assertEquals(RED, pixel(start().get().findViewById(R.id.hour1)));

        // Non-numeric text throws out of onMessageReceived, and the saved color stays RED, so
        // nothing is written when parsing fails.
        assertThrows(NumberFormatException.class, () -> service.onMessageReceived(message("teal")));
        assertEquals(RED, service.getSharedPreferences("bcd", Context.MODE_PRIVATE).getInt("color", 0));
    }

    @Test
    public void phoneConnectAndDisconnectShowToasts() {
        DataLayerListenerService service = Robolectric.setupService(DataLayerListenerService.class);
        Node phone = node("phone");
        service.onPeerConnected(phone);
        assertEquals("onPeerConnected! phone", ShadowToast.getTextOfLatestToast());
        service.onPeerDisconnected(phone);
        assertEquals("onPeerDisconnected! phone", ShadowToast.getTextOfLatestToast());
    }

    /** Bits go least significant first, padding clears LEDs that 11 left on, and 12 shows 0. */
    @Test
    public void hourRowIsLeastSignificantFirstZeroPaddedAndOffAtTwelve() {
        Activity activity = start().get();
        // 11 is 8+2+1, lighting ids 1, 2 and 8.
        showHour(11);
        assertEquals("1011", WatchFaceRun.bits(activity, HOURS));
        // 4 lights only id 4, so this passes only if the 1, 2 and 8 LEDs left on by 11 are
        // cleared.
        showHour(4);
        assertEquals("0100", WatchFaceRun.bits(activity, HOURS));
        showHour(12);
        assertEquals("0000", WatchFaceRun.bits(activity, HOURS));
    }

    private static ActivityController<LEDClockActivity> start() {
        return Robolectric.buildActivity(LEDClockActivity.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Moves the default time zone so that the local hour of day is hourOfDay, then updates. */
    private static void showHour(int hourOfDay) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is the gap to the wanted hour in milliseconds: at 03:xx UTC, hourOfDay 11
        // gives +8 hours and 12 gives +9, so local time reads 11:xx or 12:xx.
        TimeZone.setDefault(new SimpleTimeZone((hourOfDay - utcHour) * 3600000, "test"));
        LEDClockManager.getInstance().updateTime();
    }

    private static String time(Calendar cal) {
        return cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
    }

    private static int value(Activity activity, int[] ids) {
        // The bits string is most significant first, so parsing it in base 2 gives the shown
        // number; for example, "1011" is 11.
        return Integer.parseInt(WatchFaceRun.bits(activity, ids), 2);
    }

    /** The color at the LED's centre, drawn lit. */
    private static int pixel(LEDView led) {
        // Lighting the LED first means the drawn color reflects the mode and color setting, not
        // the current bit.
        led.setOn(true);
        Bitmap bitmap = Bitmap.createBitmap(led.getWidth(), led.getHeight(), Bitmap.Config.ARGB_8888);
        led.draw(new Canvas(bitmap));
        // Width and height come from the layout done during setup(), so this needs a started
        // activity.
        return bitmap.getPixel(led.getWidth() / 2, led.getHeight() / 2);
    }
}
