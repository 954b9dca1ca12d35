/*
 * One click listener shared by four kinds of buttons, chosen by actionType: saving a roster duty
 * as a device calendar event, leaving a dialog for the eForms screen, opening the dialer, and
 * leaving a dialog for the safety report screen. arg1 and arg2 hold untyped references that each
 * branch casts to the types listed on the fields, so a mismatched pairing throws
 * ClassCastException on click. The calendar branch reads the duty from the roster detail
 * activity's worldpop and checks for an existing event before inserting.
 */
package app.callbacks;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import aom.armsproject.Ereports;
import aom.armsproject.R;
import aom.armsproject.SingleItemView_Crewroster;
import aom.armsproject.VoluntarySafetyReport;
import app.calendar.AppUtils;
import app.calendar.CalendarHelper;
import app.flights.EReportAdapter;
import app.flights.SafetyReportAdapter;
import app.flights.StationInfoAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Per-listener parameters:
     *   arg1, arg2. Purpose depends on actionType.
     *   actionType:
     *     0 = save the roster duty to the device calendar
     *         arg1: SingleItemView_Crewroster, arg2: ImageView of the calendar icon
     *     1 = close the dialog and open Ereports
     *         arg1: EReportAdapter, arg2: Dialog
     *     2 = open the dialer for a phone number
     *         arg1: StationInfoAdapter, arg2: phone text
     *     other = close the dialog and open VoluntarySafetyReport
     *         arg1: SafetyReportAdapter, arg2: Dialog
     */
    public final int actionType;
    public final Object arg1;
    public final Object arg2;

    public MultiActionClickListener(Object arg1, Object arg2, int actionType) {
        this.actionType = actionType;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onClick(View link) {
        switch (actionType) {
            case 0: {
                SingleItemView_Crewroster context = (SingleItemView_Crewroster) arg1;
                ImageView calview = (ImageView) arg2;

                // Each timestamp is split into parts read by index as day 0, month 1, year 2, hour
                // 3, minute 4; these parses run before the try block, so a missing or non-numeric
                // part throws out of onClick instead of being logged.
                ArrayList<String> splitDate = AppUtils.splitDateParts(context.worldpop.arrival);
                ArrayList<String> splitDate1 = AppUtils.splitDateParts(context.worldpop.departure);
                // Calendar months are zero-based, so a month part of "05" becomes 4, which is May.
                int mnth = Integer.parseInt(splitDate.get(1)) - 1;
                int day = Integer.parseInt(splitDate.get(0));
                int yr = Integer.parseInt(splitDate.get(2));
                int hr = Integer.parseInt(splitDate.get(3));
                int min = Integer.parseInt(splitDate.get(4));
                // The title joins from city, departure hour:minute, to city and arrival
                // hour:minute as given, for example "XXX 06:15 YYY 08:40".
                String title = context.worldpop.fromCity + " " + context.worldpop.dHour + ":" + context.worldpop.dMinute + " " + context.worldpop.toCity + " " + context.worldpop.aHour + ":" + context.worldpop.aMinute;
                // The calendar title is built in the same format as the title in
                // RosterSyncCallback, and the description here like its description, so events made in
                // either place have the same text.
                String description = (context.worldpop.dutyType.equals("1") ?
                        context.worldpop.reportingTime.trim().length() > 0 ? "Reporting Time - " + AppUtils.formatTime(context.worldpop.reportingTime) + "\nDUTY - FLIGHT " + context.worldpop.flightNo + " " + context.worldpop.fromCity + " " + context.worldpop.toCity : "DUTY - FLIGHT " + context.worldpop.flightNo + " " + context.worldpop.fromCity + " " + context.worldpop.toCity
                        : context.worldpop.dutyType.equals("9") ?
                        "DUTY - " + context.worldpop.duty + " " + context.worldpop.flightNo + " " + context.worldpop.fromCity + "-" + context.worldpop.toCity :
                        "DUTY - " + context.worldpop.duty);
                int mnth1 = Integer.parseInt(splitDate1.get(1)) - 1;
                int day1 = Integer.parseInt(splitDate1.get(0));
                int yr1 = Integer.parseInt(splitDate1.get(2));
                int hr1 = Integer.parseInt(splitDate1.get(3));
                int min1 = Integer.parseInt(splitDate1.get(4));

                // Each calendar starts at the current instant in the default zone; the five-field
                // set below replaces year through minute but leaves seconds and milliseconds as
                // they were.
                GregorianCalendar calDate = new GregorianCalendar();
                GregorianCalendar calDate1 = new GregorianCalendar();

                // the event starts at departure and ends at arrival
                calDate1.set(yr, mnth, day, hr, min);
                // calDate takes the departure parts and becomes DTSTART; calDate1, set just above
                // from the arrival parts, becomes DTEND.
                calDate.set(yr1, mnth1, day1, hr1, min1);

                try {
                    final ContentValues event = new ContentValues();
                    event.put(CalendarContract.Events.DTSTART, calDate.getTimeInMillis());
                    event.put(CalendarContract.Events.DTEND, calDate1.getTimeInMillis());
                    event.put(CalendarContract.Events.TITLE, title);

                    long calId = CalendarHelper.getCalendarId(context);
                    // The calendar ID depends on the OS level. From 30 it is calId, or 1 when
                    // calId is negative. At 29 a negative calId gives 1 and IDs 1 and 3 swap, so
                    // calId 1 stores 3. At 28, 8 becomes 6. At 26 and 27 it is always 3, and below
                    // 26 always 1.
                    if (Build.VERSION.SDK_INT >= 30) {
                        if (calId < 0)
                            event.put(CalendarContract.Events.CALENDAR_ID, 1);
                        else
                            event.put(CalendarContract.Events.CALENDAR_ID, calId);
                    } else if (Build.VERSION.SDK_INT >= 29) {
                        if (calId < 0)
                            event.put(CalendarContract.Events.CALENDAR_ID, 1);
                        else if (calId == 1)
                            event.put(CalendarContract.Events.CALENDAR_ID, 3);
                        else if (calId == 3)
                            event.put(CalendarContract.Events.CALENDAR_ID, 1);
                        else
                            event.put(CalendarContract.Events.CALENDAR_ID, calId);
                    } else if (Build.VERSION.SDK_INT >= 28) {
                        if (calId == 8)
                            event.put(CalendarContract.Events.CALENDAR_ID, 6);
                        else
                            event.put(CalendarContract.Events.CALENDAR_ID, calId);
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        event.put(CalendarContract.Events.CALENDAR_ID, 3);
                    } else {
                        event.put(CalendarContract.Events.CALENDAR_ID, 1);
                    }

                    event.put(CalendarContract.Events.DESCRIPTION, description);

                    // The event zone is the device's current default zone ID, the same zone the
                    // GregorianCalendar objects used to turn the fields into milliseconds.
                    event.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.Calendar.getInstance().getTimeZone().getID());

                    // Only the start, end and title are passed to the lookup; the description is
                    // not.
                    if (CalendarHelper.eventExists(context, calDate, calDate1, title)) {
                        Toast.makeText(context, "Event already saved to your device calender", Toast.LENGTH_LONG).show();
                        calview.setImageResource(R.drawable.calendar_green1);
                    } else {
                        final int PERMISSION_REQUEST_CODE_CALENDAR_GREEN = 200;
                        // Without WRITE_CALENDAR this tap only asks for both calendar permissions.
                        // Nothing is inserted and the icon is unchanged, so only a later tap after
                        // the grant inserts the event.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, PERMISSION_REQUEST_CODE_CALENDAR_GREEN);
                        } else {
                            String strId;
                            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
                            // The row ID is the last segment of the returned URI; a null URI gives
                            // 0, and the success toast and green icon still follow.
                            long eventId = uri != null ? Long.parseLong(Objects.requireNonNull(uri.getLastPathSegment())) : 0;
                            strId = String.valueOf(eventId);
                            Toast.makeText(context, "This event is successfully saved to your device calendar", Toast.LENGTH_LONG).show();
                            calview.setImageResource(R.drawable.calendar_green1);
                        }
                    }

                } catch (Exception ex) {
                    // Any failure from the ID lookup, the existence check or the insert is only
                    // logged, and a failure before the toast leaves the icon unchanged.
                    Log.e("error", ex.toString());
                }

                // The icon turns green only once the event is in the calendar: saved now or
                // already there.
                break;
            }
            case 1: {
                EReportAdapter context = (EReportAdapter) arg1;
                Dialog dialog = (Dialog) arg2;

                // The dialog is closed before the adapter's activity is replaced by a fresh
                // Ereports screen; finish takes the current one off the back stack.
                dialog.dismiss();
                Intent intent = new Intent(context.activity, Ereports.class);
                context.activity.startActivity(intent);
                context.activity.finish();
                break;
            }
            case 2: {
                StationInfoAdapter context = (StationInfoAdapter) arg1;
                String phoneNumber = (String) arg2;
                // Placeholder texts, matched ignoring case, open nothing; any other string, even
                // an empty one, becomes a tel: URI. ACTION_DIAL only fills in the dialer, so no
                // call is placed and no call permission is needed.
                if (!(phoneNumber.equalsIgnoreCase("Data not available") || phoneNumber.equalsIgnoreCase("NA"))) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    context.context.startActivity(intent);
                }
                break;
            }
            default: {
                SafetyReportAdapter context = (SafetyReportAdapter) arg1;
                Dialog dialog = (Dialog) arg2;
                // Same flow as case 1, with VoluntarySafetyReport as the new screen.
                dialog.dismiss();
                Intent intent = new Intent(context.activity, VoluntarySafetyReport.class);
                context.activity.startActivity(intent);
                context.activity.finish();
                break;
            }
        }
    }
}
