/*
 * Robolectric tests for the weather screens, which work only from the local tables. Each test
 * signs in through CrewSeed.login, goes offline, and writes its own flight and weather rows before
 * opening MyFlightsWeather. The first test writes WeatherReport rows directly and follows each
 * flight row into Wheather, which lists the METAR and TAF for each end of the flight that has a
 * report. The second test inserts through insertWeather, switches to the airfield search, and
 * opens Weather_AirField for the match. Expected texts are read back from the same AIRFIELDS cells
 * that were stored.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.calendar.AppUtils;
import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;
import model.AirfieldItem;

// Weather, offline from the synced tables: METAR/TAF at both ends of my flights, and the airfield lookup.
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    /**
     * Each row holds the ICAO code, city, IATA code, TAF and METAR, in that order, read as a[0] to
     * a[4].
     */
    static final String[][] AIRFIELDS = {
            {"VABB", "Mumbai", "BOM", "TAF VABB 032300Z 0400/0506 28010KT 3000 HZ", "VABB 040030Z 27008KT 3000 HZ NSC 27/19 Q1011"},
            {"VIDP", "Delhi", "DEL", "TAF VIDP 032300Z 0400/0506 30005KT 1200 BR", "VIDP 040030Z 29004KT 1500 BR NSC 14/11 Q1016"},
            {"VOGO", "Goa", "GOI", "TAF VOGO 032300Z 0400/0506 05005KT 4000 HZ", "VOGO 040030Z 05004KT 4000 HZ NSC 24/18 Q1012"}};

    /**
     * The id must name a TextView inside view, or the cast fails.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Calls getView with a null convert view for each position, so every row is built fresh, and
     * collects the text of view id in adapter order.
     */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    /**
     * Every flight gets today's date from AppUtils.getTodayDate, so lookups keyed on today find
     * it; the times and status "20" are the same for all flights.
     */
    static void flight(String id, String no, String from, String fromName, String to, String toName) {
        AirfieldItem f = new AirfieldItem();
        f.flightId = id;
        f.flightNos = no;
        f.fromCity = from;
        f.fromCityName = fromName;
        f.toCity = to;
        f.toCityName = toName;
        f.flightDate = AppUtils.getTodayDate();
        // The 06:45 of this departure time is what the list shows as "STD:06:45L / ".
        f.departureTime = "03/04/2025 06:45:00 AM";
        f.departureIsd = "03/04/2025 01:15:00 AM";
        f.serverStatus = "20";
        new FlightDatabaseHelper(RuntimeEnvironment.getApplication()).insertFlight(f);
    }

    @Test
    public void myFlightsShowTheWeatherAtBothEnds() {
        CrewRoasterDatabase db = CrewSeed.login("GOW", "JSMITH");
        CrewSeed.offline();
        // Both ends of the first flight have rows in AIRFIELDS; of the second flight only GOI has
        // one, and BLR has none.
        flight("40311", "G8 331", "BOM", "Mumbai", "DEL", "Delhi");
        flight("40512", "G8 512", "BLR", "Bengaluru", "GOI", "Goa");
        // as stored by the sync's weather report for the common cities
        for (String[] a : AIRFIELDS) {
            ContentValues row = new ContentValues();
            // The column names are spelled as the WeatherReport table has them.
            row.put("WeatherAirfeild", a[0]);
            row.put("WeatherIATA", a[2]);
            row.put("WeatherTafor", a[3]);
            row.put("WeatherMetar", a[4]);
            db.getWritableDatabase().insert("WeatherReport", null, row);
        }

        MyFlightsWeather screen = Robolectric.buildActivity(MyFlightsWeather.class).setup().get();
        assertEquals(Arrays.asList("G8 331", "G8 512"), column(screen.listView, R.id.textView7));
        assertEquals(Arrays.asList("STD:06:45L / ", "STD:06:45L / "), column(screen.listView, R.id.txt_deptime));
        // The click starts Wheather; its intent is read from the shadow and used to build that
        // screen.
        screen.listView.getAdapter().getView(0, null, screen.listView).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        Wheather weather = Robolectric.buildActivity(Wheather.class, next).setup().get();
        ListView ends = weather.findViewById(R.id.listview_Weather);
        // The ends are listed departure first, then arrival, with the city names stored on the
        // flight.
        assertEquals(Arrays.asList("Mumbai", "Delhi"), column(ends, R.id.tvFromCity));
        assertEquals(Arrays.asList("BOM", "DEL"), column(ends, R.id.tvItata));
        assertEquals(Arrays.asList(AIRFIELDS[0][4], AIRFIELDS[1][4]), column(ends, R.id.tvFromMetar));
        assertEquals(Arrays.asList(AIRFIELDS[0][3], AIRFIELDS[1][3]), column(ends, R.id.tvFROMTAFAR));

        // an end without a weather report is left out
        screen.listView.getAdapter().getView(1, null, screen.listView).performClick();
        weather = Robolectric.buildActivity(Wheather.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // BLR has no report, so only the arrival, Goa, is listed.
        assertEquals(Arrays.asList("Goa"), column(weather.findViewById(R.id.listview_Weather), R.id.tvFromCity));
    }

    @Test
    public void airfieldsAreSearchedAndShowTheirMetarAndTaf() {
        // No flights are stored here, so the screen opens with the no-flights dialog, whose text
        // is read through the dialog's decor view.
        CrewRoasterDatabase db = CrewSeed.login("GOW", "JSMITH");
        CrewSeed.offline();
        for (String[] a : AIRFIELDS) {
            db.insertWeather(a[0], a[1], a[2], a[3], a[4]);
        }

        MyFlightsWeather screen = Robolectric.buildActivity(MyFlightsWeather.class).setup().get();
        assertEquals("No flight(s) available", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_display));
        // The airfield option shows the search bar and lists all three airfields by IATA code.
        screen.findViewById(R.id.radio_WeatherAirfield).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.SearchLinear_weather).getVisibility());
        assertEquals(Arrays.asList("BOM", "DEL", "GOI"), column(screen.listView, R.id.tvIATA));
        ((EditText) screen.findViewById(R.id.inputSearch_weather)).setText("GOA");
        // Typing GOA keeps only GOI, whose city is Goa, so the filter matches more than the IATA
        // code, and this input matches the city whatever its case.
        assertEquals(Arrays.asList("GOI"), column(screen.listView, R.id.tvIATA));

        screen.listView.getAdapter().getView(0, null, screen.listView).performClick();
        Weather_AirField airfield = Robolectric.buildActivity(Weather_AirField.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        View page = airfield.getWindow().getDecorView();
        assertEquals("GOI", text(page, R.id.tvAirfeildIATA));
        // The ICAO and city fields hold a leading slash.
        assertEquals("/VOGO", text(page, R.id.tvAirfeildICAO));
        assertEquals("/Goa", text(page, R.id.tvAirfeildCity));
        assertEquals(AIRFIELDS[2][4], text(page, R.id.tvAirfeildMetar));
        assertEquals(AIRFIELDS[2][3], text(page, R.id.tvAirfeildTAFAR));
    }
}
