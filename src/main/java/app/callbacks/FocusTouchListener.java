/*
 * Lets the hazard description field keep touch gestures while it has focus, by asking the parent
 * not to intercept them. Returning false leaves the event to the view's own handling.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import aom.armsproject.HazardReportTypeActivity;

public final class FocusTouchListener implements View.OnTouchListener {
    public final HazardReportTypeActivity activity;

    public FocusTouchListener(HazardReportTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.description.hasFocus()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // A scroll action hands interception back to the parent and reports the event as
                // consumed.
                case MotionEvent.ACTION_SCROLL:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
        }
        return false;
    }
}
