/*
 * Stand-in for the ads SDK's AdRequest (the real SDK is not served here). A request carries
 * nothing; no ad is ever fetched with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
