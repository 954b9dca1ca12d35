/*
 * Child click listener that keeps the list view's default handling by returning false; it holds no
 * state, so one shared INSTANCE can serve any number of lists.
 */
package app.callbacks;

import android.view.View;
import android.widget.ExpandableListView;

/** @noinspection ClassCanBeRecord*/
public final class NoOpChildClickListener implements ExpandableListView.OnChildClickListener {

    public static final NoOpChildClickListener INSTANCE = new NoOpChildClickListener();

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        return false;
    }
}
