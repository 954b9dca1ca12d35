/*
 * Robolectric tests of CrewRoasterDatabase and FlightDatabaseHelper, both opened on the test
 * application; the counts assume each test starts with empty tables. Rows go in through the
 * helpers' insert methods or, for tables the screens write themselves, through insert. They are
 * read back through the query methods to check ordering, date header rows, pending filters, status
 * updates, upgrades and deletes by key.
 */
package app.ralvanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.MovementDetail;
import model.DepartureDelay;
import models.ApiClient;
import models.ClientRecord;
import models.CrewRosterEntry;
import models.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelpersTest {

    private final CrewRoasterDatabase crew = new CrewRoasterDatabase(RuntimeEnvironment.getApplication());
    private final FlightDatabaseHelper flights = new FlightDatabaseHelper(RuntimeEnvironment.getApplication());

    // Rows the screens write themselves through the helper's database
    private static void insert(SQLiteOpenHelper helper, String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put(pairs[i], pairs[i + 1]);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.insert(table, null, values);
        db.close();
    }

    @Test
    public void loginUserKeepsItsBaseUrlAndTheClientItsMustReadFlag() {
        ServerConfig user = new ServerConfig();
        user.userName = "C100";
        user.password = "old";
        user.baseUrl = "http://host/RestServiceImpl.svc/";
        crew.insertLoginUser(user);
        // Changing the password by user name must keep the stored base URL.
        crew.updateLoginPassword("C100", "new");
        ServerConfig read = crew.getLoginUsers().get(0);
        assertEquals("http://host/RestServiceImpl.svc/", read.baseUrl);
        assertEquals("new", read.password);

        ClientRecord client = new ClientRecord();
        client.clientId = "VTI";
        client.redDoc = "0";
        crew.insertClient(client);
        // The must-read flag is updated by client ID, and the client reads back with the new
        // value.
        crew.updateClientRedDoc("VTI", "1");
        assertEquals("VTI", crew.getClients().get(0).clientId);
        assertEquals("1", crew.getClients().get(0).redDoc);
    }

    /**
     * Each duty is type "1" and confirmed; pushDate is the date as an integer, such as 20240102
     * for 02/01/2024.
     */
    private CrewRosterEntry duty(String srNo, String flightDate, int pushDate) {
        CrewRosterEntry entry = new CrewRosterEntry();
        entry.srNo = srNo;
        entry.dutyType = "1";
        entry.flightDate = flightDate;
        entry.isConfirmed = "1";
        entry.pushDate = pushDate;
        crew.insertCrewRoaster(entry);
        return entry;
    }

    @Test
    public void rosterIsOrderedByPushDateWithAHeaderBeforeEachDate() {
        // Duties are inserted out of date order on purpose; the read must sort them by pushDate.
        duty("2", "02/01/2024", 20240102);
        duty("1", "01/01/2024", 20240101);
        duty("3", "02/01/2024", 20240102);
        ArrayList<CrewRosterEntry> rows = crew.getCrewRosterWithSeparators();
        // Three duties over two dates give five rows: a header for 01/01, duty 1, a header for
        // 02/01, then duties 2 and 3. Headers carry the date, an empty dutyType and isConfirmed
        // "1".
        assertEquals(5, rows.size());
        assertEquals("01/01/2024", rows.get(0).flightDate);
        assertEquals("", rows.get(0).dutyType);
        assertEquals("1", rows.get(0).isConfirmed);
        assertEquals("1", rows.get(1).srNo);
        assertEquals("02/01/2024", rows.get(2).flightDate);
        assertEquals("", rows.get(2).dutyType);
        assertEquals("1", rows.get(3).dutyType);
        assertEquals(20240101, crew.getCrewRosterBySrno("1").get(0).pushDate);

        crew.deleteRosterBySrNo("2");
        assertTrue(crew.getCrewRosterBySrno("2").isEmpty());
        // Deleting duty 2 leaves four rows, because the 02/01 header stays while duty 3 remains
        // under it.
        assertEquals(4, crew.getCrewRosterWithSeparators().size());
    }

    @Test
    public void movementDetailIsPendingUntilSentAndDelaysAreReadByFlight() {
        // Only this row gets upload status columns; the second row for the same flight has a
        // different date and no status columns.
        insert(flights, "MovementDetails", "FlightIdS", "F1", "FlightDate", "01/01/2024", "FlightNo", "AB101",
                "ServerFlagStaus", "0", "SynckOnOff", "0", "SaveStatus", "1", "SyncStatus", "");
        insert(flights, "MovementDetails", "FlightIdS", "F1", "FlightDate", "02/01/2024", "FlightNo", "AB101");
        insert(flights, "DepartureDelay", "DelayCode", "93", "DelayValue", "10", "FlightId", "F1",
                "DepartureServerStaus", "0", "MovementFlightDate", "01/01/2024");
        insert(flights, "DepartureDelay", "DelayCode", "81", "DelayValue", "5", "FlightId", "F1",
                "DepartureServerStaus", "1", "MovementFlightDate", "01/01/2024");
        insert(flights, "DepartureDelay", "DelayCode", "11", "DelayValue", "7", "FlightId", "F2",
                "DepartureServerStaus", "0", "MovementFlightDate", "01/01/2024");

        // The lookup by flight ID, number and date must find only the first row.
        ArrayList<MovementDetail> detail = flights.getMovementdetails("F1", "AB101", "01/01/2024");
        assertEquals(1, detail.size());
        assertEquals("0", detail.get(0).serverFlagStatus);
        // The row without status columns is not counted as pending.
        ArrayList<MovementDetail> pending = flights.getPendingForUpload();
        assertEquals(1, pending.size());
        assertEquals("0", pending.get(0).syncOnOff);
        // After this status update, the 01/01 row for F1 is no longer pending.
        flights.updateDetailsStatus("F1", "01/01/2024", "2", "2", "1", "1");
        assertTrue(flights.getPendingForUpload().isEmpty());

        // All delays for F1 are returned whatever their status; the F2 delay is not. The pending
        // read keeps only the F1 delay with DepartureServerStaus "0" on that date.
        assertEquals(2, flights.getDelaysByFlightId("F1").size());
        ArrayList<DepartureDelay> unsent = flights.getPendingDelays("F1", "01/01/2024");
        assertEquals(1, unsent.size());
        assertEquals("93", unsent.get(0).delayCode);
        assertEquals("10", unsent.get(0).delayValue);
    }

    @Test
    public void anInstallOfAnEarlierVersionStillOpensWithItsFlights() {
        insert(flights, "MovementFlights", "FlightID", "F1", "ServerFlightDate", "01/01/2024");
        SQLiteDatabase db = flights.getWritableDatabase();
        // Setting the stored schema version to 9 makes the helper see an older database on its
        // next open; its upgrade must keep the MovementFlights row.
        db.setVersion(9);
        db.close();
        assertEquals("F1", flights.getAllFlights().get(0).flightId);
    }

    /**
     * Every report has type Delay and serverStatus "0"; count holds the sequence, recordId the
     * record, and key the image file report ID.
     */
    private void report(String date, String sequence, String recordId, String key) {
        ApiClient report = new ApiClient();
        report.flightDate = date;
        report.reportType = "Delay";
        report.serverStatus = "0";
        report.count = sequence;
        report.recordId = recordId;
        report.imageFileReportId = key;
        crew.insertAddReport(report);
    }

    @Test
    public void eFormRowsKeepTheirCountersAndAreDeletedByTheirKeys() {
        report("01/01/2024", "1", "0", "K1");
        report("02/01/2024", "2", "1", "K2");
        insert(crew, "HazardReportTypeTable", "HazardTitle", "bird strike", "ErImageFileReportID", "K1");
        // Both attachment tables get one row under K1, the key given to the first report.
        insert(crew, "EreportMultipleImagFiles", "FileName", "a.jpg", "ImagFileReportID", "K1");

        ArrayList<ApiClient> reports = crew.getAddReports();
        assertEquals("1", reports.get(0).count);
        assertEquals("0", reports.get(0).recordId);
        assertEquals("1", reports.get(1).recordId);

        ArrayList<ApiClient> withDates = crew.getAddReportsWithSeparators();
        // Three rows come back, with the 02/01/2024 header, which has an empty reportType, just
        // before the second report.
        assertEquals(3, withDates.size());
        assertEquals("02/01/2024", withDates.get(1).flightDate);
        assertEquals("", withDates.get(1).reportType);
        assertEquals("1", withDates.get(2).recordId);

        // The product is 1 only if each lookup finds exactly one K1 row.
        assertEquals(1, crew.getHazardReportTypes("K1").size() * crew.getReportImages("K1").size());
        // Deleting by the key must clear K1 from both attachment tables.
        crew.deleteByAttachmentKey("K1");
        assertTrue(crew.getHazardReportTypes("K1").isEmpty());
        assertTrue(crew.getReportImages("K1").isEmpty());
        // After deleting by count, no report rows are returned.
        crew.deleteAddReportByCount("1");
        assertTrue(crew.getAddReports().isEmpty());
    }
}
