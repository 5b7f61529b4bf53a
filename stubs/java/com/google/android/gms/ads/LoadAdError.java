package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads LoadAdError. The stand-in loaders always give code 3
 * (the ads SDK's "no fill" code) with the message "No fill.".
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
