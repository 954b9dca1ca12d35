/*
 * Writes duty alerts into the device calendar through CalendarContract and reads that calendar
 * back. addEvent builds event values from two DutyAlert objects, gets a target calendar from
 * getCalendarId, stops if eventExists finds a same-titled instance in that time span, and inserts
 * only when WRITE_CALENDAR is granted. tryAddEvent runs the same preparation but only returns the
 * duplicate check's result. findEventId and deleteEvent let a caller locate an event by title and
 * description text and then remove it by row id. Both addEvent and getCalendarId cast the Context
 * to Activity to request permissions, so they expect an Activity.
 */
package app.calendar;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.model.DutyAlert;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class CalendarHelper {
    public static Activity crewRoster1 = null;
    public static String email = "";
    public static String latTittle;
    public static String lastDescription;

    /**
     * Returns true only if some instance the provider reports for the s to e range has a title
     * equal to str, ignoring case. Titles are compared exactly, not by substring, so "Duty" does
     * not match "Duty AM".
     */
    public static boolean eventExists(Context context, GregorianCalendar s, GregorianCalendar e, String str) {
        long begin = s.getTimeInMillis();
        long end = e.getTimeInMillis();
        Log.e("titile", str);
        // Instances.query needs READ_CALENDAR and uses the begin and end millis as the range
        // bounds. The cursor is closed on both the match and the no-match path.
        Cursor query = CalendarContract.Instances.query(context.getContentResolver(), new String[]{"_id", "begin", "end", "event_id", "title"}, begin, end);
        if (query.getCount() > 0) {
            int titleIndex = query.getColumnIndex(CalendarContract.Instances.TITLE);

            while (query.moveToNext()) {
                String title = query.getString(titleIndex);
                if (title != null && title.equalsIgnoreCase(str)) {
                    query.close();
                    return true;
                }
            }
        }
        query.close();
        return false;
    }

    /**
     * Deletes the Events row with this id and ignores how many rows were removed. An id that
     * matches nothing deletes nothing.
     */
    public static void deleteEvent(int eventId, Context context) {
        Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);

        ContentResolver cr = context.getContentResolver();
        cr.delete(updateUri, null, null);
    }

    /**
     * Start date and time come from the from alert and end date and time from the to alert. Title
     * and description come only from from. Failures are logged and swallowed, so the caller gets
     * no signal that the insert did not happen.
     */
    public static void addEvent(Context c, DutyAlert from, DutyAlert to) {
        GregorianCalendar startTime = new GregorianCalendar();
        GregorianCalendar endTime = new GregorianCalendar();
        // GregorianCalendar.set uses a zero-based month, so to.endMonth must already be 0 to 11.
        // Seconds and milliseconds keep the values from the moment the calendar was created.
        endTime.set(to.endYear, to.endMonth, to.endDay, to.endHour, to.endMinute);
        startTime.set(from.startYear, from.startMonth, from.startDay, from.startHour, from.startMinute);
        long calID = 0;
        long startMillis;
        long endMillis;
        try {
            ContentValues values = new ContentValues();
            startMillis = startTime.getTimeInMillis();
            endMillis = endTime.getTimeInMillis();

            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, from.title);

            // This can return -1 when permission is missing or no calendar matches the account,
            // and getCalendarId may already have started a permission request.
            long idDefaultCalendar = getCalendarId(c);

            // The calendar id is chosen by SDK level. From 30 up, -1 becomes 1 and any other id is
            // used as is.
            if (Build.VERSION.SDK_INT >= 30) {
                if (idDefaultCalendar < 0) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 1);
                } else {
                    values.put(CalendarContract.Events.CALENDAR_ID, idDefaultCalendar);
                }

            } else if (Build.VERSION.SDK_INT >= 29) {
                // On SDK 29 the ids 1 and 3 are swapped. For example, 1 gives 3, 3 gives 1, -1
                // gives 1 and 5 stays 5.
                if (idDefaultCalendar < 0) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 1);
                } else if (idDefaultCalendar == 1) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 3);
                } else if (idDefaultCalendar == 3) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 1);
                } else {
                    values.put(CalendarContract.Events.CALENDAR_ID, idDefaultCalendar);
                }
            } else if (Build.VERSION.SDK_INT >= 28) {
                // On SDK 28 only 8 is remapped, to 6. Every other value passes through, including
                // -1.
                if (idDefaultCalendar == 8) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 6);
                } else {
                    values.put(CalendarContract.Events.CALENDAR_ID, idDefaultCalendar);
                }

            } else if (Build.VERSION.SDK_INT >= 26) {
                // SDK 26 and 27 always use 3, and anything older always uses 1, whatever
                // getCalendarId returned.
                values.put(CalendarContract.Events.CALENDAR_ID, 3);
            } else {
                values.put(CalendarContract.Events.CALENDAR_ID, 1);
            }

            values.put(CalendarContract.Events.DESCRIPTION, from.description);
            // The event timezone is the device default, the same zone GregorianCalendar used to
            // turn the fields into millis.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // The duplicate check runs before the permission check, so on a device without
            // READ_CALENDAR the query throws and the catch below ends the call.
            if (eventExists(c, startTime, endTime, from.title) == true) {
                return;
            }

            int permissionCheck = ContextCompat.checkSelfPermission(c, android.Manifest.permission.WRITE_CALENDAR);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The permission request is asynchronous, so this call inserts nothing. The caller
                // must call addEvent again after the user grants access. 200 is the request code
                // the Activity's result callback receives.
                ActivityCompat.requestPermissions((Activity) c, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 200);
            } else {
                ContentResolver cr = c.getContentResolver();
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                if (uri != null) {
                    // The new event id is the last path segment of the returned Uri.
                    calID = Long.parseLong(uri.getLastPathSegment());
                }
            }

        } catch (Exception e) {
            // Any exception from building, querying or inserting ends up here, including a
            // ClassCastException when c is not an Activity.
            Log.e("error", e.toString());
        }

    }

    // Builds the same event values as addEvent but only reports whether a matching event already exists.
    public static boolean tryAddEvent(Context c, DutyAlert from, DutyAlert to) {
        GregorianCalendar startTime1 = new GregorianCalendar();
        GregorianCalendar endTime1 = new GregorianCalendar();
        endTime1.set(to.endYear, to.endMonth, to.endDay, to.endHour, to.endMinute);
        startTime1.set(from.startYear, from.startMonth, from.startDay, from.startHour, from.startMinute);
        long startMillis = 0;
        long endMillis = 0;
        try {
            ContentValues values = new ContentValues();
            startMillis = startTime1.getTimeInMillis();
            endMillis = endTime1.getTimeInMillis();

            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, from.title);


            long idDefaultCalendar = getCalendarId(c);

            if (Build.VERSION.SDK_INT >= 30) {
                if (idDefaultCalendar < 0) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 1);
                } else {
                    values.put(CalendarContract.Events.CALENDAR_ID, idDefaultCalendar);
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                if (idDefaultCalendar < 0) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 1);
                } else if (idDefaultCalendar == 1) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 3);
                } else if (idDefaultCalendar == 3) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 1);
                } else {
                    values.put(CalendarContract.Events.CALENDAR_ID, idDefaultCalendar);
                }
            } else if (Build.VERSION.SDK_INT >= 28) {
                if (idDefaultCalendar == 8) {
                    values.put(CalendarContract.Events.CALENDAR_ID, 6);
                } else {
                    values.put(CalendarContract.Events.CALENDAR_ID, idDefaultCalendar);
                }

            } else if (Build.VERSION.SDK_INT >= 26) {
                values.put(CalendarContract.Events.CALENDAR_ID, 3);
            } else {
                values.put(CalendarContract.Events.CALENDAR_ID, 1);
            }

            values.put(CalendarContract.Events.DESCRIPTION, from.description);
            // The timezone id comes from Calendar.getInstance, which also resolves to the device
            // default zone.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().getTimeZone().getID());
            // Only the duplicate check decides the result. The values built above are not
            // inserted.
            if (eventExists(c, startTime1, endTime1, from.title) == true) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
            // Any failure, such as a missing read permission, reports false, the same as "no
            // duplicate".
            return false;
        }
    }

    /**
     * Scans every event row and returns the id of the last row whose title contains eventTitle and
     * whose description contains eventDescription. It returns 0 when nothing matches or the cursor
     * is empty. Both arguments must be non-null, because String.contains throws on null.
     */
    public static int findEventId(String eventTitle, String eventDescription, Context cm) {
        long calId = 0;

        // This literal is the same Uri as CalendarContract.Events.CONTENT_URI.
        Uri uri = Uri.parse("content://com.android.calendar/events");
        String[] projection = new String[]{"_id", "title", "description"};
        // A null projection returns all columns, and the three names in projection are used only
        // to look up column indexes.
        Cursor calendarCursor = cm.getContentResolver().query(uri, null, null, null, null);

        if (calendarCursor != null && calendarCursor.moveToFirst()) {
            int nameCol =
                    calendarCursor.getColumnIndex(projection[1]);
            int idCol =
                    calendarCursor.getColumnIndex(projection[0]);

            int nameDesc = calendarCursor.getColumnIndex(projection[2]);
            do {
                String titleCalendar = calendarCursor.getString(nameCol);
                String id = calendarCursor.getString(idCol);
                String titleDesc = calendarCursor.getString(nameDesc);
                // Matching is by substring and case-sensitive. For example, eventTitle "Duty" with
                // eventDescription "" matches any row titled "Duty AM" that has a non-null
                // description.
                if (titleCalendar != null && titleCalendar.contains(eventTitle) && titleDesc != null && titleDesc.contains(eventDescription)) {
                    calId = Integer.parseInt(id);
                }

            }
            while (calendarCursor.moveToNext());

            calendarCursor.close();
        }
        return (int) calId;
    }

    /**
     * Finds a calendar owned by the device's email-like account and returns its _id. It prefers
     * the primary calendar, otherwise takes the last row returned. It returns -1 when permission
     * is missing or no calendar matches.
     */
    public static long getCalendarId(Context context) {
        AccountManager manager = AccountManager.get(context);
        String email = "";
        String type = "";

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = manager.getAccounts();
        // If several accounts look like email addresses, the last one in the array wins. If none
        // do, email and type stay "" and the query below will likely return no rows.
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                email = account.name;
                type = account.type;
            }
        }
        String[] projection = new String[]{
                "_id",
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CalendarContract.Calendars.IS_PRIMARY,
                CalendarContract.Calendars.VISIBLE
        };
        int permissionCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_CALENDAR);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous. Returning -1 lets addEvent fall back to a default id
            // for this call.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 200);
            return -1;
        } else {
            // The account name must also be the calendar's owner, so calendars shared into the
            // account but owned by someone else are excluded.
            Cursor calendarCursor = context.getContentResolver().query(
                    CalendarContract.Calendars.CONTENT_URI,
                    projection,
                    "(("
                            + CalendarContract.Calendars.ACCOUNT_NAME
                            + " = ?) AND ("
                            + CalendarContract.Calendars.ACCOUNT_TYPE
                            + " = ?) AND ("
                            + CalendarContract.Calendars.OWNER_ACCOUNT + " = ?))", new String[]{email, type, email}, null);

            if (calendarCursor != null && calendarCursor.moveToFirst()) {
                long calId = 0;

                // Prefer the primary calendar, otherwise fall back to the last one listed.
                do {
                    calId = calendarCursor.getLong(0);

                    // Column 4 is IS_PRIMARY in the projection above. It is compared as the string
                    // "1", so a null value here would throw.
                    String isPrimary = calendarCursor.getString(4);
                    if (isPrimary.equals("1")) {
                        calendarCursor.close();
                        return calId;
                    }
                }
                while (calendarCursor.moveToNext());
                calendarCursor.close();
                return calId;
            }
            if (calendarCursor != null) {
                calendarCursor.close();
            }
            return -1;
        }
    }
}
