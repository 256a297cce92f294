/*
 * Drives LEDClockActivity and DataLayerListenerService under Robolectric, each step switched on by
 * a system property. It then advances the paused main looper so posted ticks run, reads the LED
 * views back through the id tables and draws the decor view to a bitmap. WatchFaceTest reuses the
 * id tables and the message, node and bits helpers.
 */
package com.miretix.bcdclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, with Robolectric as the host: starts the watch face, hands it -Dcolor as a message
 * from the phone, connects and disconnects the phone -Dpeer, dims the watch with -Ddim=true, lets
 * the clock run two seconds, prints what the LEDs show and writes the screen to
 * target/watchface.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceRun {

    /**
     * Each row lists LED ids least significant first, so index i is the 2^i LED: four bits cover
     * hours up to 15, and six cover minutes and seconds up to 63.
     */
    static final int[] HOURS = {R.id.hour1, R.id.hour2, R.id.hour4, R.id.hour8};
    static final int[] MINUTES = {R.id.minute1, R.id.minute2, R.id.minute4, R.id.minute8,
            R.id.minute16, R.id.minute32};
    static final int[] SECONDS = {R.id.second1, R.id.second2, R.id.second4, R.id.second8,
            R.id.second16, R.id.second32};

    @Test
    public void run() throws Exception {
        // setup() runs create, start and resume, so the first tick has already drawn the time
        // before any property is applied.
        ActivityController<LEDClockActivity> controller =
                Robolectric.buildActivity(LEDClockActivity.class).setup();
        DataLayerListenerService service = Robolectric.setupService(DataLayerListenerService.class);
        String color = System.getProperty("color");
        if (color != null) {
            // The text must parse as an int, such as String.valueOf(Color.BLUE); the tests show
            // that other text throws NumberFormatException.
            service.onMessageReceived(message(color));
        }
        String peer = System.getProperty("peer");
        if (peer != null) {
            Node node = node(peer);
            service.onPeerConnected(node);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            service.onPeerDisconnected(node);
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Boolean.getBoolean is true only when the property equals "true", ignoring case; pause
        // makes the activity switch the manager to ambient mode.
        if (Boolean.getBoolean("dim")) {
            controller.pause();
        }
        // Robolectric's main looper is paused, so nothing posted runs until this advances its
        // clock; two seconds run the self-reposting tick twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity activity = controller.get();
        System.out.printf("device time %tT%n", Calendar.getInstance());
        System.out.println("hours   " + bits(activity, HOURS));
        System.out.println("minutes " + bits(activity, MINUTES));
        System.out.println("seconds " + bits(activity, SECONDS) + ", row "
                + (activity.findViewById(R.id.second).getAlpha() > 0 ? "visible" : "hidden"));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/watchface.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A message from the phone, as the data layer hands it on. */
    static MessageEvent message(String text) {
        return new MessageEvent() {
            @Override public int getRequestId() { return 0; }
            @Override public String getPath() { return "/color"; }
            @Override public byte[] getData() { return text.getBytes(); }
            @Override public String getSourceNodeId() { return "phone"; }
        };
    }

    /** A connected device, named by toString. */
    static Node node(String name) {
        return new Node() {
            @Override public String getId() { return name; }
            @Override public String getDisplayName() { return name; }
            @Override public boolean isNearby() { return true; }
            // toString, getId and getDisplayName all return the name, so whichever the toast uses,
            // it reads, for example, "onPeerConnected! phone".
            @Override public String toString() { return name; }
        };
    }

    /** The row's LEDs as bits, most significant first; ids run from the least significant. */
    static String bits(Activity activity, int[] ids) {
        StringBuilder bits = new StringBuilder();
        for (int id : ids) {
            // Inserting at the front reverses the order: hour 11 lights ids 1, 2 and 8, which are
            // read as 1,1,0,1 and built as "1011".
            bits.insert(0, ((LEDView) activity.findViewById(id)).isOn() ? '1' : '0');
        }
        return bits.toString();
    }
}
