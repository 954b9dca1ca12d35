/*
 * Static helpers for the screens: network and dialog utilities, conversion between server date
 * formats and display formats, calendar export of the stored roster, and picture and file encoding
 * for uploads. Every date conversion goes through parse and convert, which use English month and
 * day names and fall back to the input text instead of throwing. scheduleDutyNotifications joins
 * these pieces: it reads every roster entry, splits its departure and arrival with splitDateParts,
 * fills two DutyAlert objects and passes them to CalendarHelper. Pictures travel through
 * decodeScaledBitmap, JPEG compression and JsonParser's Base64.
 */
package app.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import aom.armsproject.R;
import app.callbacks.DialogDismissListener;
import app.json.JsonParser;
import app.model.DutyAlert;
import app.ralvanix.CrewRoasterDatabase;
import models.CrewRosterEntry;
import models.DateItem;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers of the screens. Server timestamps come as "MM/dd/yyyy hh:mm:ss aa" and server
 * dates (roster and flight "FlightDate") as "dd-MM-yyyy"; text that does not parse is returned
 * as it came.
 */
public final class AppUtils {
    /**
     * hh is the 12-hour clock and aa the AM/PM marker, so "03/05/2024 02:07:00 PM" is 14:07 on 5
     * March.
     */
    private static final String SERVER_TIME = "MM/dd/yyyy hh:mm:ss aa";
    private static final String SERVER_DATE = "dd-MM-yyyy";
    /**
     * Display form with weekday, for example "Tue, 05-Mar-2024". findClosestDate expects this form
     * for both of its inputs.
     */
    private static final String WEEKDAY_DATE = "EEE, dd-MMM-yyyy";

    /**
     * A new formatter on each call, so the helpers carry no shared formatter state between
     * threads. Locale.ENGLISH keeps month and day names readable whatever the device language.
     */
    private static Date parse(String value, String pattern) {
        try {
            // Surrounding spaces are trimmed first. A null value throws inside the try, so it also
            // ends in null.
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value.trim());
        } catch (Exception e) {
            Log.e("error", e.toString());
            return null;
        }
    }

    /**
     * When parsing fails, the original text is returned as it is, so callers can chain conversions
     * without checking for errors.
     */
    private static String convert(String value, String from, String to) {
        Date date = parse(value, from);
        return date == null ? value : new SimpleDateFormat(to, Locale.ENGLISH).format(date);
    }

    // Today moved by the given number of days, in the given pattern
    private static String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so -1 on 1 March gives the last day of
        // February.
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as offline.
        return info != null && info.isConnected();
    }

    public static void showMessageDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custome_message);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its views are filled; the text and button are set on the
        // displayed dialog.
        dialog.show();
        ((TextView) dialog.findViewById(R.id.txt_display)).setText(message);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new DialogDismissListener(dialog, 0));
    }

    public static void showOkDialog(Context context, String message) {
        // With a null listener the OK button only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void longToastShow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("error", e.toString());
            // An empty string and 0 in getVersionCode are the fallbacks when the package lookup
            // fails.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("error", e.toString());
            return 0;
        }
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // When no view has focus there is no window token, so nothing is hidden.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Every "®" is raised and made smaller
    public static CharSequence styleRegistrationMark(String text) {
        SpannableString styled = new SpannableString(text);
        // Each search starts one past the last match, so every mark is styled. For "ARMS®" the
        // loop finds index 4, styles 4 to 5, and the next search returns -1.
        for (int i = text.indexOf('\u00AE'); i >= 0; i = text.indexOf('\u00AE', i + 1)) {
            styled.setSpan(new SuperscriptSpan(), i, i + 1, 0);
            styled.setSpan(new RelativeSizeSpan(0.6f), i, i + 1, 0);
        }
        return styled;
    }

    // Today as the server's FlightDate and the key of the stored flights, e.g. "05-Mar-2024"
    public static String getTodayDate() {
        return day(0, "dd-MMM-yyyy");
    }

    public static String getTodayWeekdayDate() {
        return day(0, WEEKDAY_DATE);
    }

    // Roster date "dd-MM-yyyy" as "Tue, 05-Mar-2024"
    public static String formatWeekdayDate(String date) {
        return convert(date, SERVER_DATE, WEEKDAY_DATE);
    }

    // Of the dates (each "EEE, dd-MMM-yyyy"), the one nearest to today; today when none parses
    public static Date findClosestDate(ArrayList<DateItem> dates, String today) {
        // today must use the same pattern as the items, because every distance is measured from
        // it.
        Date now = parse(today, WEEKDAY_DATE);
        Date closest = now;
        long best = Long.MAX_VALUE;
        for (DateItem item : dates) {
            Date date = parse(item.date, WEEKDAY_DATE);
            // The strict < keeps the first of dates at equal distance: with today 05-Mar, items
            // 03-Mar and then 07-Mar give 03-Mar. Items that do not parse are skipped.
            if (date != null && Math.abs(date.getTime() - now.getTime()) < best) {
                best = Math.abs(date.getTime() - now.getTime());
                closest = date;
            }
        }
        return closest;
    }

    // Stored flight date "dd-MMM-yyyy" as "dd-MM-yyyy", to compare with today, yesterday, tomorrow
    public static String toNumericDate(String date) {
        return convert(date, "dd-MMM-yyyy", SERVER_DATE);
    }

    public static String getTodayNumericDate() {
        return day(0, SERVER_DATE);
    }

    public static String getYesterdayDate() {
        return day(-1, SERVER_DATE);
    }

    public static String getTomorrowDate() {
        return day(1, SERVER_DATE);
    }

    // Movement flight "Flightdate" (a server timestamp, as the flight tracker reads it, or "dd-MM-yyyy") as the stored "dd-MMM-yyyy"
    public static String formatDateMonthName(String date) {
        // A timestamp such as "03/05/2024 10:00:00 AM" becomes "05-03-2024" and then
        // "05-Mar-2024". A plain "05-03-2024" fails the first step, passes through unchanged and
        // becomes "05-Mar-2024" in the second.
        return convert(convert(date, SERVER_TIME, SERVER_DATE), SERVER_DATE, "dd-MMM-yyyy");
    }

    // Server date "dd-MM-yyyy" as a sortable yyyyMMdd number; 0 when it does not parse
    public static int toDateInt(String date) {
        Date parsed = parse(date, SERVER_DATE);
        // "05-03-2024" gives 20240305. Such eight-digit values fit in an int and sort like the
        // dates.
        return parsed == null ? 0 : Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(parsed));
    }

    public static String formatDateOnly(String timestamp) {
        return convert(timestamp, SERVER_TIME, "dd MMM yyyy");
    }

    public static String formatDateTimeNumeric(String timestamp) {
        return convert(timestamp, SERVER_TIME, "dd-MM-yyyy HH:mm");
    }

    public static String formatDateTimeSeconds(String timestamp) {
        return convert(timestamp, SERVER_TIME, "dd-MMM-yyyy HH:mm:ss");
    }

    public static String formatDayMonthTime(String timestamp) {
        return convert(timestamp, SERVER_TIME, "dd MMM HH:mm");
    }

    public static String formatTime(String timestamp) {
        return convert(timestamp, SERVER_TIME, "HH:mm");
    }

    // Movement time as shown and entered on the movement screen
    public static String formatFullDateTime(String timestamp) {
        return convert(timestamp, SERVER_TIME, "dd MMM yyyy  HH:mm");
    }

    // 1 when the second movement time ("dd MMM yyyy  HH:mm") is strictly after the first, else 0
    public static int compareDateTimes(String first, String second) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy  HH:mm", Locale.ENGLISH);
        // Equal times give 0, as does an earlier second time. Text in any other layout throws
        // ParseException to the caller.
        return format.parse(second).after(format.parse(first)) ? 1 : 0;
    }

    public static String formatMinutesAsHours(int minutes) {
        // 135 minutes gives "02:15". Hours are not capped, so 6000 minutes gives "100:00".
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    // Timestamp as [day, month 1-12, year, hour 0-23, minute]
    public static ArrayList<String> splitDateParts(String timestamp) {
        // "03/05/2024 02:07:00 PM" gives [5, 3, 2024, 14, 7] with no leading zeros. Text that does
        // not parse is split as it is, which gives a list the callers cannot read as numbers.
        return new ArrayList<>(Arrays.asList(convert(timestamp, SERVER_TIME, "d M yyyy H m").split(" ")));
    }

    // Duties without a detail screen (3, 5, 10) get the off-duty icon
    public static void setDutyIcon(String dutyId, ImageView view) {
        // Comparing from the literal keeps a null dutyId safe; null and every other ID get the
        // flight icon.
        view.setImageResource("3".equals(dutyId) || "5".equals(dutyId) || "10".equals(dutyId)
                ? R.drawable.off_duty_30px : R.drawable.flight_duty_30px);
    }

    // Puts every stored duty into the device calendar (events already there are skipped)
    public static void scheduleDutyNotifications(Context context) {
        // Opens its own database helper on each call and walks every stored roster entry.
        for (CrewRosterEntry entry : new CrewRoasterDatabase(context).getCrewRoasters()) {
            try {
                ArrayList<String> start = splitDateParts(entry.departure);
                ArrayList<String> end = splitDateParts(entry.arrival);
                DutyAlert from = new DutyAlert();
                DutyAlert to = new DutyAlert();
                // For example, "MCT 06:30 DXB 07:40": departure city and time, then arrival city
                // and time.
                from.title = entry.fromCity + " " + entry.dHour + ":" + entry.dMinute + " " + entry.toCity + " " + entry.aHour + ":" + entry.aMinute;
                // Duty type "1" gives the flight form, with the reporting time line only when one
                // is stored; "9" adds the flight number and the route joined by a dash; any other
                // type shows only the duty name.
                from.description = entry.dutyType.equals("1")
                        ? (entry.reportingTime.trim().length() > 0 ? "Reporting Time - " + formatTime(entry.reportingTime) + "\n" : "") + "DUTY - FLIGHT " + entry.flightNo + " " + entry.fromCity + " " + entry.toCity
                        : entry.dutyType.equals("9") ? "DUTY - " + entry.duty + " " + entry.flightNo + " " + entry.fromCity + "-" + entry.toCity : "DUTY - " + entry.duty;
                from.startDay = Integer.parseInt(start.get(0));
                // splitDateParts gives months 1-12, while Calendar counts from 0, so March becomes
                // 2.
                from.startMonth = Integer.parseInt(start.get(1)) - 1;
                from.startYear = Integer.parseInt(start.get(2));
                from.startHour = Integer.parseInt(start.get(3));
                from.startMinute = Integer.parseInt(start.get(4));
                // The end fields go on a second DutyAlert; CalendarHelper.addEvent takes the start
                // from the first and the end from the second.
                to.endDay = Integer.parseInt(end.get(0));
                to.endMonth = Integer.parseInt(end.get(1)) - 1;
                to.endYear = Integer.parseInt(end.get(2));
                to.endHour = Integer.parseInt(end.get(3));
                to.endMinute = Integer.parseInt(end.get(4));
                CalendarHelper.addEvent(context, from, to);
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
    }

    // The picture scaled down to at most about 1024 pixels a side; null when it cannot be decoded
    public static Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads the size into options; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        // Integer division: 2500x1000 gives 2500/1024 = 2, and anything under 2048 on its longer
        // side gives 1, so it is decoded at full size. An unreadable file gives 0 and is held at 1
        // by the max.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean copyStreamToFile(InputStream in, File file) {
        // Both streams are closed on every path, including the caller's input stream.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = input.read(buffer); n != -1; n = input.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Log.e("error", e.toString());
            return false;
        }
    }

    public static String encodeFileBase64(File file) throws IOException {
        // The buffer takes the file's length at this moment; if the file is shorter, readFully
        // throws EOFException.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        }
        // NO_WRAP gives one line with no line breaks, ready to place in a JSON string.
        return JsonParser.encodeBytes(bytes);
    }

    // The picture, scaled down and compressed as JPEG, in Base64
    public static String imageToBase64(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 of 100. A picture that cannot be decoded gives null here, and the compress
        // call then throws to the caller.
        decodeScaledBitmap(path).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return JsonParser.encodeBytes(out.toByteArray());
    }
}
