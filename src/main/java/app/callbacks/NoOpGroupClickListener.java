package app.callbacks;

import android.view.View;
import android.widget.ExpandableListView;

/** @noinspection ClassCanBeRecord*/
public final class NoOpGroupClickListener implements ExpandableListView.OnGroupClickListener {

    /**
     * Shared stateless instance.
     */
    public static final NoOpGroupClickListener INSTANCE = new NoOpGroupClickListener();

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Let the expandable list view handle the default behavior
        return false;
    }
}
