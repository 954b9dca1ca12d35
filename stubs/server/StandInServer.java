// A STAND-IN for the airline's WCF REST service (…/RestServiceImpl.svc/<operation>), for tests and local runs only.
// It answers every operation the app calls from a JSON data file (sample: stubs/server/data.json), filtered by the
// request's ClientId, employee and date; it checks user and password on login and registration and keeps what the
// app posts in memory, so later reads show it. Results such as FDTL rows are records of the data file: no rules engine.
// Dates in the data are "MM/dd/yyyy hh:mm:ss a"; an optional "today" date is moved to the real today on load, and all others with it.
// Run: java -cp gson-2.10.1.jar stubs/server/StandInServer.java 8099 stubs/server/data.json
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Pattern;

public class StandInServer {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
    static final String[] APP_TIMES = {"dd-MMM-yyyy HH:mm:ss", "dd-MMM-yyyy HH:mm", "d MMM yyyy  H:mm", "d MMM yyyy H:mm"};
    static final String[] APP_DAYS = {"dd-MMM-yyyy", "dd MMM yyyy", "MM/dd/yyyy"};
    static final String[][] OOOI = {{"chocksoff", "chocksoff", "ChocksOffWithDate"}, {"airborne", "AirBorne", "AirBorneWithDate"},
            {"touchdown", "TouchDown", "TouchDownWithDate"}, {"chockon", "ChocksOn", "ChocksOnWithDate"}};

    public final JsonObject data;
    int nextReportId = 1001;
    // The stand-in last started: its data shows what the app posted.
    public static StandInServer running;

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("Stand-in server: http://127.0.0.1:" + http.getAddress().getPort() + "/");
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        StandInServer stub = new StandInServer(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        running = stub;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", stub::handle);
        http.start();
        return http;
    }

    public StandInServer(String json) {
        String today = str(JsonParser.parseString(json).getAsJsonObject(), "today");
        long shift = today.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(today, DAY), LocalDate.now());
        json = Pattern.compile("\\d\\d/\\d\\d/\\d{4}").matcher(json)
                .replaceAll(m -> LocalDate.parse(m.group(), DAY).plusDays(shift).format(DAY));
        data = JsonParser.parseString(json).getAsJsonObject();
        JsonObject defaults = data.has("defaults") ? data.getAsJsonObject("defaults") : new JsonObject();
        for (String t : new String[]{"roster", "rosterChanges", "flights"}) {
            JsonObject d = defaults.has(t.replace("Changes", "")) ? defaults.getAsJsonObject(t.replace("Changes", "")) : new JsonObject();
            for (JsonElement e : table(t)) {
                for (String k : d.keySet()) {
                    if (!e.getAsJsonObject().has(k)) e.getAsJsonObject().add(k, d.get(k));
                }
            }
        }
        for (String t : new String[]{"roster", "rosterChanges"}) {
            for (JsonElement e : table(t)) rosterKeys(e.getAsJsonObject());
        }
        for (JsonElement e : table("flights")) {
            for (String[] k : OOOI) e.getAsJsonObject().addProperty(k[2], str(e.getAsJsonObject(), k[1]));
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().replaceFirst(".*RestServiceImpl\\.svc/", "").replaceFirst("^/", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        int code;
        String text;
        try {
            JsonObject req = body.length > 0 ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
            String key = op + "Result";
            if (op.startsWith("getDelayCodeMaster/ClientId=")) {
                req.addProperty("ClientId", op.substring(op.indexOf('=') + 1));
                op = "GetDelayCodeMasterPostmethod";
                key = "GetDelayCodeMasterResult";
            }
            JsonElement result = answer(op, req);
            JsonObject reply = new JsonObject();
            reply.add(key, result);
            code = result == null ? 404 : 200;
            text = result == null ? "Unknown operation: " + op : reply.toString();
            // The data's "replies" object may give an operation's reply text as it is, e.g. an empty or malformed one.
            JsonObject replies = data.has("replies") ? data.getAsJsonObject("replies") : new JsonObject();
            if (replies.has(op)) {
                code = 200;
                text = replies.get(op).getAsString();
            }
        } catch (RuntimeException e) {
            code = 400;
            text = e.toString();
        }
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    JsonElement answer(String op, JsonObject req) {
        JsonObject user = user(req);
        switch (op) {
            case "ValidateUserDetailsAOM":
                return obj("Status", user != null && passwordOk(user, str(req, "Password")) ? "1" : "0");
            case "NewMobRegister":
            case "UnRegisterAndRegister": {
                String uuid = str(req, "UUID"), was = user == null ? "" : str(user, "UUID");
                String n = user == null ? "0" : op.equals("NewMobRegister") && !was.isEmpty() && !was.equals(uuid) ? "4" : "2";
                if (n.equals("2")) user.addProperty("UUID", uuid);
                JsonObject r = obj("errornumeber", n);
                r.addProperty("EmpCategory", user == null ? "" : str(user, "EmpCategory"));
                r.addProperty("TrailNo", user == null || !user.has("TrailNo") ? "0" : str(user, "TrailNo"));
                return r;
            }
            case "CheckMobRegisterOrNotAndroid":
            case "CheckMobRegisterOrNot": {
                // Only AIS users log in with their own password; the others keep the app's fixed one, which is not checked.
                boolean aisLogin = str(req, "ClientId").startsWith("AIS");
                String n = user == null || !str(user, "UUID").equals(str(req, "UUID")) ? "0" : !aisLogin || passwordOk(user, str(req, "Password")) ? "1" : "-1";
                return op.endsWith("Android") ? obj("errornumeber", n) : new JsonPrimitive(n);
            }
            case "CheckMustReadDocStatus":
                return new JsonPrimitive(user == null ? "0" : str(user, "MustRead"));
            case "GetCrewRosterReport":
                return rows("roster", req);
            case "WCF_DocValidity":
            case "GetListOfAvailableDocumentsByEmpId":
                return rows("documents", req);
            case "GetListOfCrewReportingDetails":
                return rows("crewReporting", req);
            case "GetFlightDetailsbasedonFlightDate": {
                // This list names each flight with its route, e.g. "G8 331 BOM-DEL" (the app cuts the 7-character route off).
                JsonArray r = new JsonArray();
                for (JsonElement e : rows("flights", req)) {
                    JsonObject f = e.getAsJsonObject().deepCopy();
                    f.addProperty("FlightNos", str(f, "FlightNos") + " " + str(f, "FromCity") + "-" + str(f, "ToCity"));
                    r.add(f);
                }
                return r;
            }
            case "GetFlightDetailsonFlightDateAndEmpIDNew": {
                JsonArray flights = new JsonArray(), crew = new JsonArray();
                for (JsonElement e : rows("flights", req)) {
                    JsonArray those = new JsonArray();
                    boolean mine = false;
                    for (JsonElement c : e.getAsJsonObject().getAsJsonArray("Crew")) {
                        JsonObject m = c.getAsJsonObject().deepCopy();
                        m.addProperty("FlightID", str(e.getAsJsonObject(), "FlightID"));
                        those.add(m);
                        mine |= str(m, "StaffID").equalsIgnoreCase(employee(req));
                    }
                    if (mine) {
                        flights.add(e);
                        crew.addAll(those);
                    }
                }
                JsonObject r = new JsonObject();
                r.add("FltDetails", flights);
                r.add("MvmtCrewDetails", crew);
                r.add("lstPsrMaster", rows("psrMaster", req));
                r.add("lstLvpMaster", rows("lvpMaster", req));
                return r;
            }
            case "WCF_GetTaforMetar_Datafunc": {
                JsonArray r = new JsonArray();
                for (JsonElement e : rows("weather", req)) {
                    if (("," + str(req, "Commoncity") + ",").contains("," + str(e.getAsJsonObject(), "Iata") + ",")) r.add(e);
                }
                return r;
            }
            case "GetTaforMetarIata":
                return rows("weather", req);
            case "GetDelayCodeMasterPostmethod":
                return rows("delayCodes", req);
            case "WCF_GetEreports": {
                if (!str(req, "ClientId").startsWith("VTI")) return rows("ereportTypes", req);
                JsonObject r = new JsonObject();
                r.add("lstEreport", rows("ereportTypes", req));
                r.add("lstHazardContactDetails", rows("hazardContacts", req));
                r.add("lstHazardDetails", rows("hazardDetails", req));
                return r;
            }
            case "StationcontactMaster":
                return rows("stationContacts", req);
            case "StationcontactMasterNewMethod": {
                JsonArray headers = new JsonArray(), values = new JsonArray();
                for (JsonElement h : table("stationHeaders")) headers.add(obj("StationContactHeader", h.getAsString()));
                for (JsonElement e : rows("stationContacts", req)) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.add("Name", c.remove("ContactName"));
                    JsonArray one = new JsonArray();
                    one.add(c);
                    values.add(obj("StationContactValues", one.toString()));
                }
                JsonObject r = new JsonObject();
                r.add("lstHeaderDetails", headers);
                r.add("lstStationContactDetails", values);
                return r;
            }
            case "SaveMovementTimingsV2": {
                JsonArray r = new JsonArray();
                for (JsonElement e : rows("flights", obj("ClientId", str(req, "ClientId")))) {
                    JsonObject f = e.getAsJsonObject();
                    if (!str(f, "FlightID").equals(str(req, "FlightID"))) continue;
                    JsonElement o = req.get("OOOIJson");
                    JsonObject oooi = o.isJsonObject() ? o.getAsJsonObject() : JsonParser.parseString(o.getAsString()).getAsJsonObject();
                    for (String[] k : OOOI) {
                        f.addProperty(k[1], time(str(oooi.getAsJsonObject("timings"), k[0])));
                        f.addProperty(k[2], str(f, k[1]));
                    }
                    StringBuilder codes = new StringBuilder(), values = new StringBuilder();
                    for (JsonElement d : oooi.getAsJsonArray("departuredelay")) {
                        codes.append(codes.length() > 0 ? "," : "").append(str(d.getAsJsonObject(), "delaycode"));
                        values.append(values.length() > 0 ? "," : "").append(str(d.getAsJsonObject(), "delayvalue"));
                    }
                    f.addProperty("Delaycode", codes.toString());
                    f.addProperty("DelayValue", values.toString());
                    f.add("Movement", req);
                    JsonObject saved = obj("FlightID", str(f, "FlightID"));
                    saved.addProperty("Status", "1");
                    r.add(saved);
                }
                return r;
            }
            case "Wcf_SaveEreportData": {
                String id = String.valueOf(nextReportId++);
                JsonObject saved = req.deepCopy();
                saved.addProperty("ReportID", id);
                table("ereports").add(saved);
                JsonObject r = obj("errornumeber", "2");
                r.addProperty("ReportID", id);
                return r;
            }
            case "Wcf_SaveEreportAttachment": {
                boolean known = false;
                for (JsonElement e : table("ereports")) known |= str(e.getAsJsonObject(), "ReportID").equals(str(req, "EreportID"));
                if (known) table("attachments").add(req);
                return obj("errornumeber", known ? "2" : "0");
            }
            case "Wcf_SaveVolunteerSafetyReport":
                table("safetyReports").add(req);
                return obj("errornumeber", "2");
            case "UpdateCrewReportingDetails": {
                JsonObject row = null;
                for (JsonElement e : rows("crewReporting", req)) {
                    if (str(e.getAsJsonObject(), "SerialNo").equals(str(req, "ReportingID"))) row = e.getAsJsonObject();
                }
                if (row == null) {
                    row = obj("SerialNo", str(req, "ReportingID"));
                    row.addProperty("ClientId", str(req, "ClientId"));
                    row.addProperty("UserName", employee(req));
                    table("crewReporting").add(row);
                }
                row.addProperty(str(req, "CondOpe").equals("1") ? "TrainingStart" : "TrainingEnd", time(str(req, "ReportingTime")));
                return new JsonPrimitive("1");
            }
            case "UpdateRosterAcceptRejectDetails": {
                for (JsonElement e : rows("roster", req)) {
                    JsonObject row = e.getAsJsonObject();
                    if (!str(row, "NotifyHistoryID").equals(str(req, "NotifyHistoryId"))) continue;
                    String was = str(row, "IsConfirmed");
                    if (was.equals("1") || was.equals("2")) return obj("Status", was.equals("1") ? "2" : "3");
                    row.addProperty("IsConfirmed", str(req, "IsConfirmed"));
                    row.addProperty("RejectionRemarks", str(req, "RejectionRemarks"));
                    return obj("Status", "1");
                }
                return obj("Status", "0");
            }
            case "WCF_getPushNotificationGetSyncStart":
                return rows("rosterChanges", req);
            case "WCF_getPushNotificationGetSyncData": {
                JsonArray r = rows("rosterChanges", req);
                for (JsonElement e : r) {
                    JsonObject c = e.getAsJsonObject();
                    table("rosterChanges").remove(c);
                    for (JsonElement old : rows("roster", req)) {
                        if (str(old.getAsJsonObject(), "SlNo").equals(str(c, "SrNo"))) table("roster").remove(old);
                    }
                    if (str(c, "SyncStatus").equals("0")) table("roster").add(c);
                }
                return r;
            }
            case "WCF_Get_CheckFDTL": {
                JsonArray r = rows("fdtl", req);
                if (r.size() == 0) {
                    JsonObject none = obj("ErrorMessage", "-1");
                    none.addProperty("Flag", "");
                    r.add(none);
                }
                return r;
            }
            default:
                return null;
        }
    }

    // The records of a table that belong to the request's client, employee, document and date (a record without the key
    // belongs to all).
    JsonArray rows(String table, JsonObject req) {
        JsonArray r = new JsonArray();
        LocalDate day = day(req.has("FromDate") ? str(req, "FromDate") : str(req, "FlightDate"));
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            LocalDate d = day(o.has("Flightdate") ? str(o, "Flightdate") : str(o, "FlightDate"));
            if (same(o, "ClientId", str(req, "ClientId")) && same(o, "DocumentId", str(req, "DocumentId"))
                    && same(o, "UserName", employee(req)) && (day == null || d == null || day.equals(d))) {
                r.add(o);
            }
        }
        return r;
    }

    JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    JsonObject user(JsonObject req) {
        for (JsonElement e : rows("users", req)) {
            if (str(e.getAsJsonObject(), "UserName").equalsIgnoreCase(employee(req))) return e.getAsJsonObject();
        }
        return null;
    }

    // The app stores the password Base64-encoded after the first login and sends that form on the registration check.
    static boolean passwordOk(JsonObject user, String given) {
        byte[] p = str(user, "Password").getBytes(StandardCharsets.UTF_8);
        given = given.trim();
        return !given.isEmpty() && (given.equals(str(user, "Password")) || given.equals(Base64.getEncoder().encodeToString(p))
                || given.equals(Base64.getUrlEncoder().encodeToString(p)));
    }

    static String employee(JsonObject req) {
        for (String k : new String[]{"EmpId", "EmployeeID", "UserName", "StaffId"}) {
            if (req.has(k)) return str(req, k).replace("%20", " ").trim();
        }
        return "";
    }

    static boolean same(JsonObject o, String key, String value) {
        return value.isEmpty() || !o.has(key) || str(o, key).equalsIgnoreCase(value);
    }

    // Roster rows: the date parts, the roster day as "dd-MM-yyyy" and the key spellings the push sync reads.
    static void rosterKeys(JsonObject r) {
        LocalDateTime day = parse(str(r, "FlightDate"), TIME);
        if (day != null) r.addProperty("FlightDate", day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)));
        for (String side : new String[]{"A", "D"}) {
            LocalDateTime t = parse(str(r, side.equals("A") ? "Arrival" : "Departure"), TIME);
            if (t == null) continue;
            int[] parts = {t.getDayOfMonth(), t.getMonthValue(), t.getYear(), t.getHour(), t.getMinute()};
            String[] names = {"Date", "Month", "Year", "Hour", "Minute"};
            for (int i = 0; i < 5; i++) r.addProperty(side + names[i], String.format(Locale.ENGLISH, "%02d", parts[i]));
        }
        String[][] aliases = {{"Blocktime", "BlockTime"}, {"Empname", "EmpName"}, {"SlNo", "SrNo"}, {"SlNo", "srno"}};
        for (String[] a : aliases) {
            if (!str(r, a[0]).isEmpty() && str(r, a[1]).isEmpty()) r.add(a[1], r.get(a[0]));
            if (!str(r, a[1]).isEmpty() && str(r, a[0]).isEmpty()) r.add(a[0], r.get(a[1]));
        }
    }

    // A date/time the app sends, in the data's form; text in no known form is kept as it is.
    static String time(String s) {
        for (String p : APP_TIMES) {
            LocalDateTime t = parse(s, DateTimeFormatter.ofPattern(p, Locale.ENGLISH));
            if (t != null) return t.format(TIME);
        }
        return s;
    }

    static LocalDate day(String s) {
        for (String p : APP_DAYS) {
            try {
                return LocalDate.from(DateTimeFormatter.ofPattern(p, Locale.ENGLISH).parse(s.trim(), new ParsePosition(0)));
            } catch (RuntimeException e) {
                // not this form
            }
        }
        return null;
    }

    static LocalDateTime parse(String s, DateTimeFormatter f) {
        try {
            return LocalDateTime.parse(s.trim(), f);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }
}
