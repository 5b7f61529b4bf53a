/*
 * Schedules a repeating wake-up alarm that broadcasts to AlarmReceiver, registered once each time
 * the service is created. onStartCommand only stores the context and asks the system to restart
 * the service if it is killed. Binding is not offered, since onBind returns null.
 */
package com.king.hindi.spanish.translator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

public class ServiceClass extends Service {
    Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        handleNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private boolean isRunning = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.context = this;
        // With START_STICKY the system recreates a killed service, which runs onCreate again and
        // re-registers the alarm.
        return Service.START_STICKY;
    }

    public void handleNotification() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();

        // first alarm at 23:00 today
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // repeats every 23 hours
        long millis = AlarmManager.INTERVAL_DAY - AlarmManager.INTERVAL_HOUR;
        // RTC_WAKEUP measures the start time against wall-clock time and wakes the device when the
        // alarm fires.
        am.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), millis, pendingIntent);
    }
}
