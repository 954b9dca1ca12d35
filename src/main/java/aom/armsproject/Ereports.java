/*
 * Lists the stored e-reports. For clients whose id starts with "VTI", it first stores a hazard
 * report handed in through the intent: the name for the "ReportId" extra is looked up in
 * EreportSelectFlight_Details, and a HazardReportData extra becomes a new row with empty remarks.
 * The list is loaded after that insert; if it is empty, a note is shown instead. With the
 * auto-sync extra and a network, a pass over pending reports uses reportIndex and itemIndex as
 * cursors, gathers image-file reference ids into reportIds and closes the screen after the last
 * item.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.ItemLongClickDeleteListener;
import app.callbacks.NavigationClickListener;
import app.callbacks.ScreenClickListener;

import app.flights.EReportAdapter;

import app.ralvanix.CrewRoasterDatabase;

import models.ApiClient;
import model.Attachment;
import models.ClientRecord;
import app.model.HazardReportData;
import models.ReportType;
import models.ServerConfig;
import models.SyncRecord;

import api.RetrofitFactory;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

import java.util.ArrayList;

/**
 * Activity for managing e-reports.
 */
public class Ereports extends Activity {

    public ProgressDialog progressDialog;
    public ListView reportList;
    public Ereports self;
    public TextView noteView;
    public EReportAdapter adapter;
    public ArrayList<ApiClient> reports;
    public CrewRoasterDatabase database;
    public RetrofitFactory syncHelper;
    public String flightCode;
    /**
     * Rows from getAddReportsWithSeparators, loaded when the auto-sync pass starts; reportIndex
     * points into it.
     */
    public ArrayList<ApiClient> pendingReports=new ArrayList<>();
    /**
     * Items of the current report; finishItem and advance compare itemIndex against its size.
     */
    public ArrayList<Attachment> items;
    public ArrayList<ServerConfig> hazardItems;
    /**
     * Set to -1 by resetAndContinue, so the next report's items start from the beginning.
     */
    public int itemIndex;
    public int reportIndex;
    /**
     * Comma-separated image-file reference ids gathered by finishItem; it starts as "" at the
     * start of each pass.
     */
    public String reportIds;
    public String reportTypeName;
    public String reportId;
    public String reportType;

    /**
     * Stores a hazard report passed in the intent, lists the saved e-reports
     * and starts the auto sync when requested; if no e-reports are found
     * shows the note text
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ereports);

        reportList = findViewById(R.id.lstview_EreportsAdd);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_actoin_bar_ereports);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        self = this;
        database = new CrewRoasterDatabase(self);

        ArrayList<ClientRecord> myFlightIds = database.getClients();
        if (myFlightIds.size() > 0) {
            ClientRecord client = myFlightIds.get(0);
            flightCode = client.clientId;
        }
        if (flightCode.startsWith("VTI")) {
            // May be null; the report name is still looked up, but nothing is inserted.
            HazardReportData data = getIntent().getParcelableExtra("HazardReportData");
            Bundle extras = getIntent().getExtras();
            String selectedReportId;
            String selectedReportName;
            if (extras != null) {
                selectedReportId = extras.getString("ReportId");
                ArrayList<ReportType> myErrors = new ArrayList<ReportType>();
                // The database is opened directly and closed in finally, even after an exception;
                // a failed query is logged and leaves the name "".
                SQLiteDatabase db = database.getWritableDatabase();
                Cursor c = null;
                String query = "SELECT ReportName  FROM EreportSelectFlight_Details WHERE ReportID=?";
                try {
                    c = db.rawQuery(query, new String[]{selectedReportId});
                    // Every matching row is collected, but only the first name is used.
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            ReportType selectedReportType = new ReportType();
                            selectedReportType.reportName = c.getString(c.getColumnIndexOrThrow("ReportName"));
                            myErrors.add(selectedReportType);
                            c.moveToNext();
                        }
                    }

                } catch (Exception e) {
                    Log.e("error", e.toString());
                } finally {
                    if (c != null) {
                        c.close();
                    }
                    db.close();
                }
                if (myErrors.size() > 0) {
                    selectedReportName = myErrors.get(0).reportName;
                } else {
                    selectedReportName = "";
                }
            } else {
                // Without extras, both the id and the name are empty strings.
                selectedReportId = "";
                selectedReportName = "";
            }

            if (data != null) {
                String flighDate = data.date;
                String flightNo = SessionPrefs.readPref("flighNo");
                String tripId = data.tripId;
                String sequence = data.reportDataId;
                String referenceId = data.imageFileReportId;

                // Empty flight number defaults to "0", the same rule the add screen uses.
                if (flightNo.equalsIgnoreCase("")) {
                    flightNo = "0";
                }


                ApiClient reportObj = new ApiClient();
                reportObj.flightDate = flighDate;
                reportObj.flightId = tripId;
                reportObj.remarks = "";
                reportObj.reportType = selectedReportName;
                reportObj.reportId = selectedReportId;
                reportObj.flightNo = flightNo;
                reportObj.serverStatus = "0";
                // count comes from the hazard data's reportDataId rather than from the add
                // screen's last-plus-one rule. recordId is "", which the add screen's recordId
                // scan skips.
                reportObj.count = sequence;
                reportObj.recordId = "";
                reportObj.imageFileReportId = referenceId;

                database.insertAddReport(reportObj);
            }
        }

        // Loaded after the possible insert, so a new hazard row appears in the list.
        reports = database.getAddReports();
        Button btnSave = findViewById(R.id.btnSave);
        LinearLayout backReports = findViewById(R.id.EReportsback);
        TextView lastSync = findViewById(R.id.tv_lastsync);

        TextView footer = findViewById(R.id.textViewbottom);
        footer.setText(Html.fromHtml(AppInfo.getFooterHtml(self), Html.FROM_HTML_MODE_LEGACY));
        noteView = findViewById(R.id.tvNote);

        backReports.setOnClickListener(new NavigationClickListener(this, 3));

        ArrayList<SyncRecord> syncDate = database.getSyncDetails();
        if (syncDate.size() > 0) {
            SyncRecord sync = syncDate.get(0);
            lastSync.setText("Last sync: " + sync.syncTime);
        }
        // Cleared so that the next add screen starts with no flight; its save stores "0" unless a
        // flight is picked.
        SessionPrefs.savePref("flighNo", "");

        syncHelper = new RetrofitFactory();

        if (reports.size() > 0) {
            noteView.setVisibility(View.GONE);
            reportList.setVisibility(View.VISIBLE);
            adapter = new EReportAdapter(self, reports);
            reportList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            Intent dataIntent = getIntent();
            // The pass runs only when this extra is true, a network is available and the client id
            // starts with "VTI"; otherwise the list is just shown.
            boolean isEResportAutoSync = dataIntent.getBooleanExtra("flag_EreportAutoSync", false);
            if (isEResportAutoSync) {
                if (AppUtils.isNetworkAvailable(self)) {
                    if (flightCode.startsWith("VTI")) {
                        try {
                            // The dialog cannot be cancelled and uses a custom layout; errors from
                            // showing it are printed and ignored, and finishItem dismisses it
                            // after the last item.
                            progressDialog = new ProgressDialog(self);
                            try {
                                progressDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            progressDialog.setCancelable(false);
                            progressDialog.setContentView(R.layout.progress_lay);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pendingReports = database.getAddReportsWithSeparators();

                        // Both cursors start at -1, meaning nothing has been handled yet.
                        reportIndex = -1;
                        reportIds = "";
                        resetAndContinue();
                    }
                }
            }
        } else {
            reportList.setVisibility(View.GONE);
            noteView.setVisibility(View.VISIBLE);
            // Records that the list was empty; the add screen's back actions set the flag to
            // "false" again.
            if (!SessionPrefs.readPref("flag_EReportsDialog").equalsIgnoreCase("true")) {
                SessionPrefs.savePref("flag_EReportsDialog", "true");
            }
        }
        // Long-press goes to ItemLongClickDeleteListener in mode 0, and the save button goes to
        // ScreenClickListener in mode 3.
        reportList.setOnItemLongClickListener(new ItemLongClickDeleteListener(this, 0));
        btnSave.setOnClickListener(new ScreenClickListener(this, 3));
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // For "VTI" clients, the broadcast also closes the add and select screens that registered
        // a "finish" receiver.
        if (flightCode.startsWith("VTI")) {
            Intent filter = new Intent("finish");
            sendBroadcast(filter);
            finish();
        }
    }

    /**
     * Resets the item index and schedules the next e-report
     */
    public final void resetAndContinue() {
        // Resets the item cursor, then posts a task on a Handler bound to the calling thread's
        // looper, to run 100 ms later.
        itemIndex = -1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    /**
     * Schedules posting next e-report item
     */
    public final void postNextItem() {
        // Posts the next step with the same 100 ms delay, leaving the cursors unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    /**
     * Finishes processing current e-report item, optionally adding its id
     * to the processed ids, and closes the screen after the last one
     */
    public final void finishItem(boolean needsMarker) {
        // Last valid indexes. For example, with 3 pending reports and 2 items, the pass ends at
        // reportIndex 2 and itemIndex 1; with no items, the item bound is 0.
        int currentRecordCount = pendingReports.size() - 1;

        int jobCountCount = items.size() > 0 ? items.size() - 1 : 0;
        if (needsMarker) {
            // The first id is stored alone and later ones are appended after a comma, so ids "a"
            // then "b" give "a,b".
            reportIds = reportIds.isEmpty() ? pendingReports.get(reportIndex).imageFileReportId : reportIds + "," + pendingReports.get(reportIndex).imageFileReportId;

        }
        if (reportIndex == currentRecordCount && itemIndex == jobCountCount) {
            // The dialog is dismissed here, and finish is run on the UI thread.
            progressDialog.dismiss();

            self.runOnUiThread(new Runnable() {
                @Override

                public void run() {
                    // Close the screen once all e-report items are processed
                    finish();

                }
            });
        }
    }

    /**
     * Advances to the next e-report item
    **/
    public final void advance() {
        finishItem(true);
        // Once the current report's last item is done, the pass moves to the next report if one
        // remains; otherwise the next item is posted. For example, with 3 items and itemIndex 2,
        // the report is done.
        if (itemIndex == items.size() - 1) {
            if (reportIndex < pendingReports.size() - 1) {
                resetAndContinue();
            }
        } else {
            postNextItem();
        }
    }
}
