/*
 * Processes the reply to a crew reporting update for SingleItemView_Crewroster. The progress
 * dialog is dismissed before anything else, on both failure and response. The
 * UpdateCrewReportingDetailsResult string of the JSON reply selects either the fixed success text
 * or the returned value for an OK dialog.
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

public final class CrewReportingUpdateCallback implements Callback<String> {
    public final SingleItemView_Crewroster crewRoster;
    public final ProgressDialog progressDialog;

    public CrewReportingUpdateCallback(SingleItemView_Crewroster crewRoster, ProgressDialog progressDialog) {
        this.crewRoster = crewRoster;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        // On a network failure nothing is shown to the user; the throwable is only logged.
        progressDialog.dismiss();
        android.util.Log.e("error", t.toString());
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        progressDialog.dismiss();
        // Nothing is shown when the body is missing or empty. A parse error or a missing key ends
        // in the catch, with no dialog.
        if (response.body() != null && response.body().length() > 0) {
            try {
                JsonObject o = (JsonObject) JsonParser.parse(response.body());
                if (o.get("UpdateCrewReportingDetailsResult").getAsString().equals("1")) {
                    AppUtils.showOkDialog(crewRoster.context, "Saved successfully");
                } else {
                    // When the result is anything but "1", that raw string becomes the dialog
                    // text.
                    AppUtils.showOkDialog(crewRoster.context, o.get("UpdateCrewReportingDetailsResult").getAsString());
                }
            } catch (Exception e) {
                android.util.Log.e("error", e.toString());
            }
        }
    }
}
