package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.ui.Window;

/**
 * Stand-in for the StandOut window library's StandOutWindow, which the registries do not serve.
 * A subclass is a Service that shows floating windows over other apps. show() and closeAll()
 * start the service with an Intent whose action says what to do; the service then adds the
 * window (a {@link Window} filled by createAndAttachView) to the WindowManager, or removes all
 * of its windows and stops itself. Windows still open when the service is destroyed are removed.
 */
public abstract class StandOutWindow extends Service {
    public static final String ACTION_SHOW = "wei.mark.standout.SHOW";
    public static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
    public static final String EXTRA_ID = "id";

    private final SparseArray<Window> windows = new SparseArray<Window>();
    private WindowManager windowManager;

    public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
        context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
    }

    public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
        context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
    }

    /** Fills the window with its content. */
    public abstract void createAndAttachView(int id, FrameLayout frame);

    /** Size and position of the window. */
    public abstract StandOutLayoutParams getParams(int id, Window window);

    /** Theme the window's content is inflated with. */
    public abstract int getThemeStyle();

    /** Used as the title of the windows, as the system lists them. */
    public abstract String getAppName();

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Views inflated from this service take this theme.
        setTheme(getThemeStyle());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_SHOW.equals(intent.getAction())) {
                showWindow(intent.getIntExtra(EXTRA_ID, 0));
            } else if (ACTION_CLOSE_ALL.equals(intent.getAction())) {
                closeAllWindows();
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        closeAllWindows();
        super.onDestroy();
    }

    private void showWindow(int id) {
        // A window that is already shown stays as it is.
        if (windows.get(id) != null) {
            return;
        }
        Window window = new Window(this);
        createAndAttachView(id, window);
        StandOutLayoutParams params = getParams(id, window);
        params.setTitle(getAppName());
        windowManager.addView(window, params);
        windows.put(id, window);
    }

    private void closeAllWindows() {
        for (int i = 0; i < windows.size(); i++) {
            windowManager.removeView(windows.valueAt(i));
        }
        windows.clear();
    }

    @SuppressWarnings("deprecation")
    static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Layout of one floating window: w x h pixels, its top-left corner at x, y on the screen.
     * A coordinate of Integer.MIN_VALUE centres the window on that axis. id is the window the
     * params are for; the placement does not depend on it. Touches outside the window go to the
     * app underneath.
     */
    public class StandOutLayoutParams extends WindowManager.LayoutParams {
        public StandOutLayoutParams(int id, int w, int h, int x, int y) {
            super(w, h, overlayType(),
                    FLAG_NOT_TOUCH_MODAL | FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            this.x = x == Integer.MIN_VALUE ? (metrics.widthPixels - w) / 2 : x;
            this.y = y == Integer.MIN_VALUE ? (metrics.heightPixels - h) / 2 : y;
        }
    }
}
