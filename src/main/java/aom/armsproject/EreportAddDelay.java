/*
 * Builds one new e-report from a flight, a report type, a date and remarks, then stores it and
 * returns to Ereports. onCreate loads the sync time, the stored reports and the first client id,
 * and fills the flight spinner for the shown date; onResume fills the report-type spinner. The
 * spinner listeners do not touch the report itself: they save the chosen flight number, flight id,
 * report id and report name into SessionPrefs. The save branch of onClick reads those preferences
 * back into an ApiClient, so a selection must be made before saving. Saving, the back layout and
 * the back key all open Ereports and finish, and a "finish" broadcast also closes the screen.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.callbacks.DatePickListener;
import app.callbacks.DateSelectListener;
import app.callbacks.ScreenClickListener;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import model.AirfieldItem;
import models.ApiClient;
import models.ClientRecord;
import models.ReportType;
import models.SyncRecord;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.ForbiddenCharFilter;
import app.calendar.Registry;
import app.calendar.SessionPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Activity for adding a new e-report.
 * 
 * It handles flight selection, report type selection, date picking
 * and saving the entered remarks.
 */
public class EreportAddDelay extends Activity implements View.OnClickListener {

    /**
     * Index 0 holds the "Select" hint, and the flight numbers follow, so spinner position p maps to
     * myflights.get(p - 1).
     */
    public final ArrayList<String> flightList = new ArrayList<>();
    /**
     * Laid out like flightList: index 0 is the "Select" hint and position p maps to
     * getSelectedReports().get(p - 1); onResume rebuilds it each time.
     */
    public final ArrayList<String> reportTypeList = new ArrayList<>();

    public CrewRoasterDatabase databaseHelper;
    /**
     * Last position the flight listener accepted; a nonzero value marks that a real flight was
     * picked, so a later return to the hint can be told apart from the adapter's own first
     * callback at position 0.
     */
    public int selectedFlightIndex = 0;
    /**
     * Same role as selectedFlightIndex for the report-type spinner; onResume sets it back to 0
     * whenever it installs a new adapter.
     */
    public int selectedReportIndex = 0;
    public Spinner spinnerSelectFlight;
    public Spinner spinnerSelectReportType;
    public EditText editRemarks;
    public TextView textViewFlightDate;
    public EreportAddDelay self;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy only when it is non-null.
     */
    public BroadcastReceiver finishThisActivity = null;
    public FlightDatabaseHelper localDatabase;
    public DatePickerDialog datePicker;
    /**
     * clientId of the first ClientRecord. Its prefix decides whether the date view gets a click
     * listener and whether report id "9" opens the hazard screen.
     */
    public String flightCode;
    /**
     * Snapshot of the stored reports, taken once in onCreate; it is used only to derive count and
     * recordId for the report being saved.
     */
    public ArrayList<ApiClient> myEreports;

    @Override
    public void onClick(View view) {
        // One handler serves three views: the date text, the save button and the back layout.
        int buttonId = view.getId();
        if (buttonId == R.id.flightCurrentDate) {
            showDatePicker();
        } else if (buttonId == R.id.ereport_save) {
            // The ApiClient is filled before validation; if validation fails it is dropped and
            // nothing is stored.
            ApiClient eReports = new ApiClient();
            String selectedDate = textViewFlightDate.getText().toString();
            eReports.flightDate = selectedDate;
            // Written by the flight spinner listener; it keeps whatever value was stored last if
            // no flight was picked on this screen.
            String flightId = SessionPrefs.readPref("E_Report_FlightID");
            eReports.flightId = flightId;
            String enteredRemarks = editRemarks.getText().toString();
            eReports.remarks = enteredRemarks;
            eReports.serverStatus = "0";
            // Type and id come from the preferences saved by the report-type listener, not from
            // the spinner's current position.
            String reportType = SessionPrefs.readPref("E_Report_ReportType");
            eReports.reportType = reportType;
            String reportId = SessionPrefs.readPref("E_Report_ReportID");
            eReports.reportId = reportId;
            String selectedType = SessionPrefs.readPref("E_Report_ReportType");

            // A type must be stored and must differ from the hint, and then the remarks must be
            // non-blank after trimming; remarks of only spaces show "Please enter remarks".
            if (selectedType != null && !selectedType.isEmpty() && !selectedType.equals("Select")) {
                if (editRemarks.getText().toString().trim().length() != 0) {
                    // flighNo is empty when no flight was chosen, because Ereports clears it on
                    // create; "0" is then stored, so a report without a flight gets flight number
                    // "0".
                    String flightName = SessionPrefs.readPref("flighNo");
                    if (flightName.equals("")) {
                        SessionPrefs.savePref("flighNo", "0");
                    }
                    // Re-read after the possible default, so an empty flight number has already
                    // become "0" here.
                    eReports.flightNo = SessionPrefs.readPref("flighNo");
                    eReports.serverStatus = "0";
                    eReports.reportType = SessionPrefs.readPref("E_Report_ReportType");
                    eReports.reportId = SessionPrefs.readPref("E_Report_ReportID");

                    // The sequence is the last record's count plus 1, and the recordId is one
                    // above every stored recordId, so it never repeats the id of a report still
                    // stored. For example, with 3 saved reports whose last count is "5" and
                    // recordIds "0" to "2", the sequence is "6" and the recordId is "3". Hazard
                    // rows fill count too but store an empty recordId.
                    if (myEreports.size() > 0) {
                        String lastRecordId = myEreports.get(myEreports.size() - 1).count;
                        // parseInt throws NumberFormatException if the last row's count is not
                        // numeric. Example of the recordId scan: stored recordIds "", "4" and "2"
                        // give 5, and if every recordId is empty the result stays 1.
                        int recordId = Integer.parseInt(lastRecordId) + 1;
                        String sequenceId = Integer.toString(recordId);
                        eReports.count = sequenceId;
                        int nextRecordId = 1;
                        for (ApiClient stored : myEreports) {
                            if (!stored.recordId.isEmpty()) nextRecordId = Math.max(nextRecordId, Integer.parseInt(stored.recordId) + 1);
                        }
                        eReports.recordId = Integer.toString(nextRecordId);

                    } else {

                        // First report ever: count "1" and recordId "0". A list that holds only
                        // hazard rows takes the branch above instead and gets recordId "1".
                        String sequenceId = Integer.toString(1);
                        eReports.count = sequenceId;
                        eReports.recordId = Integer.toString(0);
                    }

                    // Reports typed here carry no image-file reference; Ereports sets one only on
                    // the hazard rows it inserts.
                    eReports.imageFileReportId = "";

                    // Finishing after the insert removes this screen, so back from Ereports does
                    // not return to a form that was already saved.
                    databaseHelper.insertAddReport(eReports);
                    startActivity(new Intent(this, Ereports.class));
                    finish();
                } else {

                    AppUtils.showMessageDialog(self, "Please enter remarks");
                }
            } else {
                AppUtils.showMessageDialog(self, "Please select eForm type");
            }
        } else if (buttonId == R.id.ADDEreports_backdealy) {
            // Ereports sets this flag to "true" when it finds no reports; leaving this screen sets
            // it back to "false".
            SessionPrefs.savePref("flag_EReportsDialog", "false");
            startActivity(new Intent(self, Ereports.class));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ereports_adddelay);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_action_ereportsadd_delay);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        // self must be set before the lines below use it as the Context for the footer and both
        // databases.
        self = this;

        Button buttonSave = findViewById(R.id.ereport_save);
        TextView footer = findViewById(R.id.textViewbottom);
        footer.setText(Html.fromHtml(AppInfo.getFooterHtml(self), Html.FROM_HTML_MODE_LEGACY));
        LinearLayout backDelay = findViewById(R.id.ADDEreports_backdealy);
        backDelay.setOnClickListener(this);
        buttonSave.setOnClickListener(this);
        TextView lastSync = findViewById(R.id.tv_lastsync);

        databaseHelper = new CrewRoasterDatabase(self);
        localDatabase = new FlightDatabaseHelper(self);
        // Only the first SyncRecord is shown; with none, the label keeps its layout text.
        ArrayList<SyncRecord> syncDate = databaseHelper.getSyncDetails();
        if (syncDate.size() > 0) {
            SyncRecord sync = syncDate.get(0);
            lastSync.setText("Last sync: " + sync.syncTime);
        }
        editRemarks = findViewById(R.id.EreportsRemarks);

        // Replaces any filters set in the layout with ForbiddenCharFilter alone.
        editRemarks.setFilters(new InputFilter[]{new ForbiddenCharFilter()});

        textViewFlightDate = findViewById(R.id.flightCurrentDate);

        spinnerSelectFlight = findViewById(R.id.spinnerSlectFlightNumber);
        spinnerSelectReportType = findViewById(R.id.spinnerSlectReportType);
        myEreports = databaseHelper.getAddReports();
        ArrayList<ClientRecord> myFlightIds = databaseHelper.getClients();
        if (myFlightIds.size() > 0) {
            ClientRecord client = myFlightIds.get(0);
            flightCode = client.clientId;

        }
        Calendar cal = Calendar.getInstance();
        // Day, three-letter English month and four-digit year. The same text is passed to
        // getFlightsByServerDate and saved as selectedDate.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String updatedDate = sdf.format(cal.getTime());
        textViewFlightDate.setText(updatedDate);
        // TYPE_NULL keeps the soft keyboard away, so the date changes only through the picker
        // callbacks.
        textViewFlightDate.setInputType(InputType.TYPE_NULL);
        textViewFlightDate.requestFocus();
        showDatePicker();
        // Only for these client prefixes does tapping the date go to ScreenClickListener, and
        // datePicker is built at today's date with DateSelectListener. No click listener is set on
        // the date view for other clients here.
        if (flightCode.startsWith("VTI") || flightCode.startsWith("SPJ")
                || flightCode.startsWith("IX") || flightCode.startsWith("LAI")) {
            textViewFlightDate.setOnClickListener(new ScreenClickListener(this, 1));
            Calendar newCalendar = Calendar.getInstance();
            datePicker = new DatePickerDialog(self, new DateSelectListener(this, 0), newCalendar
                    .get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar
                    .get(Calendar.DAY_OF_MONTH));
        }

        if (flightList.size() > 0) {
            flightList.clear();
        }

        // Flights for the date shown at creation; the spinner is filled only here, from this one
        // query.
        ArrayList<AirfieldItem> myflights = localDatabase.getFlightsByServerDate(textViewFlightDate.getText().toString());

        flightList.add("Select");
        for (int i = 0; i < myflights.size(); i++) {
            flightList.add(myflights.get(i).flightNos);
        }
        fillSpinner(flightList, spinnerSelectFlight);

        spinnerSelectFlight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Child 0 is the view the closed spinner displays; it is centred, and turned grey
                // while the hint is shown.
                TextView selectedText = (TextView) parent.getChildAt(0);
                selectedText.setGravity(Gravity.CENTER);
                if (pos == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(0xFF888888);
                }

                // Returning to the hint after a real pick does not clear the flight; the first
                // flight of the date is stored instead. For example, after picking position 2
                // (index 2) and then the hint, myflights.get(0) is saved, and the index stays 2.
                // The adapter's first callback at position 0, while the index is still 0, stores
                // nothing.
                if (selectedFlightIndex > 0 && pos == 0) {
                    // No spinner item selected by the user, select the one at index 0
                    ArrayList<AirfieldItem> myflights = localDatabase.getFlightsByServerDate(textViewFlightDate.getText().toString());
                    SessionPrefs.savePref("flighNo", myflights.get(0).flightNos);
                    SessionPrefs.savePref("E_Report_FlightID", myflights.get(0).flightId);
                    CurrentFlight.flightNo = myflights.get(0).flightNos;
                    CurrentFlight.flightId = myflights.get(0).flightId;
                    SessionPrefs.savePref("selectedDate", textViewFlightDate.getText().toString());
                    SessionPrefs.savePref("selectedFlightName", CurrentFlight.flightId);

                } else {
                    // Store this value for detecting when no spinner item has been
                    // selected by the user. In this case, the first item in the
                    // spinner, which is pos 0, will be automatically selected
                    selectedFlightIndex = pos;

                    if (pos > 0) { // Is a valid spinner position selected?
                        ArrayList<AirfieldItem> myflights = localDatabase.getFlightsByServerDate(textViewFlightDate.getText().toString());
                        // pos - 1 skips the hint row, so position 1 stores myflights.get(0).
                        SessionPrefs.savePref("flighNo", myflights.get(pos - 1).flightNos);
                        SessionPrefs.savePref("E_Report_FlightID", myflights.get(pos - 1).flightId);
                        CurrentFlight.flightNo = myflights.get(pos - 1).flightNos;
                        CurrentFlight.flightId = myflights.get(pos - 1).flightId;
                        SessionPrefs.savePref("selectedDate", textViewFlightDate.getText().toString());
                        SessionPrefs.savePref("selectedFlightName", CurrentFlight.flightId);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerSelectReportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                ((TextView) parent.getChildAt(0)).setGravity(Gravity.CENTER);
                TextView selectedText = (TextView) parent.getChildAt(0);
                // Posted so that it runs after layout; a selected TextView is what marquee
                // ellipsizing needs in order to scroll a long report name.
                selectedText.post(new Runnable() {
                    public void run() {
                        selectedText.setSelected(true);
                    }
                });

                if (pos == 0) {
                    ((TextView) parent.getChildAt(0)).setTextColor(0xFF888888);
                }
                // Same hint rule as the flight spinner: after a real pick, going back to "Select"
                // stores the first report type.
                if (selectedReportIndex > 0 && pos == 0) {
                    // No spinner item selected by the user, select the one at index 0
                    ArrayList<ReportType> myReports = databaseHelper.getSelectedReports();
                    SessionPrefs.savePref("E_Report_ReportID", myReports.get(0).reportId);
                    SessionPrefs.savePref("E_Report_ReportType", myReports.get(0).reportName);
                } else {
                    // Store this value for detecting when no spinner item has been
                    // selected by the user. In this case, the first item in the
                    // spinner, which is pos 0, will be automatically selected
                    selectedReportIndex = pos;
                    // Same query that onResume used to fill reportTypeList, so position p - 1
                    // lines up with the spinner.
                    ArrayList<ReportType> myReports = databaseHelper.getSelectedReports();

                    if (pos > 0) { // Is a valid spinner position selected?
                        String id1 = myReports.get(pos - 1).reportId;
                        // For report id "9" under a "VTI" client, the hazard form is opened with
                        // the id, and the Registry event lists are emptied first. The E_Report_*
                        // preferences keep their earlier values in this case.
                        if (id1.equalsIgnoreCase("9") && flightCode.startsWith("VTI")) {
                            Intent hazardIntent = new Intent(self, HazardReportTypeActivity.class).putExtra("ReportId", id1);
                            self.startActivity(hazardIntent);
                            SessionPrefs.savePref("isPreview", "0");
                            Registry.listOfEvents.clear();
                            Registry.listEventsRaw.clear();

                        } else {

                            SessionPrefs.savePref("E_Report_ReportID", myReports.get(pos - 1).reportId);
                            SessionPrefs.savePref("E_Report_ReportType", myReports.get(pos - 1).reportName);
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Any "finish" broadcast closes this screen, for example the one Ereports.onBackPressed
        // sends for "VTI" clients.
        finishThisActivity = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null && action.equals("finish")) {
                    finish();

                }
            }
        };
        registerReceiver(finishThisActivity, new IntentFilter("finish"));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers an onCreate that failed before the receiver was registered.
        if (finishThisActivity != null) {
            unregisterReceiver(finishThisActivity);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Runs on every resume, so the list is cleared first to avoid duplicate type names.
        if (reportTypeList.size() > 0) {
            reportTypeList.clear();
        }
        // The new adapter shows the hint again; with the index reset, that is not taken as the
        // user going back to the hint, so the stored report type is kept.
        selectedReportIndex = 0;
        ArrayList<ReportType> reportTypes = databaseHelper.getSelectedReports();
        reportTypeList.add("Select");
        for (int i = 0; i < reportTypes.size(); i++) {
            reportTypeList.add(reportTypes.get(i).reportName);
        }
        // The new adapter puts the spinner back on the hint and fires onItemSelected at position
        // 0.
        fillSpinner(reportTypeList, spinnerSelectReportType);

    }

    /**
     * Uses HintSpinnerAdapter so the hint at position 0 cannot be picked from the drop-down;
     * replacing the adapter also resets the selection.
     */
    public final void fillSpinner(ArrayList<String> spinnerData, Spinner spinner) {
        HintSpinnerAdapter dataAdapterHintSpinner = new HintSpinnerAdapter(self, spinnerData);
        dataAdapterHintSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapterHintSpinner);
    }

    /**
     * Creates a date picker dialog set to the current date
     */
    public final void showDatePicker() {
        Calendar newCalendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickListener(this, 0), newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed already finishes this screen; Ereports is still started explicitly,
        // and the flag is cleared as the back layout does.
        super.onBackPressed();
        SessionPrefs.savePref("flag_EReportsDialog", "false");
        startActivity(new Intent(self, Ereports.class));
        finish();
    }

}
