/*
 * Handles Wear data-layer events. Peer connects and disconnects show a toast naming the node. Each
 * incoming message carries a color as decimal text, which is saved in the "bcd" preferences and
 * then applied to the shared LEDClockManager on the main thread.
 */
package com.miretix.bcdclock;

import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

public class DataLayerListenerService extends WearableListenerService {

    private static final String TAG = DataLayerListenerService.class.getName();

    @Override
    public void onPeerConnected(Node node) {
        super.onPeerConnected(node);
        Toast.makeText(this, "onPeerConnected! " + node.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPeerDisconnected(Node node) {
        super.onPeerDisconnected(node);
        Toast.makeText(this, "onPeerDisconnected! " + node.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        // The payload is decoded with the default charset and parsed as base 10, e.g. bytes "123"
        // give 123. Non-numeric text throws NumberFormatException before anything is saved.
        final int color = Integer.parseInt(new String(messageEvent.getData()));
        // commit writes synchronously, so the value is stored before the UI update is queued.
        getSharedPreferences("bcd", MODE_PRIVATE).edit().putInt("color", color).commit();
        // apply the new color on the main thread
        Handler uiThreadHandler = new Handler(getMainLooper());
        // The color is final so the anonymous Runnable can capture it.
        uiThreadHandler.post(new

                Runnable()

                {
                    @Override
                    public void run() {
                        LEDClockManager.getInstance().setColor(color);
                    }
                }

        );
    }
}
