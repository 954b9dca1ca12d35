/*
 * Retrofit callback for one online save of movement timings. It always hides the progress dialog
 * first. If the reply holds a non-empty SaveMovementTimingsV2Result array, it updates the stored
 * flight's status. It then clears the current flight's server flag and goes back to the flight
 * list. A reply that cannot be read, and any network failure, keep the user on the screen with a
 * retry message. State is shared through the static CurrentFlight and SessionPrefs values, which
 * must still hold the flight being saved when the reply arrives.
 */
package app.callbacks;

import android.content.Intent;

import androidx.annotation.NonNull;

import aom.armsproject.MovementTimings;
import aom.armsproject.MovementTimings_SingleItemView;

import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.SessionPrefs;

import com.google.gson.JsonObject;
import app.json.JsonParser;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the server reply to an online movement-timings save: a SaveMovementTimingsV2Result
 * marks the stored movement as sent, then the flight list opens again.
 */
public final class MovementTimingsSaveCallback implements Callback<String> {
    /**
     * The screen that sent the request; its progress dialog, database helper and context are used
     * here.
     */
    public final MovementTimings_SingleItemView item;

    public MovementTimingsSaveCallback(MovementTimings_SingleItemView item) {
        this.item = item;
    }

    @Override
    public final void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        item.progressDialog.dismiss();
        try {
            JsonObject o = (JsonObject) JsonParser.parse(response.body());
            // A missing key makes getAsJsonArray return null, and the exception handler shows the
            // error message. An empty array skips only the status update; the flight list still
            // reopens.
            if (o.getAsJsonArray("SaveMovementTimingsV2Result").size() > 0) {
                // The flight is found by the current flight ID and the "ServerFlightDate"
                // preference stored for it.
                item.flightDatabaseHelper.updateDetailsStatus(CurrentFlight.flightId, SessionPrefs.readPref("ServerFlightDate"),
                        CurrentFlight.serverFlagStatus, "2", "1", "1");
            }
            CurrentFlight.serverFlagStatus = "";
            item.startActivity(new Intent(item.context, MovementTimings.class));
            // Finishing the screen keeps Back from returning to the movement you just saved.
            item.finish();
        } catch (Exception e) {
            android.util.Log.e("error", e.toString());
            AppUtils.showMessageDialog(item.context, "The server encountered an error while syncing, please try again");
        }
    }

    @Override
    public final void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
        item.progressDialog.dismiss();
        AppUtils.showMessageDialog(item.context, "The server encountered an error while syncing, please try again");
    }
}
