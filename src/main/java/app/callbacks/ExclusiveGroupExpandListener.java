/*
 * Each group expansion collapses the previously recorded group in the document validity screen's
 * expandable list, then records the new position, so opening a group closes the one before it.
 */
package app.callbacks;

import android.widget.ExpandableListView;

import aom.armsproject.DocumentValidity;

public final class ExclusiveGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public final DocumentValidity validity;
    /**
     * -1 means no group recorded yet, so the first expansion passes -1 to collapseGroup.
     */
    public int lastExpandedGroup = -1;

    public ExclusiveGroupExpandListener(DocumentValidity activity) {
        validity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (groupPosition != lastExpandedGroup) {
            validity.expandableListView.collapseGroup(lastExpandedGroup);
        }
        lastExpandedGroup = groupPosition;
    }
}
