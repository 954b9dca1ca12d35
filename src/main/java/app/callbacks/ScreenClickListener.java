/*
 * Handles button clicks for many screens from one listener. The type given with the owner picks a
 * branch, and each branch casts owner to the screen class it expects, so a wrong pairing throws
 * ClassCastException on the first click. Several branches reset the shared back-navigation flags
 * in SessionPrefs and copy flag_pushDailogue to pushStatus before leaving the screen. Others open
 * a follow-up screen, show a date picker, check and return delay input, or start sending an
 * e-report.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import aom.armsproject.CrewRoster1;
import aom.armsproject.EreportAddDelay;
import aom.armsproject.EreportSlectFlight;
import aom.armsproject.Ereports;
import aom.armsproject.FlightTracker;
import aom.armsproject.HazardReportTypeActivity;
import aom.armsproject.MainActivity;
import aom.armsproject.MovementTimings;
import aom.armsproject.MovementTimings_AddDelay;
import aom.armsproject.MovementTimings_Delaycode;
import aom.armsproject.MyFlightsWeather;
import aom.armsproject.R;
import aom.armsproject.StationContactsActivity;
import aom.armsproject.VoluntarySafetyReport;
import aom.armsproject.Wheather;

import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.SessionPrefs;
import app.flights.EReportAdapter;

import okhttp3.ResponseBody;

/** Click listener shared by several screens; the type field selects the screen's action. */
public final class ScreenClickListener implements View.OnClickListener {

    /**
     * Types 0 to 12 select a screen branch; any other value treats owner as an EReportAdapter.
     */
    public final int type;
    public final Object owner;

    public ScreenClickListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                CrewRoster1 crew = (CrewRoster1) owner;
                // pushStatus takes the current flag_pushDailogue value, and three flags are set to
                // false, before this screen goes back.
                SessionPrefs.savePref("pushStatus", SessionPrefs
                        .readPref("flag_pushDailogue"));

                SessionPrefs.savePref("flag_Backpush", "false");
                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                // onBackPressed runs before MainActivity is started explicitly and this activity
                // is finished.
                crew.onBackPressed();
                Intent i = new Intent(crew, MainActivity.class);
                crew.context.startActivity(i);
                crew.finish();
                break;
            }

            case 1: {
                EreportAddDelay addDelay = (EreportAddDelay) owner;
                // Both the view ID and the exact view object must match the activity's date field
                // before the picker opens; a click from any other view does nothing.
                if (view.getId() == R.id.flightCurrentDate) {
                    if (view == addDelay.textViewFlightDate) {
                        addDelay.datePicker.show();
                    }
                }
                break;
            }

            case 2: {
                EreportSlectFlight selectFlight = (EreportSlectFlight) owner;
                // Opens the add-delay screen and finishes this one, so back does not return here.
                Intent I = new Intent(selectFlight, EreportAddDelay.class);
                selectFlight.startActivity(I);
                selectFlight.finish();
                break;
            }

            case 3: {
                Ereports reports = (Ereports) owner;
                // Six e-report keys are set to empty strings before EreportAddDelay opens and this
                // screen finishes.
                SessionPrefs.savePref("E_Report_FlightID", "");
                SessionPrefs.savePref("E_Report_ReportType", "");
                SessionPrefs.savePref("E_Report_ReportID", "");
                SessionPrefs.savePref("flighNo", "");
                SessionPrefs.savePref("selectedDate", "");
                SessionPrefs.savePref("selectedFlightName", "");

                Intent I = new Intent(reports, EreportAddDelay.class);
                reports.startActivity(I);
                reports.finish();
                break;
            }

            case 4: {
                FlightTracker tracker = (FlightTracker) owner;
                // Same flag handling as type 0, except flag_Backpush is left unchanged and the
                // screen only goes back without opening another.
                SessionPrefs.savePref("pushStatus", SessionPrefs
                        .readPref("flag_pushDailogue"));

                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                tracker.onBackPressed();
                break;
            }

            case 5: {
                HazardReportTypeActivity hazard = (HazardReportTypeActivity) owner;
                if (view.getId() == R.id.flightDate) {
                    // As in type 1, the picker opens only when the clicked view is the activity's
                    // flightDate field.
                    if (view == hazard.flightDate) {
                        hazard.datePicker.show();
                    }
                }
                break;
            }

            case 6: {
                MovementTimings timings = (MovementTimings) owner;
                SessionPrefs.savePref("pushStatus", SessionPrefs
                        .readPref("flag_pushDailogue"));

                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                timings.onBackPressed();
                break;
            }

            case 7: {
                MovementTimings_AddDelay addDelay = (MovementTimings_AddDelay) owner;
                // The delay code and time are copied from the text fields into the activity before
                // they are checked.
                addDelay.delayCodeValue = addDelay.delaycodetext.getText().toString();
                addDelay.delayTimeValue = addDelay.delaytimetext.getText().toString();
                // Checks run in order: a time of exactly 00:00, then a blank code, then a blank
                // time, and only the first failing check shows its message. An empty time passes
                // the first check and is caught by the third.
                if (addDelay.delayTimeValue.equals("00:00")) {
                    AppUtils.showMessageDialog(addDelay.activity, "enter valid time");
                } else {
                    String Itacode = CurrentFlight.flightNo;
                    String Code = addDelay.delayCodeValue;
                    String duration = addDelay.delayTimeValue;
                    String STD = CurrentFlight.flightId;
                    String ETA = SessionPrefs.readPref("ServerFlightDate");

                    String ArivlTime = CurrentFlight.flightNo;
                    if (addDelay.delayCodeValue.trim().length() <= 0) {
                        AppUtils.showMessageDialog(addDelay.activity, "Please select a delay code");
                    } else {
                        if (addDelay.delayTimeValue.trim().length() <= 0) {
                            AppUtils.showMessageDialog(addDelay.activity,
                                    "Please enter delay duration");
                        } else {
                            // On success the code and time go to SessionPrefs, and result code 2
                            // is returned with an empty intent before finishing.
                            Intent returnIntent = new Intent();
                            SessionPrefs.savePref("delayCode", Code);
                            SessionPrefs.savePref("delayTime", duration);
                            SessionPrefs.savePref("Itacode", null);
                            SessionPrefs.savePref("BackFlagMovTmg", "true");
                            addDelay.setResult(2, returnIntent);
                            addDelay.finish();
                        }
                    }
                }
                break;
            }

            case 8: {
                MovementTimings_Delaycode delayCode = (MovementTimings_Delaycode) owner;
                // Opens MovementTimings_AddDelay and finishes the delay-code screen.
                Intent I = new Intent(delayCode, MovementTimings_AddDelay.class);
                delayCode.startActivity(I);
                delayCode.finish();
                break;
            }

            case 9: {
                // Types 9, 10 and 12 repeat the type 4 handling for their own screens.
                MyFlightsWeather weather1 = (MyFlightsWeather) owner;
                SessionPrefs.savePref("pushStatus", SessionPrefs
                        .readPref("flag_pushDailogue"));

                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                weather1.onBackPressed();
                break;
            }

            case 10: {
                StationContactsActivity contacts = (StationContactsActivity) owner;
                SessionPrefs.savePref("pushStatus", SessionPrefs
                        .readPref("flag_pushDailogue"));

                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                contacts.onBackPressed();
                break;
            }

            case 11: {
                VoluntarySafetyReport voluntary = (VoluntarySafetyReport) owner;
                // Resets the two back flags but leaves pushStatus alone, and finishes instead of
                // calling onBackPressed.
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                SessionPrefs.savePref("flag_BackRefresh", "false");
                voluntary.finish();
                break;
            }

            case 12: {
                Wheather weather2 = (Wheather) owner;
                SessionPrefs.savePref("pushStatus", SessionPrefs
                        .readPref("flag_pushDailogue"));

                SessionPrefs.savePref("flag_BackRefresh", "false");
                SessionPrefs.savePref("flag_BackOfflineDialog", "false");
                weather2.onBackPressed();
                break;
            }

            default: {
                EReportAdapter adapter = (EReportAdapter) owner;
                // Without a network, only the message dialog is shown and no task is started.
                if (AppUtils.isNetworkAvailable(adapter.activity)) {
                    // The progress dialog is created and shown on the UI thread; its content view
                    // is set after show, and it cannot be cancelled.
                    adapter.activity.runOnUiThread(() -> {
                        adapter.progressDialog = new ProgressDialog(adapter.activity);
                        adapter.progressDialog.show();
                        adapter.progressDialog.setCancelable(false);
                        adapter.progressDialog.setContentView(R.layout.progress_lay);
                    });
                    // SendReportTask receives the clicked view and runs with an empty ResponseBody
                    // array as its arguments.
                    adapter.new SendReportTask(view).execute(new ResponseBody[0]);
                } else {
                    AppUtils.showMessageDialog(adapter.activity,
                            "eForm saved in offline. Please click OK to continue");
                }
                break;
            }
        }
    }
}
