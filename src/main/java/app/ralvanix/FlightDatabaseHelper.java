/*
 * Keeps an Android app's offline flight-movement data in one SQLite database: scheduled flights,
 * per-flight movement details, departure delays, delay codes, crew, and two master lists. Each
 * data method opens the database with getWritableDatabase, runs one query, insert, update or
 * delete, and closes the connection before returning, so no cursor or connection outlives a call.
 * Readers copy each row into a new model object field by field and return a list, or a single
 * string for lookups. Inserts and updates are synchronized on the helper and log and swallow
 * failures, while most readers let exceptions reach the caller. onCreate and onUpgrade build the
 * schema that every column name here must match.
 */
package app.ralvanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import model.AirfieldItem;
import app.model.CrewMember;
import app.model.DelayItem;
import model.DepartureDelay;
import app.model.LvpMaster;
import app.model.MovementDetail;
import model.PsrMaster;

import java.util.ArrayList;

//*******************************************FlightDatabaseHelper********************************************************
public final class FlightDatabaseHelper extends SQLiteOpenHelper {

    //*************************************************getAllFlights*******************************************************
    public final ArrayList<AirfieldItem> getAllFlights() {
        // The result list stays empty when MovementFlights has no rows, because moveToFirst then
        // returns false and the loop is skipped.
        ArrayList<AirfieldItem> allFlights = new ArrayList<>();
        AirfieldItem airfieldItems;
        String selectQuery = "SELECT * FROM MovementFlights";
        // Opens the helper's connection. On the very first open, or after a version change,
        // SQLiteOpenHelper runs onCreate or onUpgrade before this query. The handle is closed in
        // the finally block, so the next method call opens it again.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            // SELECT * returns every column, including _id and SyncStatus, but only the columns
            // named below are copied into the item.
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    airfieldItems = new AirfieldItem();
                    // This column-to-field mapping must stay in step with insertFlight and with
                    // the two filtered readers below, which repeat it line for line.
                    // getColumnIndexOrThrow throws IllegalArgumentException if a name is absent
                    // from the result, and getString yields null for a NULL cell.
                    airfieldItems.acRegNo = c.getString(c.getColumnIndexOrThrow("AcRegNo"));
                    airfieldItems.flightId = c.getString(c.getColumnIndexOrThrow("FlightID"));
                    airfieldItems.flightNos = c.getString(c.getColumnIndexOrThrow("FlightNos"));
                    // The field flightDate is filled from ServerFlightDate, the same column that
                    // getFlightsByServerDate and updateFlightStatus filter on.
                    airfieldItems.flightDate = c.getString(c.getColumnIndexOrThrow("ServerFlightDate"));
                    airfieldItems.serverStatus = c.getString(c.getColumnIndexOrThrow("ServerStatus"));
                    airfieldItems.currentDate = c.getString(c.getColumnIndexOrThrow("CurrentDate"));
                    airfieldItems.blockTime = c.getString(c.getColumnIndexOrThrow("BlockTime"));
                    // departureTime comes from MovementDelayDeparture. MovementDepartureISD and
                    // MovementDepartureUTC fill departureIsd and departureTimeUtc instead.
                    airfieldItems.departureTime = c.getString(c.getColumnIndexOrThrow("MovementDelayDeparture"));
                    airfieldItems.departureIsd = c.getString(c.getColumnIndexOrThrow("MovementDepartureISD"));
                    airfieldItems.fromCity = c.getString(c.getColumnIndexOrThrow("MovementFromCity"));
                    airfieldItems.toCity = c.getString(c.getColumnIndexOrThrow("MovementToCity"));
                    airfieldItems.movementAcRegId = c.getString(c.getColumnIndexOrThrow("MovementAcRegID"));
                    airfieldItems.movementAirBorne = c.getString(c.getColumnIndexOrThrow("MovementAirBorne"));
                    airfieldItems.arrival = c.getString(c.getColumnIndexOrThrow("MovementArrival"));
                    airfieldItems.arrivalUtc = c.getString(c.getColumnIndexOrThrow("MovementArrivalUTC"));
                    airfieldItems.chocksOn = c.getString(c.getColumnIndexOrThrow("MovementChocksOn"));
                    airfieldItems.departureTimeUtc = c.getString(c.getColumnIndexOrThrow("MovementDepartureUTC"));
                    airfieldItems.fromCityName = c.getString(c.getColumnIndexOrThrow("MovementFromCityName"));
                    airfieldItems.toCityName = c.getString(c.getColumnIndexOrThrow("MovementToCityName"));
                    airfieldItems.movementTouchDown = c.getString(c.getColumnIndexOrThrow("MovementTouchDown"));
                    // The column is spelled MovementChocksoff with a lower-case o, matching the
                    // schema in onCreate and the key insertFlight writes.
                    airfieldItems.chocksOff = c.getString(c.getColumnIndexOrThrow("MovementChocksoff"));
                    airfieldItems.cfDate = c.getString(c.getColumnIndexOrThrow("CfDate"));
                    airfieldItems.cnDate = c.getString(c.getColumnIndexOrThrow("CnDate"));
                    airfieldItems.aDate = c.getString(c.getColumnIndexOrThrow("ADate"));
                    airfieldItems.tdDate = c.getString(c.getColumnIndexOrThrow("TdDate"));
                    // Each row gets its own AirfieldItem, so no two list entries share an object.
                    allFlights.add(airfieldItems);
                    c.moveToNext();
                }
        } finally {
            // c is still null if rawQuery threw, hence the check. The cursor is closed before the
            // database that produced it.
            if (c != null)
                c.close();
            // After this close, the helper reopens the database on the next method call.
            db.close();
        }
        // There is no catch block, so a query or column-lookup failure propagates to the caller
        // once the cleanup above has run.
        return allFlights;
    }
    //********************************************getFlightsByServerDate************************************************************

    public final ArrayList<AirfieldItem> getFlightsByServerDate(String serverDate) {
        // Holds only rows whose ServerFlightDate equals serverDate exactly. The comparison is on
        // text, so the date must be passed in the same format it was stored in.
        ArrayList<AirfieldItem> flights = new ArrayList<>();
        AirfieldItem airfieldItems;
        // The ? placeholder is bound from the argument array, so the date is never spliced into
        // the SQL text.
        String selectQuery = "SELECT * FROM MovementFlights WHERE ServerFlightDate=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            // String.valueOf turns a null date into the text "null". That matches only rows
            // holding that text, never SQL NULL, so a null argument normally gives an empty list.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(serverDate)});
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    airfieldItems = new AirfieldItem();
                    airfieldItems.acRegNo = c.getString(c.getColumnIndexOrThrow("AcRegNo"));
                    airfieldItems.flightId = c.getString(c.getColumnIndexOrThrow("FlightID"));
                    airfieldItems.flightNos = c.getString(c.getColumnIndexOrThrow("FlightNos"));
                    // This repeats the getAllFlights mapping. A column added to MovementFlights
                    // must be added to all three flight readers and to insertFlight.
                    airfieldItems.flightDate = c.getString(c.getColumnIndexOrThrow("ServerFlightDate"));
                    airfieldItems.serverStatus = c.getString(c.getColumnIndexOrThrow("ServerStatus"));
                    airfieldItems.currentDate = c.getString(c.getColumnIndexOrThrow("CurrentDate"));
                    airfieldItems.blockTime = c.getString(c.getColumnIndexOrThrow("BlockTime"));
                    airfieldItems.departureTime = c.getString(c.getColumnIndexOrThrow("MovementDelayDeparture"));
                    airfieldItems.departureIsd = c.getString(c.getColumnIndexOrThrow("MovementDepartureISD"));
                    airfieldItems.fromCity = c.getString(c.getColumnIndexOrThrow("MovementFromCity"));
                    airfieldItems.toCity = c.getString(c.getColumnIndexOrThrow("MovementToCity"));
                    airfieldItems.movementAcRegId = c.getString(c.getColumnIndexOrThrow("MovementAcRegID"));
                    airfieldItems.movementAirBorne = c.getString(c.getColumnIndexOrThrow("MovementAirBorne"));
                    airfieldItems.arrival = c.getString(c.getColumnIndexOrThrow("MovementArrival"));
                    airfieldItems.arrivalUtc = c.getString(c.getColumnIndexOrThrow("MovementArrivalUTC"));
                    airfieldItems.chocksOn = c.getString(c.getColumnIndexOrThrow("MovementChocksOn"));
                    airfieldItems.departureTimeUtc = c.getString(c.getColumnIndexOrThrow("MovementDepartureUTC"));
                    airfieldItems.fromCityName = c.getString(c.getColumnIndexOrThrow("MovementFromCityName"));
                    airfieldItems.toCityName = c.getString(c.getColumnIndexOrThrow("MovementToCityName"));
                    airfieldItems.movementTouchDown = c.getString(c.getColumnIndexOrThrow("MovementTouchDown"));
                    airfieldItems.chocksOff = c.getString(c.getColumnIndexOrThrow("MovementChocksoff"));
                    airfieldItems.cfDate = c.getString(c.getColumnIndexOrThrow("CfDate"));
                    airfieldItems.cnDate = c.getString(c.getColumnIndexOrThrow("CnDate"));
                    airfieldItems.aDate = c.getString(c.getColumnIndexOrThrow("ADate"));
                    airfieldItems.tdDate = c.getString(c.getColumnIndexOrThrow("TdDate"));

                    // Rows are appended in the order the cursor returns them; there is no ORDER
                    // BY.
                    flights.add(airfieldItems);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Returns an empty list when no row has that date. Failures propagate, as in
        // getAllFlights.
        return flights;
    }

    /**
     * Uses the same row mapping as getFlightsByServerDate but filters on the CurrentDate column,
     * which insertFlight fills from AirfieldItem.currentDate rather than from flightDate.
     */
    public final ArrayList<AirfieldItem> getFlightsByCurrentDate(String currentDate) {
        ArrayList<AirfieldItem> flightsByCurrentDate = new ArrayList<>();
        AirfieldItem airfieldItems;
        // CurrentDate is compared as text, so the argument must use the stored format exactly.
        String selectQuery = "SELECT * FROM MovementFlights WHERE CurrentDate=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            // As above, a null currentDate is bound as the text "null" rather than SQL NULL.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(currentDate)});
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    airfieldItems = new AirfieldItem();
                    airfieldItems.acRegNo = c.getString(c.getColumnIndexOrThrow("AcRegNo"));
                    airfieldItems.flightId = c.getString(c.getColumnIndexOrThrow("FlightID"));
                    airfieldItems.flightNos = c.getString(c.getColumnIndexOrThrow("FlightNos"));
                    airfieldItems.flightDate = c.getString(c.getColumnIndexOrThrow("ServerFlightDate"));
                    airfieldItems.serverStatus = c.getString(c.getColumnIndexOrThrow("ServerStatus"));
                    airfieldItems.currentDate = c.getString(c.getColumnIndexOrThrow("CurrentDate"));
                    airfieldItems.blockTime = c.getString(c.getColumnIndexOrThrow("BlockTime"));
                    airfieldItems.departureTime = c.getString(c.getColumnIndexOrThrow("MovementDelayDeparture"));
                    airfieldItems.departureIsd = c.getString(c.getColumnIndexOrThrow("MovementDepartureISD"));
                    airfieldItems.fromCity = c.getString(c.getColumnIndexOrThrow("MovementFromCity"));
                    airfieldItems.toCity = c.getString(c.getColumnIndexOrThrow("MovementToCity"));
                    airfieldItems.movementAcRegId = c.getString(c.getColumnIndexOrThrow("MovementAcRegID"));
                    airfieldItems.movementAirBorne = c.getString(c.getColumnIndexOrThrow("MovementAirBorne"));
                    airfieldItems.arrival = c.getString(c.getColumnIndexOrThrow("MovementArrival"));
                    airfieldItems.arrivalUtc = c.getString(c.getColumnIndexOrThrow("MovementArrivalUTC"));
                    airfieldItems.chocksOn = c.getString(c.getColumnIndexOrThrow("MovementChocksOn"));
                    airfieldItems.departureTimeUtc = c.getString(c.getColumnIndexOrThrow("MovementDepartureUTC"));
                    airfieldItems.fromCityName = c.getString(c.getColumnIndexOrThrow("MovementFromCityName"));
                    airfieldItems.toCityName = c.getString(c.getColumnIndexOrThrow("MovementToCityName"));
                    airfieldItems.movementTouchDown = c.getString(c.getColumnIndexOrThrow("MovementTouchDown"));
                    airfieldItems.chocksOff = c.getString(c.getColumnIndexOrThrow("MovementChocksoff"));
                    airfieldItems.cfDate = c.getString(c.getColumnIndexOrThrow("CfDate"));
                    airfieldItems.cnDate = c.getString(c.getColumnIndexOrThrow("CnDate"));
                    airfieldItems.aDate = c.getString(c.getColumnIndexOrThrow("ADate"));
                    airfieldItems.tdDate = c.getString(c.getColumnIndexOrThrow("TdDate"));
                    // One new AirfieldItem per matching row, appended in cursor order.
                    flightsByCurrentDate.add(airfieldItems);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // An empty list means no row had that CurrentDate; exceptions are not caught here.
        return flightsByCurrentDate;
    }


    // Departure and arrival cities together, each returned in the from-city field
    public final ArrayList<AirfieldItem> getDistinctCities() {
        // Holds one AirfieldItem per distinct city code, with only fromCity set by this method.
        ArrayList<AirfieldItem> cities = new ArrayList<>();
        AirfieldItem airfieldItems;
        // The second SELECT renames movementToCity to movementFromCity so both halves share one
        // column name, and UNION removes duplicates across both halves. Example: flights A to B
        // and B to C give three rows, A, B and C, with B appearing once. A NULL city in either
        // column adds one null entry. SQLite matches these column names regardless of case.
        String selectQuery = "select distinct movementFromCity as movementFromCity from MovementFlights union select distinct movementToCity as movementFromCity from MovementFlights";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            // No arguments are bound, since the query has no placeholders.
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    airfieldItems = new AirfieldItem();
                    // Reads the alias shared by both halves, so cities that appear only as
                    // arrivals also land in fromCity.
                    airfieldItems.fromCity = c.getString(c.getColumnIndexOrThrow("movementFromCity"));
                    cities.add(airfieldItems);
                    c.moveToNext();
                }
        } catch (Exception e) {
            // Unlike the other readers, this method logs and swallows failures. It returns
            // whatever rows were read before the error, possibly an empty list.
            Log.e("error", e.toString());
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Callers cannot tell an empty table from a failed query, since both give an empty list.
        return cities;
    }

//**************************************************getLvpMasterName******************************************************

    public final String getLvpMasterName(String oldLvpMaster) {
        // Stays null when no MovementLvpMaster row has the given id.
        String lvpMaster = null;
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on MvmtMasterId, the id column that insertLvpMaster fills from masterId.
        String selectQuery = "SELECT *  FROM MovementLvpMaster WHERE MvmtMasterId=?";
        Cursor c = null;
        try {
            // A null id is bound as the text "null", as in the flight readers.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(oldLvpMaster)});
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    // Takes the name from the first row the cursor returns. The break right after
                    // stops the loop, so if repeated inserts left duplicate ids, only that first
                    // row's name comes back.
                    lvpMaster = c.getString(c.getColumnIndexOrThrow("MvmtMasterName"));
                    break;
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Returns null both for an unknown id and for a matching row whose name is NULL.
        return lvpMaster;
    }

    /**
     * Lists every LvpMaster row, mapping MvmtMasterId, MvmtMasterName and MvmtMasterShortName to
     * the id, name and short-name fields. Duplicates from repeated inserts are returned as they
     * are.
     */
    public final ArrayList<LvpMaster> getAllLvpMasters() {
        ArrayList<LvpMaster> allLvpMasters = new ArrayList<>();
        LvpMaster lvpMasters;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT *  FROM MovementLvpMaster";
        Cursor c = null;
        try {
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    lvpMasters = new LvpMaster();
                    // Ids are kept as strings, the same text getLvpMasterName matches against.
                    lvpMasters.masterId = c.getString(c.getColumnIndexOrThrow("MvmtMasterId"));
                    lvpMasters.masterName = c.getString(c.getColumnIndexOrThrow("MvmtMasterName"));
                    lvpMasters.masterShortName = c.getString(c.getColumnIndexOrThrow("MvmtMasterShortName"));
                    allLvpMasters.add(lvpMasters);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Returns an empty list when the table is empty; failures propagate.
        return allLvpMasters;
    }

    //**********************************************clear a table***************************************************************

    public final void clearTable(String table) {
        // Removes every row of the named table but keeps the table and its columns.
        SQLiteDatabase db = this.getWritableDatabase();
        // The name goes into the DELETE statement as it is, so it must be one of the table names
        // created in onCreate. An unknown name throws SQLiteException, which is not caught here. A
        // null where clause means all rows. The row count that delete returns is not used.
        db.delete(table, null, null);
        // Unlike the insert and update methods, this method is not synchronized.
        db.close();

    }
//**********************************************clear a table END*******************************************************************

    //**************************************************getAllPsrMasters******************************************************

    public final ArrayList<PsrMaster> getAllPsrMasters() {
        // One PsrMaster per MovementPsrMaster row. The six flags are copied as stored text, so
        // callers compare strings, not booleans.
        ArrayList<PsrMaster> allPsrMaster = new ArrayList<>();
        PsrMaster psrMaster;
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT *  FROM MovementPsrMaster";
        Cursor c = null;
        try {
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    psrMaster = new PsrMaster();
                    // Each MvmtIs-prefixed column fills the field named without that prefix. These
                    // are the same pairs insertPsrMaster writes.
                    psrMaster.insLetDownEnabled = c.getString(c.getColumnIndexOrThrow("MvmtIsInsLetDownEnabled"));
                    psrMaster.insLetDownProcEnabled = c.getString(c.getColumnIndexOrThrow("MvmtIsInsLetDownProcEnabled"));
                    psrMaster.reliefPilotEnabled = c.getString(c.getColumnIndexOrThrow("MvmtIsReliefPilotEnabled"));
                    psrMaster.takeOffEnabled = c.getString(c.getColumnIndexOrThrow("MvmtIsTakeOffEnabled"));
                    psrMaster.touchAndGoEnabled = c.getString(c.getColumnIndexOrThrow("MvmtIsTouchAndGoEnabled"));
                    psrMaster.touchDownEnabled = c.getString(c.getColumnIndexOrThrow("MvmtIsTouchDownEnabled"));
                    allPsrMaster.add(psrMaster);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Returns an empty list when no flags have been stored yet.
        return allPsrMaster;
    }

    //********************************************insert AirfieldsMovement data*****************************************************

    public final synchronized void insertFlight(AirfieldItem airfieldItems) {
        // Builds one MovementFlights row from the item's fields. Every synchronized method of the
        // same helper, including the updates, runs one at a time with this one.
        ContentValues values = new ContentValues();
        // The connection is opened before the try, so a failure to open propagates instead of
        // being logged below.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // These are the same column-to-field pairs the readers above use, written in the other
            // direction. ContentValues keeps a null value, which is stored as SQL NULL.
            values.put("AcRegNo", airfieldItems.acRegNo);
            values.put("FlightID", airfieldItems.flightId);
            values.put("FlightNos", airfieldItems.flightNos);
            values.put("ServerFlightDate", airfieldItems.flightDate);
            values.put("ServerStatus", airfieldItems.serverStatus);
            values.put("CurrentDate", airfieldItems.currentDate);
            values.put("BlockTime", airfieldItems.blockTime);
            values.put("MovementDelayDeparture", airfieldItems.departureTime);
            values.put("MovementDepartureISD", airfieldItems.departureIsd);
            values.put("MovementFromCity", airfieldItems.fromCity);
            values.put("MovementToCity", airfieldItems.toCity);
            values.put("MovementAcRegID", airfieldItems.movementAcRegId);
            values.put("MovementAirBorne", airfieldItems.movementAirBorne);
            values.put("MovementArrival", airfieldItems.arrival);
            values.put("MovementArrivalUTC", airfieldItems.arrivalUtc);
            values.put("MovementChocksOn", airfieldItems.chocksOn);
            values.put("MovementDepartureUTC", airfieldItems.departureTimeUtc);
            values.put("MovementFromCityName", airfieldItems.fromCityName);
            values.put("MovementToCityName", airfieldItems.toCityName);
            values.put("MovementTouchDown", airfieldItems.movementTouchDown);
            values.put("MovementChocksoff", airfieldItems.chocksOff);
            values.put("CfDate", airfieldItems.cfDate);
            values.put("CnDate", airfieldItems.cnDate);
            values.put("ADate", airfieldItems.aDate);
            values.put("TdDate", airfieldItems.tdDate);
            // SyncStatus is not written here, so a new row holds NULL there until
            // updateFlightStatus sets it. insert returns the new row id, or -1 on failure; that
            // value is not used.
            db.insert("MovementFlights", null, values);
        } catch (Exception e) {
            // Exceptions thrown while building or inserting the row are logged and swallowed, so
            // the caller gets no signal.
            Log.e("error", e.toString());
        } finally {
            // The connection is closed on every path, success or failure.
            db.close();
        }

    }

    /**
     * Adds one MovementPsrMaster row. There is no unique constraint, so each call adds another
     * row, and repeated loads duplicate the flags unless clearTable runs first.
     */
    public final synchronized void insertPsrMaster(PsrMaster arrPsrMaster) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put("MvmtIsInsLetDownEnabled", arrPsrMaster.insLetDownEnabled);
            values.put("MvmtIsInsLetDownProcEnabled", arrPsrMaster.insLetDownProcEnabled);
            values.put("MvmtIsReliefPilotEnabled", arrPsrMaster.reliefPilotEnabled);
            values.put("MvmtIsTakeOffEnabled", arrPsrMaster.takeOffEnabled);
            values.put("MvmtIsTouchAndGoEnabled", arrPsrMaster.touchAndGoEnabled);
            values.put("MvmtIsTouchDownEnabled", arrPsrMaster.touchDownEnabled);
            // Same flag columns, in the same order, as getAllPsrMasters reads.
            db.insert("MovementPsrMaster", null, values);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Writes four status columns onto the MovementDetails rows for one flight on one date, using
     * the values exactly as passed.
     */
    public final synchronized void updateDetailsStatus(String FlightID, String FlightDate, String ServerFlagStatus, String SaveStatus, String SyncStatus, String SynckOnOff) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // ServerFlagStaus and SynckOnOff must be spelled exactly as in the MovementDetails
            // schema. A key naming no column makes the update fail, and the catch below only logs
            // that failure.
            values.put("ServerFlagStaus", ServerFlagStatus);
            values.put("SaveStatus", SaveStatus);
            values.put("SyncStatus", SyncStatus);
            values.put("SynckOnOff", SynckOnOff);
            // Both FlightIdS and FlightDate must match. update returns the number of changed rows;
            // zero matches is not an error and is not reported.
            db.update("MovementDetails", values, "FlightIdS" + " = ? AND " + "FlightDate" + " = ?", new String[]{FlightID, FlightDate});
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }

    }

    /**
     * Marks a flight's details as uploaded. It stores the given server flag and forces SaveStatus
     * to "2" and SyncStatus to "1".
     */
    public final synchronized void updateDetailsServerStatus(String FlightID, String FlightDate, String ServerFlagStatus) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put("ServerFlagStaus", ServerFlagStatus);
            // Example: a row saved offline with SaveStatus "1" is listed by getPendingForUpload.
            // After this update it holds "2" and drops out of that list.
            values.put("SaveStatus", "2");
            values.put("SyncStatus", "1");
            // When several rows share the flight id and date, all of them are updated.
            db.update("MovementDetails", values, "FlightIdS" + " = ? AND " + "FlightDate" + " = ?", new String[]{FlightID, FlightDate});
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Updates ServerStatus and SyncStatus on the MovementFlights rows for one flight id and server
     * date. The parameters take the date first and then the id, while the where arguments list the
     * id first to match the clause.
     */
    public final synchronized void updateFlightStatus(String serverFlightDate, String flightId, String FlightStatus, String SyncStatus) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put("ServerStatus", FlightStatus);
            values.put("SyncStatus", SyncStatus);
            // FlightId here and FlightID in the schema name the same column, because SQLite column
            // names are not case-sensitive.
            db.update("MovementFlights", values, "FlightId" + " = ? AND " + "ServerFlightDate" + " = ?", new String[]{flightId, serverFlightDate});
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Lists every DepartureDelay row for one flight id across all dates and server states, one
     * DepartureDelay object per row.
     */
    public final ArrayList<DepartureDelay> getDelaysByFlightId(String FlightId) {
        ArrayList<DepartureDelay> delays = new ArrayList<>();
        DepartureDelay departureDelays;
        String selectQuery = "SELECT * FROM DepartureDelay WHERE FlightId=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            // A null flight id is bound as the text "null" and so normally matches nothing.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(FlightId)});
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    departureDelays = new DepartureDelay();
                    departureDelays.iataCode = c.getString(c.getColumnIndexOrThrow("IataCode"));
                    departureDelays.delayCode = c.getString(c.getColumnIndexOrThrow("DelayCode"));
                    departureDelays.delayValue = c.getString(c.getColumnIndexOrThrow("DelayValue"));
                    departureDelays.flightId = c.getString(c.getColumnIndexOrThrow("FlightId"));
                    // DepartureServerStaus fills serverStatus and MovementFlightDate fills
                    // flightDate. The spellings must stay as they are in the schema.
                    departureDelays.serverStatus = c.getString(c.getColumnIndexOrThrow("DepartureServerStaus"));
                    departureDelays.flightDate = c.getString(c.getColumnIndexOrThrow("MovementFlightDate"));
                    departureDelays.flightNo = c.getString(c.getColumnIndexOrThrow("DepartureFlightNo"));
                    delays.add(departureDelays);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Returns an empty list when the flight has no recorded delays.
        return delays;
    }

    /**
     * Like getDelaysByFlightId, but limited to one flight date and to rows whose
     * DepartureServerStaus is the text '0'.
     */
    public final ArrayList<DepartureDelay> getPendingDelays(String FlightId, String FlightDate) {
        ArrayList<DepartureDelay> delays = new ArrayList<>();
        DepartureDelay departureDelays;
        // The '0' is a literal in the SQL, not a bound argument, so a row holding NULL or '1' in
        // that column is left out. Example: three rows for one flight and date with states '0',
        // '1' and '0' give a list of two.
        String selectQuery = "SELECT * FROM DepartureDelay WHERE FlightId=?" + " AND  MovementFlightDate=?" + " AND  DepartureServerStaus='0'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            // The two values bind to the placeholders in order: flight id first, then date.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(FlightId), String.valueOf(FlightDate)});
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    departureDelays = new DepartureDelay();
                    departureDelays.iataCode = c.getString(c.getColumnIndexOrThrow("IataCode"));
                    departureDelays.delayCode = c.getString(c.getColumnIndexOrThrow("DelayCode"));
                    departureDelays.delayValue = c.getString(c.getColumnIndexOrThrow("DelayValue"));
                    departureDelays.flightId = c.getString(c.getColumnIndexOrThrow("FlightId"));
                    departureDelays.serverStatus = c.getString(c.getColumnIndexOrThrow("DepartureServerStaus"));
                    departureDelays.flightDate = c.getString(c.getColumnIndexOrThrow("MovementFlightDate"));
                    departureDelays.flightNo = c.getString(c.getColumnIndexOrThrow("DepartureFlightNo"));
                    delays.add(departureDelays);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return delays;
    }

    /**
     * Runs once, on the first open of a database file that does not exist yet, and creates all
     * eight tables.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A single try wraps every CREATE statement, so an SQLException in one is logged and the
        // tables after it are not created.
        try {

            // Every table gets an autoincrement _id key and otherwise only VARCHAR columns with no
            // constraints, so duplicates and NULLs are accepted everywhere.
            String CREATE_DEPARTURE_DELAY_TABLE = "CREATE TABLE IF NOT EXISTS DepartureDelay("
                    + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",IataCode VARCHAR "
                    + ",DelayCode VARCHAR "
                    + ",DelayValue VARCHAR "
                    + ",FlightId VARCHAR "
                    + ",DepartureServerStaus VARCHAR "
                    + ",MovementFlightDate VARCHAR "
                    + ",DepartureFlightNo VARCHAR "
                    + ")";
            db.execSQL(CREATE_DEPARTURE_DELAY_TABLE);
            // MovementDetails holds the per-flight columns read by getDetails and
            // getDetailsByFlightId. Its rows are addressed by the FlightIdS and FlightDate pair in
            // both update methods.
            String CREATE_MOVEMENT_DETAILS_TABLE = "CREATE TABLE IF NOT EXISTS MovementDetails("
                    + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",FlightIdS VARCHAR "
                    + ",FlightDate VARCHAR "
                    + ",FlightNo VARCHAR "
                    + ",ChocksOff VARCHAR "
                    + ",Airborne VARCHAR "
                    + ",Touchdown VARCHAR "
                    + ",ChocksOn VARCHAR "
                    + ",DepartureDelay VARCHAR "
                    + ",ServerFlagStaus VARCHAR "
                    + ",MovementDelayCodes VARCHAR "
                    + ",MovementDelayValues VARCHAR "
                    + ",ActuallBlock VARCHAR "
                    + ",SynckOnOff VARCHAR "
                    + ",PsrImage VARCHAR "
                    + ",SpinnerTakeOff VARCHAR "
                    + ",SpinnerTouchDown VARCHAR "
                    + ",SpinnerInstrumentLetDown VARCHAR "
                    + ",SpinnerReliefPilot VARCHAR "
                    + ",SpinnerTnGo VARCHAR "
                    + ",SpinnerInstrumentLetDownProc VARCHAR "
                    + ",EtTnGo VARCHAR "
                    + ",RadioTakeOff VARCHAR "
                    + ",RadioTouchDown VARCHAR "
                    + ",SaveStatus VARCHAR "
                    + ",SyncStatus VARCHAR "
                    + ")";
            db.execSQL(CREATE_MOVEMENT_DETAILS_TABLE);

            // MovementFlights is the only table the flight and city queries read. Its column list
            // is repeated in onUpgrade and must change in both places.
            String CREATE_MOVEMENT_FLIGHTS_TABLE = "CREATE TABLE IF NOT EXISTS MovementFlights("
                    + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",AcRegNo VARCHAR "
                    + ",FlightID VARCHAR "
                    + ",FlightNos VARCHAR "
                    + ",ServerFlightDate VARCHAR "
                    + ",ServerStatus VARCHAR "
                    + ",CurrentDate VARCHAR "
                    + ",BlockTime VARCHAR "
                    + ",MovementDelayDeparture VARCHAR "
                    + ",MovementDepartureISD VARCHAR "
                    + ",MovementFromCity VARCHAR "
                    + ",MovementToCity VARCHAR "
                    + ",MovementAcRegID VARCHAR "
                    + ",MovementAirBorne VARCHAR "
                    + ",MovementArrival VARCHAR "
                    + ",MovementArrivalUTC VARCHAR "
                    + ",MovementChocksOn VARCHAR "
                    + ",MovementDepartureUTC VARCHAR "
                    + ",MovementFromCityName VARCHAR "
                    + ",MovementToCityName VARCHAR "
                    + ",MovementTouchDown VARCHAR "
                    + ",MovementChocksoff VARCHAR "
                    + ",CfDate VARCHAR "
                    + ",CnDate VARCHAR "
                    + ",ADate VARCHAR "
                    + ",TdDate VARCHAR "
                    + ",SyncStatus VARCHAR "
                    + ")";
            db.execSQL(CREATE_MOVEMENT_FLIGHTS_TABLE);

            // This table spells its column IATACode, while DepartureDelay uses IataCode. Each
            // reader uses its own table's spelling.
            String CREATE_DELAY_CODES_TABLE = "CREATE TABLE IF NOT EXISTS MovementDelayCodes("
                    + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",DelayCode VARCHAR "
                    + ",IATACode VARCHAR "
                    + ")";
            db.execSQL(CREATE_DELAY_CODES_TABLE);

            String CREATE_COMMON_PLACE_TABLE = "CREATE TABLE IF NOT EXISTS StationContactCommonPlace("
                    + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",CommonAcRegID VARCHAR "
                    + ",CommonAcRegNo VARCHAR "
                    + ",CommonBlockTime VARCHAR "
                    + ",CommonCommonCity VARCHAR "
                    + ",CommonDeparture VARCHAR "
                    + ",CommonErrorMessage VARCHAR "
                    + ",CommonFlightID VARCHAR "
                    + ",CommonFlightNos VARCHAR "
                    + ",CommonFromCity VARCHAR "
                    + ",CommonToCity VARCHAR "
                    + ")";
            db.execSQL(CREATE_COMMON_PLACE_TABLE);


            // Holds six flag columns, written by insertPsrMaster and read by getAllPsrMasters.
            String CREATE_PSR_MASTER_TABLE = "CREATE TABLE IF NOT EXISTS MovementPsrMaster("
                    + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",MvmtIsInsLetDownEnabled VARCHAR "
                    + ",MvmtIsInsLetDownProcEnabled VARCHAR "
                    + ",MvmtIsReliefPilotEnabled VARCHAR "
                    + ",MvmtIsTakeOffEnabled VARCHAR "
                    + ",MvmtIsTouchAndGoEnabled VARCHAR "
                    + ",MvmtIsTouchDownEnabled VARCHAR "
                    + ")";
            db.execSQL(CREATE_PSR_MASTER_TABLE);

            // The name MovementCrewDeatils is spelled this way in every crew query below, so it
            // cannot be changed here alone.
            String CREATE_CREWDETAILS_TABLE = "CREATE TABLE IF NOT EXISTS MovementCrewDeatils("
                    + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",MvmtCrewID VARCHAR "
                    + ",MvmtEmployeeName VARCHAR "
                    + ",MvmtFlightID VARCHAR "
                    + ",MvmtRole VARCHAR "
                    + ",MvmtStaffID VARCHAR " + ")";
            db.execSQL(CREATE_CREWDETAILS_TABLE);

            // MvmtMasterId is the lookup key for getLvpMasterName.
            String CREATE_LVP_MASTER_TABLE = "CREATE TABLE IF NOT EXISTS MovementLvpMaster("
                    + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",MvmtMasterId VARCHAR "
                    + ",MvmtMasterName VARCHAR "
                    + ",MvmtMasterShortName VARCHAR " + ")";
            db.execSQL(CREATE_LVP_MASTER_TABLE);
        } catch (SQLException e) {
            // The error is only logged. onCreate still returns normally, so the open goes on with
            // whichever tables were created.
            Log.e("error", e.toString());
        }
    }

    /**
     * Runs when the stored version is lower than the 10 the constructor passes, so newVersion is
     * 10 here unless the constructor changes.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The switch is on the target version, not the version being upgraded from. Targets 1 to 10
        // all fall through to one shared block. Any other target throws, which aborts opening the
        // database.
        switch (newVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // One try covers every statement below. An SQLException stops the rest and is only
                // logged.
                try {
                    db.execSQL("DROP TABLE IF EXISTS '"
                            + "CREATE TABLE IF NOT EXISTS DepartureDelay("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",IataCode VARCHAR "
                            + ",DelayCode VARCHAR "
                            + ",DelayValue VARCHAR "
                            + ",FlightId VARCHAR "
                            + ",DepartureServerStaus VARCHAR "
                            + ",MovementFlightDate VARCHAR "
                            + ",DepartureFlightNo VARCHAR "
                            + ")'");

                    db.execSQL("DROP TABLE IF EXISTS '"
                            + "CREATE TABLE IF NOT EXISTS MovementDetails("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",FlightIdS VARCHAR "
                            + ",FlightDate VARCHAR "
                            + ",FlightNo VARCHAR "
                            + ",ChocksOff VARCHAR "
                            + ",Airborne VARCHAR "
                            + ",Touchdown VARCHAR "
                            + ",ChocksOn VARCHAR "
                            + ",DepartureDelay VARCHAR "
                            + ",ServerFlagStaus VARCHAR "
                            + ",MovementDelayCodes VARCHAR "
                            + ",MovementDelayValues VARCHAR "
                            + ",ActuallBlock VARCHAR "
                            + ",SynckOnOff VARCHAR "
                            + ",PsrImage VARCHAR "
                            + ",SpinnerTakeOff VARCHAR "
                            + ",SpinnerTouchDown VARCHAR "
                            + ",SpinnerInstrumentLetDown VARCHAR "
                            + ",SpinnerReliefPilot VARCHAR "
                            + ",SpinnerTnGo VARCHAR "
                            + ",SpinnerInstrumentLetDownProc VARCHAR "
                            + ",EtTnGo VARCHAR "
                            + ",RadioTakeOff VARCHAR "
                            + ",RadioTouchDown VARCHAR "
                            + ",SaveStatus VARCHAR "
                            + ",SyncStatus VARCHAR )'");

                    db.execSQL("DROP TABLE IF EXISTS '"
                            + "CREATE TABLE IF NOT EXISTS MovementFlights("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",AcRegNo VARCHAR "
                            + ",FlightID VARCHAR "
                            + ",FlightNos VARCHAR "
                            + ",ServerFlightDate VARCHAR "
                            + ",ServerStatus VARCHAR "
                            + ",CurrentDate VARCHAR "
                            + ",BlockTime VARCHAR "
                            + ",MovementDelayDeparture VARCHAR "
                            + ",MovementDepartureISD VARCHAR "
                            + ",MovementFromCity VARCHAR "
                            + ",MovementToCity VARCHAR "
                            + ",MovementAcRegID VARCHAR "
                            + ",MovementAirBorne VARCHAR "
                            + ",MovementArrival VARCHAR "
                            + ",MovementArrivalUTC VARCHAR "
                            + ",MovementChocksOn VARCHAR "
                            + ",MovementDepartureUTC VARCHAR "
                            + ",MovementFromCityName VARCHAR "
                            + ",MovementToCityName VARCHAR "
                            + ",MovementTouchDown VARCHAR "
                            + ",MovementChocksoff VARCHAR "
                            + ",CfDate VARCHAR "
                            + ",CnDate VARCHAR "
                            + ",ADate VARCHAR "
                            + ",TdDate VARCHAR "
                            + ")'");

                    db.execSQL("DROP TABLE IF EXISTS '"
                            + "CREATE TABLE IF NOT EXISTS MovementDelayCodes("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",DelayCode VARCHAR "
                            + ",IATACode VARCHAR )'");

                    // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, columns and
                    // rows alike, so these statements only add tables that are absent.
                    String CREATE_DEPARTURE_DELAY_TABLE = "CREATE TABLE IF NOT EXISTS DepartureDelay("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",IataCode VARCHAR "
                            + ",DelayCode VARCHAR "
                            + ",DelayValue VARCHAR "
                            + ",FlightId VARCHAR "
                            + ",DepartureServerStaus VARCHAR "
                            + ",MovementFlightDate VARCHAR "
                            + ",DepartureFlightNo VARCHAR "
                            + ")";
                    db.execSQL(CREATE_DEPARTURE_DELAY_TABLE);

                    String CREATE_MOVEMENT_DETAILS_TABLE = "CREATE TABLE IF NOT EXISTS MovementDetails("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",FlightIdS VARCHAR "
                            + ",FlightDate VARCHAR "
                            + ",FlightNo VARCHAR "
                            + ",ChocksOff VARCHAR "
                            + ",Airborne VARCHAR "
                            + ",Touchdown VARCHAR "
                            + ",ChocksOn VARCHAR "
                            + ",DepartureDelay VARCHAR "
                            + ",ServerFlagStaus VARCHAR "
                            + ",MovementDelayCodes VARCHAR "
                            + ",MovementDelayValues VARCHAR "
                            + ",ActuallBlock VARCHAR "
                            + ",SynckOnOff VARCHAR "
                            + ",PsrImage VARCHAR "
                            + ",SpinnerTakeOff VARCHAR "
                            + ",SpinnerTouchDown VARCHAR "
                            + ",SpinnerInstrumentLetDown VARCHAR "
                            + ",SpinnerReliefPilot VARCHAR "
                            + ",SpinnerTnGo VARCHAR "
                            + ",SpinnerInstrumentLetDownProc VARCHAR "
                            + ",EtTnGo VARCHAR "
                            + ",RadioTakeOff VARCHAR "
                            + ",RadioTouchDown VARCHAR "
                            + ",SaveStatus VARCHAR "
                            + ",SyncStatus VARCHAR "
                            + ")";
                    db.execSQL(CREATE_MOVEMENT_DETAILS_TABLE);

                    // The same MovementFlights columns as onCreate, including SyncStatus.
                    String CREATE_MOVEMENT_FLIGHTS_TABLE = "CREATE TABLE IF NOT EXISTS MovementFlights("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",AcRegNo VARCHAR "
                            + ",FlightID VARCHAR "
                            + ",FlightNos VARCHAR "
                            + ",ServerFlightDate VARCHAR "
                            + ",ServerStatus VARCHAR "
                            + ",CurrentDate VARCHAR "
                            + ",BlockTime VARCHAR "
                            + ",MovementDelayDeparture VARCHAR "
                            + ",MovementDepartureISD VARCHAR "
                            + ",MovementFromCity VARCHAR "
                            + ",MovementToCity VARCHAR "
                            + ",MovementAcRegID VARCHAR "
                            + ",MovementAirBorne VARCHAR "
                            + ",MovementArrival VARCHAR "
                            + ",MovementArrivalUTC VARCHAR "
                            + ",MovementChocksOn VARCHAR "
                            + ",MovementDepartureUTC VARCHAR "
                            + ",MovementFromCityName VARCHAR "
                            + ",MovementToCityName VARCHAR "
                            + ",MovementTouchDown VARCHAR "
                            + ",MovementChocksoff VARCHAR "
                            + ",CfDate VARCHAR "
                            + ",CnDate VARCHAR "
                            + ",ADate VARCHAR "
                            + ",TdDate VARCHAR "
                            + ",SyncStatus VARCHAR "
                            + ")";
                    db.execSQL(CREATE_MOVEMENT_FLIGHTS_TABLE);

                    String CREATE_DELAY_CODES_TABLE = "CREATE TABLE IF NOT EXISTS MovementDelayCodes("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",DelayCode VARCHAR "
                            + ",IATACode VARCHAR )";
                    db.execSQL(CREATE_DELAY_CODES_TABLE);

                    String CREATE_PSR_MASTER_TABLE = "CREATE TABLE IF NOT EXISTS MovementPsrMaster("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",MvmtIsInsLetDownEnabled VARCHAR "
                            + ",MvmtIsInsLetDownProcEnabled VARCHAR "
                            + ",MvmtIsReliefPilotEnabled VARCHAR "
                            + ",MvmtIsTakeOffEnabled VARCHAR "
                            + ",MvmtIsTouchAndGoEnabled VARCHAR "
                            + ",MvmtIsTouchDownEnabled VARCHAR "
                            + ")";
                    db.execSQL(CREATE_PSR_MASTER_TABLE);

                    String CREATE_CREWDETAILS_TABLE = "CREATE TABLE IF NOT EXISTS MovementCrewDeatils("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",MvmtCrewID VARCHAR "
                            + ",MvmtEmployeeName VARCHAR "
                            + ",MvmtFlightID VARCHAR "
                            + ",MvmtRole VARCHAR "
                            + ",MvmtStaffID VARCHAR " + ")";
                    db.execSQL(CREATE_CREWDETAILS_TABLE);

                    String CREATE_LVP_MASTER_TABLE = "CREATE TABLE IF NOT EXISTS MovementLvpMaster("
                            + " " + " _id " + " INTEGER PRIMARY KEY AUTOINCREMENT "
                            + ",MvmtMasterId VARCHAR "
                            + ",MvmtMasterName VARCHAR "
                            + ",MvmtMasterShortName VARCHAR " + ")";
                    db.execSQL(CREATE_LVP_MASTER_TABLE);
                } catch (SQLException e) {
                    Log.e("error", e.toString());
                }
                // Leaves the switch once the shared block has run, whether or not it logged an
                // error.
                break;
            default:
                // Reached only for a target version outside 1 to 10. The exception aborts the
                // open, so a version raised above 10 needs a case of its own here.
                throw new IllegalStateException("Unexpected value: " + newVersion);
        }
    }


    //*******************************************getCrewIdByNameAndFlight******************************************************************

    public final String getCrewIdByNameAndFlight(String crewName, String flightId) {
        String selectQuery;
        String crewId = null;
        // Opened for each lookup and closed in the finally block, like every other reader here.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            selectQuery = "SELECT *  FROM MovementCrewDeatils WHERE MvmtEmployeeName=?" + " AND MvmtFlightID=?";
            // Looks up a crew id by employee name and flight id. Both must match exactly as text,
            // and a null argument becomes the text "null".
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(crewName), String.valueOf(flightId)});

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // Only the first row the cursor returns is read, because break ends the loop
                    // straight away. Null is returned when nothing matches.
                    crewId = c.getString(c.getColumnIndexOrThrow("MvmtCrewID"));
                    break;
                }
            }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Also null when the matching row's MvmtCrewID is NULL.
        return crewId;

    }

    //**************************************************getAllCrew******************************************************

    public final ArrayList<CrewMember> getAllCrew() {
        // Returns every crew row for all flights, one CrewMember each, with id, name, flight, role
        // and staff id.
        ArrayList<CrewMember> crew = new ArrayList<>();
        CrewMember crewMember;
        String selectQuery = "SELECT *  FROM MovementCrewDeatils";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    crewMember = new CrewMember();
                    crewMember.crewId = c.getString(c.getColumnIndexOrThrow("MvmtCrewID"));
                    crewMember.employeeName = c.getString(c.getColumnIndexOrThrow("MvmtEmployeeName"));
                    crewMember.flightId = c.getString(c.getColumnIndexOrThrow("MvmtFlightID"));
                    crewMember.role = c.getString(c.getColumnIndexOrThrow("MvmtRole"));
                    // Staff id and crew id are separate columns, each read as text.
                    crewMember.staffId = c.getString(c.getColumnIndexOrThrow("MvmtStaffID"));
                    crew.add(crewMember);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Returns an empty list when no crew has been stored.
        return crew;
    }

    //*******************************************getCrewNameByIdAndFlight******************************************************************

    public final String getCrewNameByIdAndFlight(String crewId, String flightId) {
        // The reverse of getCrewIdByNameAndFlight: returns the employee name for a crew id on one
        // flight, or null.
        String selectQuery;
        String crewName = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            selectQuery = "SELECT *  FROM MovementCrewDeatils WHERE MvmtCrewID=? AND MvmtFlightID=?";
            // The crew id binds to the first placeholder and the flight id to the second.
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(crewId), String.valueOf(flightId)});

            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    // Only the first matching row's name is taken before the break.
                    crewName = c.getString(c.getColumnIndexOrThrow("MvmtEmployeeName"));
                    break;
                }
            }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return crewName;
    }

    //*******************************************MovementDetails*******************************************************************************


    public final ArrayList<MovementDetail> getDetailsByFlightId(String FlightId) {
        // Lists MovementDetails rows for one flight id across all flight dates.
        ArrayList<MovementDetail> details = new ArrayList<>();
        MovementDetail movementDetails;
        String selectQuery = "SELECT * FROM MovementDetails WHERE FlightIdS=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery(selectQuery, new String[]{String.valueOf(FlightId)});
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    movementDetails = new MovementDetail();
                    movementDetails.flightId = c.getString(c.getColumnIndexOrThrow("FlightIdS"));
                    movementDetails.flightDate = c.getString(c.getColumnIndexOrThrow("FlightDate"));
                    movementDetails.flightNo = c.getString(c.getColumnIndexOrThrow("FlightNo"));
                    movementDetails.chocksOff = c.getString(c.getColumnIndexOrThrow("ChocksOff"));
                    movementDetails.airborne = c.getString(c.getColumnIndexOrThrow("Airborne"));
                    movementDetails.touchdown = c.getString(c.getColumnIndexOrThrow("Touchdown"));
                    movementDetails.chocksOn = c.getString(c.getColumnIndexOrThrow("ChocksOn"));
                    // Unlike getDetails further down, this reader fills departureDelay,
                    // actualBlock and psrImage, but not syncOnOff.
                    movementDetails.departureDelay = c.getString(c.getColumnIndexOrThrow("DepartureDelay"));
                    // ActuallBlock is the schema's spelling of the column.
                    movementDetails.actualBlock = c.getString(c.getColumnIndexOrThrow("ActuallBlock"));
                    movementDetails.serverFlagStatus = c.getString(c.getColumnIndexOrThrow("ServerFlagStaus"));
                    movementDetails.psrImage = c.getString(c.getColumnIndexOrThrow("PsrImage"));
                    movementDetails.spinnerTakeOff = c.getString(c.getColumnIndexOrThrow("SpinnerTakeOff"));
                    movementDetails.spinnerTouchDown = c.getString(c.getColumnIndexOrThrow("SpinnerTouchDown"));
                    movementDetails.spinnerInstrumentLetDown = c.getString(c.getColumnIndexOrThrow("SpinnerInstrumentLetDown"));
                    movementDetails.spinnerReliefPilot = c.getString(c.getColumnIndexOrThrow("SpinnerReliefPilot"));
                    movementDetails.spinnerTnGo = c.getString(c.getColumnIndexOrThrow("SpinnerTnGo"));
                    movementDetails.spinnerInstrumentLetDownProc = c.getString(c.getColumnIndexOrThrow("SpinnerInstrumentLetDownProc"));
                    movementDetails.etTnGo = c.getString(c.getColumnIndexOrThrow("EtTnGo"));
                    movementDetails.radioTakeOff = c.getString(c.getColumnIndexOrThrow("RadioTakeOff"));
                    movementDetails.radioTouchDown = c.getString(c.getColumnIndexOrThrow("RadioTouchDown"));

                    details.add(movementDetails);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Returns an empty list when the flight has no detail rows; failures propagate.
        return details;
    }

    /**
     * Creates the helper only. The database file opens on the first getWritableDatabase call.
     */
    public FlightDatabaseHelper(Context context) {
        // Passes the database file name, the default cursor factory (null) and schema version 10.
        // Raising the version makes the next open call onUpgrade with the new number.
        super(context, "DEPARTUREDELAY15", null, 10);
    }

    /**
     * Returns all delay code pairs from MovementDelayCodes, in the order the cursor returns them.
     */
    public final ArrayList<DelayItem> getMovementdelaycodes() {
        ArrayList<DelayItem> delayCodes = new ArrayList<>();
        DelayItem delayItem;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            // There is no filter, so duplicate pairs from repeated inserts appear more than once.
            c = db.rawQuery("SELECT * FROM MovementDelayCodes", null);
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    delayItem = new DelayItem();
                    delayItem.delayCode = c.getString(c.getColumnIndexOrThrow("DelayCode"));
                    // Read from IATACode, the spelling insertDelayCodes writes.
                    delayItem.iataCode = c.getString(c.getColumnIndexOrThrow("IATACode"));
                    delayCodes.add(delayItem);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        return delayCodes;
    }

    /**
     * Adds one code pair. There is no unique constraint, so loading the same list twice stores
     * every pair twice unless clearTable runs on MovementDelayCodes first.
     */
    public final synchronized void insertDelayCodes(String delayCode, String iataCode) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put("DelayCode", delayCode);
            values.put("IATACode", iataCode);
            db.insert("MovementDelayCodes", null, values);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Adds one LvpMaster row. Duplicate ids are accepted, and getLvpMasterName then returns only
     * the first one the cursor yields.
     */
    public final synchronized void insertLvpMaster(String masterId, String masterName, String masterShortName) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put("MvmtMasterId", masterId);
            values.put("MvmtMasterName", masterName);
            values.put("MvmtMasterShortName", masterShortName);
            db.insert("MovementLvpMaster", null, values);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Adds one crew row for a flight. Both crew lookups match on name or id together with this
     * flight id.
     */
    public final synchronized void insertMovementCrewDetails(String crewId, String employeeName, String flightId, String role, String staffId) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            values.put("MvmtCrewID", crewId);
            values.put("MvmtEmployeeName", employeeName);
            values.put("MvmtFlightID", flightId);
            values.put("MvmtRole", role);
            values.put("MvmtStaffID", staffId);
            db.insert("MovementCrewDeatils", null, values);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    // Saved offline timings carry SaveStatus "1" until an upload sets it to "2"
    public final ArrayList<MovementDetail> getPendingForUpload() {
        // Example: rows with SaveStatus "1", "2" and "1" yield two details. Rows holding NULL
        // there are never returned.
        return getDetails("SELECT * FROM MovementDetails WHERE SaveStatus=?", new String[]{"1"});
    }

    /**
     * All three values must match. Each null argument becomes the text "null" through
     * String.valueOf.
     */
    public final ArrayList<MovementDetail> getMovementdetails(String flightId, String flightNo, String flightDate) {
        return getDetails("SELECT * FROM MovementDetails WHERE FlightIdS=? AND FlightNo=? AND FlightDate=?",
                new String[]{String.valueOf(flightId), String.valueOf(flightNo), String.valueOf(flightDate)});
    }

    /**
     * Shared reader behind getPendingForUpload and getMovementdetails. It runs the given query
     * with its bound arguments and maps each row to a MovementDetail.
     */
    private ArrayList<MovementDetail> getDetails(String selectQuery, String[] args) {
        ArrayList<MovementDetail> details = new ArrayList<>();
        MovementDetail movementDetails;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = null;
        try {
            // The query must return every column read below, or getColumnIndexOrThrow throws; both
            // callers use SELECT * on MovementDetails.
            c = db.rawQuery(selectQuery, args);
            if (c.moveToFirst())
                while (!c.isAfterLast()) {
                    movementDetails = new MovementDetail();
                    movementDetails.flightId = c.getString(c.getColumnIndexOrThrow("FlightIdS"));
                    movementDetails.flightDate = c.getString(c.getColumnIndexOrThrow("FlightDate"));
                    movementDetails.flightNo = c.getString(c.getColumnIndexOrThrow("FlightNo"));
                    movementDetails.chocksOff = c.getString(c.getColumnIndexOrThrow("ChocksOff"));
                    movementDetails.airborne = c.getString(c.getColumnIndexOrThrow("Airborne"));
                    movementDetails.touchdown = c.getString(c.getColumnIndexOrThrow("Touchdown"));
                    movementDetails.chocksOn = c.getString(c.getColumnIndexOrThrow("ChocksOn"));
                    movementDetails.serverFlagStatus = c.getString(c.getColumnIndexOrThrow("ServerFlagStaus"));
                    movementDetails.spinnerTakeOff = c.getString(c.getColumnIndexOrThrow("SpinnerTakeOff"));
                    movementDetails.spinnerTouchDown = c.getString(c.getColumnIndexOrThrow("SpinnerTouchDown"));
                    movementDetails.spinnerInstrumentLetDown = c.getString(c.getColumnIndexOrThrow("SpinnerInstrumentLetDown"));
                    movementDetails.spinnerReliefPilot = c.getString(c.getColumnIndexOrThrow("SpinnerReliefPilot"));
                    movementDetails.spinnerTnGo = c.getString(c.getColumnIndexOrThrow("SpinnerTnGo"));
                    movementDetails.spinnerInstrumentLetDownProc = c.getString(c.getColumnIndexOrThrow("SpinnerInstrumentLetDownProc"));
                    movementDetails.etTnGo = c.getString(c.getColumnIndexOrThrow("EtTnGo"));
                    movementDetails.radioTakeOff = c.getString(c.getColumnIndexOrThrow("RadioTakeOff"));
                    movementDetails.radioTouchDown = c.getString(c.getColumnIndexOrThrow("RadioTouchDown"));
                    // syncOnOff is filled here but not by getDetailsByFlightId, while
                    // departureDelay, actualBlock and psrImage are not read here.
                    movementDetails.syncOnOff = c.getString(c.getColumnIndexOrThrow("SynckOnOff"));
                    details.add(movementDetails);
                    c.moveToNext();
                }
        } finally {
            if (c != null)
                c.close();
            db.close();
        }
        // Returns an empty list when nothing matches; exceptions reach the caller after cleanup.
        return details;
    }
}
