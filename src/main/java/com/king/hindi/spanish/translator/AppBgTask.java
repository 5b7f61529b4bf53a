/*
 * Runs doInBackground on a new thread, then posts onPostExecute to the activity's UI thread;
 * onPreExecute runs inside the constructor.
 */
package com.king.hindi.spanish.translator;

import android.app.Activity;

public abstract class AppBgTask {


    private Activity mActivity;

    public AppBgTask(Activity activity) {
        mActivity = activity;

        // Runs before subclass field initializers and constructor bodies, because the superclass
        // constructor finishes first.
        onPreExecute();
    }

    public void execute() {
        startBackground();
    }

    private void startBackground() {
        new Thread(new Runnable() {
            public void run() {
                doInBackground();
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        }).start();
    }

    public abstract void doInBackground();

    public abstract void onPostExecute();

    public abstract void onPreExecute();
}
