/*
 * Stand-in for the ads SDK's MobileAds (the real SDK is not served here). It has only the member
 * the app calls, and sets nothing up: no network, no ad content.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
