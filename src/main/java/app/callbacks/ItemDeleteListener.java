/*
 * Confirmation-dialog handler that deletes the list item at the given position, both from storage
 * and from the screen. Kind 0 removes an e-report in Ereports; any other kind removes a departure
 * delay in MovementTimings_SingleItemView. In both cases the fields needed for the delete are read
 * before the item is removed, since remove shifts later items down. The activity must match its
 * kind, or the cast throws.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import aom.armsproject.Ereports;
import aom.armsproject.MovementTimings_SingleItemView;

import app.flights.EReportAdapter;

import app.calendar.CurrentFlight;

import model.DepartureDelay;

public final class ItemDeleteListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int position;
    public final int kind;

    public ItemDeleteListener(Activity activity, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Ereports ctx = (Ereports) activity;
                int pos = position;
                // For VTI flight codes, attachments are deleted by imageFileReportId, and the
                // report row only when recordId is non-empty. Other flights delete by flight
                // number, report type and remarks.
                if (ctx.flightCode.startsWith("VTI")) {
                    ctx.database.deleteByAttachmentKey(ctx.reports.get(pos).imageFileReportId);
                    if (!ctx.reports.get(pos).recordId.equalsIgnoreCase("")) {
                        ctx.database.deleteAddReportByCount(ctx.reports.get(pos).recordId);
                    }
                } else {
                    String fid = ctx.reports.get(pos).flightNo;
                    String dcode = ctx.reports.get(pos).reportType;
                    String rem = ctx.reports.get(pos).remarks;
                    ctx.database.deleteAddReport(fid, dcode, rem);
                }
                ctx.reports.remove(pos);
                if (ctx.reports.size() > 0) {
                    // A new adapter is built on the shortened list. With no reports left, the list
                    // is hidden and the note is shown instead.
                    ctx.adapter = new EReportAdapter(ctx.self, ctx.reports);
                    ctx.reportList.setAdapter(ctx.adapter);
                    ctx.adapter.notifyDataSetChanged();
                } else {
                    ctx.reportList.setVisibility(View.GONE);
                    ctx.noteView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                MovementTimings_SingleItemView ctx = (MovementTimings_SingleItemView) activity;
                int pos = position;
                String delayCd = ctx.delayArrayList.get(pos).delayCode;
                ctx.delayArrayList.remove(pos);
                // calWidth is used as the list height at 55 per remaining row, so three rows give
                // 165.
                int calWidth = ctx.delayArrayList.size() * 55;
                ctx.delayListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calWidth));
                SQLiteOpenHelper dbHelper = ctx.flightDatabaseHelper;
                String taskId = CurrentFlight.flightId;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    // The bound arguments are the current flight id from CurrentFlight and the
                    // removed delay code. An SQL error is only logged, and the database is closed
                    // in finally either way.
                    db.execSQL("DELETE FROM DepartureDelay WHERE FlightId=? AND DelayCode=?", new Object[]{taskId, delayCd});
                } catch (Exception e) {
                    Log.e("error", e.toString());
                } finally {
                    db.close();
                }
                ctx.delayAdapter.notifyDataSetChanged();
                ctx.delayAdapter.notifyDataSetInvalidated();
                // Keep a placeholder row so the list is never empty
                if (ctx.delayArrayList.isEmpty()) {
                    DepartureDelay d = new DepartureDelay();
                    d.delayCode = "EMPTY";
                    d.delayValue = "EMPTY";
                    d.serverStatus = "EMPTY";
                    // The list empties only when it held a single item, so pos is 0 here and the
                    // insert is in range. The height then becomes 55 for the one placeholder row.
                    ctx.delayArrayList.add(pos, d);
                    calWidth = ctx.delayArrayList.size() * 55;
                    ctx.delayListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calWidth));
                    ctx.delayAdapter.notifyDataSetChanged();
                    ctx.delayAdapter.notifyDataSetInvalidated();
                }
                break;
            }
        }
    }
}
