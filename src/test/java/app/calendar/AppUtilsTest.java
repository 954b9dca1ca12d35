/*
 * Robolectric checks of AppUtils date and time helpers. Expected values are computed here with
 * SimpleDateFormat in the English locale, so they hold on whatever day the tests run. day shifts
 * today by the given number of days and formats the result. The tests cover the weekday display
 * form, integer date keys and the closest roster date, the dd-MMM-yyyy keys for today, yesterday
 * and tomorrow, and the movement time format and its comparison.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import models.DateItem;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Calendar.add rolls over months and years, so 31 December plus one gives 1 January of the
     * next year.
     */
    private static String day(int offset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    @Test
    public void rosterDatesAreShownSortedAndMatchedWithToday() {
        // This input is day first, 05-03 being 5 March; the server timestamps below are month
        // first.
        assertEquals("Tue, 05-Mar-2024", AppUtils.formatWeekdayDate("05-03-2024"));
        assertEquals(AppUtils.getTodayWeekdayDate(), AppUtils.formatWeekdayDate(day(0, "dd-MM-yyyy")));
        assertTrue(AppUtils.toDateInt("31-12-2023") < AppUtils.toDateInt("01-01-2024"));
        // An empty string gives 0, below any real date key.
        assertEquals(0, AppUtils.toDateInt(""));

        DateItem tomorrow = new DateItem();
        tomorrow.date = AppUtils.formatWeekdayDate(day(1, "dd-MM-yyyy"));
        DateItem header = new DateItem();
        header.date = "";
        ArrayList<DateItem> dates = new ArrayList<>(Arrays.asList(header, tomorrow));
        // With an empty-date header before tomorrow, findClosestDate must pick tomorrow's entry
        // and skip the header.
        String today = AppUtils.getTodayWeekdayDate();
        assertEquals(tomorrow.date, new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.ENGLISH)
                .format(AppUtils.findClosestDate(dates, today)));

        // Calendar events take day, month, year, hour (0-23) and minute from a server timestamp
        assertEquals(Arrays.asList("5", "3", "2024", "14", "30"), AppUtils.splitDateParts("03/05/2024 02:30:00 PM"));
        // 02:30 PM becomes 14:30 in 24-hour form.
        assertEquals("14:30", AppUtils.formatTime("03/05/2024 02:30:00 PM"));
    }

    @Test
    public void flightsStoredFromTheServerAreFoundByTodaysKeys() {
        // FDTL and the flight lookups send and match today's date as "dd-MMM-yyyy"
        assertEquals(day(0, "dd-MMM-yyyy"), AppUtils.getTodayDate());
        // A dd-MM-yyyy date turned into dd-MMM-yyyy must equal today's key, and toNumericDate must
        // turn it back into today's numeric form.
        String stored = AppUtils.formatDateMonthName(day(0, "dd-MM-yyyy"));
        assertEquals(AppUtils.getTodayDate(), stored);
        assertEquals(AppUtils.getTodayNumericDate(), AppUtils.toNumericDate(stored));
        // The same round trip must hold for yesterday and tomorrow.
        assertEquals(AppUtils.getYesterdayDate(), AppUtils.toNumericDate(AppUtils.formatDateMonthName(day(-1, "dd-MM-yyyy"))));
        assertEquals(AppUtils.getTomorrowDate(), AppUtils.toNumericDate(AppUtils.formatDateMonthName(day(1, "dd-MM-yyyy"))));
    }

    @Test
    public void movementTimesAreShownInTheEntryFormatAndMustRiseStrictly() throws ParseException {
        String chocksOff = AppUtils.formatFullDateTime("03/05/2024 11:55:00 PM");
        // 11:55 PM becomes 23:55, with two spaces between date and time.
        assertEquals("05 Mar 2024  23:55", chocksOff);
        // the time dialog writes unpadded day and hour
        assertEquals(1, AppUtils.compareDateTimes(chocksOff, "6 Mar 2024  0:05"));
        // Equal times give 0, and so does an earlier time such as 7:05 on 5 March, so only a
        // strictly later second time gives 1, as 0:05 the next day did.
        assertEquals(0, AppUtils.compareDateTimes(chocksOff, chocksOff));
        assertEquals(0, AppUtils.compareDateTimes(chocksOff, "5 Mar 2024  7:05"));
        // 90 minutes becomes 01:30, with hours and minutes padded to two digits.
        assertEquals("01:30", AppUtils.formatMinutesAsHours(90));
        // Text that does not parse comes back unchanged.
        assertEquals("not a time", AppUtils.formatFullDateTime("not a time"));
    }
}
