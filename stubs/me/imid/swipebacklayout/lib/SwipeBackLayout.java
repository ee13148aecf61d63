/*
 * Stand-in for the SwipeBackLayout library, which no registry here serves: only the members that
 * this app calls. It wraps an activity's content; a drag from the left edge across more than a
 * third of the width closes the activity.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_SIZE_DP = 20;

    private final Activity mActivity;
    private boolean mEnable = true;
    private boolean mDragging;
    private float mDownX;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Closes the activity, as a finished swipe does. */
    public void scrollToFinishActivity() {
        mActivity.finish();
    }

    /** Moves the window's content into this layout. */
    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDragging = mEnable && mDownX < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            setTranslationX(Math.max(0, event.getX() - mDownX));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            setTranslationX(0);
            if (action == MotionEvent.ACTION_UP && event.getX() - mDownX > getWidth() / 3f) {
                scrollToFinishActivity();
            }
        }
        return true;
    }
}
