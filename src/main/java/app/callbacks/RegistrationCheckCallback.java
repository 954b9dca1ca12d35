/*
 * First step of MainActivity's sync: checks whether this device's registration still holds. It
 * then chains the must read check, starts the sync directly, or tells the user to log in or
 * register again. The first entries of main.clients, main.employees and main.flights supply the
 * client id, user name and base URL, so those lists must not be empty.
 */
package app.callbacks;

import androidx.annotation.NonNull;

import aom.armsproject.MainActivity;

import app.calendar.SessionPrefs;

import api.ApiService;
import com.google.gson.JsonObject;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RegistrationCheckCallback implements Callback<String> {
    public final MainActivity activity;

    public RegistrationCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        android.util.Log.e("error", t.toString());
        MainActivity main = activity;
        main.onSyncComplete(t);
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        MainActivity main = activity;
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject root = (JsonObject) JsonParser.parse(response.body());
                String status;
                // SPJ, VTI and LAI clients get the status as a top-level string. String.valueOf
                // turns a missing value into "null", which falls through to the de-registration
                // message. Other clients read errornumeber from a nested
                // CheckMobRegisterOrNotAndroidResult object.
                if (main.clients.get(0).clientId.startsWith("SPJ") || main.clients.get(0).clientId.startsWith("VTI") || main.clients.get(0).clientId.startsWith("LAI")) {
                    status = String.valueOf(JsonParser.getString(root, "CheckMobRegisterOrNotResult"));
                } else {
                    JsonObject inner = (JsonObject) root.get("CheckMobRegisterOrNotAndroidResult");
                    status = inner.get("errornumeber").getAsString();
                }
                if (status.equals("1")) {
                    // These clients check the must read documents before syncing
                    if (main.clients.get(0).clientId.startsWith("IX") ||
                            main.clients.get(0).clientId.startsWith("SPJ") ||
                            main.clients.get(0).clientId.startsWith("LAI") ||
                            main.clients.get(0).clientId.startsWith("VTI")) {
                        // The request body is a JSON object with UserName and ClientId.
                        // MustReadCallback then decides whether the sync runs.
                        JsonObject o = new JsonObject();
                        o.addProperty("UserName", main.employees.get(0).userName);
                        o.addProperty("ClientId", main.clients.get(0).clientId);
                        String baseUrl = main.flights.get(0).baseUrl;
                        main.apiClient.getClient(baseUrl).create(ApiService.class).checkMustReadDocStatus(o.toString()).enqueue(new MustReadCallback(main));
                    } else {
                        // Clients whose id contains MNE stop here without syncing and without
                        // calling onSyncComplete.
                        if (main.clients.get(0).clientId.contains("MNE")) return;
                        SessionPrefs.savePref("setFlag", "false");
                        main.syncAll();
                    }
                } else if (status.equals("-1")) {
                    // Only "1" continues. "-1" shows the password message with kind 1, and every
                    // other value shows the de-registration message with kind 0.
                    main.showMessageDialog("Your password has changed. Please login with new password", 1);
                } else {
                    main.showMessageDialog("Your device has been de-registered, request you to register again", 0);
                }
            } catch (Exception e) {
                android.util.Log.e("error", e.toString());
                main.onSyncComplete(e);
            }
        }
    }
}
