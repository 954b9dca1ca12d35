/*
 * Shows the flights for a chosen day. On creation it reads the server address, client and last
 * sync time from the local database, sets the date field to today and, when online, posts that
 * date to the server. loadFlights sends the request and hands the reply body to
 * onFlightFetchComplete. That method rebuilds flightDetails (every parsed flight) and
 * flightRecords (one per aircraft registration), stores registered flights in the database and
 * shows one of two lists according to filterMode. loadFlightsByEmployee posts the same date with
 * the first shared login's user name, and its reply goes to onEmployeeFlightFetchResult. A text
 * watcher filters whichever list searchMode selects as the user types.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callbacks.PayloadActionClickListener;
import app.callbacks.DatePickListener;
import app.callbacks.FlightTrackerCheckedListener;
import app.callbacks.ScreenClickListener;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.ForbiddenCharFilter;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;

import app.flights.FlightAdapter;
import app.flights.FlightListAdapter;
import app.flights.FlightTrackerAdapter;

import app.json.JsonParser;

import model.AirfieldItem;
import models.ClientRecord;
import model.EmployeeRecord;
import models.FlightDetail;
import models.FlightInfo;
import models.ServerConfig;
import models.SyncRecord;

import api.ApiService;
import api.RetrofitFactory;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlightTracker extends Activity {

    /**
     * Opened in onCreate. It supplies the server configuration, clients, sync rows and shared
     * logins, and it stores the FlightInfo rows written in onFlightFetchComplete.
     */
    public CrewRoasterDatabase dbHelper;
    /**
     * Holds one FlightInfo per aircraft registration once onFlightFetchComplete removes repeats.
     * The case 2 search only runs while this list is non-empty.
     */
    public ArrayList<FlightInfo> flightRecords = new ArrayList<>();
    public ListView flightListView;
    public TextView fromDateView;
    /**
     * Chooses the list that onFlightFetchComplete shows: 0 for the per-flight
     * FlightTrackerAdapter, and any other value for the per-registration FlightListAdapter. It is
     * read when the reply arrives, not when the request is sent.
     */
    public int filterMode = 0;
    /**
     * Per-flight adapter over flightDetails; the case 0 search rewrites its items from its
     * sourceList.
     */
    public FlightTrackerAdapter flightAdapter;
    /**
     * Per-registration adapter over the de-duplicated flightRecords. It is created only when
     * filterMode is not 0, and the case 2 search filters it.
     */
    public FlightListAdapter flightSummaryAdapter;
    /**
     * Every flight from the last by-date reply, including flights with neither a registration id
     * nor a registration number.
     */
    public ArrayList<FlightDetail> flightDetails = new ArrayList<>();
    public RetrofitFactory apiClient;
    public ProgressDialog progressDialog;
    /**
     * Selects what the search box filters: 0 matches each flight's searchText, 2 matches
     * registration numbers, and any other value ignores typing.
     */
    public int searchMode;
    /**
     * Filled from the database's login users. The first entry's baseUrl is the server for both
     * requests.
     */
    public ArrayList<ServerConfig> serverConfigs = new ArrayList<>();
    public String selectedDate;
    public RadioButton showAllRadio;
    /**
     * The first client's id is sent as ClientId with every request.
     */
    public ArrayList<ClientRecord> clients = new ArrayList<>();
    public RadioButton acRegRadio;
    public RadioButton myFlightsRadio;
    public FlightTracker activity;

    /**
     * Posts the date shown in fromDateView and the first client's id to the by-date endpoint, then
     * parses the reply in onFlightFetchComplete. clients and serverConfigs must each have a first
     * entry, because get(0) on an empty list throws.
     */
    public final void loadFlights() {
        this.progressDialog = new ProgressDialog(this);

        // If show fails, the failure is only logged and the request is still sent.
        try {
            this.progressDialog.show();
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        this.progressDialog.setCancelable(false);
        this.progressDialog.setContentView(R.layout.progress_lay);
        JsonObject json = new JsonObject();
        // The date is saved before the request, so FlightTrackerACReg and
        // FlightTracker_SingleItemView can read it back under flightChangeDate even when the
        // request fails.
        SessionPrefs.savePref("flightChangeDate", this.fromDateView.getText().toString());
        json.addProperty("FlightDate", this.fromDateView.getText().toString());
        json.addProperty("ClientId", this.clients.get(0).clientId);
        Call<String> call = this.apiClient.getClient(this.serverConfigs.get(0).baseUrl).create(ApiService.class).getFlightDetailsByDate(json.toString());
        call.enqueue(new Callback<String>() {
            // Network and conversion failures only log and close the dialog; the list keeps
            // whatever adapter it already had.
            @Override
            public final void onFailure(@NonNull Call<String> call, @NonNull Throwable error) {
                Log.e("error", error.toString());
                FlightTracker.this.progressDialog.dismiss();
            }

            // For a non-2xx reply Retrofit gives a null body, which onFlightFetchComplete ignores.
            // The dialog closes only after parsing and adapter setup have finished.
            @Override
            public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                FlightTracker.this.onFlightFetchComplete(response.body());
                FlightTracker.this.progressDialog.dismiss();
            }
        });
    }

    /**
     * Follows the same flow as loadFlights but adds the first shared login's userName as EmpId and
     * calls getFlightDetails. It does not save the date to preferences, and getSharedLogins must
     * return at least one row.
     */
    public final void loadFlightsByEmployee() {
        this.progressDialog = new ProgressDialog(this);

        try {
            this.progressDialog.show();
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        this.progressDialog.setCancelable(false);
        this.progressDialog.setContentView(R.layout.progress_lay);
        ArrayList<EmployeeRecord> employeeList = this.dbHelper.getSharedLogins();
        JsonObject json = new JsonObject();
        json.addProperty("FlightDate", this.fromDateView.getText().toString());
        json.addProperty("ClientId", this.clients.get(0).clientId);
        json.addProperty("EmpId", employeeList.get(0).userName);
        Call<String> call = this.apiClient.getClient(this.serverConfigs.get(0).baseUrl).create(ApiService.class).getFlightDetails(json.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public final void onFailure(@NonNull Call<String> call, @NonNull Throwable error) {
                Log.e("error", error.toString());
                FlightTracker.this.progressDialog.dismiss();
            }

            @Override
            public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Unlike the by-date path, this result handler clears the list even when the body
                // is null or empty.
                FlightTracker.this.onEmployeeFlightFetchResult(response.body());
                FlightTracker.this.progressDialog.dismiss();
            }
        });
    }

    /**
     * Wires the screen, loads the stored configuration, sets the date field to today and starts
     * the first by-date fetch when a network is available. dbHelper, serverConfigs and clients are
     * filled before loadFlights runs, which needs all three.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.flight_tracker);
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_action_bar_flighttracker);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        RadioGroup radioGroup = (RadioGroup)this.findViewById(R.id.radio_ShowAll);
        ((LinearLayout)this.findViewById(R.id.FlightTrackerBack)).setOnClickListener(new ScreenClickListener(this, 4));
        this.activity = this;
        this.apiClient = new RetrofitFactory();
        this.flightListView = (ListView)this.findViewById(R.id.Flight_trackerlist);
        // Resetting flight_set to false makes FlightTracker_SingleItemView show raw time strings
        // until something sets the flag to true again.
        SessionPrefs.savePref("flight_set", "false");
        TextView lastSyncView = (TextView)this.findViewById(R.id.tv_lastsync);
        this.showAllRadio = (RadioButton)this.findViewById(R.id.showAll);
        this.myFlightsRadio = (RadioButton)this.findViewById(R.id.radio_MyFlights);
        this.acRegRadio = (RadioButton)this.findViewById(R.id.radio_AcReg);
        ((TextView)this.findViewById(R.id.textViewbottom)).setText(Html.fromHtml(AppInfo.getFooterHtml(this.activity), Html.FROM_HTML_MODE_LEGACY));
        this.dbHelper = new CrewRoasterDatabase(this.activity);
        this.serverConfigs = this.dbHelper.getLoginUsers();
        this.clients = this.dbHelper.getClients();
        ArrayList<SyncRecord> syncList = this.dbHelper.getSyncDetails();
        // Only the first sync row is shown; with no rows the label keeps its layout text.
        if (syncList.size() > 0) {
            lastSyncView.setText("Last sync: " + syncList.get(0).syncTime);
        }

        Calendar today = Calendar.getInstance();
        // The pattern gives a two-digit day, an English three-letter month and a four-digit year,
        // so the text is 11 characters long. Locale.ENGLISH keeps the month names independent of
        // the device language. On the first load this text is what the server receives as
        // FlightDate.
        String todayText = (new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)).format(today.getTime());
        this.fromDateView = (TextView)this.findViewById(R.id.etxt_fromdate);
        EditText searchInput = (EditText)this.findViewById(R.id.inputSearch);
        // Typed input passes through ForbiddenCharFilter before it reaches the text watcher below.
        searchInput.setFilters(new InputFilter[]{new ForbiddenCharFilter()});
        LinearLayout searchLayout = (LinearLayout)this.findViewById(R.id.SearchLinear);
        radioGroup.setOnCheckedChangeListener(new FlightTrackerCheckedListener(this, radioGroup, searchInput, searchLayout, todayText));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            // Runs on every edit and rebuilds the chosen adapter's visible items from its full
            // source list, so deleting characters widens the match again. Matching is a
            // case-insensitive substring test in the default locale.
            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
                String query;
                switch(FlightTracker.this.searchMode) {
                    // Matches against searchText, which joins the flight numbers, an ATD or STD
                    // label, and local and UTC departure times. Typing "atd", for example, keeps
                    // only the flights whose chocks-off value was non-empty.
                    case 0:
                        query = searchInput.getText().toString().toLowerCase(Locale.getDefault());
                        // An empty query restores the full list. The search is passed over while no
                        // per-flight list has been built: flightAdapter is only set once a by-date
                        // response has arrived while filterMode is 0, so not after a failed fetch.
                        if (FlightTracker.this.flightAdapter != null) {
                            FlightTrackerAdapter adapter = FlightTracker.this.flightAdapter;
                            query = query.toLowerCase(Locale.getDefault());
                            adapter.items.clear();
                            if (query.length() == 0) {
                                adapter.items.addAll(adapter.sourceList);
                            } else {
                                for(FlightDetail detail : adapter.sourceList) {
                                    if (detail.searchText.toLowerCase(Locale.getDefault()).contains(query)) {
                                        adapter.items.add(detail);
                                    }
                                }
                            }

                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Mode 1 and any unlisted mode leave the list untouched.
                    case 1:
                    default:
                        break;
                    case 2:
                        query = searchInput.getText().toString().toLowerCase(Locale.getDefault());
                        // Only flightRecords is checked here. An exception from filtering, such as
                        // one raised when flightSummaryAdapter is still null, is caught below and
                        // logged.
                        if (FlightTracker.this.flightRecords.size() > 0) {
                            FlightListAdapter summaryAdapter = FlightTracker.this.flightSummaryAdapter;

                            try {
                                query = query.toLowerCase(Locale.getDefault());
                                summaryAdapter.items.clear();
                                if (query.length() == 0) {
                                    summaryAdapter.items.addAll(summaryAdapter.sourceItems);
                                } else {
                                    for(FlightInfo info : summaryAdapter.sourceItems) {
                                        // Only the registration number is compared, so a partial
                                        // registration matches every aircraft whose acRegNo
                                        // contains it.
                                        if (info.acRegNo.toLowerCase(Locale.getDefault()).contains(query)) {
                                            summaryAdapter.items.add(info);
                                        }
                                    }
                                }

                                summaryAdapter.notifyDataSetChanged();
                                return;
                            } catch (Exception e) {
                                Log.e("error", e.toString());
                            }
                        }
                }

            }

            @Override
            public final void afterTextChanged(Editable editable) {
            }
        });
        // TYPE_NULL stops the keyboard from opening, so the date can only be changed through
        // the picker dialog opened on click.
        this.fromDateView.setInputType(InputType.TYPE_NULL);
        this.fromDateView.requestFocus();
        Calendar pickerCalendar = Calendar.getInstance();
        // The picker starts on the current year, month and day, read from its own Calendar.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickListener(this, 1), pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DAY_OF_MONTH));
        this.fromDateView.setOnClickListener(new PayloadActionClickListener(this, datePickerDialog, 0));
        this.selectedDate = todayText;
        this.fromDateView.setText(todayText);
        // The first fetch only happens here. When offline, the field still shows today's date but
        // no adapter is set, so the list stays empty.
        if (AppUtils.isNetworkAvailable(this.activity)) {
            // The search row is hidden while the device is offline, and no fetch is made.
            searchLayout.setVisibility(View.VISIBLE);
            this.selectedDate = this.fromDateView.getText().toString();
            this.loadFlights();
        } else {
            AppUtils.showMessageDialog(this.activity, "Device is offline.Please connect an active network connection");
            searchLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds flightDetails and flightRecords from a by-date reply, replaces the stored
     * FlightTracker rows and sets the adapter that filterMode chooses. A null or empty body
     * returns without touching the lists, the table or the adapter.
     */
    private void onFlightFetchComplete(String responseText) {
        if (responseText != null && responseText.length() > 0) {
            try {
                // The lists and table are cleared before parsing. An exception part way through
                // therefore leaves them holding only the rows handled before it, and the previous
                // adapter stays in place.
                this.flightDetails.clear();
                // Clearing the stored rows means the table afterwards holds only the registered
                // flights from this reply.
                if (this.dbHelper.getFlightTrackers().size() > 0) {
                    this.dbHelper.clearTable("FlightTracker_ACReg_Iteam");
                }

                this.flightRecords.clear();
                JsonObject rootObj = (JsonObject)JsonParser.parse(responseText);
                // Each element of this array is one flight. A missing key makes get return null,
                // and a JSON null makes Gson's getAsString throw; either one ends the loop through
                // the outer catch.
                JsonArray flightArray = (JsonArray)rootObj.get("GetFlightDetailsbasedonFlightDateResult");

                FlightInfo info;
                for(int flightIndex = 0; flightIndex < flightArray.size(); ++flightIndex) {
                    JsonObject flightObject = (JsonObject)flightArray.get(flightIndex);
                    FlightDetail detail = new FlightDetail();
                    detail.acRegId = flightObject.get("AcRegID").getAsString();
                    detail.acRegNo = flightObject.get("AcRegNo").getAsString();
                    detail.airBorne = flightObject.get("AirBorne").getAsString();
                    detail.arrival = flightObject.get("Arrival").getAsString();
                    detail.arrivalUtc = flightObject.get("ArrivalUTC").getAsString();
                    detail.blockTime = flightObject.get("BlockTime").getAsString();
                    detail.chocksOff = flightObject.get("chocksoff").getAsString();
                    detail.chocksOn = flightObject.get("ChocksOn").getAsString();
                    // toString() is used here and for ErrorMessage, so these two fields keep the
                    // JSON form of the value, for example a quoted string or null. The other
                    // fields use getAsString().
                    detail.commonCity = flightObject.get("CommonCity").toString();
                    detail.departureIsd = flightObject.get("DepartureIsd").getAsString();
                    detail.departure = flightObject.get("Departure").getAsString();
                    detail.departureUtc = flightObject.get("DepartureUTC").getAsString();
                    detail.errorMessage = flightObject.get("ErrorMessage").toString();
                    detail.flightId = flightObject.get("FlightID").getAsString();
                    detail.flightNos = flightObject.get("FlightNos").getAsString();
                    detail.flightDate = flightObject.get("Flightdate").getAsString();
                    detail.fromCity = flightObject.get("FromCity").getAsString();
                    detail.fromCityName = flightObject.get("FromCityName").getAsString();
                    detail.toCity = flightObject.get("ToCity").getAsString();
                    detail.toCityName = flightObject.get("ToCityName").getAsString();
                    detail.touchDown = flightObject.get("TouchDown").getAsString();
                    String flightNos = flightObject.get("FlightNos").getAsString();
                    String departureUtcText;
                    // Actual departure once chocks are off, scheduled departure otherwise
                    if (flightObject.get("chocksoff").getAsString().length() > 0) {
                        // Both branches format the same DepartureUTC and Departure values; only
                        // the ATD or STD label differs.
                        departureUtcText = AppUtils.formatTime(flightObject.get("DepartureUTC").getAsString());
                        detail.searchText = flightNos + "@ATD:" + AppUtils.formatTime(flightObject.get("Departure").getAsString()) + "L /" + departureUtcText + "Z ";
                    } else {
                        departureUtcText = AppUtils.formatTime(flightObject.get("DepartureUTC").getAsString());
                        detail.searchText = flightNos + "@STD:" + AppUtils.formatTime(flightObject.get("Departure").getAsString()) + "L /" + departureUtcText + "Z ";
                    }

                    // A FlightInfo is made when either registration field is non-empty. Flights
                    // with both fields empty appear only in flightDetails.
                    if (!detail.acRegId.equals("") || !detail.acRegNo.equals("")) {
                        info = new FlightInfo();
                        info.acRegId = detail.acRegId;
                        info.acRegNo = detail.acRegNo;
                        info.airBorne = detail.airBorne;
                        info.arrival = detail.arrival;
                        info.arrivalUtc = detail.arrivalUtc;
                        info.chocksOff = detail.chocksOff;
                        info.chocksOn = detail.chocksOn;
                        info.departure = detail.departure;
                        info.departureUtc = detail.departureUtc;
                        // A flightNos shorter than seven characters makes substring throw, which
                        // ends parsing through the outer catch. A 13-character value yields its
                        // first 6 characters.
                        String fullFlightNos = detail.flightNos;
                        // The flight number without its last 7 characters
                        info.flightNo = fullFlightNos.substring(0, fullFlightNos.length() - 7);
                        info.flightId = detail.flightId;
                        // The summary record stores FromCityName and ToCityName in its fromCity
                        // and toCity fields.
                        info.fromCity = detail.fromCityName;
                        info.toCity = detail.toCityName;
                        info.touchDown = detail.touchDown;
                        // Rows are inserted before de-duplication. The table therefore keeps every
                        // registered flight, including several for the same aircraft, while
                        // flightRecords ends up with only the first one.
                        this.dbHelper.insertFlightTracker(info);
                        this.flightRecords.add(info);
                    }

                    this.flightDetails.add(detail);
                }

                // Keep only the first record for each aircraft registration
                ArrayList<FlightInfo> uniqueRecords = new ArrayList<>();
                // A quadratic scan comparing acRegNo. For registrations A, B, A in reply order,
                // the result is the first A followed by B.
                for(FlightInfo record : this.flightRecords) {
                    boolean alreadyAdded = false;
                    for(FlightInfo existing : uniqueRecords) {
                        if (existing.acRegNo.equals(record.acRegNo)) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    if (!alreadyAdded) {
                        uniqueRecords.add(record);
                    }
                }

                // flightRecords now refers to the new de-duplicated list, and the summary adapter
                // below is built on it.
                this.flightRecords = uniqueRecords;
                if (this.filterMode == 0) {
                    this.flightAdapter = new FlightTrackerAdapter(this.activity, this.flightDetails);
                    this.flightListView.setAdapter(this.flightAdapter);
                } else {
                    this.flightSummaryAdapter = new FlightListAdapter(this.activity, this.flightRecords);
                    this.flightListView.setAdapter(this.flightSummaryAdapter);
                }
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }

    }

    /**
     * Parses an employee flight reply into AirfieldItem rows and shows them through FlightAdapter,
     * or shows a "No flight(s) available" message. The adapter is removed first, so a null or
     * empty body, a parse failure or an empty result all leave the list blank.
     */
    private void onEmployeeFlightFetchResult(String responseText) {
        this.flightListView.setAdapter(null);
        if (responseText != null && responseText.length() > 0) {
            try {
                JsonObject responseObj = (JsonObject)JsonParser.parse(responseText);
                // The flights sit one level deeper than in the by-date reply, under FltDetails
                // inside the result object.
                JsonObject rootObj = (JsonObject)responseObj.get("GetFlightDetailsonFlightDateAndEmpIDNewResult");
                JsonArray flightArray = (JsonArray)rootObj.get("FltDetails");
                ArrayList<AirfieldItem> items = new ArrayList<>();

                for(int flightIndex = 0; flightIndex < flightArray.size(); ++flightIndex) {
                    JsonObject flightObject = (JsonObject)flightArray.get(flightIndex);
                    AirfieldItem item = new AirfieldItem();
                    item.acRegNo = JsonParser.getString(flightObject, "AcRegNo");
                    item.blockTime = JsonParser.getString(flightObject, "BlockTime");
                    item.departureTime = JsonParser.getString(flightObject, "Departure");
                    item.departureIsd = JsonParser.getString(flightObject, "DepartureIsd");
                    item.movementAcRegId = JsonParser.getString(flightObject, "AcRegID");
                    item.arrival = JsonParser.getString(flightObject, "Arrival");
                    item.arrivalUtc = JsonParser.getString(flightObject, "ArrivalUTC");
                    item.departureTimeUtc = JsonParser.getString(flightObject, "DepartureUTC");
                    item.fromCityName = JsonParser.getString(flightObject, "FromCityName");
                    item.toCityName = JsonParser.getString(flightObject, "ToCityName");
                    item.flightId = JsonParser.getString(flightObject, "FlightID");
                    item.flightNos = JsonParser.getString(flightObject, "FlightNos");
                    item.delayValue = JsonParser.getString(flightObject, "DelayValue");
                    item.delayCode = JsonParser.getString(flightObject, "Delaycode");
                    item.movementAirBorne = JsonParser.getString(flightObject, "AirBorne");
                    item.chocksOn = JsonParser.getString(flightObject, "ChocksOn");
                    item.movementTouchDown = JsonParser.getString(flightObject, "TouchDown");
                    item.chocksOff = JsonParser.getString(flightObject, "chocksoff");
                    item.fromCity = JsonParser.getString(flightObject, "FromCity");
                    item.toCity = JsonParser.getString(flightObject, "ToCity");
                    // Only the flight date is reformatted, with formatDateOnly; every other field
                    // is stored as JsonParser.getString returns it.
                    item.flightDate = AppUtils.formatDateOnly(JsonParser.getString(flightObject, "Flightdate"));
                    items.add(item);
                }

                if (items.size() > 0) {
                    BaseAdapter adapter;
                    // Only the first item is checked. If its flightId is the literal text "null",
                    // the message is shown and none of the items are listed.
                    if (!items.get(0).flightId.equals("null")) {
                        adapter = new FlightAdapter(this.activity, items);
                        this.flightListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showMessageDialog(this.activity, "No flight(s) available");
                    }
                } else {
                    AppUtils.showMessageDialog(this.activity, "No flight(s) available");
                }
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }

    }
}
