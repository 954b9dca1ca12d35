/*
 * Sets up the stored state the screen tests start from: login() stores a client, a login user and
 * the login name, offline() removes the active network, and duty() builds roster rows whose local,
 * UTC and reporting times agree. All timestamps go through SERVER, so tests and stored rows use
 * one format.
 */
package aom.armsproject;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import app.calendar.AppUtils;
import app.calendar.SessionPrefs;
import app.ralvanix.CrewRoasterDatabase;
import models.ClientRecord;
import models.CrewRosterEntry;
import models.ServerConfig;

/** Test helper: the stored state of a signed-in user, and roster rows as the roster sync stores them. */
final class CrewSeed {
    /**
     * 12-hour timestamp after the date, e.g. 06:45 gives "06:45:00 AM" and 14:00 gives "02:00:00
     * PM"; ENGLISH keeps the AM/PM text fixed on any device locale.
     */
    static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);

    private CrewSeed() {
    }

    static CrewRoasterDatabase login(String clientId, String user) {
        Context app = RuntimeEnvironment.getApplication();
        // SessionPrefs gets the application context here, before any test calls savePref or
        // readPref.
        SessionPrefs.mycontext = app;
        CrewRoasterDatabase db = new CrewRoasterDatabase(app);
        ClientRecord client = new ClientRecord();
        client.clientId = clientId;
        db.insertClient(client);
        ServerConfig login = new ServerConfig();
        login.userName = user;
        login.clientId = clientId;
        login.empCategory = "1";
        login.baseUrl = "http://crew.example/AOM/RestServiceImpl.svc/";
        db.insertLoginUser(login);
        db.insertLogins(user);
        return db;
    }

    static void offline() {
        // With a null active network the app sees no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    static String server(LocalDateTime time) {
        return time.format(SERVER);
    }

    /** A duty on today + day, route "BOM-DEL", local times "HH:mm" (UTC 5:30 earlier, reporting an hour before departure). */
    static CrewRosterEntry duty(int day, String slNo, String dutyId, String duty, String route, String dep, String arr) {
        CrewRosterEntry e = new CrewRosterEntry();
        // day may be negative for past days; dep and arr are placed on this same date.
        LocalDate date = LocalDate.now().plusDays(day);
        LocalDateTime from = date.atTime(LocalTime.parse(dep));
        LocalDateTime to = date.atTime(LocalTime.parse(arr));
        e.flightDate = date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH));
        e.pushDate = AppUtils.toDateInt(e.flightDate);
        e.slNo = slNo;
        e.srNo = slNo;
        e.dutyType = dutyId;
        e.duty = duty;
        // The route must be three letters, one separator and the rest: "BOM-DEL" gives "BOM" and
        // "DEL", and anything shorter than four characters throws.
        e.fromCity = route.substring(0, 3);
        e.toCity = route.substring(4);
        e.departure = server(from);
        // 330 minutes is 5:30, so 06:45 gives UTC "01:15:00 AM"; a time before 05:30, such as
        // 00:00, falls on the previous UTC day.
        e.departureUtc = server(from.minusMinutes(330));
        e.arrival = server(to);
        e.arrivalUtc = server(to.minusMinutes(330));
        e.reportingTime = server(from.minusHours(1));
        // 390 = 330 + 60, the reporting hour before departure in UTC: 06:45 gives "12:15:00 AM".
        e.reportingTimeUtc = server(from.minusMinutes(390));
        e.departureTime = dep;
        e.arrivalTime = arr;
        // dep and arr must be two-digit "HH:mm" (LocalTime.parse above also requires it): "06:45"
        // gives hour "06" and minute "45".
        e.dHour = dep.substring(0, 2);
        e.dMinute = dep.substring(3);
        e.aHour = arr.substring(0, 2);
        e.aMinute = arr.substring(3);
        return e;
    }
}
