package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in for the Google User Messaging Platform consent form. Never loaded, so no instance
 * exists.
 */
public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError formError);
    }
}
