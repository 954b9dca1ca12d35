/*
 * Long-click listener that ignores the event and returns false, reporting it as not handled.
 */
package app.callbacks;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {
    public static final NoOpLongClickListener instance = new NoOpLongClickListener();

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
