/*
 * A long press on a voluntary safety report row opens a Delete confirmation. YES passes the row
 * position to DeleteConfirmListener, which does the deletion; Cancel uses the shared
 * DialogCloseListener.DISMISS_VOLUNTARY handler.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import aom.armsproject.VoluntarySafetyReport;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final VoluntarySafetyReport report;

    public ItemLongClickListener(VoluntarySafetyReport report) {
        this.report = report;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        VoluntarySafetyReport vsr = report;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(vsr);
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder.setMessage("Do you want to delete this item?");
        alertDialogBuilder.setPositiveButton("YES", new DeleteConfirmListener(vsr, position));
        alertDialogBuilder.setNegativeButton("Cancel", DialogCloseListener.DISMISS_VOLUNTARY);
        alertDialogBuilder.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
