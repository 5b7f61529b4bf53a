package wei.mark.standout.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stand-in for the StandOut window library's Window, which the registries do not serve. It is the
 * frame that holds one window's content and is added to the WindowManager by StandOutWindow.
 * A touch inside makes the window focusable (so its text fields get the keyboard); a touch
 * outside makes it not focusable again, so the app underneath gets keys and the keyboard back.
 */
public class Window extends FrameLayout {
    private final WindowManager windowManager;

    public Window(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            setWindowFocusable(false);
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setWindowFocusable(true);
        }
        return super.dispatchTouchEvent(event);
    }

    private void setWindowFocusable(boolean focusable) {
        // Once added, the view holds the WindowManager.LayoutParams it was added with.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        int flags = focusable ? params.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                : params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (flags != params.flags) {
            params.flags = flags;
            windowManager.updateViewLayout(this, params);
        }
    }
}
