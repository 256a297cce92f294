// Stand-in for Google Play services' Wearable data layer: a message from the phone.
package com.google.android.gms.wearable;

public interface MessageEvent {

    byte[] getData();
}
