package app.callbacks;

import android.content.DialogInterface;
import android.view.View;

import aom.armsproject.VoluntarySafetyReport;

import app.ralvanix.CrewRoasterDatabase;
import app.flights.SafetyReportAdapter;

/**
 * Deletes one voluntary delay report when the user confirms, both in the database and in the shown
 * list.
 */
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
        // Both ids are read before the entry is removed from the list at this same position.
        String reportId = vsr.reports.get(pos).flightNo;
        String checkedId = vsr.reports.get(pos).remarks;
        vsr.database = new CrewRoasterDatabase(vsr.context);
        vsr.database.deleteVoluntaryDelay(reportId, checkedId);
        vsr.reports.remove(pos);
        // When the last report is deleted, the list is hidden and the note is shown instead of an
        // empty adapter.
        if (vsr.reports.size() > 0) {
            vsr.reportAdapter = new SafetyReportAdapter(vsr.context, vsr.reports);
            vsr.reportListView.setAdapter(vsr.reportAdapter);
            vsr.reportAdapter.notifyDataSetChanged();
            vsr.reportAdapter.notifyDataSetInvalidated();
        } else {
            vsr.reportListView.setVisibility(View.GONE);
            vsr.noteText.setVisibility(View.VISIBLE);
        }
    }
}
