/*
 * Lists the report types from getSelectedReports through ReportSelectAdapter, passing along the
 * first client's id, and shows the last sync time and a branding footer. The cancel layout goes to
 * ScreenClickListener in mode 2. A "finish" broadcast closes the screen; its receiver is
 * registered at the end of onCreate and removed in onDestroy.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callbacks.ScreenClickListener;

import app.flights.ReportSelectAdapter;

import app.ralvanix.CrewRoasterDatabase;

import models.ClientRecord;
import models.ReportType;
import models.SyncRecord;

import java.util.ArrayList;

/**
 * Activity for selecting the report type of an e-report.
 */

public class EreportSlectFlight extends Activity {

    public BroadcastReceiver finishThisActivity = null;
    /**
     * Opened inside a try block; a failure in the constructor is only logged under this class's
     * tag.
     */
    public CrewRoasterDatabase database = null;
    /**
     * Stays "" when there is no client record; otherwise it holds the first clientId, which is
     * handed to the list adapter.
     */
    public String flightCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ereports_selectflight);
        ListView errorList = findViewById(R.id.Flight_trackerlist);

        try {
            database = new CrewRoasterDatabase(this);
        } catch (Exception e) {
            Log.e("EreportSlectFlight", e.toString());
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_e_report_selectreport);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        LinearLayout cancelVArdelay = findViewById(R.id.voluntarysafty_cancel);
        cancelVArdelay.setOnClickListener(new ScreenClickListener(EreportSlectFlight.this, 2));

        TextView footer = findViewById(R.id.textViewbottom);
        // Footer text comes from the ARMS_Branding string resource, while the other e-report
        // screens use AppInfo.getFooterHtml.
        footer.setText(Html.fromHtml(getResources().getString(R.string.ARMS_Branding), Html.FROM_HTML_MODE_LEGACY));
        TextView lastSync = findViewById(R.id.tv_lastsync);
        ArrayList<SyncRecord> syncDate = database.getSyncDetails();
        if (syncDate.size() > 0) {
            SyncRecord sync = syncDate.get(0);
            lastSync.setText("Last sync: " + sync.syncTime);
        }
        ArrayList<ClientRecord> myFlightIds = database.getClients();
        if (myFlightIds.size() > 0) {
            ClientRecord client = myFlightIds.get(0);
            flightCode = client.clientId;
        }
        ArrayList<ReportType> myErrors = database.getSelectedReports();
        // With no report types, no adapter is set and the list stays blank.
        if (myErrors.size() > 0) {
            errorList.setAdapter(new ReportSelectAdapter(this, myErrors, flightCode));
        }

        // closes this screen when a "finish" broadcast is received
        finishThisActivity = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("finish")) {
                    finish();

                }
            }
        };

        // Registered last, after the list is set up; onDestroy removes it.
        registerReceiver(finishThisActivity, new IntentFilter("finish"));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skips the unregister when onCreate ended before the receiver was created.
        if (finishThisActivity != null) {
            unregisterReceiver(finishThisActivity);
        }
    }

    @Override
    public final void onBackPressed() {
        // Default back only; unlike the add screen, it does not open Ereports.
        super.onBackPressed();

    }
}
