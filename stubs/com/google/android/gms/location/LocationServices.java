/*
 * Stand-in for Google Play services' LocationServices: the fused location client answers through
 * the Play services app, which these machines lack (see FusedLocationProviderClient).
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
