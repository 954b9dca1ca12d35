/*
 * Touch listener that decides, for each event, whether the parent view may intercept the gesture,
 * depending on whether the activity's suggestions view has focus.
 */
package app.callbacks;

import android.view.MotionEvent;
import android.view.View;

import aom.armsproject.HazardReportTypeActivity;

public final class HazardReportTouchListener implements View.OnTouchListener {
    public final HazardReportTypeActivity activity;

    public HazardReportTouchListener(HazardReportTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Keep the parent from intercepting touches while the suggestions have focus
        boolean consumed;
        if (this.activity.suggestions.hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);

            // A scroll action gives interception back to the parent and is reported consumed; any
            // other action returns false, so the view still handles it.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                consumed = true;
            } else {
                consumed = false;
            }
        } else {
            // Without focus the parent is left alone and nothing is consumed.
            consumed = false;
        }
        return consumed;
    }
}
