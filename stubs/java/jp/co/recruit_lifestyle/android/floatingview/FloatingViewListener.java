package jp.co.recruit_lifestyle.android.floatingview;

/**
 * Stand-in for the floating-view library's FloatingViewListener, which the registries do not
 * serve. FloatingViewManager reports to it.
 */
public interface FloatingViewListener {
    /** Called when the last floating view was dropped on the trash and removed. */
    void onFinishFloatingView();

    /**
     * Called when a drag of a floating view ends. isFinishing is true when it was dropped on the
     * trash; x and y are where the view ends up (top-left corner, screen pixels).
     */
    void onTouchFinished(boolean isFinishing, int x, int y);
}
