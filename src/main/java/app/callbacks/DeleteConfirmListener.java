/*
 * Handles the YES button of the delete prompt for one voluntary safety report row. It deletes the
 * matching database entry and drops the row from the shared list. It then rebuilds the list view,
 * or, once no rows are left, hides the list and shows the note instead.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.view.View;

import aom.armsproject.VoluntarySafetyReport;

import app.ralvanix.CrewRoasterDatabase;
import app.flights.SafetyReportAdapter;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final VoluntarySafetyReport report;
    public final int position;

    public DeleteConfirmListener(VoluntarySafetyReport report, int position) {
        this.report = report;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        VoluntarySafetyReport vsr = report;
        int pos = position;
        // The row's flightNo and remarks values are the two keys passed to deleteVoluntaryDelay,
        // so they must be read before the row at pos is removed from the list.
        String reportId = vsr.Arraylist.get(pos).flightNo;
        String checkedId = vsr.Arraylist.get(pos).remarks;
        vsr.db = new CrewRoasterDatabase(vsr.context);
        vsr.db.deleteVoluntaryDelay(reportId, checkedId);
        vsr.Arraylist.remove(pos);
        if (vsr.Arraylist.size() > 0) {
            vsr.adapter = new SafetyReportAdapter(vsr.context, vsr.Arraylist);
            vsr.lv.setAdapter(vsr.adapter);
            vsr.adapter.notifyDataSetChanged();
            vsr.adapter.notifyDataSetInvalidated();
        } else {
            // An empty list is not handed to an adapter; the list view is hidden and the note
            // shown in its place.
            vsr.lv.setVisibility(View.GONE);
            vsr.tvNote.setVisibility(View.VISIBLE);
        }
    }
}
