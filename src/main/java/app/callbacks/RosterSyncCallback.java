/*
 * Applies a roster sync response to the roster screen's local database and the device calendar.
 * Each JSON row becomes a CrewRosterEntry. Rows with SyncStatus "0" are inserted and get a
 * calendar event, and rows with "2" whose SrNo is already stored have their calendar event and
 * database rows deleted. After the loop the roster list is reloaded and, depending on the first
 * client's ID, either the progress dialog is closed or fetchFlights is called. Shared state is the
 * CrewRoster1 passed to the constructor: its database helper, progress dialog and flagNotified
 * field.
 */
package app.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import aom.armsproject.CrewRoster1;
import app.calendar.AppUtils;
import app.calendar.CalendarHelper;
import app.calendar.SessionPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import models.CrewRosterEntry;
import app.model.DutyAlert;
import app.json.JsonParser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RosterSyncCallback implements Callback<String> {

    /**
     * Every path that ends without calling fetchFlights dismisses this screen's progressDialog.
     */
    public final CrewRoster1 crewRoster;

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // A null or empty body skips all processing and only closes the progress dialog.
        if (response.body() != null && response.body().length() > 0) {
            try {
                // The root must be an object holding the result array. A missing key or a
                // different JSON shape throws a cast or null error, which is caught below; the
                // catch closes the dialog and skips the reload.
                JsonObject root = (JsonObject) JsonParser.parse(response.body());
                var arrResult = (JsonArray) root.get("WCF_getPushNotificationGetSyncDataResult");

                for (int i = 0; i < arrResult.size(); i++) {
                    JsonObject obj = (JsonObject) arrResult.get(i);

                    CrewRosterEntry entry = new CrewRosterEntry();

                    entry.aDate = JsonParser.getString(obj, "ADate");
                    entry.aHour = JsonParser.getString(obj, "AHour");
                    entry.aMinute = JsonParser.getString(obj, "AMinute");
                    entry.aMonth = JsonParser.getString(obj, "AMonth");
                    entry.aYear = JsonParser.getString(obj, "AYear");
                    entry.arrival = JsonParser.getString(obj, "Arrival");
                    entry.arrivalTime = JsonParser.getString(obj, "ArrivalTime");
                    entry.arrivalTimeUtc = JsonParser.getString(obj, "ArrivalTimeUTC");
                    entry.arrivalUtc = JsonParser.getString(obj, "ArrivalUTC");
                    entry.ft = JsonParser.getString(obj, "FT");
                    entry.cc = JsonParser.getString(obj, "CC");
                    entry.crewComplement = JsonParser.getString(obj, "CrewComplement");
                    entry.clientName = JsonParser.getString(obj, "ClientName");

                    entry.dDate = JsonParser.getString(obj, "DDate");
                    entry.dHour = JsonParser.getString(obj, "DHour");
                    entry.dMinute = JsonParser.getString(obj, "DMinute");
                    entry.dMonth = JsonParser.getString(obj, "DMonth");
                    entry.dYear = JsonParser.getString(obj, "DYear");
                    entry.departure = JsonParser.getString(obj, "Departure");
                    entry.departureTime = JsonParser.getString(obj, "DepartureTime");
                    entry.departureTimeUtc = JsonParser.getString(obj, "DepartureTimeUTC");
                    entry.departureUtc = JsonParser.getString(obj, "DepartureUTC");

                    entry.setDuty(JsonParser.getString(obj, "Duty"));
                    entry.setDutyId(JsonParser.getString(obj, "DutyID"));
                    entry.setEmpName(JsonParser.getString(obj, "EmpName"));
                    // syncStatus keeps the raw SyncStatus value that chooses between insert and
                    // delete; syncflag below holds the same value and sets the entry's stored
                    // status.
                    String syncStatus = JsonParser.getString(obj, "SyncStatus");
                    entry.setFdt(JsonParser.getString(obj, "FDT"));
                    entry.setFt(JsonParser.getString(obj, "FT"));
                    entry.setFlightDate(JsonParser.getString(obj, "FlightDate"));

                    String fddate = JsonParser.getString(obj, "FlightDate");
                    entry.setFlightNo(JsonParser.getString(obj, "FlightNo"));
                    entry.setFromCity(JsonParser.getString(obj, "FromCity"));
                    entry.setFromPlaceName(JsonParser.getString(obj, "FromPlaceName"));

                    entry.setHotac(JsonParser.getString(obj, "Hotac"));
                    entry.setLs(JsonParser.getString(obj, "LS"));
                    entry.setRs(JsonParser.getString(obj, "RS"));
                    entry.setRemarks(JsonParser.getString(obj, "Remarks"));
                    entry.setReportingTime(JsonParser.getString(obj, "ReportingTime"));
                    entry.setReportingTimeUtc(JsonParser.getString(obj, "ReportingTimeUTC"));
                    entry.setSlNo(JsonParser.getString(obj, "SlNo"));
                    entry.setSrNo(JsonParser.getString(obj, "SrNo"));
                    String srno = JsonParser.getString(obj, "SrNo");

                    String syncflag = JsonParser.getString(obj, "SyncStatus");
                    entry.setToCity(JsonParser.getString(obj, "ToCity"));
                    entry.setToPlaceName(JsonParser.getString(obj, "ToPlaceName"));
                    entry.setAcRegNo(JsonParser.getString(obj, "AcRegNo"));
                    entry.setHotacFacilities(JsonParser.getString(obj, "HotacFacilities"));

                    // Date Index
                    if (fddate != null && (fddate.equals("") || fddate.equals("null"))) {
                        entry.setFlightDateKey(0);
                    } else {
                        entry.setFlightDateKey(AppUtils.toDateInt(fddate));
                    }

                    // The stored status maps incoming "0" to "1" and keeps "2" as "2"; other
                    // values leave the entry's status as CrewRosterEntry set it.
                    if (syncflag != null && syncflag.equals("0")) {
                        entry.setSyncStatus("1");
                    }

                    if (syncflag != null && syncflag.equals("2")) {
                        entry.setSyncStatus("2");
                    }

                    // Rows without SrNo are dropped after parsing, because SrNo is the key for
                    // both the stored-row lookup and the deletion.
                    if (srno == null || srno.trim().equals(""))
                        continue;

                    // This lookup runs before the insert branch, so for status "2" it reflects
                    // only rows stored before this one.
                    ArrayList<CrewRosterEntry> resultCheck = CrewRoster1.getDbHelper(crewRoster).getCrewRosterBySrno(srno);

                    if (("0".equals(syncStatus))) {
                        resultCheck.clear();
                        ArrayList<CrewRosterEntry> rows1 = new ArrayList<>();

                        // The entry is written before the event is built, so a calendar failure
                        // after this point still leaves the row stored.
                        CrewRoster1.getDbHelper(crewRoster).insertCrewRoaster(entry);

                        rows1.add(entry);
                        DutyAlert alertnew = null;
                        DutyAlert alertold = new DutyAlert();

                        alertnew = new DutyAlert();
                        // The title joins from city, departure hour:minute, to city and arrival
                        // hour:minute, for example "XXX 06:15 YYY 08:40".
                        alertnew.setTitle(rows1.get(0).getFromCity() + " " + rows1.get(0).getDepartureHour() + ":" + rows1.get(0).getDepartureMinute() + " " + rows1.get(0).getToCity() + " " + rows1.get(0).getArrivalHour() + ":" + rows1.get(0).getArrivalMinute());
                        // Duty types "1" and "9" get their own description; other types get
                        // "DUTY - <duty>", as the delete branch looks them up.
                        if (rows1.get(0).getDutyType().equals("1")) {
                            alertnew.setDescription(rows1.get(0).getReportingTime().trim().length() > 0 ? "Reporting Time - " + AppUtils.formatTime(rows1.get(0).getReportingTime()) + "\nDUTY - FLIGHT " + rows1.get(0).getFlightNo() + " " + rows1.get(0).getFromCity() + " " + rows1.get(0).getToCity() : "DUTY - FLIGHT " + rows1.get(0).getFlightNo() + " " + rows1.get(0).getFromCity() + " " + rows1.get(0).getToCity());
                        } else if (rows1.get(0).getDutyType().equals("9")) {
                            alertnew.setDescription("DUTY - " + rows1.get(0).getDutyName() + " " + rows1.get(0).getFlightNo() + " " + rows1.get(0).getFromCity() + "-" + rows1.get(0).getToCity());
                        } else {
                            alertnew.setDescription("DUTY - " + rows1.get(0).getDutyName());
                        }
                        CalendarHelper.addEvent(crewRoster, alertnew, alertold);

                    }

                    // Deletion needs both status "2" and a row already stored under this SrNo; a
                    // "2" for an unknown SrNo changes nothing.
                    if (resultCheck.size() > 0 && "2".equals(syncStatus)) {

                        resultCheck.clear();
                        entry.setSyncStatus("2");
                        // Rows are re-read so that the title and description are rebuilt from the
                        // stored duty, not from the incoming row.
                        ArrayList<CrewRosterEntry> rows1 = CrewRoster1.getDbHelper(crewRoster)
                                .getCrewRosterBySrno(srno);


                        // The calendar event is removed only while the screen's crew row list is
                        // non-empty; the database rows are deleted either way.
                        if (CrewRoster1.getCrewRows(crewRoster).size() > 0) {
                            String alertold = rows1.get(0).getDutyType().equals("1") ?
                                    rows1.get(0).getReportingTime().trim().length() > 0 ? "Reporting Time - " + AppUtils.formatTime(rows1.get(0).getReportingTime()) + "\nDUTY - FLIGHT " + rows1.get(0).getFlightNo() + " " + rows1.get(0).getFromCity() + " " + rows1.get(0).getToCity() : "DUTY - FLIGHT " + rows1.get(0).getFlightNo() + " " + rows1.get(0).getFromCity() + " " + rows1.get(0).getToCity()
                                    : rows1.get(0).getDutyType().equals("9") ?
                                    "DUTY - " + rows1.get(0).getDutyName() + " " + rows1.get(0).getFlightNo() + " " + rows1.get(0).getFromCity() + "-" + rows1.get(0).getToCity() :
                                    "DUTY - " + rows1.get(0).getDutyName();
                            // The event is found by the rebuilt title and description; for
                            // example, a type "1" duty with a blank reporting time gives "DUTY -
                            // FLIGHT <flightNo> <fromCity> <toCity>".
                            int eventId = CalendarHelper.findEventId(rows1.get(0).getFromCity() + " " + rows1.get(0).getDepartureHour() + ":" + rows1.get(0).getDepartureMinute() + " " + rows1.get(0).getToCity() + " " + rows1.get(0).getArrivalHour() + ":" + rows1.get(0).getArrivalMinute(), alertold, CrewRoster1.getActivity(crewRoster));
                            CalendarHelper.deleteEvent(eventId, CrewRoster1.getActivity(crewRoster));
                        }
                        CrewRoster1.getDbHelper(crewRoster).deleteRosterBySrNo(srno);


                    }

                }

                // This runs once after all rows, so the list shows every insert and delete from
                // this response.
                crewRoster.reloadRoster();
                // Only the first client's ID is checked. IDs starting with "IX" stop here and
                // close the progress dialog; others go on to fetchFlights with the dialog still
                // open.
                if (crewRoster.dbHelper.getClients().get(0).clientId.startsWith("IX")) {
                    crewRoster.flagNotified = "false";
                    crewRoster.progressDialog.dismiss();
                } else {
                    crewRoster.fetchFlights();
                    crewRoster.flagNotified = "false";
                }
                // The preference copy of flagNotified is set to "false" after both branches.
                SessionPrefs.savePref("Shared_CrewRoster_FlagNotified", "false");


            } catch (Exception ex) {
                // Rows handled before the failure keep their database and calendar changes; the
                // reload and the flag reset are skipped.
                crewRoster.progressDialog.dismiss();
                Log.e("error", ex.toString());
            }
        } else {
            crewRoster.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        // A network or conversion failure only logs and closes the dialog, leaving the stored
        // roster and the flags untouched.
        Log.e("error", t.toString());
        crewRoster.progressDialog.dismiss();
    }

    public RosterSyncCallback(CrewRoster1 roster1) {
        crewRoster = roster1;
    }
}
