/*
 * Turns taps on RecyclerView rows into onItemClick calls. Each touch passes through
 * onInterceptTouchEvent, which sends it to the gesture detector only when a row lies under the
 * finger. The detector returns true only on the up event that ends a single tap, and then the row
 * and its adapter position go to the callable. The listener never claims the touch, so scrolling
 * and the row's own click handling work as usual.
 */
package app.tasks;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item-touch listener of a RecyclerView: a single tap on a row hands the row and its adapter
 * position to the callable.
 */
public final class TaskExecutor implements RecyclerView.OnItemTouchListener {

    public interface TaskCallable {
        void onItemClick(View view, int position);
    }

    public final GestureDetector gestureDetector;
    public final TaskCallable callable;

    public TaskExecutor(Context context, TaskCallable callable) {
        this.callable = callable;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {
                // Returning true here makes the detector's onTouchEvent report true on the up
                // event of a tap, which is the signal tested below.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // During a layout change the position can be RecyclerView.NO_POSITION (-1), so the
            // callable must check it before indexing.
            callable.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Always false, so the RecyclerView keeps handling the gesture and the empty onTouchEvent
        // below is never called.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
