/*
 * Long-press handler that asks before deleting a list item, with the host activity chosen by type.
 * Type 0 treats it as Ereports, and any other value as MovementTimings_SingleItemView. YES passes
 * the pressed position to an ItemDeleteListener with the matching type, and cancel uses a shared
 * DismissListener.
 */
package app.callbacks;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import aom.armsproject.Ereports;
import aom.armsproject.MovementTimings_SingleItemView;

public final class ItemLongClickDeleteListener implements AdapterView.OnItemLongClickListener {

    public final Activity activity;
    public final int type;

    public ItemLongClickDeleteListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {

        switch (this.type) {
            case 0: {
                Ereports ereport = (Ereports) this.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(ereport);
                builder.setTitle("Delete");
                builder.setMessage("Do you want to delete this item?");
                builder.setPositiveButton("YES", new ItemDeleteListener(ereport, position, 0));
                builder.setNegativeButton("Cancel", DismissListener.dismissEreport);
                builder.show();
                break;
            }
            default: {
                // The movement dialog appears only when at least one of the first entry's three
                // fields differs from "EMPTY". A first row with delayCode "EMPTY" but delayValue
                // "15" still prompts.
                MovementTimings_SingleItemView mt = (MovementTimings_SingleItemView) this.activity;
                if (!mt.delayArrayList.get(0).delayCode.equals("EMPTY") || !mt.delayArrayList.get(0).delayValue.equals("EMPTY") || !mt.delayArrayList.get(0).serverStatus.equals("EMPTY")) {
                    // The builder is kept on the activity instead of in a local variable, and is
                    // replaced on each prompt.
                    mt.deleteDialogBuilder = new android.app.AlertDialog.Builder(mt.context);
                    mt.deleteDialogBuilder.setTitle("Delete");
                    mt.deleteDialogBuilder.setMessage("Do you want to delete this item?");
                    mt.deleteDialogBuilder.setPositiveButton("YES", new ItemDeleteListener(mt, position, 1));
                    mt.deleteDialogBuilder.setNegativeButton("CANCEL", DismissListener.dismissMovement);
                    mt.deleteDialogBuilder.show();
                }
            }
        }
        // Returning true consumes the long press in every case, even when no dialog is shown.
        return true;
    }
}
