/*
 * Starts one StandInServer on a free port for the whole class, loads stubs/server/data.json into
 * it, and points the arms.server system property at it. api builds a new ApiService from
 * RetrofitFactory.getClient with the GOW base URL on each call. body builds the JSON sent, and
 * reply runs the call and parses the string reply with Gson.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

// The app's RetrofitFactory and ApiService against the stand-in server, reached through the arms.server setting only:
// the base URL is the one the client-ID table gives for GOW.
@RunWith(RobolectricTestRunner.class)
public class RetrofitFactoryTest {
    static final String GOW = "http://203.0.113.10/app-b/AOM/RestServiceImpl.svc/";
    static HttpServer stub;

    @BeforeClass
    public static void startStub() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the property.
        stub = StandInServer.start(0, "stubs/server/data.json");
        System.setProperty("arms.server", "http://127.0.0.1:" + stub.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopStub() {
        // The property is cleared so that later classes in the same JVM get the URL they ask for.
        System.clearProperty("arms.server");
        stub.stop(0);
    }

    static ApiService api() {
        return new RetrofitFactory().getClient(GOW).create(ApiService.class);
    }

    /**
     * Arguments alternate key, value; an odd count makes the read of the missing last value throw
     * ArrayIndexOutOfBoundsException.
     */
    static JsonObject body(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /**
     * Runs the call synchronously on the test thread; the body must be a JSON object.
     */
    static JsonObject reply(retrofit2.Call<String> call) throws Exception {
        return JsonParser.parseString(call.execute().body()).getAsJsonObject();
    }

    @Test
    public void loginAcceptsTheRightPasswordOnly() throws Exception {
        JsonObject ok = reply(api().login(body("UserName", "JSMITH", "Password", "Crew@123", "ClientId", "GOW").toString()));
        // This password differs from the right one only in the case of its first letter, and its
        // Status must be "0".
        JsonObject refused = reply(api().login(body("UserName", "JSMITH", "Password", "crew@123", "ClientId", "GOW").toString()));
        assertEquals("1", ok.getAsJsonObject("ValidateUserDetailsAOMResult").get("Status").getAsString());
        assertEquals("0", refused.getAsJsonObject("ValidateUserDetailsAOMResult").get("Status").getAsString());
    }

    @Test
    public void rosterHoldsOnlyTheEmployeesDuties() throws Exception {
        JsonObject r = reply(api().getCrewRoster(body("EmpId", "JSMITH", "ClientId", "GOW").toString()));
        assertEquals(4, r.getAsJsonArray("GetCrewRosterReportResult").size());
        r.getAsJsonArray("GetCrewRosterReportResult")
                .forEach(e -> assertEquals("John Smith", e.getAsJsonObject().get("Empname").getAsString()));
    }

    @Test
    public void eFormGetsAReportIdThatTakesAttachments() throws Exception {
        JsonObject saved = reply(api().uploadHazard(body("ClientId", "GOW", "FlightID", "40311", "EmployeeID", "JSMITH",
                "ReportID", "1", "Remarks", "Bird strike on climb out").toString())).getAsJsonObject("Wcf_SaveEreportDataResult");
        // The new ReportID must be all digits; it is then sent as EreportID with one attachment
        // marked as the last, and errornumeber must come back as "2".
        String id = saved.get("ReportID").getAsString();
        assertTrue(id.matches("\\d+"));
        JsonObject attached = reply(api().saveEReportAttachment(body("ClientId", "GOW", "EreportID", id, "FileName", "a.txt",
                "AttachedFiles", "YQ==", "FileSize", "1", "IsLastAttachment", "1").toString()));
        assertEquals("2", attached.getAsJsonObject("Wcf_SaveEreportAttachmentResult").get("errornumeber").getAsString());
    }

    @Test
    public void aFullUrlCallIsAlsoSentToTheSetting() throws Exception {
        // The call takes a whole URL built on GOW and must still get a non-empty delay code list
        // from the configured server.
        JsonObject r = reply(api().getDelayCodeMaster(GOW + "getDelayCodeMaster/ClientId=GOW"));
        assertTrue(r.getAsJsonArray("GetDelayCodeMasterResult").size() > 0);
    }
}
