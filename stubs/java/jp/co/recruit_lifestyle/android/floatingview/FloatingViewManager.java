package jp.co.recruit_lifestyle.android.floatingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the floating-view library's FloatingViewManager, which the registries do not
 * serve. It adds views as overlay windows over other apps. A view can be dragged; while it is
 * dragged a trash icon shows near the bottom of the screen, and dropping the view on it removes
 * the view. Released anywhere else, the view moves to a screen edge as Options.moveDirection
 * says. A tap without a drag reaches the view's own click listener. Positions are the top-left
 * corner of the view in screen pixels.
 */
public class FloatingViewManager {
    /** Moves to the nearer of the left and right edges. */
    public static final int MOVE_DIRECTION_DEFAULT = 0;
    public static final int MOVE_DIRECTION_LEFT = 1;
    public static final int MOVE_DIRECTION_RIGHT = 2;
    /** Stays where it is released. */
    public static final int MOVE_DIRECTION_NONE = 3;
    /** Moves to the nearest of the four edges. */
    public static final int MOVE_DIRECTION_NEAREST = 4;

    private static final int TRASH_SIZE_DP = 64;
    private static final long MOVE_DURATION_MS = 250;

    private final Context context;
    private final FloatingViewListener listener;
    private final WindowManager windowManager;
    private final int touchSlop;
    private final List<FloatingView> floatingViews = new ArrayList<FloatingView>();
    private int fixedTrashIconId;
    private int actionTrashIconId;
    private ImageView trashView;
    private WindowManager.LayoutParams trashParams;
    private boolean trashActive;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        this.context = context;
        this.listener = listener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Trash icon shown while a view is dragged. Without one, views cannot be dropped to close. */
    public void setFixedTrashIconImage(int resId) {
        fixedTrashIconId = resId;
    }

    /** Trash icon shown while the dragged view is over the trash. */
    public void setActionTrashIconImage(int resId) {
        actionTrashIconId = resId;
    }

    public void addViewToWindow(View view, Options options) {
        final FloatingView floatingView = new FloatingView(view, options);
        windowManager.addView(view, floatingView.params);
        floatingViews.add(floatingView);
        // Posted so that the view has been laid out and its size is known.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (floatingViews.contains(floatingView)) {
                    floatingView.moveToEdge(floatingView.options.animateInitialMove);
                }
            }
        });
    }

    public void removeAllViewToWindow() {
        for (FloatingView floatingView : floatingViews) {
            floatingView.stopMove();
            windowManager.removeView(floatingView.view);
        }
        floatingViews.clear();
        hideTrash();
    }

    @SuppressWarnings("deprecation")
    private static int overlayType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    @SuppressWarnings("deprecation")
    private DisplayMetrics screen() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    private void showTrash() {
        if (fixedTrashIconId == 0 || trashView != null) {
            return;
        }
        DisplayMetrics metrics = screen();
        int size = (int) (TRASH_SIZE_DP * metrics.density);
        trashParams = new WindowManager.LayoutParams(size, size, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        trashParams.gravity = Gravity.TOP | Gravity.LEFT;
        trashParams.x = (metrics.widthPixels - size) / 2;
        trashParams.y = metrics.heightPixels - size * 3 / 2;
        trashView = new ImageView(context);
        trashView.setImageResource(fixedTrashIconId);
        trashActive = false;
        windowManager.addView(trashView, trashParams);
    }

    private void hideTrash() {
        if (trashView != null) {
            windowManager.removeView(trashView);
            trashView = null;
        }
    }

    private void setTrashActive(boolean active) {
        if (trashView == null || active == trashActive) {
            return;
        }
        trashActive = active;
        trashView.setImageResource(active && actionTrashIconId != 0 ? actionTrashIconId : fixedTrashIconId);
    }

    /** Whether the centre of the view is within one trash size of the trash centre. */
    private boolean isOverTrash(View view, WindowManager.LayoutParams params) {
        if (trashView == null) {
            return false;
        }
        float dx = (params.x + view.getWidth() / 2f) - (trashParams.x + trashParams.width / 2f);
        float dy = (params.y + view.getHeight() / 2f) - (trashParams.y + trashParams.height / 2f);
        return Math.hypot(dx, dy) < trashParams.width;
    }

    /** Options for one floating view. */
    public static class Options {
        /** Start position: top-left corner in screen pixels. */
        public int floatingViewX;
        public int floatingViewY;
        /**
         * Shape of the view: 1.0 circle, 1.4142 rectangle. The view draws itself; this stand-in
         * only keeps the value.
         */
        public float shape = 1.0f;
        /** How far past the screen edge the view sits once moved to it, in pixels. */
        public int overMargin;
        public int moveDirection = MOVE_DIRECTION_DEFAULT;
        /** Whether the first move to an edge, right after the view is added, is animated. */
        public boolean animateInitialMove = true;
    }

    /** One added view with its window params; moves it when dragged. */
    private class FloatingView implements View.OnTouchListener {
        final View view;
        final Options options;
        final WindowManager.LayoutParams params;
        private ValueAnimator animator;
        private boolean dragging;
        private float downRawX, downRawY;
        private int downX, downY;

        FloatingView(View view, Options options) {
            this.view = view;
            this.options = options;
            // Not focusable, so the app underneath keeps the keys. No limits, so overMargin can
            // put the view partly past the edge.
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, overlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = options.floatingViewX;
            params.y = options.floatingViewY;
            view.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    stopMove();
                    dragging = false;
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    // The view sees the press (for its click); the rest of the gesture comes here
                    // too, whether or not the view itself is clickable.
                    v.onTouchEvent(event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging) {
                        if (Math.hypot(dx, dy) < touchSlop) {
                            return false;
                        }
                        dragging = true;
                        // A drag is not a click: the view's press is cancelled.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        v.onTouchEvent(cancel);
                        cancel.recycle();
                        showTrash();
                    }
                    params.x = downX + Math.round(dx);
                    params.y = downY + Math.round(dy);
                    windowManager.updateViewLayout(view, params);
                    setTrashActive(isOverTrash(view, params));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) {
                        return false;
                    }
                    dragging = false;
                    boolean finishing = event.getActionMasked() == MotionEvent.ACTION_UP && isOverTrash(view, params);
                    hideTrash();
                    if (finishing) {
                        listener.onTouchFinished(true, params.x, params.y);
                        windowManager.removeView(view);
                        floatingViews.remove(this);
                        if (floatingViews.isEmpty()) {
                            listener.onFinishFloatingView();
                        }
                    } else {
                        int[] end = moveToEdge(true);
                        listener.onTouchFinished(false, end[0], end[1]);
                    }
                    return true;
                default:
                    return false;
            }
        }

        /** Moves the view to the edge that options.moveDirection picks; returns where it ends. */
        int[] moveToEdge(boolean animate) {
            if (options.moveDirection == MOVE_DIRECTION_NONE) {
                return new int[] {params.x, params.y};
            }
            DisplayMetrics metrics = screen();
            int width = view.getWidth();
            int height = view.getHeight();
            int left = -options.overMargin;
            int right = metrics.widthPixels - width + options.overMargin;
            int top = -options.overMargin;
            int bottom = metrics.heightPixels - height + options.overMargin;
            int centerX = params.x + width / 2;
            int centerY = params.y + height / 2;
            // On the axis it does not move along, the view is kept on the screen.
            int x = Math.max(0, Math.min(params.x, metrics.widthPixels - width));
            int y = Math.max(0, Math.min(params.y, metrics.heightPixels - height));
            switch (options.moveDirection) {
                case MOVE_DIRECTION_LEFT:
                    x = left;
                    break;
                case MOVE_DIRECTION_RIGHT:
                    x = right;
                    break;
                case MOVE_DIRECTION_NEAREST:
                    int toLeft = centerX;
                    int toRight = metrics.widthPixels - centerX;
                    int toTop = centerY;
                    int toBottom = metrics.heightPixels - centerY;
                    int nearest = Math.min(Math.min(toLeft, toRight), Math.min(toTop, toBottom));
                    if (nearest == toLeft) {
                        x = left;
                    } else if (nearest == toRight) {
                        x = right;
                    } else if (nearest == toTop) {
                        y = top;
                    } else {
                        y = bottom;
                    }
                    break;
                default:
                    x = centerX < metrics.widthPixels / 2 ? left : right;
                    break;
            }
            moveTo(x, y, animate);
            return new int[] {x, y};
        }

        private void moveTo(final int endX, final int endY, boolean animate) {
            if (!animate) {
                params.x = endX;
                params.y = endY;
                windowManager.updateViewLayout(view, params);
                return;
            }
            final int startX = params.x;
            final int startY = params.y;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(MOVE_DURATION_MS);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    params.x = startX + Math.round((endX - startX) * fraction);
                    params.y = startY + Math.round((endY - startY) * fraction);
                    windowManager.updateViewLayout(view, params);
                }
            });
            animator.start();
        }

        void stopMove() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }
}
