/*
 * Handles navigation buttons on several activities, picked by the position code given at
 * construction, with the stored activity cast to the type that code expects. Most codes go back or
 * move to the next screen, some after clearing shared preference flags. Code 5 either starts an
 * online sync with a JSON request built from the device, preferences and stored credentials, or
 * shows offline messages that depend on the client ID prefix. Any position above 7 is handled as
 * the safety flight selection screen.
 */
package app.callbacks;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import aom.armsproject.AboutUsActivity;
import aom.armsproject.CrewRoster1;
import aom.armsproject.DocumentValidity;
import aom.armsproject.E_ReportsFlight;
import aom.armsproject.EreportAddDelay;
import aom.armsproject.Ereports;
import aom.armsproject.FlightTrackerACReg;
import aom.armsproject.MainActivity;
import aom.armsproject.MovementTimings_AddDelay;
import aom.armsproject.MovementTimings_Delaycode;
import aom.armsproject.SingleItemView_Crewroster;
import aom.armsproject.VoluntarySafety_Details;
import aom.armsproject.VoluntrySafety_SelectFlight;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;

import com.google.gson.JsonObject;

public final class NavigationClickListener implements android.view.View.OnClickListener {
    public final int position;
    public final Activity target;

    /**
     * The position must match the activity's real type, or the cast in onClick throws
     * ClassCastException on click.
     */
    public NavigationClickListener(Activity target, int position) {
        this.position = position;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Activity target = this.target;
        switch (this.position) {
            case 0: {
                AboutUsActivity activity = (AboutUsActivity) target;
                // Clears both back flags before going back; unlike codes 1 and 3, pushStatus is
                // left alone.
                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                activity.onBackPressed();
                break;
            }
            case 1: {
                DocumentValidity activity = (DocumentValidity) target;
                SessionPrefs.savePref("pushStatus", SessionPrefs.readPref("flag_pushDailogue"));
                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                activity.onBackPressed();
                break;
            }
            case 2: {
                E_ReportsFlight activity = (E_ReportsFlight) target;
                activity.startActivity(new Intent(activity, EreportAddDelay.class));
                activity.finish();
                break;
            }
            case 3: {
                Ereports activity = (Ereports) target;
                SessionPrefs.savePref("pushStatus", SessionPrefs.readPref("flag_pushDailogue"));
                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                // Besides finishing, sends a broadcast with action "finish" that any receiver
                // registered for that action gets.
                activity.finish();
                activity.sendBroadcast(new Intent("finish"));
                activity.finish();
                break;
            }
            case 4: {
                FlightTrackerACReg activity = (FlightTrackerACReg) target;
                activity.onBackPressed();
                break;
            }
            case 5: {
                MainActivity activity = (MainActivity) target;
                // The online path needs a network; without one, only local data is used below.
                if (AppUtils.isNetworkAvailable(activity.context)) {
                    // Preferences are reloaded first, so the saved user name comes from current
                    // storage.
                    SessionPrefs.load();
                    SessionPrefs.savePref("SharedUserName", SessionPrefs.name);
                    activity.employees = activity.databaseHelper.getSharedLogins();
                    // All of the app's notifications are cleared before the sync; the null check
                    // covers a missing service.
                    NotificationManager notificationManager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                    // If reading the device ID throws, the error is logged and the UUID is sent
                    // with the initial value.
                    String deviceId = "";
                    try {
                        deviceId = AppUtils.getDeviceId(activity.context);
                    } catch (Exception error) {
                        Log.e("error", error.toString());
                    }
                    JsonObject object = new JsonObject();
                    object.addProperty("UUID", deviceId);
                    // VerNo packs the app version name and the stored FCM token into one string,
                    // joined by "@@@".
                    object.addProperty("VerNo", AppUtils.getVersionName(activity.getApplicationContext()) + "@@@" + SessionPrefs.readPref("TokenIdFcm"));
                    // The client ID comes from the first stored client, so at least one client row
                    // must exist.
                    object.addProperty("ClientId", activity.clients.get(0).clientId);
                    object.addProperty("OperatingSystem", "Android " + Build.VERSION.RELEASE);
                    // Credentials come from the first flights entry; an empty list sends empty
                    // user name and password.
                    if (activity.flights.size() > 0) {
                        object.addProperty("Password", activity.flights.get(0).password);
                        object.addProperty("UserName", activity.flights.get(0).userName);
                    } else {
                        object.addProperty("Password", "");
                        object.addProperty("UserName", "");
                    }
                    // The progress dialog is shown before submitOooi starts the request to the
                    // base URL.
                    activity.showProgressDialog();
                    activity.submitOooi(activity.flights.get(0).baseUrl, object);
                    // FlagSettingSync is reset to 0 and saved once the sync has been started.
                    SessionPrefs.FlagSettingSync = 0;
                    SessionPrefs.save();
                    SessionPrefs.savePref("flag_BackRefresh", "false");
                } else {
                    // For "IX" clients with a non-empty redDoc, a value of "1" shows the documents
                    // notice and any other value shows the offline message. The break then skips
                    // the checks below.
                    if (activity.clients.get(0).clientId.startsWith("IX") && activity.clients.get(0).redDoc != null && !activity.clients.get(0).redDoc.equals("")) {
                        if (activity.clients.get(0).redDoc.equals("1")) {
                            AppUtils.showMessageDialog(activity.context, "There are few documents on the Crew Portal which need your attention. Read the documents to continue to access AOM");
                        } else {
                            activity.showOfflineMessage();
                        }
                        break;
                    }
                    // For "VTI" clients, pending notifications are reloaded from the database and
                    // shown in a dialog when there are any; the offline message still follows.
                    if (activity.clients.get(0).clientId.startsWith("VTI")) {
                        activity.crewRoster.clear();
                        activity.crewRoster = activity.databaseHelper.getPendingNotifications();
                        if (activity.crewRoster.size() > 0) {
                            activity.showCrewRosterDialog(activity.crewRoster);
                        }
                    }
                    activity.showOfflineMessage();
                }
                break;
            }
            case 6: {
                MovementTimings_AddDelay activity = (MovementTimings_AddDelay) target;
                activity.startActivity(new Intent(activity, MovementTimings_Delaycode.class));
                activity.finish();
                break;
            }
            case 7: {
                SingleItemView_Crewroster activity = (SingleItemView_Crewroster) target;
                // "VTI" clients are sent to CrewRoster1, and this screen is finished through its
                // context field; other clients simply go back.
                if (activity.ClientsList.get(0).clientId.startsWith("VTI")) {
                    Intent intent = new Intent(activity.context, CrewRoster1.class);
                    activity.context.startActivity(intent);
                    activity.context.finish();
                } else {
                    activity.onBackPressed();
                }
                break;
            }
            // Covers every position above 7, so it assumes the target is a
            // VoluntrySafety_SelectFlight.
            default: {
                VoluntrySafety_SelectFlight activity = (VoluntrySafety_SelectFlight) target;
                activity.startActivity(new Intent(activity, VoluntarySafety_Details.class));
                activity.finish();
                break;
            }
        }
    }
}
