// Stand-in for Google Play services' Wearable data layer, which no registry here serves: the data
// layer binds this service and calls these methods; here the host (WatchFaceRun, the tests) does.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
