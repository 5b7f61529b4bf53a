/*
 * Resets the saved "wordcount" preference to zero each time this receiver gets a broadcast,
 * writing to the app's default shared preferences.
 */
package com.king.hindi.spanish.translator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class AlarmReceiver extends BroadcastReceiver {
    SharedPreferences pref;

    @Override
    public void onReceive(Context context, Intent intent) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("wordcount", 0);
        // commit writes synchronously, so the reset is stored before onReceive returns.
        editor.commit();
    }

}
