/*
 * Handles the reply to the push-notification sync-start request for the CrewRoster1 screen, then
 * sends the next request in the chain. When the body is non-empty it reads each entry of
 * WCF_getPushNotificationGetSyncStartResult. It then builds a JSON object with the employee ID,
 * the first client ID and the device ID, and posts it with RosterSyncCallback handling that reply.
 * The roster's progress dialog is dismissed here only on an empty body or a failed call.
 */
package app.callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import aom.armsproject.CrewRoster1;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import models.ClientRecord;
import api.ApiService;
import app.json.JsonParser;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PushSyncCallback implements Callback<String> {

    /**
     * Supplies the database helper, context, API client, user list and progress dialog used below.
     */
    public final CrewRoster1 roster;

    public PushSyncCallback(CrewRoster1 roster) {
        this.roster = roster;
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        // An empty or null body ends the chain here and only closes the progress dialog.
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject obj = (JsonObject) JsonParser.parse(response.body());
                // The cast assumes the result member is an array; a missing or differently typed
                // member throws into the catch below.
                JsonArray results = (JsonArray) obj.get("WCF_getPushNotificationGetSyncStartResult");

                // Each entry must be a JSON object, or the cast throws and the remaining entries
                // are skipped.
                for (int i = 0; i < results.size(); i++) {
                    JsonObject json = (JsonObject) results.get(i);

                    String ADate = JsonParser.getPropertyAsString(json, "ADate");
                    String AHour = JsonParser.getPropertyAsString(json, "AHour");
                    String AMinute = JsonParser.getPropertyAsString(json, "AMinute");
                    String AMonth = JsonParser.getPropertyAsString(json, "AMonth");
                    String AYear = JsonParser.getPropertyAsString(json, "AYear");
                    String Arrival = JsonParser.getPropertyAsString(json, "Arrival");
                    String ArrivalTime = JsonParser.getPropertyAsString(json, "ArrivalTime");
                    String ArrivalTimeUTC = JsonParser.getPropertyAsString(json,
                            "ArrivalTimeUTC");
                    String ArrivalUTC = JsonParser.getPropertyAsString(json, "ArrivalUTC");
                    String BlockTime = JsonParser.getPropertyAsString(json, "BlockTime");
                    String CC = JsonParser.getPropertyAsString(json, "CC");
                    String CC_CrewComplement = JsonParser.getPropertyAsString(json,
                            "CrewComplement");
                    String ClientName = JsonParser.getPropertyAsString(json, "ClientName");
                    String DDate = JsonParser.getPropertyAsString(json, "DDate");
                    String DHour = JsonParser.getPropertyAsString(json, "DHour");
                    String DMinute = JsonParser.getPropertyAsString(json, "DMinute");
                    String DMonth = JsonParser.getPropertyAsString(json, "DMonth");
                    String DYear = JsonParser.getPropertyAsString(json, "DYear");
                    String Departure = JsonParser.getPropertyAsString(json, "Departure");
                    String DepartureTime = JsonParser.getPropertyAsString(json,
                            "DepartureTime");
                    String DepartureTimeUTC = JsonParser.getPropertyAsString(json,
                            "DepartureTimeUTC");
                    String DepartureUTC = JsonParser.getPropertyAsString(json,
                            "DepartureUTC");
                    String Duty = JsonParser.getPropertyAsString(json, "Duty");
                    String DutyID = JsonParser.getPropertyAsString(json, "DutyID");
                    String EmpName = JsonParser.getPropertyAsString(json, "EmpName");
                    String FDT = JsonParser.getPropertyAsString(json, "FDT");
                    String FT = JsonParser.getPropertyAsString(json, "FT");
                    String FlightDate = JsonParser.getPropertyAsString(json, "FlightDate");
                    String FlightNo = JsonParser.getPropertyAsString(json, "FlightNo");
                    String FromCity = JsonParser.getPropertyAsString(json, "FromCity");
                    String FromPlaceName = JsonParser.getPropertyAsString(json,
                            "FromPlaceName");
                    String Hotac = JsonParser.getPropertyAsString(json, "Hotac");
                    String LS = JsonParser.getPropertyAsString(json, "LS");
                    String RS = JsonParser.getPropertyAsString(json, "RS");
                    String Remarks = JsonParser.getPropertyAsString(json, "Remarks");
                    String ReportingTime = JsonParser.getPropertyAsString(json,
                            "ReportingTime");
                    String ReportingTimeUTC = JsonParser.getPropertyAsString(json,
                            "ReportingTimeUTC");
                    String SlNo = JsonParser.getPropertyAsString(json, "SlNo");
                    String SrNo = JsonParser.getPropertyAsString(json, "SrNo");
                    String ToCity = JsonParser.getPropertyAsString(json, "ToCity");
                    String ToPlaceName = JsonParser.getPropertyAsString(json, "ToPlaceName");
                }
            } catch (Exception e) {
                // A parse failure is only logged; the sync request below is still built and sent.
                Log.e("error", e.toString());
            }

            String strUUID;
            // The request uses the first stored client, so at least one client row must exist
            // before this reply arrives.
            ArrayList<ClientRecord> ClientData = roster.dbHelper.getClients();

            // If the device ID cannot be read, an empty Uuid is sent and the sync goes ahead.
            try {
                strUUID = AppUtils.getDeviceId(roster.context);
            } catch (Exception e) {
                Log.e("error", e.toString());
                strUUID = "";
            }

            JsonObject obj = new JsonObject();
            // Spaces in the stored user name are replaced with %20 before trimming, so " ab "
            // becomes "%20ab%20". Trim then removes only leading or trailing characters below
            // space, such as tabs or newlines.
            obj.addProperty("EmployeeID", SessionPrefs.readPref("SharedUserName")
                    .replaceAll(" ", "%20").trim());
            obj.addProperty("ClientId", ClientData.get(0).clientId);
            obj.addProperty("Uuid", strUUID);

            // The base URL comes from the first stored user, so userList must hold at least one
            // entry.
            ApiService service = roster.apiClient.getClient(roster.userList.get(0).baseUrl)
                    .create(ApiService.class);
            Call<String> syncCall = service.postData(obj.toString());
            // On this path the progress dialog stays open here; the next callback receives the
            // roster and continues from there.
            syncCall.enqueue(new RosterSyncCallback(roster));
        } else {
            roster.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        Log.e("error", t.toString());
        // A failed call logs the error and closes the progress dialog without sending the
        // follow-up request.
        roster.progressDialog.dismiss();
    }
}
