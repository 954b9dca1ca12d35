/*
 * Handles the server reply to a crew reporting save started from SingleItemView_Crewroster. The
 * progress dialog passed in is closed whichever way the call ends. The
 * UpdateCrewReportingDetailsResult value in the JSON reply then decides which OK dialog appears on
 * crewRoster.context.
 */
package app.callbacks;

import android.app.ProgressDialog;

import androidx.annotation.NonNull;

import aom.armsproject.SingleItemView_Crewroster;

import app.calendar.AppUtils;

import com.google.gson.JsonObject;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CrewReportingSaveCallback implements Callback<String> {
    public final SingleItemView_Crewroster crewRoster;
    public final ProgressDialog progressDialog;

    public CrewReportingSaveCallback(SingleItemView_Crewroster crewRoster, ProgressDialog progressDialog) {
        this.crewRoster = crewRoster;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        // A failed call only closes the dialog and logs the error, so the user sees no message.
        progressDialog.dismiss();
        android.util.Log.e("error", t.toString());
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        progressDialog.dismiss();
        // An empty or missing body shows nothing. A body that isn't a JSON object with that key
        // throws inside the try and is only logged.
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject o = (JsonObject) JsonParser.parse(response.body());
                if (o.get("UpdateCrewReportingDetailsResult").getAsString().equals("1")) {
                    AppUtils.showOkDialog(crewRoster.context, "Saved successfully");
                } else {
                    // Any value other than "1" is shown in the dialog exactly as the server sent
                    // it.
                    AppUtils.showOkDialog(crewRoster.context, o.get("UpdateCrewReportingDetailsResult").getAsString());
                }
            } catch (Exception e) {
                android.util.Log.e("error", e.toString());
            }
        }
    }
}
