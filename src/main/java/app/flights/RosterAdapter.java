/*
 * Keeps a list of roster-change rows and lets the user accept, reject or acknowledge each one on
 * the server. Each row is either a section header or an item. The user's answer goes out through
 * sendRosterResponse. When the server reports the change as handled, the answered row and the row
 * above it are removed. Once the list is empty, the roster, station contacts, weather and flight
 * details are downloaded again into local SQLite tables. The download methods share one progress
 * dialog through pendingRequests: each adds an entry, finishRequest removes one, and the dialog
 * closes when none remain. The downloads also need database, servers and retrofitFactory, which
 * getView sets, and they read the first entry of servers, clients or employees.
 */
package app.flights;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity;
import aom.armsproject.R;

import api.ApiService;
import api.RetrofitFactory;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import model.AirfieldItem;
import models.ClientRecord;
import models.CrewRosterEntry;
import model.EmployeeRecord;
import model.PsrMaster;
import model.PushFlag;
import app.model.RosterRow;
import models.ServerConfig;
import models.StationContact;

import app.json.JsonParser;

import java.util.ArrayList;
import java.util.Objects;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RosterAdapter extends BaseAdapter {

    /**
     * View type of item rows. Header rows use the literal 1 in both getView and getItemViewType,
     * and getViewTypeCount reports the two types.
     */
    public static final int ITEM_VIEW_TYPE = 0;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Rows the list shows, read by index in getView and counted by getCount. onRosterUpdated
     * removes two rows per answered change.
     */
    public final ArrayList<RosterRow> rosterItems = new ArrayList<>();
    /**
     * Indexes into rosterItems that render with the header layout. It matches by index, not by row
     * object, so it applies to whatever row currently sits at each index.
     */
    public final TreeSet<Integer> sectionPositions = new TreeSet<>();
    /**
     * Used only as a counter of outstanding downloads. Each load method adds one entry and
     * finishRequest removes one, so the stored text never matters.
     */
    public final ArrayList<String> pendingRequests = new ArrayList<>();
    /**
     * This field and database are created again on each getView call. The load methods and
     * sendRosterResponse read both, so at least one getView must have run before any request is
     * sent.
     */
    public RetrofitFactory retrofitFactory;
    public CrewRoasterDatabase database;
    /**
     * Null until sendRosterResponse loads it from the database, unless assigned from outside. Its
     * first clientId goes into every request body, and in loadCrewRoster it decides whether the
     * confirmation fields are read.
     */
    public ArrayList<ClientRecord> clients;
    /**
     * Starts empty and is refilled from the shared logins when the list empties. loadFlightDetails
     * reads its first userName for the reporting request.
     */
    public ArrayList<EmployeeRecord> employees = new ArrayList<>();
    /**
     * Starts empty and is replaced by the login users on each getView. Its first baseUrl is the
     * host for every request, so a request made while it is empty throws
     * IndexOutOfBoundsException.
     */
    public ArrayList<ServerConfig> servers = new ArrayList<>();
    /**
     * Created by showProgress and closed by finishRequest or the answer callbacks. Those dismiss
     * calls need it to be set first.
     */
    public ProgressDialog progressDialog;
    /**
     * Sent as RejectionRemarks with every answer, whether accept or reject. It carries whatever
     * was last assigned and is empty by default.
     */
    public String rejectRemarks = "";
    /**
     * Index of the row being answered. onRosterUpdated removes this index and the one before it,
     * so it must be at least 1 and must point at an item row.
     */
    public int selectedPosition;

    /**
     * Stores only the context and its inflater. The database helper, server list and client
     * factory are created later, in getView.
     */
    public RosterAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    /**
     * Fetches the crew roster and replaces the CrewRoaster table with its rows. It then saves the
     * crew name, schedules duty notifications and closes its pending entry.
     */
    public final void loadCrewRoster(JsonObject body) {
        // The push-dialog flag is cleared only when both preferences read "true", ignoring case.
        // Any other combination leaves both as stored.
        if (SessionPrefs.readPref("flag_pushDailogue").equalsIgnoreCase("true")) {
            if (SessionPrefs.readPref("setFlag").equalsIgnoreCase("true")) {
                SessionPrefs.savePref("flag_pushDailogue", "false");
            }
        }
        // Counted before the request is sent, so the dialog stays open until this call's callback
        // runs finishRequest.
        pendingRequests.add("progress");
        final String serverUrl = servers.get(0).baseUrl;

        ApiService service = retrofitFactory.getClient(serverUrl).create(ApiService.class);
        Call<String> call = service.getCrewRoster(body.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A null or empty body skips the parse entirely. The notification step and
                // finishRequest still run.
                if (response.body() != null && response.body().length() > 0) {
                    try {
                        JsonObject root = (JsonObject) JsonParser.parse(response.body());
                        JsonArray items = (JsonArray) root.get("GetCrewRosterReportResult");

                        // The table is cleared once the body is parsed, so a malformed body keeps
                        // it; a failure partway through the rows leaves it only partly filled.
                        database.clearTable("CrewRoaster");
                        // Ends as the last item's Empname, which then becomes
                        // SessionPrefs.currentName. With an empty array it is saved as the empty
                        // string.
                        String crewName = "";

                        for (int i = 0; i < items.size(); i++) {
                            JsonObject item = (JsonObject) items.get(i);

                            CrewRosterEntry record = new CrewRosterEntry();

                            record.flightDate = JsonParser.getString(item, "FlightDate");
                            String flightDate = JsonParser.getString(item, "FlightDate");
                            record.duty = JsonParser.getString(item, "Duty");
                            record.dutyType = JsonParser.getString(item, "DutyID");
                            record.fromCity = JsonParser.getString(item, "FromCity");
                            record.toCity = JsonParser.getString(item, "ToCity");
                            record.arrivalTime = JsonParser.getString(item, "ArrivalTime");
                            record.departureTime = JsonParser.getString(item, "DepartureTime");
                            record.empName = JsonParser.getString(item, "Empname");
                            crewName = JsonParser.getString(item, "Empname");
                            record.arrival = JsonParser.getString(item, "Arrival");
                            record.arrivalTimeUtc = JsonParser.getString(item, "ArrivalTimeUTC");
                            record.arrivalUtc = JsonParser.getString(item, "ArrivalUTC");
                            record.cc = JsonParser.getString(item, "CC");
                            record.clientName = JsonParser.getString(item, "ClientName");
                            record.blockTime = JsonParser.getString(item, "Blocktime");
                            record.crewComplement = JsonParser.getString(item, "CrewComplement");
                            record.departure = JsonParser.getString(item, "Departure");
                            record.departureTimeUtc = JsonParser.getString(item, "DepartureTimeUTC");
                            record.departureUtc = JsonParser.getString(item, "DepartureUTC");
                            record.fdt = JsonParser.getString(item, "FDT");
                            record.ft = JsonParser.getString(item, "FT");
                            record.flightNo = JsonParser.getString(item, "FlightNo");
                            record.fromPlaceName = JsonParser.getString(item, "FromPlaceName");
                            record.hotac = JsonParser.getString(item, "Hotac");
                            record.ls = JsonParser.getString(item, "LS");
                            record.rs = JsonParser.getString(item, "RS");
                            record.remarks = JsonParser.getString(item, "Remarks");
                            record.reportingTime = JsonParser.getString(item, "ReportingTime");
                            // ReportingTimeUTC is read only when the key is present. Rows without
                            // it keep whatever value the record was constructed with.
                            if (item.has("ReportingTimeUTC")) {
                                record.reportingTimeUtc = JsonParser.getString(item, "ReportingTimeUTC");
                            }
                            record.slNo = JsonParser.getString(item, "SlNo");
                            record.toPlaceName = JsonParser.getString(item, "ToPlaceName");
                            record.srNo = JsonParser.getString(item, "srno");
                            // Every freshly downloaded row starts with an empty sync status.
                            record.crewSyncStatus = "";
                            record.acRegNo = JsonParser.getString(item, "AcRegNo");
                            record.hotacFacilities = JsonParser.getString(item, "HotacFacilities");
                            // Derived from the same FlightDate text through AppUtils.toDateInt, so
                            // both fields come from one source value.
                            record.pushDate = AppUtils.toDateInt(flightDate);
                            record.aDate = JsonParser.getString(item, "ADate");
                            record.aMonth = JsonParser.getString(item, "AMonth");
                            record.aYear = JsonParser.getString(item, "AYear");
                            record.aHour = JsonParser.getString(item, "AHour");
                            record.aMinute = JsonParser.getString(item, "AMinute");
                            record.dDate = JsonParser.getString(item, "DDate");
                            record.dMonth = JsonParser.getString(item, "DMonth");
                            record.dYear = JsonParser.getString(item, "DYear");
                            record.dHour = JsonParser.getString(item, "DHour");
                            record.dMinute = JsonParser.getString(item, "DMinute");

                            // Only clients whose id starts with "VTI" get the confirmation and
                            // notification fields. clients must already hold an entry here,
                            // because this read happens after the table was cleared.
                            if (clients.get(0).clientId.startsWith("VTI")) {
                                record.briefTime = JsonParser.getString(item, "BriefTime");
                                record.isOfficeDuty = JsonParser.getString(item, "IsOfficeDuty");
                                record.currentData = JsonParser.getString(item, "CurrentData");
                                record.isConfirmed = JsonParser.getString(item, "IsConfirmed");
                                record.notifyHistoryId = JsonParser.getString(item, "NotifyHistoryID");
                                record.previousData = JsonParser.getString(item, "PreviousData");
                                record.smsText = JsonParser.getString(item, "SMSText");
                                record.isNotified = JsonParser.getString(item, "IsNotified");
                                record.buttonFlag = JsonParser.getString(item, "ButtonFlag");
                            }
                            database.insertCrewRoaster(record);
                        }

                        // Reached only when every row was parsed and inserted. A failure jumps to
                        // the catch, and the previously saved name stays.
                        SessionPrefs.currentName = crewName;
                        SessionPrefs.save();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }

                // Notifications are scheduled when no calendar setting is saved, or when the first
                // saved value is "true". A saved value other than "true" skips them. This step
                // runs even when the body was empty or failed to parse.
                ArrayList<PushFlag> calendarFlags = database.getCalendarSaves();
                if (calendarFlags.size() > 0) {
                    if (calendarFlags.get(0).value.equals("true")) {
                        AppUtils.scheduleDutyNotifications(context);
                    }
                } else {
                    AppUtils.scheduleDutyNotifications(context);
                }

                // Passing null means an unparseable reply still closes the request without the
                // "Failed to sync" message.
                finishRequest(null);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network failure leaves the table untouched, and finishRequest shows "Failed to
                // sync".
                Log.e("error", t.toString());
                finishRequest(t);
            }
        });
    }

    /**
     * Fetches flights for one date and employee and replaces four movement tables with the reply's
     * four arrays. It then sends a second, crew reporting request.
     */
    public final void loadFlightDetails(JsonObject body) {
        pendingRequests.add("progress");
        final String serverUrl = servers.get(0).baseUrl;

        ApiService service = retrofitFactory.getClient(serverUrl).create(ApiService.class);
        Call<String> call = service.getFlightDetails(body.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // On a null or empty body, neither the tables nor the reporting request are
                // touched; only finishRequest runs.
                if (response.body() != null && response.body().length() > 0) {
                    try {
                        // These tables live in FlightDatabaseHelper, a helper separate from the
                        // shared database field.
                        FlightDatabaseHelper local = new FlightDatabaseHelper(context);

                        JsonObject root = (JsonObject) JsonParser.parse(response.body());
                        // All four arrays are looked up before any table is cleared. A missing
                        // array is a null that fails only when its loop reaches size(), which
                        // happens after the clearing.
                        JsonObject result = (JsonObject) root.get("GetFlightDetailsonFlightDateAndEmpIDNewResult");

                        JsonArray flightRows = (JsonArray) result.get("FltDetails");
                        JsonArray crewRows = (JsonArray) result.get("MvmtCrewDetails");
                        JsonArray psrRows = (JsonArray) result.get("lstPsrMaster");
                        JsonArray lvpRows = (JsonArray) result.get("lstLvpMaster");

                        // All four tables are cleared once the body is parsed. A failure in any
                        // section leaves that section and every later one empty or incomplete.
                        local.clearTable("MovementFlights");
                        local.clearTable("MovementCrewDeatils");
                        local.clearTable("MovementPsrMaster");
                        local.clearTable("MovementLvpMaster");

                        for (int i = 0; i < flightRows.size(); i++) {
                            JsonObject member = (JsonObject) flightRows.get(i);
                            AirfieldItem record = new AirfieldItem();
                            // Each field uses get(...).getAsString(). A missing key makes get
                            // return null, and a JSON null makes getAsString throw. Either one
                            // ends the whole reply in the outer catch, so every later row and
                            // section is lost.
                            record.acRegNo = member.get("AcRegNo").getAsString();
                            record.blockTime = member.get("BlockTime").getAsString();
                            record.departureTime = member.get("Departure").getAsString();
                            record.departureIsd = member.get("DepartureIsd").getAsString();

                            record.movementAcRegId = member.get("AcRegID").getAsString();
                            record.arrival = member.get("Arrival").getAsString();
                            record.arrivalUtc = member.get("ArrivalUTC").getAsString();
                            record.departureTimeUtc = member.get("DepartureUTC").getAsString();

                            record.fromCityName = member.get("FromCityName").getAsString();
                            record.toCityName = member.get("ToCityName").getAsString();
                            record.flightId = member.get("FlightID").getAsString();
                            record.flightNos = member.get("FlightNos").getAsString();
                            record.delayValue = member.get("DelayValue").getAsString();

                            record.delayCode = member.get("Delaycode").getAsString();
                            record.movementAirBorne = member.get("AirBorneWithDate").getAsString();
                            record.chocksOn = member.get("ChocksOnWithDate").getAsString();
                            record.movementTouchDown = member.get("TouchDownWithDate").getAsString();
                            record.chocksOff = member.get("ChocksOffWithDate").getAsString();
                            // Only the flight date is reformatted, through
                            // AppUtils.formatDateMonthName; the other fields are stored as
                            // received.
                            record.flightDate = AppUtils.formatDateMonthName(member.get("Flightdate").getAsString());
                            record.fromCity = member.get("FromCity").getAsString();
                            record.toCity = member.get("ToCity").getAsString();
                            String rsCode = JsonParser.getString(member, "ErrorMessage");
                            // Every stored flight starts with server status "20" and today's date
                            // from AppUtils.getTodayDate.
                            record.serverStatus = "20";
                            record.currentDate = AppUtils.getTodayDate();
                            // Rows flagged with "-1" are not stored
                            if (rsCode == null || !rsCode.equals("-1")) {
                                local.insertFlight(record);
                            }
                        }
                        for (int s = 0; s < crewRows.size(); s++) {
                            JsonObject member = (JsonObject) crewRows.get(s);
                            String crewId = member.get("CrewID").getAsString();
                            String employeName = member.get("EmployeeName").getAsString();
                            String flight_id = member.get("FlightID").getAsString();
                            String role = member.get("Role").getAsString();
                            String staff_id = member.get("StaffID").getAsString();
                            // Each crew row locks the helper, opens a writable database, inserts
                            // and closes it in finally. An exception while writing one row is
                            // logged, and the loop continues with the next row.
                            synchronized (local) {
                                ContentValues cv = new ContentValues();
                                SQLiteDatabase db = local.getWritableDatabase();

                                try {
                                    cv.put("MvmtCrewID", crewId);
                                    cv.put("MvmtEmployeeName", employeName);
                                    cv.put("MvmtFlightID", flight_id);
                                    cv.put("MvmtRole", role);
                                    cv.put("MvmtStaffID", staff_id);

                                    db.insert("MovementCrewDeatils", null, cv);

                                } catch (Exception e) {
                                    Log.e("error", e.toString());
                                } finally {
                                    db.close();
                                }
                            }
                        }

                        for (int s = 0; s < psrRows.size(); s++) {
                            JsonObject member = (JsonObject) psrRows.get(s);
                            PsrMaster record = new PsrMaster();
                            record.insLetDownEnabled = member.get("IsInsLetDownEnabled").getAsString();
                            record.insLetDownProcEnabled = member.get("IsInsLetDownProcEnabled").getAsString();
                            record.reliefPilotEnabled = member.get("IsReliefPilotEnabled").getAsString();
                            record.takeOffEnabled = member.get("IsTakeOffEnabled").getAsString();
                            record.touchAndGoEnabled = member.get("IsTouchAndGoEnabled").getAsString();
                            record.touchDownEnabled = member.get("IsTouchDownEnabled").getAsString();
                            // The insert goes through insertPsrMaster, and only the six enabled
                            // flags are copied from each row.
                            local.insertPsrMaster(record);
                        }
                        for (int s = 0; s < lvpRows.size(); s++) {
                            JsonObject member = (JsonObject) lvpRows.get(s);
                            String masterId = member.get("MasterId").getAsString();
                            String masterName = member.get("MasterName").getAsString();
                            String masterShortName = member.get("MasterShortName").getAsString();

                            // Uses the same per-row lock, open, insert and close pattern as the
                            // crew rows, writing MovementLvpMaster.
                            synchronized (local) {
                                ContentValues cv = new ContentValues();
                                SQLiteDatabase db = local.getWritableDatabase();

                                try {
                                    cv.put("MvmtMasterId", masterId);
                                    cv.put("MvmtMasterName", masterName);
                                    cv.put("MvmtMasterShortName", masterShortName);

                                    db.insert("MovementLvpMaster", null, cv);

                                } catch (Exception e) {
                                    Log.e("error", e.toString());
                                } finally {
                                    db.close();
                                }
                            }
                        }

                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }

                    // Built after the try, so the reporting request is sent even when the flight
                    // data failed to parse. It reads the first employee and client outside any
                    // catch, so both lists must hold an entry.
                    JsonObject reportingBody = new JsonObject();
                    reportingBody.addProperty("UserName", employees.get(0).userName);
                    reportingBody.addProperty("ClientId", clients.get(0).clientId);
                    reportingBody.addProperty("CondOpe", "1");

                    // Counted before this call's own finishRequest below, so the count never
                    // reaches zero between the two requests. For example, with only this load
                    // pending, the count goes from 1 to 2, then back to 1 after finishRequest, and
                    // the dialog stays open.
                    pendingRequests.add("progress");
                    final String serverUrl = servers.get(0).baseUrl;
                    ApiService service = retrofitFactory.getClient(serverUrl).create(ApiService.class);
                    Call<String> reportingCall = service.getCrewReporting(reportingBody.toString());
                    // The reply is handled by CrewReportingCallback, which is given this adapter.
                    reportingCall.enqueue(new CrewReportingCallback(RosterAdapter.this));
                }

                // Runs for empty bodies too, removing this request's own entry from
                // pendingRequests.
                finishRequest(null);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("error", t.toString());
                finishRequest(t);
            }
        });
    }

    /**
     * Downloads TAF/METAR text per airfield and replaces the Weather_Airfeild_Model table. The
     * table is cleared once the body is parsed, so a malformed body keeps it.
     */
    public final void loadWeather(JsonObject body) {
        pendingRequests.add("progress");
        final String serverUrl = servers.get(0).baseUrl;

        ApiService service = retrofitFactory.getClient(serverUrl).create(ApiService.class);
        Call<String> call = service.getWeather(body.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // An empty or null body skips straight to finishRequest and keeps the existing
                // weather rows.
                if (response.body() != null && response.body().length() > 0) {
                    try {
                        JsonObject root = (JsonObject) JsonParser.parse(response.body());
                        JsonArray items = (JsonArray) root.get("GetTaforMetarIataResult");
                        database.clearTable("Weather_Airfeild_Model");

                        for (int i = 0; i < items.size(); i++) {
                            JsonObject item = (JsonObject) items.get(i);
                            String airfield = JsonParser.getString(item, "Airfield");
                            String cityName = JsonParser.getString(item, "City");
                            String iata = JsonParser.getString(item, "Iata");
                            String tafor = JsonParser.getString(item, "ORIGINAL_TAFOR");
                            String metar = JsonParser.getString(item, "Original_Metar");

                            // Each row locks the shared helper and writes through its own writable
                            // handle, which is closed in finally. A failed row is logged and the
                            // next one is still written.
                            synchronized (database) {
                                ContentValues cv = new ContentValues();
                                SQLiteDatabase db = database.getWritableDatabase();

                                try {
                                    cv.put("Airfield", airfield);
                                    cv.put("City", cityName);
                                    cv.put("Iata", iata);
                                    cv.put("ORIGINAL_TAFOR", tafor);
                                    cv.put("Original_Metar", metar);

                                    db.insert("Weather_Airfeild_Model", null, cv);

                                } catch (Exception e) {
                                    Log.e("error", e.toString());
                                } finally {
                                    db.close();
                                }
                            }
                        }

                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }

                // finishRequest(null) runs whether or not the reply parsed, so only a network
                // failure shows the sync message.
                finishRequest(null);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("error", t.toString());
                finishRequest(t);
            }
        });
    }

    /**
     * Fetches station contacts and replaces the StationContactDetails table with them, then closes
     * its pending entry.
     */
    public final void loadStationContacts(JsonObject body) {
        pendingRequests.add("progress");
        final String serverUrl = servers.get(0).baseUrl;

        ApiService service = retrofitFactory.getClient(serverUrl).create(ApiService.class);
        Call<String> call = service.getStationContacts(body.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.body() != null && response.body().length() > 0) {
                    try {
                        JsonObject root = (JsonObject) JsonParser.parse(response.body());
                        JsonArray items = (JsonArray) root.get("StationcontactMasterResult");
                        // Cleared after the array is looked up. A row that fails partway through
                        // ends the loop: earlier rows stay stored and later ones are not.
                        database.clearTable("StationContactDetails");

                        for (int i = 0; i < items.size(); i++) {
                            JsonObject member = (JsonObject) items.get(i);
                            StationContact record = new StationContact();
                            // A missing key or a JSON null makes get(...).getAsString() throw,
                            // which stops the import at this row.
                            record.airfieldName = member.get("AirfieldName").getAsString();
                            record.contactName = member.get("ContactName").getAsString();
                            record.designation = member.get("Designation").getAsString();
                            record.iataCode = member.get("IataCode").getAsString();
                            record.mobileNo = member.get("MobileNo").getAsString();
                            record.phoneNo = member.get("PhoneNo").getAsString();
                            record.placeName = member.get("PlaceName").getAsString();
                            database.insertStationContact(record);
                        }
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }

                finishRequest(null);
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("error", t.toString());
                finishRequest(t);
            }
        });
    }

    /**
     * Creates the dialog that finishRequest later dismisses. The dialog is shown before
     * setContentView, so the custom layout replaces the content the dialog installs when it first
     * shows. It cannot be cancelled by the user; only finishRequest, a failure or a reply without
     * status "1" to "3" close it.
     */
    public final void showProgress() {
        try {
            progressDialog = new ProgressDialog(context);
            // If show fails, the error is logged and the dialog is still configured, so later
            // dismiss calls have a dialog to act on.
            try {
                progressDialog.show();
            } catch (Exception e) {
                Log.e("error", e.toString());
            }

            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_lay);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Closes one outstanding request. It removes one counter entry when any remain, dismisses the
     * dialog once none remain, and reports a failure when t is set. For example, with two loads
     * pending, the first call leaves one entry and the second dismisses the dialog. Called with
     * the count already at zero, it still dismisses.
     */
    public final void finishRequest(Throwable t) {
        if (pendingRequests.size() > 0) {
            pendingRequests.remove(0);
        }
        // The dialog closes once every pending request has finished
        if (pendingRequests.isEmpty()) {
            progressDialog.dismiss();
        }

        if (t != null) {
            // Only network failures reach here with a non-null t. Parse errors pass null, so they
            // show nothing.
            AppUtils.showMessageDialog(context, "Failed to sync");
        }
    }

    /**
     * Posts the user's answer for one roster change, identified by its notify-history id, and
     * updates the list according to the server's status. It adds nothing to pendingRequests, so
     * its own callbacks dismiss the dialog directly.
     */
    public final void sendRosterResponse(String id, final String isConfirmed) {
        // Reloaded on every answer, which also fills the field the load methods read afterwards.
        clients = database.getClients();
        JsonObject body = new JsonObject();
        body.addProperty("ClientId", clients.get(0).clientId);
        body.addProperty("NotifyHistoryId", id);
        body.addProperty("IsConfirmed", isConfirmed);
        // AcknowledgedFrom is always sent as "1" from this method.
        body.addProperty("AcknowledgedFrom", "1");
        body.addProperty("RejectionRemarks", rejectRemarks);

        ApiService service = retrofitFactory.getClient(servers.get(0).baseUrl).create(ApiService.class);
        Call<String> call = service.updateRosterAcceptReject(body.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.body() != null && response.body().length() > 0) {
                    // The reply must hold UpdateRosterAcceptRejectDetailsResult with a Status
                    // string. That status alone chooses the branch below.
                    JsonObject root = (JsonObject) JsonParser.parse(response.body());
                    JsonObject result = (JsonObject) root.get("UpdateRosterAcceptRejectDetailsResult");
                    String status = result.get("Status").getAsString();
                    // Statuses "1", "2" and "3" all count as answered and remove the row, with "2"
                    // and "3" first telling the user the change was already handled elsewhere.
                    // Status "0", any other status or an empty reply leaves the rows in place so
                    // the user can retry.
                    switch (status) {
                        case "1":
                            onRosterUpdated();
                            break;
                        case "2":
                            AppUtils.showMessageDialog(
                                    context,
                                    "Roster changes already accepted via SMS or CWP"
                            );
                            onRosterUpdated();
                            break;
                        case "3":
                            AppUtils.showMessageDialog(
                                    context,
                                    "Roster changes already rejected via SMS or CWP"
                            );
                            onRosterUpdated();
                            break;
                        case "0":
                        default:
                            progressDialog.dismiss();
                            AppUtils.showMessageDialog(
                                    context,
                                    "The server encountered an error while syncing, please try again"
                            );
                            break;
                    }
                } else {
                    // An empty or null reply is handled like an unknown status: the dialog closes
                    // and the retry message is shown.
                    progressDialog.dismiss();
                    AppUtils.showMessageDialog(context, "The server encountered an error while syncing, please try again");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.e("error", t.toString());
                // A failure closes the dialog directly rather than through finishRequest, so
                // pendingRequests is not changed.
                progressDialog.dismiss();
                AppUtils.showMessageDialog(context, "Failed to sync");
            }

            // Removes the higher index first so the lower one stays valid. With selectedPosition
            // 3, it removes index 3 and then index 2. The opposite order would remove index 2,
            // shift the answered row down to 2, and then drop the row that followed it.
            private void onRosterUpdated() {
                // Drops the answered row and the row above it
                rosterItems.remove(selectedPosition);
                rosterItems.remove(selectedPosition - 1);

                // An emptied list closes the shared list dialog and downloads every table again.
                // The progress dialog is not dismissed here. The four loads add four counter
                // entries and the flight-details reply adds a fifth, so the dialog closes only
                // after all have finished.
                if (rosterItems.size() == 0) {
                    MainActivity.listDialog.setCancelable(true);
                    MainActivity.listDialog.dismiss();
                    MainActivity.listDialog.cancel();
                    // Reloaded so the roster and flight requests use the current shared login's
                    // user name.
                    employees = database.getSharedLogins();

                    try {
                        JsonObject rosterBody = new JsonObject();
                        rosterBody.addProperty("EmpId", employees.get(0).userName);
                        rosterBody.addProperty("ClientId", clients.get(0).clientId);

                        JsonObject contactsBody = new JsonObject();
                        contactsBody.addProperty("ClientId", clients.get(0).clientId);

                        JsonObject weatherBody = new JsonObject();
                        weatherBody.addProperty("ClientId", clients.get(0).clientId);

                        JsonObject inputData = new JsonObject();
                        inputData.addProperty("FlightDate", AppUtils.getTodayDate());
                        inputData.addProperty("ClientId", clients.get(0).clientId);
                        inputData.addProperty("EmpId", employees.get(0).userName);

                        loadCrewRoster(rosterBody);
                        loadStationContacts(contactsBody);
                        loadWeather(weatherBody);
                        loadFlightDetails(inputData);
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else {
                    // Rows remain, so the dialog closes now. The list dialog window moves to the
                    // top start corner with a y offset of 100, and alertSize is saved as "true".
                    progressDialog.dismiss();
                    if (rosterItems.size() >= 1) {
                        MainActivity.listDialogParams.gravity = Gravity.TOP | Gravity.START;
                        MainActivity.listDialogParams.y = 100;

                        Objects.requireNonNull(
                                MainActivity.listDialog.getWindow()
                        ).setAttributes(MainActivity.listDialogParams);

                        SessionPrefs.savePref("alertSize", "true");
                    }

                    // Redraws the list so the two removed rows disappear and later rows move up
                    // two positions.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        int type = getItemViewType(position);

        database = new CrewRoasterDatabase(context);
        servers = database.getLoginUsers();
        retrofitFactory = new RetrofitFactory();

        // A recycled view carries its holder in its tag. Because getViewTypeCount reports two
        // types, the list hands back only views of the matching type.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case ITEM_VIEW_TYPE:
                    convertView = inflater.inflate(R.layout.item_layout, parent, false);
                    holder.title = (TextView) convertView.findViewById(R.id.txtName);
                    holder.value = (TextView) convertView.findViewById(R.id.txtValue);
                    holder.acceptButton = (Button) convertView.findViewById(R.id.btnAccept);
                    holder.rejectButton = (Button) convertView.findViewById(R.id.btnReject);
                    holder.divider = (TextView) convertView.findViewById(R.id.viewLine);
                    break;

                case 1:
                    convertView = inflater.inflate(R.layout.section_item, parent, false);
                    holder.title = (TextView) convertView.findViewById(R.id.section);
                    break;
            }

            // Guards setTag for a type with no layout case, which leaves convertView null.
            if (convertView != null) {
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        switch (type) {
            case ITEM_VIEW_TYPE:
                holder.value.setText(rosterItems.get(position).value);
                holder.title.setText(rosterItems.get(position).name);

                // Rows with flag "1" are acknowledge-only: the reject button is hidden and the
                // accept button is relabelled. Any other flag shows both buttons. Both branches
                // set visibility and text because a recycled view keeps its previous state.
                if (rosterItems.get(position).flag.equals("1")) {
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.acceptButton.setText(R.string.str_acknowledge);
                } else {
                    holder.rejectButton.setVisibility(View.VISIBLE);
                    holder.acceptButton.setText(R.string.str_accept);
                }
                // The divider is hidden only under the last row. With five rows, that is position
                // 4.
                if (rosterItems.size() - 1 == position) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }

                // New listeners carry this row's position on every bind, so a recycled view never
                // acts on the row it showed before.
                holder.acceptButton.setOnClickListener(new ItemClickListener(this, position, 1));
                holder.rejectButton.setOnClickListener(new ActionClickListener(this, position, 1));
                break;

            case 1:
                // Header rows show only the row's sectionTitle.
                holder.title.setText(rosterItems.get(position).sectionTitle);
                break;
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return rosterItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rosterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when rows above it are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 (header) for any index in sectionPositions; ITEM_VIEW_TYPE for all other indexes.
        return (sectionPositions.contains(position) ? 1 : ITEM_VIEW_TYPE);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, headers and items. This matches the only values getItemViewType returns, as
        // the view-recycling contract requires.
        return 2;
    }

    /**
     * Holds a row's views in its tag so they are looked up once per inflated view. Header rows
     * fill only title; item rows fill all five fields.
     */
    public static final class ViewHolder {
        public TextView title;
        public TextView value;
        public TextView divider;
        public Button acceptButton;
        public Button rejectButton;
    }
}
