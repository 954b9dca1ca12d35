/*
 * Handles the buttons of one movement timing item by action code: 0 opens the airborne dialog, 1
 * clears the touchdown time, 2 validates and saves the movement record, and any other code opens
 * the chocks-off dialog. Saving gathers times, delays, crew choices and toggles from the item view
 * and sets CurrentFlight.serverFlagStatus. It then inserts or updates a MovementDetails row,
 * depending on a stored preference flag. With a network it posts the record as JSON and hands the
 * reply to MovementTimingsSaveCallback; without one it updates the flight status locally and
 * reopens the list screen.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;

import aom.armsproject.MovementTimings;
import aom.armsproject.MovementTimings_SingleItemView;
import aom.armsproject.R;

import java.util.ArrayList;

import models.ClientRecord;
import api.ApiService;
import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.SessionPrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class MovementTimingsSaveListener implements View.OnClickListener {
    public final int action;
    public final MovementTimings_SingleItemView itemView;

    public MovementTimingsSaveListener(MovementTimings_SingleItemView itemView, int action) {
        this.action = action;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        MovementTimings_SingleItemView item = itemView;

        switch (action) {
            case 0:
                item.showDialog(item.airborneView, "airborne");
                return;
            case 1:
                // Clear the touchdown time
                item.touchDownView.setText("");
                item.touchDownSaved = "";
                item.clearTouchDownButton.setVisibility(View.VISIBLE);
                // As with the other clear actions, fewer than two remaining times blanks the
                // selected time and the actual block before the duration is redrawn.
                if (item.countEnteredTimes(item.chocksOffSaved, item.airborneSaved, item.touchDownSaved, item.chocksOnSaved) < 2) {
                    item.selectedTime = "";
                    item.actualBlockView.setText("");
                }
                item.showDuration(item.chocksOffSaved, item.airborneSaved, item.touchDownSaved, item.chocksOnSaved);
                return;
            case 2:
                // The whole test comes down to chocks-off being non-empty, because the bracketed
                // part is always true once the first part is. Without chocks-off the final else
                // asks for it.
                if (item.chocksOffView.getText().length() > 0 && (item.chocksOffView.getText().length() > 0
                        || item.airborneView.getText().length() <= 0
                        && item.touchDownView.getText().length() <= 0 && item.chocksOnView.getText().length() <= 0)) {
                    // Only the first matching message shows. The checks run in order: airborne and
                    // touchdown both missing while chocks-on is set, then airborne missing while a
                    // later time is set, then touchdown missing before chocks-on, then chocks-on
                    // missing. For example, chocks-off and touchdown entered with airborne empty
                    // gives "Please enter Airborne time".
                    if (item.airborneView.getText().length() <= 0 && item.touchDownView.getText().length() <= 0
                            && item.chocksOnView.getText().length() > 0) {
                        AppUtils.longToastShow(item.context, "Please enter Airborne and Touchdown time");
                    } else if (item.airborneView.getText().length() <= 0
                            && (item.touchDownView.getText().length() > 0 || item.chocksOnView.getText().length() > 0)) {
                        AppUtils.longToastShow(item.context, "Please enter Airborne time");
                    } else if (item.touchDownView.getText().length() <= 0 && item.chocksOnView.getText().length() > 0) {
                        AppUtils.longToastShow(item.context, "Please enter Touchdown time");
                    } else if (item.chocksOnView.getText().length() <= 0) {
                        AppUtils.longToastShow(item.context, "Please enter Chocks-on time");
                    } else {
                        // By the rules above this branch runs only when all four times are
                        // entered.
                        StringBuilder delayCodes = new StringBuilder();
                        StringBuilder delayValues = new StringBuilder();
                        // delayList is replaced twice: first with all delays for the flight, then,
                        // only if that list is non-empty, with the pending delays for the flight
                        // and the shown date. Codes and values are gathered only when both lists
                        // are non-empty.
                        if ((item.delayList = item.flightDatabaseHelper.getDelaysByFlightId(item.flightId)).size() > 0
                                && (item.delayList = item.flightDatabaseHelper.getPendingDelays(item.flightId,
                                        item.flightDateView.getText().toString())).size() > 0) {
                            // Each code and each value is followed by a comma, so codes A and B
                            // become "A,B," with a trailing comma; both strings stay empty when no
                            // delays qualify.
                            for (int index = 0; index < item.delayList.size(); index++) {
                                delayCodes.append(item.delayList.get(index).delayCode);
                                delayCodes.append(",");
                            }
                            for (int index = 0; index < item.delayList.size(); index++) {
                                delayValues.append(item.delayList.get(index).delayValue);
                                delayValues.append(",");
                            }
                        }
                        // The view texts are copied into the item's saved fields here, and both
                        // the database row and the request body read them from these fields.
                        item.savedFlightNumber = item.flightNameView.getText().toString();
                        item.savedFlightId = item.flightIdView.getText().toString();
                        item.savedFlightDate = item.flightDateView.getText().toString();
                        item.savedChocksOff = item.chocksOffView.getText().toString();
                        item.savedChocksOn = item.chocksOnView.getText().toString();
                        item.savedAirborne = item.airborneView.getText().toString();
                        item.savedTouchDown = item.touchDownView.getText().toString();
                        item.savedActualBlock = item.actualBlockView.getText().toString();
                        if (item.actualBlockView.getText().length() > 0) {
                            item.savedActualBlock = item.actualBlockView.getText().toString();
                        } else {
                            item.savedActualBlock = "";
                        }
                        // Status: complete "1" online / "2" offline, nothing entered "-1", partial "0" online / "-3" offline
                        if (item.chocksOffView.getText().length() > 0 && item.airborneView.getText().length() > 0
                                && item.touchDownView.getText().length() > 0 && item.chocksOnView.getText().length() > 0) {
                            // Because all four times are entered in this branch, this first test
                            // holds, so the status is set to "1" with a network or "2" without.
                            if (AppUtils.isNetworkAvailable(item.context)) {
                                CurrentFlight.serverFlagStatus = "1";
                            } else {
                                CurrentFlight.serverFlagStatus = "2";
                            }
                        } else if (item.chocksOffView.getText().length() <= 0 && item.airborneView.getText().length() <= 0
                                && item.touchDownView.getText().length() <= 0 && item.chocksOnView.getText().length() <= 0) {
                            CurrentFlight.serverFlagStatus = "-1";
                        } else if (AppUtils.isNetworkAvailable(item.context)) {
                            CurrentFlight.serverFlagStatus = "0";
                        } else {
                            CurrentFlight.serverFlagStatus = "-3";
                        }
                        String flightDate = item.savedFlightDate;
                        String flightNumber = item.savedFlightNumber;
                        String chocksOn = item.savedChocksOn;
                        String airborne = item.savedAirborne;
                        String touchDown = item.savedTouchDown;
                        String chocksOff = item.savedChocksOff;
                        String flightIdText = item.savedFlightId;
                        // CurrentFlight.serverFlagStatus is shared static state; it is read here
                        // and again in the offline branch below, which clears it afterwards.
                        String serverFlagStatus = CurrentFlight.serverFlagStatus;
                        String delayCodesText = delayCodes.toString();
                        String delayValuesText = delayValues.toString();
                        String actualBlock = item.savedActualBlock;
                        String psrImage = item.imagePath;
                        // Blank crew and procedure ids fall back to an empty string, and the night
                        // toggles are stored as the text "true" or "false" by String.valueOf.
                        String takeOffDoneBy = item.crewIdTakeOff.length() > 0 ? item.crewIdTakeOff : "";
                        String touchDownDoneBy = item.crewIdTouchdown.length() > 0 ? item.crewIdTouchdown : "";
                        String insLetDownDoneBy = item.crewIdInsLetDown.length() > 0 ? item.crewIdInsLetDown : "";
                        String reliefPilot = item.crewIdRelief.length() > 0 ? item.crewIdRelief : "";
                        String touchAndGo = item.crewIdTnGo.length() > 0 ? item.crewIdTnGo : "";
                        String insLetDownProcedure = item.procedureId.length() > 0 ? item.procedureId : "";
                        String touchAndGoCount = item.tnGoEdit.getText().toString();
                        String nightTakeOff = String.valueOf(item.takeOffToggled);
                        String nightTouchDown = String.valueOf(item.touchDownToggled);
                        // When the flag_MovementTimingsUpdate preference is anything other than
                        // "true" (ignoring case), a new MovementDetails row is inserted. Otherwise
                        // the rows whose FlightIdS matches are updated with the same columns.
                        if (!SessionPrefs.readPref("flag_MovementTimingsUpdate").equalsIgnoreCase("true")) {
                            SQLiteOpenHelper helper = item.flightDatabaseHelper;
                            // Locking on the helper serializes this write with other code that
                            // locks the same helper. The database is closed in finally even if the
                            // insert throws.
                            synchronized (helper) {
                                ContentValues values = new ContentValues();
                                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                                try {
                                    values.put("FlightIdS", flightIdText);
                                    values.put("FlightDate", flightDate);
                                    values.put("FlightNo", flightNumber);
                                    values.put("ChocksOff", chocksOff);
                                    values.put("Airborne", airborne);
                                    values.put("Touchdown", touchDown);
                                    values.put("ChocksOn", chocksOn);
                                    // DepartureDelay is written empty, and the delays go into the
                                    // two comma-joined columns instead. Every save writes
                                    // SaveStatus "1" and an empty SyncStatus.
                                    values.put("DepartureDelay", "");
                                    values.put("ServerFlagStaus", serverFlagStatus);
                                    values.put("MovementDelayCodes", delayCodesText);
                                    values.put("MovementDelayValues", delayValuesText);
                                    values.put("SynckOnOff", "0");
                                    values.put("ActuallBlock", actualBlock);
                                    values.put("PsrImage", psrImage);
                                    values.put("SpinnerTakeOff", takeOffDoneBy);
                                    values.put("SpinnerTouchDown", touchDownDoneBy);
                                    values.put("SpinnerInstrumentLetDown", insLetDownDoneBy);
                                    values.put("SpinnerReliefPilot", reliefPilot);
                                    values.put("SpinnerTnGo", touchAndGo);
                                    values.put("SpinnerInstrumentLetDownProc", insLetDownProcedure);
                                    values.put("EtTnGo", touchAndGoCount);
                                    values.put("RadioTakeOff", nightTakeOff);
                                    values.put("RadioTouchDown", nightTouchDown);
                                    values.put("SaveStatus", "1");
                                    values.put("SyncStatus", "");
                                    // A failed insert is only logged, and the flow still continues
                                    // to the network step.
                                    writableDatabase.insert("MovementDetails", null, values);
                                } catch (Exception ex) {
                                    Log.e("error", ex.toString());
                                } finally {
                                    writableDatabase.close();
                                }
                            }
                        } else {
                            SQLiteOpenHelper helper = item.flightDatabaseHelper;
                            // This uses the same locking, columns and close-in-finally as the
                            // insert branch; only the final call differs.
                            synchronized (helper) {
                                ContentValues values = new ContentValues();
                                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                                try {
                                    values.put("FlightIdS", flightIdText);
                                    values.put("FlightDate", flightDate);
                                    values.put("FlightNo", flightNumber);
                                    values.put("ChocksOff", chocksOff);
                                    values.put("Airborne", airborne);
                                    values.put("Touchdown", touchDown);
                                    values.put("ChocksOn", chocksOn);
                                    values.put("DepartureDelay", "");
                                    values.put("ServerFlagStaus", serverFlagStatus);
                                    values.put("MovementDelayCodes", delayCodesText);
                                    values.put("MovementDelayValues", delayValuesText);
                                    values.put("SynckOnOff", "0");
                                    values.put("ActuallBlock", actualBlock);
                                    values.put("PsrImage", psrImage);
                                    values.put("SpinnerTakeOff", takeOffDoneBy);
                                    values.put("SpinnerTouchDown", touchDownDoneBy);
                                    values.put("SpinnerInstrumentLetDown", insLetDownDoneBy);
                                    values.put("SpinnerReliefPilot", reliefPilot);
                                    values.put("SpinnerTnGo", touchAndGo);
                                    values.put("SpinnerInstrumentLetDownProc", insLetDownProcedure);
                                    values.put("EtTnGo", touchAndGoCount);
                                    values.put("RadioTakeOff", nightTakeOff);
                                    values.put("RadioTouchDown", nightTouchDown);
                                    values.put("SaveStatus", "1");
                                    values.put("SyncStatus", "");
                                    // The update touches every row with this FlightIdS; if no row
                                    // matches, nothing is written.
                                    writableDatabase.update("MovementDetails", values, "FlightIdS=?", new String[]{flightIdText});
                                } catch (Exception ex) {
                                    Log.e("error", ex.toString());
                                } finally {
                                    writableDatabase.close();
                                }
                            }
                        }
                        // The network is checked again here, so the status chosen above and the
                        // path taken below can disagree if connectivity changes in between.
                        if (AppUtils.isNetworkAvailable(item.context)) {
                            SessionPrefs.savePref("bool_MovementOfflineSave", "false");
                            try {
                                // The progress dialog is stored in the item view's progressDialog
                                // field. Failures while showing it or setting its layout are
                                // logged and do not stop the request.
                                ProgressDialog dialog = item.progressDialog = new ProgressDialog(item.context);
                                try {
                                    dialog.show();
                                } catch (Exception ex) {
                                    Log.e("error", ex.toString());
                                }
                                // setContentView runs after show and replaces the dialog's default
                                // content with the progress layout.
                                item.progressDialog.setCancelable(false);
                                item.progressDialog.setContentView(R.layout.progress_lay);
                            } catch (Exception ex) {
                                Log.e("error", ex.toString());
                            }
                            // The first server configuration supplies the base URL and the staff
                            // id, and the first client supplies ClientId. An empty list makes
                            // get(0) throw here.
                            String serverUrl = item.serverConfigList.get(0).baseUrl;
                            item.flightList = item.flightDatabaseHelper.getDetailsByFlightId(CurrentFlight.flightId);
                            // delayList is reloaded by CurrentFlight.flightId, so the request
                            // takes its delays from this lookup rather than from the pending list
                            // used for the row.
                            item.delayList = item.flightDatabaseHelper.getDelaysByFlightId(CurrentFlight.flightId);
                            ArrayList<ClientRecord> clients = item.flightDatabase.getClients();
                            JsonObject request = new JsonObject();
                            // FlightID and FlightNo come from CurrentFlight, while FlightDate and
                            // the timings come from this item's saved fields.
                            request.addProperty("FlightID", CurrentFlight.flightId);
                            request.addProperty("ClientId", clients.get(0).clientId);
                            request.addProperty("FlightNo", CurrentFlight.flightNo);
                            request.addProperty("StaffId", item.serverConfigList.get(0).userName);
                            request.addProperty("FlightDate", item.savedFlightDate);
                            request.addProperty("TakeOffDoneBy", item.crewIdTakeOff);
                            request.addProperty("TouchDownDoneBy", item.crewIdTouchdown);
                            request.addProperty("InsLetDownDoneBy", item.crewIdInsLetDown);
                            request.addProperty("ReliefPilot", item.crewIdRelief);
                            request.addProperty("TouchAndGo", item.crewIdTnGo);
                            // An empty touch-and-go count is sent as "0", and each night toggle
                            // becomes "1" or "0".
                            if (item.tnGoEdit.getText().toString().length() > 0) {
                                request.addProperty("NoOfTouchAndGo", item.tnGoEdit.getText().toString());
                            } else {
                                request.addProperty("NoOfTouchAndGo", "0");
                            }
                            if (item.takeOffToggled) {
                                request.addProperty("IsNightTakeOff", "1");
                            } else {
                                request.addProperty("IsNightTakeOff", "0");
                            }
                            if (item.touchDownToggled) {
                                request.addProperty("IsNightTouchDown", "1");
                            } else {
                                request.addProperty("IsNightTouchDown", "0");
                            }
                            request.addProperty("InsLetDownProcedure", item.procedureId);
                            // The four times are nested under "timings" inside the OOOIJson
                            // object, keyed in lower case.
                            JsonObject timings = new JsonObject();
                            timings.addProperty("airborne", item.savedAirborne);
                            timings.addProperty("chockon", item.savedChocksOn);
                            timings.addProperty("chocksoff", item.savedChocksOff);
                            timings.addProperty("touchdown", item.savedTouchDown);
                            // Each delay becomes an object with an empty iatacode plus its code
                            // and value; arrivaldelay is added as JSON null.
                            JsonArray departureDelays = new JsonArray();
                            for (int index = 0; index < item.delayList.size(); index++) {
                                JsonObject delay = new JsonObject();
                                delay.addProperty("iatacode", "");
                                delay.addProperty("delaycode", item.delayList.get(index).delayCode);
                                delay.addProperty("delayvalue", item.delayList.get(index).delayValue);
                                departureDelays.add(delay);
                            }
                            JsonObject movement = new JsonObject();
                            movement.add("timings", timings);
                            movement.add("departuredelay", departureDelays);
                            movement.add("arrivaldelay", null);
                            request.add("OOOIJson", movement);
                            // Every backslash is stripped from the serialized body before it is
                            // sent as a single string.
                            String body = request.toString().replaceAll("\\\\", "");
                            // The call is queued asynchronously, so this method returns before any
                            // reply. MovementTimingsSaveCallback receives this item and handles
                            // the outcome.
                            item.retrofitFactory.getClient(serverUrl).create(ApiService.class).saveMovementTimings(body)
                                    .enqueue(new MovementTimingsSaveCallback(item));
                        } else {
                            // Offline, the preference marks an unsent save, and the details and
                            // flight rows get the current status using the stored
                            // ServerFlightDate. The shared status is then reset to empty.
                            SessionPrefs.savePref("bool_MovementOfflineSave", "true");
                            item.flightDatabaseHelper.updateDetailsStatus(CurrentFlight.flightId, SessionPrefs.readPref("ServerFlightDate"),
                                    CurrentFlight.serverFlagStatus, "1", "2", "0");
                            item.flightDatabaseHelper.updateFlightStatus(SessionPrefs.readPref("ServerFlightDate"), CurrentFlight.flightId,
                                    CurrentFlight.serverFlagStatus, "2");
                            CurrentFlight.serverFlagStatus = "";
                            item.startActivity(new Intent(item.context, MovementTimings.class));
                            // This screen is finished after starting MovementTimings, leaving the
                            // new screen on top.
                            item.finish();
                        }
                    }
                } else {
                    AppUtils.longToastShow(item.context, "Please enter Chocks-off time");
                }
                return;
            default:
                item.showDialog(item.chocksOffView, "chocksOff");
        }
    }
}
