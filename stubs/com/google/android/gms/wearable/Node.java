// Stand-in for Google Play services' Wearable data layer: a connected device, named by toString.
package com.google.android.gms.wearable;

public interface Node {
}
