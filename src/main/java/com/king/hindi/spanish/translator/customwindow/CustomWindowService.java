/*
 * Shows a draggable floating icon from a sticky service, and tapping it opens or closes the
 * separate WidgetsWindow overlay. onStartCommand inflates the icon, sets the trash images, takes
 * options from loadOptions, then places the view. A tap calls CustomWindow, which checks the
 * running-service list to choose between closing and showing WidgetsWindow. onTouchFinished stores
 * the icon's last position in default SharedPreferences for loadOptions to read. When the library
 * reports the view finished, the service stops itself and onDestroy removes the icon, closes
 * WidgetsWindow and unchecks the HomeActivity switch.
 */
package com.king.hindi.spanish.translator.customwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import com.king.hindi.spanish.translator.HomeActivity;
import com.king.hindi.spanish.translator.R;

import jp.co.recruit_lifestyle.android.floatingview.FloatingViewListener;
import jp.co.recruit_lifestyle.android.floatingview.FloatingViewManager;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.Utils;

public class CustomWindowService extends Service implements FloatingViewListener{
    /**
     * Preference keys written by onTouchFinished and read back by loadOptions when
     * settings_save_last_position is true.
     */
    private static final String PREF_KEY_LAST_POSITION_X = "last_position_x";
    private static final String PREF_KEY_LAST_POSITION_Y = "last_position_y";
    private FloatingViewManager mFloatingViewManager;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated with no parent, so the FloatingViewManager sets the window layout
        // of the icon.
        final ImageView iconView = (ImageView) inflater.inflate(R.layout.widget_custom_window, null, false);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomWindow();
            }
        });


        mFloatingViewManager = new FloatingViewManager(this, this);
        mFloatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        mFloatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);

        // Any position chosen in loadOptions is replaced by the two lines below. X sits 30 px left
        // of the right edge and Y one twelfth of the height above the bottom. For example, a
        // 1080x1920 screen gives x=1050 and y=1920-160=1760.
        FloatingViewManager.Options options = loadOptions(metrics);
        options.floatingViewX = metrics.widthPixels-30;
        options.floatingViewY = (metrics.heightPixels) - (metrics.heightPixels/12);
        mFloatingViewManager.addViewToWindow(iconView, options);

        // START_STICKY lets the system recreate the service after it is killed, and the intent is
        // not read here.
        return START_STICKY;
    }

    private void CustomWindow() {

        // When Utils.check is set, WidgetsWindow is stopped before the running check below.
        if (Utils.check){
            stopService(new Intent(this, WidgetsWindow.class));
        }
        // The running state is the only thing that picks the branch. A running window has all its
        // StandOut windows closed and its service stopped, while a stopped one is started and
        // shown with window id 0.
        if (isWidgetsWindowRunning()){
            Utils.check = false;
            StandOutWindow.closeAll(this, WidgetsWindow.class);
            stopService(new Intent(this, WidgetsWindow.class));
        }else {
            startService(new Intent(this, WidgetsWindow.class));
            StandOutWindow.show(this,  WidgetsWindow.class, 0);
        }

    }

    @Override
    public void onDestroy() {
        removeFloatingViews();
        if (isWidgetsWindowRunning()){
            StandOutWindow.closeAll(this, WidgetsWindow.class);
            stopService(new Intent(this, WidgetsWindow.class));
        }
        stopService(new Intent(this, CustomWindowService.class));
        // Both static fields are checked because the activity may never have been created or may
        // already be gone.
        if ( HomeActivity.home_activity != null && HomeActivity.switch_floating_service != null){
            HomeActivity.switch_floating_service.setChecked(false);
        }
        super.onDestroy();
    }

    private boolean isWidgetsWindowRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(
                ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no limit on the list, and services are matched by their full
        // class name.
        for (ActivityManager.RunningServiceInfo service
                : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (WidgetsWindow.class.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onFinishFloatingView() {
        stopSelf();
    }

    @Override
    public void onTouchFinished(final boolean isFinishing, int x, int y) {
        // Only a drag that does not end in finishing saves its coordinates.
        if (!isFinishing) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(PREF_KEY_LAST_POSITION_X, x);
            editor.putInt(PREF_KEY_LAST_POSITION_Y, y);
            editor.apply();
        }
    }

    private void removeFloatingViews() {
        // Nulling the manager after removal means a second call does nothing.
        if (mFloatingViewManager != null) {
            mFloatingViewManager.removeAllViewToWindow();
            mFloatingViewManager = null;
        }
    }



    private FloatingViewManager.Options loadOptions(DisplayMetrics metrics) {
        FloatingViewManager.Options options = new FloatingViewManager.Options();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Any other value, including the empty default, keeps the library's default shape.
        String shape = pref.getString("settings_shape", "");
        if ("Circle".equals(shape)) {
            options.shape = 1.0f;
        } else if ("Rectangle".equals(shape)) {
            options.shape = 1.4142f;
        }

        // The current overMargin is the fallback, so a missing key keeps the default. A stored
        // value that is not an integer makes parseInt throw NumberFormatException.
        options.overMargin = Integer.parseInt(pref.getString("settings_margin", String.valueOf(options.overMargin)));

        String moveDirection = pref.getString("settings_move_direction", "");
        if ("Default".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_DEFAULT;
        } else if ("Left".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_LEFT;
        } else if ("Right".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_RIGHT;
        } else if ("Nearest".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_NEAREST;
        } else if ("Fix".equals(moveDirection)) {
            options.moveDirection = FloatingViewManager.MOVE_DIRECTION_NONE;
        }
        // The saved coordinates fall back to the option values already set, so before the first
        // drag the position stays unchanged.
        if (pref.getBoolean("settings_save_last_position", false)) {
            int floatingViewX = options.floatingViewX;
            int floatingViewY = options.floatingViewY;
            options.floatingViewX = pref.getInt(PREF_KEY_LAST_POSITION_X, floatingViewX);
            options.floatingViewY = pref.getInt(PREF_KEY_LAST_POSITION_Y, floatingViewY);
        } else {
            // Initial position given as fractions of the screen size
            final String X = pref.getString("settings_init_x", "");
            final String Y = pref.getString("settings_init_y", "");
            // Both fractions must be present, otherwise the default position is kept.
            if (!TextUtils.isEmpty(X) && !TextUtils.isEmpty(Y)) {
                // With density 2, size is 8*2+48=64. X = "0.5" on a 1080 px width then gives
                // 540-64=476. A non-numeric string makes parseFloat throw.
                final int size = (int) (8 * metrics.density + 48);
                options.floatingViewX = (int) (metrics.widthPixels * Float.parseFloat(X) - size);
                options.floatingViewY = (int) (metrics.heightPixels * Float.parseFloat(Y) - size);
            }
        }
        // The library default applies when the animation setting is absent.
        options.animateInitialMove = pref.getBoolean("settings_animation", options.animateInitialMove);

        return options;
    }

}
