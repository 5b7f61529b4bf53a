/*
 * Static helpers shared by the screens: a connectivity check that the ad code calls before
 * loading, success and error toasts, a date string cached in current_date, and a consent request.
 * The consent request stores the user's EEA status and a consent flag in FastSave. current_date is
 * the only field; everything else is kept in FastSave.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: network state, toasts, today's date and the ads consent flow.
 */
public class EUGeneralClass {

    public static String current_date = "";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is null, so offline returns false instead of throwing.
        NetworkInfo network_info = manager.getActiveNetworkInfo();
        return network_info != null && network_info.isConnected();
    }

    public static void ShowSuccessToast(Context context, String message) {
        MDToast.makeText(context, message, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
    }

    public static void ShowErrorToast(Context context, String message) {
        MDToast.makeText(context, message, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
    }

    // Today's date, also kept in current_date.
    public static String GetCurrentDateTime() {
        // Gives the day and month as two digits and the year as four, joined by dashes. Locale.US
        // keeps the digits ASCII.
        current_date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        return current_date;
    }

    // Same steps as the splash screen: stores whether the user is in the EEA and, once a consent
    // form has been answered, that consent is set.
    public static void DoConsentProcess(Context context, final Activity activity) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        final ConsentInformation consent_information = UserMessagingPlatform.getConsentInformation(context);
        consent_information.requestConsentInfoUpdate(activity, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Every status other than NOT_REQUIRED counts as EEA, including UNKNOWN,
                        // so consent is treated as needed when the status is unclear.
                        boolean is_eea_user = consent_information.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED;
                        FastSave.getInstance().saveBoolean(EUGeneralHelper.EEA_USER_KEY, is_eea_user);
                        if (consent_information.isConsentFormAvailable()) {
                            // The form is shown only when one is available. The flag is saved in
                            // the dismiss callback whatever formError holds, so it records that
                            // the form was closed.
                            UserMessagingPlatform.loadConsentForm(activity, consentForm -> consentForm.show(activity,
                                    formError -> FastSave.getInstance().saveBoolean(EUGeneralHelper.ADS_CONSENT_SET_KEY, true)),
                                    formError -> { });
                        }
                    }
                },
                formError -> { });
    }
}
