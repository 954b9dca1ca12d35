/*
 * Keeps the app's offline data in one SQLite file: roster duties, the login record, queued reports
 * with their hazard details and image files, station contacts, weather, sync times and lookup
 * lists. The SQLiteOpenHelper base runs onCreate or onUpgrade on the first getWritableDatabase
 * call, before any method here touches a table. Almost every other method opens the writable
 * database, copies model fields to or from columns by name, and closes it again, so no connection
 * is kept between calls. Some list readers insert date-only entries so a list can show one heading
 * per date. Queued reports, hazard rows and image files are tied together by one shared key.
 */
package app.ralvanix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import models.ApiClient;
import model.Attachment;
import model.PushFlag;
import models.ClientRecord;
import app.model.CrewReportingDetail;
import models.CrewRosterEntry;
import app.model.EReportEntry;
import model.EmployeeRecord;
import models.FlightInfo;
import app.model.FlightReport;
import models.GcmRegister;
import app.model.SettingsRecord;
import app.model.HazardReportData;
import models.ServerConfig;
import app.model.LookupItem;
import app.model.MobRegisterEntry;
import models.ReportType;
import models.StationContact;
import app.model.StationHeader;
import model.StationRecord;
import models.SyncRecord;
import model.WeatherAirfield;
import model.WeatherItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Helper over the single database file. Inserts and updates are synchronized on the instance, so
 * two threads sharing one helper object never interleave those writes. Readers and deletes take no
 * lock, and a second helper instance has its own lock.
 */
public final class CrewRoasterDatabase extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with newVersion set to the new
     * value. onUpgrade only accepts 1 to 4, 12 and 13 and throws for any other number, so each
     * bump needs its own branch there. Setting it below the version stored in the file makes the
     * framework call onDowngrade, whose default implementation throws.
     */
    private static final int DATABASE_VERSION = 13;
    /**
     * File name under the app's database directory. A different name opens a separate, empty file
     * that onCreate builds from scratch, and the existing file is left as it was.
     */
    private static final String DATABASE_NAME = "CREWROASTER15";

    /**
     * No cursor factory is passed, so queries return the platform's default cursors. Nothing is
     * opened or created here; that waits for the first getWritableDatabase call made by one of the
     * methods below.
     */
    public CrewRoasterDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, inside the framework's transaction, when the file has no schema yet. Every column
     * is VARCHAR except CrewRoaster.PushDate and the flight tracker's Departure_date, and each
     * table gets an autoincrement _id that no method here reads. Column names must match the
     * strings the readers pass to getColumnIndexOrThrow, which throws IllegalArgumentException for
     * a name the cursor lacks.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One try wraps every statement, so an SQLException in any CREATE skips all the tables
        // after it. The catch only logs, so onCreate returns normally and the framework still
        // stores version 13. The skipped tables are then never built by onCreate, and onUpgrade is
        // not called at that version either.
        try {

            // One row per roster duty, filled by insertCrewRoaster and read back by the
            // getCrewRoster methods. Arrival and departure are kept both as display strings and
            // split into date, month, year, hour and minute parts. PushDate is the one INTEGER
            // column and sets the order in getCrewRosterWithSeparators and getCrewRosterBySlNo.
            // SlNO and Srno are the keys that the updates and deletes match on.
            db.execSQL("CREATE TABLE IF NOT EXISTS CrewRoaster("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",Arrival VARCHAR "
                    + ",ArrivalTime VARCHAR "
                    + ",ArrivalTimeUTC VARCHAR "
                    + ",ArrivalUTC VARCHAR "
                    + ",Blocktime VARCHAR "
                    + ",CC VARCHAR "
                    + ",CrewComplement VARCHAR "
                    + ",ClientName VARCHAR "
                    + ",Departure VARCHAR "
                    + ",DepartureTime VARCHAR "
                    + ",DepartureTimeUTC VARCHAR "
                    + ",DepartureUTC VARCHAR "
                    + ",Duty VARCHAR "
                    + ",DutyID VARCHAR "
                    + ",Empname VARCHAR "
                    + ",FDT VARCHAR "
                    + ",FT VARCHAR "
                    + ",FlightDate VARCHAR "
                    + ",FlightNo VARCHAR "
                    + ",FromCity VARCHAR "
                    + ",FromPlaceName VARCHAR "
                    + ",Hotac VARCHAR "
                    + ",LS VARCHAR "
                    + ",RS VARCHAR "
                    + ",Remarks VARCHAR "
                    + ",ReportingTime VARCHAR "
                    + ",ReportingTimeUTC VARCHAR "
                    + ",SlNO VARCHAR "
                    + ",ToCity VARCHAR "
                    + ",ToPlaceName VARCHAR "
                    + ",Srno VARCHAR "
                    + ",CrewSyncStatus VARCHAR "
                    + ",ADate VARCHAR "
                    + ",AMonth VARCHAR "
                    + ",AYear VARCHAR "
                    + ",AHour VARCHAR "
                    + ",AMinute VARCHAR "
                    + ",DDate VARCHAR "
                    + ",DMonth VARCHAR "
                    + ",DYear VARCHAR "
                    + ",DHour VARCHAR "
                    + ",DMinute VARCHAR "
                    + ",CAcRegNo VARCHAR "
                    + ",HotacFacilities VARCHAR "
                    + ",BriefTime VARCHAR "
                    + ",IsOfficeDuty VARCHAR "
                    + ",DutyExt VARCHAR "
                    + ",CurrentData VARCHAR "
                    + ",IsConfirmed VARCHAR "
                    + ",NotifyHistoryID VARCHAR "
                    + ",PreviousData VARCHAR "
                    + ",SmsText VARCHAR "
                    + ",IsNotified VARCHAR "
                    + ",ButtonFlag VARCHAR , PushDate  INTEGER  )");

            // Device and user record written by insertLoginUser and read in full by getLoginUsers.
            // updateLoginPassword and updateFcmRegistration change it where UserName matches. The
            // column errornumeber is spelt the same way here, in insertLoginUser and in
            // getLoginUsers; renaming it in one place alone makes the reader throw.
            db.execSQL("CREATE TABLE IF NOT EXISTS LoginUser("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",MobileID VARCHAR "
                    + ",Password VARCHAR "
                    + ",errornumeber VARCHAR "
                    + ",MobileName VARCHAR "
                    + ",UUID VARCHAR "
                    + ",ProductID VARCHAR "
                    + ",SerialNo VARCHAR "
                    + ",OS VARCHAR "
                    + ",UserName VARCHAR "
                    + ",EmpCategory VARCHAR "
                    + ",GcmRegisterID VARCHAR "
                    + ",ClientID VARCHAR "
                    + ",BaseUrl VARCHAR "
                    + ",FcmFlag VARCHAR )");

            // Table is created for departure delay.
            db.execSQL("CREATE TABLE IF NOT EXISTS DepartureDelay("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",IataCode VARCHAR "
                    + ",DelayCode VARCHAR "
                    + ",DelayValue VARCHAR "
                    + ",FlightId VARCHAR )");

            // Queue of reports written by insertAddReport and listed by getAddReports.
            // Count1_AddRpt travels in the model's recordId and is the key of
            // deleteAddReportByCount. AddImageFileReportID is the key this table shares with
            // HazardReportTypeTable and EreportMultipleImagFiles for deleteByAttachmentKey. Files
            // stored at a lower version get that column through the guarded ALTER in onUpgrade.
            db.execSQL("CREATE TABLE IF NOT EXISTS AddReports("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",FlightDate_AddRpt VARCHAR "
                    + ",FlightSelected_AddRpt VARCHAR "
                    + ",ReportType_AddRpt VARCHAR "
                    + ",ReportID_AddRpt VARCHAR "
                    + ",Remarks_AddRpt VARCHAR "
                    + ",FlightNo_AddRpt VARCHAR "
                    + ",ServerStatus_AddRpt VARCHAR "
                    + ",Count_AddRpt VARCHAR "
                    + ",Count1_AddRpt VARCHAR "
                    + ",AddImageFileReportID VARCHAR )");

            db.execSQL("CREATE TABLE IF NOT EXISTS ReportType("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",ReportTypeID VARCHAR "
                    + ",ReportTypeName VARCHAR )");

            // Read by getVoluntaryDelays and cleared through deleteVoluntaryDelay, which matches
            // on flight number and remarks together. The table name must be spelt exactly as here
            // in every statement that uses it.
            db.execSQL("CREATE TABLE IF NOT EXISTS Add_Voulnatry_Delay("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",FlightNo_VSR VARCHAR "
                    + ",Anonymous_VSR VARCHAR "
                    + ",Remarks_VSR VARCHAR "
                    + ",Serverstatus_VSR VARCHAR "
                    + ",FlightDate_VSR VARCHAR "
                    + ",EmpId_VSR VARCHAR )");

            // Pairs of report id and name, appended by insertEreportBasicDetails and listed by
            // getSelectedReports.
            db.execSQL("CREATE TABLE IF NOT EXISTS EreportSelectFlight_Details("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",ReportID VARCHAR "
                    + ",ReportName VARCHAR )");

            // insertLastSync appends one row per call with only SyncTime set, so StartSync stays
            // null on those rows. getSyncDetails returns every sync logged until the table is
            // cleared.
            db.execSQL("CREATE TABLE IF NOT EXISTS SyncDetail("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",SyncTime VARCHAR "
                    + ",StartSync VARCHAR )");

            db.execSQL("CREATE TABLE IF NOT EXISTS Crewroster_Events("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",CrewrosterFlightDate VARCHAR "
                    + ",CrerosterFromTo VARCHAR "
                    + ",CrewrosterEventID VARCHAR "
                    + ",CrewrosterFlightID VARCHAR )");

            db.execSQL("CREATE TABLE IF NOT EXISTS EventLog_Calender("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",SaveEvent VARCHAR )");

            // tablecreated for station contact details
            db.execSQL("CREATE TABLE IF NOT EXISTS StationContactDetails("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",ContactAirfieldName VARCHAR "
                    + ",ContactContactName VARCHAR "
                    + ",ContactIataCode VARCHAR "
                    + ",ContactPhoneNo VARCHAR "
                    + ",ConatctMobileNo VARCHAR "
                    + ",Designation VARCHAR "
                    + ",ContactPlaceName VARCHAR "
                    + ",ContactOthers VARCHAR )");

            // Airfield, IATA code and place-name rows read by getStationAirfieldsByIata. That
            // reader asks for AirfeildName and Iatacode spelt exactly as here.
            db.execSQL("CREATE TABLE IF NOT EXISTS StationCont_AirField_IataCode("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",AirfeildName VARCHAR "
                    + ",Iatacode VARCHAR "
                    + ",PlaceName VARCHAR )");

            // Single-column table whose values getGcmRegisters copies into registerId.
            db.execSQL("CREATE TABLE IF NOT EXISTS GCMRegister("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",GcmRegisterIDRegister VARCHAR )");

            // User names appended by insertLogins and listed by getSharedLogins. Nothing here
            // removes duplicates, so a name saved twice comes back twice.
            db.execSQL("CREATE TABLE IF NOT EXISTS SharedPreferenceLogin("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",SharedUserName VARCHAR )");
            // Read by getCalendarSaves, which returns each Cal_Boolvalue as stored text without
            // turning it into a boolean.
            db.execSQL("CREATE TABLE IF NOT EXISTS SyncCalendarSave("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",Cal_Boolvalue VARCHAR )");
            // Rows written by insertDocument and returned in full by getDocuments. Every column,
            // including NoofDays and the dates, is stored and returned as text, so callers do any
            // parsing.
            db.execSQL("CREATE TABLE IF NOT EXISTS Document("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",ColorCodeRgb VARCHAR "
                    + ",DoneDate VARCHAR "
                    + ",LicName VARCHAR "
                    + ",NoofDays VARCHAR "
                    + ",PlanDate VARCHAR "
                    + ",DocumentRemarks VARCHAR "
                    + ",DocumentStatus VARCHAR "
                    + ",ValidUpto VARCHAR "
                    + ",Validity VARCHAR "
                    + ",DocumentId VARCHAR )");
            // Read by getWeatherReports, which asks for WeatherAirfeild by this exact spelling.
            db.execSQL("CREATE TABLE IF NOT EXISTS WeatherReport("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",WeatherTafor VARCHAR "
                    + ",WeatherMetar VARCHAR "
                    + ",WeatherIATA VARCHAR "
                    + ",WeatherAirfeild VARCHAR )");
            // Written by insertClient, updated by updateClientRedDoc keyed on AppClient_ID, and
            // listed by getClients.
            db.execSQL("CREATE TABLE IF NOT EXISTS Client_ID("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",AppClient_ID VARCHAR "
                    + ",RedDoc VARCHAR )");
            // Filled one airfield at a time by insertWeather and listed by getWeatherAirfields
            // sorted on Airfield. Both methods spell ORIGINAL_TAFOR and Original_Metar exactly as
            // here.
            db.execSQL("CREATE TABLE IF NOT EXISTS Weather_Airfeild_Model("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",Airfield VARCHAR "
                    + ",City VARCHAR "
                    + ",Iata VARCHAR "
                    + ",ORIGINAL_TAFOR VARCHAR "
                    + ",Original_Metar VARCHAR )");
            db.execSQL("CREATE TABLE IF NOT EXISTS SaveEReportData("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",SaveFlightId VARCHAR "
                    + ",SaveFlightDate VARCHAR "
                    + ",SaveReportId VARCHAR "
                    + ",SaveRemarks VARCHAR )");
            db.execSQL("CREATE TABLE IF NOT EXISTS SaveVReportData("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",SaveVFlightNo VARCHAR "
                    + ",SaveVFlightDate VARCHAR "
                    + ",SaveVEmployeId VARCHAR "
                    + ",SaveVRemarks VARCHAR "
                    + ",SaveVAnonymous VARCHAR )");
            // FlightTracker table
            db.execSQL("CREATE TABLE IF NOT EXISTS FlightTracker_ACReg_Iteam("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",Ft_AcRegID VARCHAR "
                    + ",Ft_AcRegNo VARCHAR "
                    + ",Ft_AirBorne VARCHAR "
                    + ",Ft_ArrivalUTC VARCHAR "
                    + ",Ft_DepartureUTC VARCHAR "
                    + ",Ft_ChocksOff VARCHAR "
                    + ",Ft_ChocksOn VARCHAR "
                    + ",Ft_TouchDown VARCHAR "
                    + ",Ft_flightid VARCHAR "
                    + ",Ft_FlightNo VARCHAR "
                    + ",Ft_FromCity VARCHAR "
                    + ",Ft_ToCity VARCHAR "
                    + ",Ft_Arrival VARCHAR "
                    + ",Ft_departure VARCHAR " + ",Departure_date LONG )");
            db.execSQL("CREATE TABLE IF NOT EXISTS SaveMnEData("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",SaveAcReg VARCHAR "
                    + ",SaveWorkOrder VARCHAR "
                    + ",SaveStore VARCHAR "
                    + ",SaveRequiredAt VARCHAR "
                    + ",SaveRequiredBy VARCHAR "
                    + ",SaveRadio VARCHAR "
                    + ",SavePartNo VARCHAR "
                    + ",SaveReqQty VARCHAR "
                    + ",SaveStock VARCHAR "
                    + ",SaveWorkOrderId VARCHAR "
                    + ",SaveAcRegId VARCHAR "
                    + ",SaveStoreId VARCHAR "
                    + ",SavePlaceId VARCHAR "
                    + ",MnE_SaveData VARCHAR )");
            // Written by insertCrewReporting, updated by updateCrewTrainingEnd and read by
            // getCrewReportingDetails, all keyed on Cd_SerialNo. The reader fills only four of the
            // seven columns into its model.
            db.execSQL("CREATE TABLE IF NOT EXISTS CrewReportingDetails("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",Cd_IsCurrent VARCHAR "
                    + ",Cd_NextDutyStart VARCHAR "
                    + ",Cd_SerialNo VARCHAR "
                    + ",Cd_TrainingDate VARCHAR "
                    + ",Cd_TrainingEnd VARCHAR "
                    + ",Cd_TrainingName VARCHAR "
                    + ",Cd_TrainingStart VARCHAR )");
            db.execSQL("CREATE TABLE IF NOT EXISTS ValidateUserDetails("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",ARMS_UserID_ValidateUser VARCHAR "
                    + ",DisplayName_ValidateUser VARCHAR "
                    + ",Status_ValidateUser VARCHAR "
                    + ",UserID_ValidateUser VARCHAR "
                    + ",UserName_ValidateUser VARCHAR )");
            // insertMobRegister deletes all rows before inserting, so this table holds at most one
            // row. getMobRegister reads only TrailNo from it.
            db.execSQL("CREATE TABLE IF NOT EXISTS MobRegister("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",ErrorNo VARCHAR " + ",TrailNo VARCHAR )");
            db.execSQL("CREATE TABLE IF NOT EXISTS Permission("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",ReadData VARCHAR " + ",WriteData VARCHAR "
                    + ",ReadCalender VARCHAR " + ",WriteCalender VARCHAR "
                    + ",ReadPhonestate VARCHAR )");
            // One header text per row from insertStationHeader; getStationHeaders can filter out
            // the 'AirfieldName' and 'IataCode' entries. This table and the three hazard tables
            // after it are also created by the 12 and 13 branches of onUpgrade.
            db.execSQL("CREATE TABLE IF NOT EXISTS Station_Header("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",Station_Header_Details VARCHAR " + ")");
            // Hazard report details read by getHazardReportTypes. deleteHazardReport removes rows
            // by HazardReportDataId, and deleteByAttachmentKey removes them by
            // ErImageFileReportID. onUpgrade adds ErImageFileReportID to a stored table that lacks
            // it.
            db.execSQL("CREATE TABLE IF NOT EXISTS HazardReportTypeTable("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",HazardConfidential VARCHAR "
                    + ",HazardDate VARCHAR "
                    + ",HazardFlightNo VARCHAR "
                    + ",HazardReporterName VARCHAR "
                    + ",HazardStaffID VARCHAR "
                    + ",HazardType VARCHAR "
                    + ",HazardReporter VARCHAR "
                    + ",HazardWeather VARCHAR "
                    + ",HazardLightConditions VARCHAR "
                    + ",HazardTitle VARCHAR "
                    + ",HazardSuggestiveActions VARCHAR "
                    + ",HazardReportDataId VARCHAR "
                    + ",ErImageFileReportID VARCHAR "
                    + ")");
            // Acknowledgement days, e-mail and phone values, read back as a list by
            // getHazardContacts.
            db.execSQL("CREATE TABLE IF NOT EXISTS HazardContactDetailsTable("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",HazardAckDays VARCHAR "
                    + ",HazardEmailID VARCHAR "
                    + ",HazardPhoneNumber VARCHAR " + ")");
            // Lookup rows grouped by HazardMasterID. getHazardMasters returns only the
            // HazardMasterData of one group.
            db.execSQL("CREATE TABLE IF NOT EXISTS HazardMasterDetailsTable("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",HazardMasterID VARCHAR "
                    + ",HazardMasterData VARCHAR "
                    + ",HazardMasterName VARCHAR " + ")");
            // File name, path and size of each attached image, grouped by ImagFileReportID.
            // getReportImages reads one group and deleteByAttachmentKey removes it.
            db.execSQL("CREATE TABLE IF NOT EXISTS EreportMultipleImagFiles("
                    + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                    + ",FileName VARCHAR "
                    + ",FilePath VARCHAR "
                    + ",FileSize VARCHAR "
                    + ",ImagFileReportID VARCHAR " + ")");
        } catch (SQLException e) {
            // Only SQLException is caught. Any other exception leaves onCreate, and the
            // framework's transaction is rolled back.
            Log.e("error", e.toString());
        }
    }

    public boolean columnExists(SQLiteDatabase db, String tableName,
                                String columnName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                // equals is called on the stored name, so a null columnName gives false on every
                // row instead of throwing.
                if (cursor.getString(nameIndex).equals(columnName)) {
                    return true;
                }
            }
        } finally {
            // The cursor is closed even when the loop returns true early, because that return
            // passes through finally.
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * The framework calls this inside a transaction when the stored version is below
     * DATABASE_VERSION, and passes that constant as newVersion. Because the constant is 13, only
     * the newVersion == 13 branch runs for this helper, whatever the stored version was, and
     * oldVersion is never read. Every step is a CREATE IF NOT EXISTS or a guarded ALTER, so rows
     * already stored survive the upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // each DROP below names a whole CREATE statement as its table, so it removes nothing
        try {
            // Branch for targets 1 to 4. After its DROP statements it issues CREATE IF NOT EXISTS
            // for CrewRoaster and the other tables onCreate builds, up to MobRegister. It leaves
            // out Station_Header, the three hazard tables and EreportMultipleImagFiles.
            if (newVersion == 1 || newVersion == 2 || newVersion == 3
                    || newVersion == 4) {
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS CrewRoaster("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Arrival VARCHAR "
                        + ",ArrivalTime VARCHAR "
                        + ",ArrivalTimeUTC VARCHAR "
                        + ",ArrivalUTC VARCHAR "
                        + ",Blocktime VARCHAR "
                        + ",CC VARCHAR "
                        + ",CrewComplement VARCHAR "
                        + ",ClientName VARCHAR "
                        + ",Departure VARCHAR "
                        + ",DepartureTime VARCHAR "
                        + ",DepartureTimeUTC VARCHAR "
                        + ",DepartureUTC VARCHAR "
                        + ",Duty VARCHAR "
                        + ",DutyID VARCHAR "
                        + ",Empname VARCHAR "
                        + ",FDT VARCHAR "
                        + ",FT VARCHAR "
                        + ",FlightDate VARCHAR "
                        + ",FlightNo VARCHAR "
                        + ",FromCity VARCHAR "
                        + ",FromPlaceName VARCHAR "
                        + ",Hotac VARCHAR "
                        + ",LS VARCHAR "
                        + ",RS VARCHAR "
                        + ",Remarks VARCHAR "
                        + ",ReportingTime VARCHAR "
                        + ",ReportingTimeUTC VARCHAR "
                        + ",SlNO VARCHAR "
                        + ",ToCity VARCHAR "
                        + ",ToPlaceName VARCHAR "
                        + ",Srno VARCHAR "
                        + ",CrewSyncStatus VARCHAR "
                        + ",ADate VARCHAR "
                        + ",AMonth VARCHAR "
                        + ",AYear VARCHAR "
                        + ",AHour VARCHAR "
                        + ",AMinute VARCHAR "
                        + ",DDate VARCHAR "
                        + ",DMonth VARCHAR "
                        + ",DYear VARCHAR "
                        + ",DHour VARCHAR "
                        + ",DMinute VARCHAR "
                        + ",CAcRegNo VARCHAR "
                        + ",HotacFacilities VARCHAR "
                        + ",BriefTime VARCHAR "
                        + ",IsOfficeDuty VARCHAR "
                        + ",DutyExt VARCHAR "
                        + ",CurrentData VARCHAR "
                        + ",IsConfirmed VARCHAR "
                        + ",NotifyHistoryID VARCHAR "
                        + ",PreviousData VARCHAR "
                        + ",SmsText VARCHAR "
                        + ",IsNotified VARCHAR "
                        + ",ButtonFlag VARCHAR , PushDate  INTEGER  )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS LoginUser("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",MobileID VARCHAR "
                        + ",Password VARCHAR "
                        + ",errornumeber VARCHAR "
                        + ",MobileName VARCHAR "
                        + ",UUID VARCHAR "
                        + ",ProductID VARCHAR "
                        + ",SerialNo VARCHAR "
                        + ",OS VARCHAR "
                        + ",UserName VARCHAR "
                        + ",EmpCategory VARCHAR "
                        + ",GcmRegisterID VARCHAR "
                        + ",ClientID VARCHAR "
                        + ",BaseUrl VARCHAR "
                        + ",FcmFlag VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS DepartureDelay("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",IataCode VARCHAR "
                        + ",DelayCode VARCHAR "
                        + ",DelayValue VARCHAR "
                        + ",FlightId VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS AddReports("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",FlightDate_AddRpt VARCHAR "
                        + ",FlightSelected_AddRpt VARCHAR "
                        + ",ReportType_AddRpt VARCHAR "
                        + ",ReportID_AddRpt VARCHAR "
                        + ",Remarks_AddRpt VARCHAR "
                        + ",FlightNo_AddRpt VARCHAR "
                        + ",ServerStatus_AddRpt VARCHAR "
                        + ",Count_AddRpt VARCHAR "
                        + ",Count1_AddRpt VARCHAR "
                        + ",AddImageFileReportID VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS ReportType("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ReportTypeID VARCHAR "
                        + ",ReportTypeName VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS Add_Voulnatry_Delay("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",FlightNo_VSR VARCHAR "
                        + ",Anonymous_VSR VARCHAR "
                        + ",Remarks_VSR VARCHAR "
                        + ",Serverstatus_VSR VARCHAR "
                        + ",FlightDate_VSR VARCHAR "
                        + ",EmpId_VSR VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS EreportSelectFlight_Details("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ReportID VARCHAR "
                        + ",ReportName VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS SyncDetail("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SyncTime VARCHAR "
                        + ",StartSync VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS Crewroster_Events("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",CrewrosterFlightDate VARCHAR "
                        + ",CrerosterFromTo VARCHAR "
                        + ",CrewrosterEventID VARCHAR "
                        + ",CrewrosterFlightID VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS EventLog_Calender("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SaveEvent VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS StationContactDetails("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ContactAirfieldName VARCHAR "
                        + ",ContactContactName VARCHAR "
                        + ",ContactIataCode VARCHAR "
                        + ",ContactPhoneNo VARCHAR "
                        + ",ConatctMobileNo VARCHAR "
                        + ",Designation VARCHAR "
                        + ",ContactPlaceName VARCHAR "
                        + ",ContactOthers VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS StationCont_AirField_IataCode("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",AirfeildName VARCHAR "
                        + ",Iatacode VARCHAR "
                        + ",PlaceName VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS GCMRegister("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",GcmRegisterIDRegister VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS SharedPreferenceLogin("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SharedUserName VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS SyncCalendarSave("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Cal_Boolvalue VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS Document("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ColorCodeRgb VARCHAR "
                        + ",DoneDate VARCHAR "
                        + ",LicName VARCHAR "
                        + ",NoofDays VARCHAR "
                        + ",PlanDate VARCHAR "
                        + ",DocumentRemarks VARCHAR "
                        + ",DocumentStatus VARCHAR "
                        + ",ValidUpto VARCHAR "
                        + ",Validity VARCHAR "
                        + ",DocumentId VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS WeatherReport("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",WeatherTafor VARCHAR "
                        + ",WeatherMetar VARCHAR "
                        + ",WeatherIATA VARCHAR "
                        + ",WeatherAirfeild VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS Client_ID("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",AppClient_ID VARCHAR "
                        + ",RedDoc VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS Weather_Airfeild_Model("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Airfield VARCHAR "
                        + ",City VARCHAR "
                        + ",Iata VARCHAR "
                        + ",ORIGINAL_TAFOR VARCHAR "
                        + ",Original_Metar VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS SaveEReportData("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SaveFlightId VARCHAR "
                        + ",SaveFlightDate VARCHAR "
                        + ",SaveReportId VARCHAR "
                        + ",SaveRemarks VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS SaveVReportData("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SaveVFlightNo VARCHAR "
                        + ",SaveVFlightDate VARCHAR "
                        + ",SaveVEmployeId VARCHAR "
                        + ",SaveVRemarks VARCHAR "
                        + ",SaveVAnonymous VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS FlightTracker_ACReg_Iteam("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Ft_AcRegID VARCHAR "
                        + ",Ft_AcRegNo VARCHAR "
                        + ",Ft_AirBorne VARCHAR "
                        + ",Ft_ArrivalUTC VARCHAR "
                        + ",Ft_DepartureUTC VARCHAR "
                        + ",Ft_ChocksOff VARCHAR "
                        + ",Ft_ChocksOn VARCHAR "
                        + ",Ft_TouchDown VARCHAR "
                        + ",Ft_flightid VARCHAR "
                        + ",Ft_FlightNo VARCHAR "
                        + ",Ft_FromCity VARCHAR "
                        + ",Ft_ToCity VARCHAR "
                        + ",Ft_Arrival VARCHAR "
                        + ",Ft_departure VARCHAR " + ",Departure_date LONG )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS SaveMnEData("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SaveAcReg VARCHAR "
                        + ",SaveWorkOrder VARCHAR "
                        + ",SaveStore VARCHAR "
                        + ",SaveRequiredAt VARCHAR "
                        + ",SaveRequiredBy VARCHAR "
                        + ",SaveRadio VARCHAR "
                        + ",SavePartNo VARCHAR "
                        + ",SaveReqQty VARCHAR "
                        + ",SaveStock VARCHAR "
                        + ",SaveWorkOrderId VARCHAR "
                        + ",SaveAcRegId VARCHAR "
                        + ",SaveStoreId VARCHAR "
                        + ",SavePlaceId VARCHAR "
                        + ",MnE_SaveData VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS CrewReportingDetails("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Cd_IsCurrent VARCHAR "
                        + ",Cd_NextDutyStart VARCHAR "
                        + ",Cd_SerialNo VARCHAR "
                        + ",Cd_TrainingDate VARCHAR "
                        + ",Cd_TrainingEnd VARCHAR "
                        + ",Cd_TrainingName VARCHAR "
                        + ",Cd_TrainingStart VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS ValidateUserDetails("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ARMS_UserID_ValidateUser VARCHAR "
                        + ",DisplayName_ValidateUser VARCHAR "
                        + ",Status_ValidateUser VARCHAR "
                        + ",UserID_ValidateUser VARCHAR "
                        + ",UserName_ValidateUser VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS Permission("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ReadData VARCHAR " + ",WriteData VARCHAR "
                        + ",ReadCalender VARCHAR " + ",WriteCalender VARCHAR "
                        + ",ReadPhonestate VARCHAR )" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS MobRegister("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ErrorNo VARCHAR " + ",TrailNo VARCHAR )" + "'");

                // Each CREATE here does nothing for a table that already exists, whatever its
                // columns, so a stored table keeps its existing shape. Only absent tables are
                // built, with the same columns onCreate uses.
                db.execSQL("CREATE TABLE IF NOT EXISTS CrewRoaster("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Arrival VARCHAR "
                        + ",ArrivalTime VARCHAR "
                        + ",ArrivalTimeUTC VARCHAR "
                        + ",ArrivalUTC VARCHAR "
                        + ",Blocktime VARCHAR "
                        + ",CC VARCHAR "
                        + ",CrewComplement VARCHAR "
                        + ",ClientName VARCHAR "
                        + ",Departure VARCHAR "
                        + ",DepartureTime VARCHAR "
                        + ",DepartureTimeUTC VARCHAR "
                        + ",DepartureUTC VARCHAR "
                        + ",Duty VARCHAR "
                        + ",DutyID VARCHAR "
                        + ",Empname VARCHAR "
                        + ",FDT VARCHAR "
                        + ",FT VARCHAR "
                        + ",FlightDate VARCHAR "
                        + ",FlightNo VARCHAR "
                        + ",FromCity VARCHAR "
                        + ",FromPlaceName VARCHAR "
                        + ",Hotac VARCHAR "
                        + ",LS VARCHAR "
                        + ",RS VARCHAR "
                        + ",Remarks VARCHAR "
                        + ",ReportingTime VARCHAR "
                        + ",ReportingTimeUTC VARCHAR "
                        + ",SlNO VARCHAR "
                        + ",ToCity VARCHAR "
                        + ",ToPlaceName VARCHAR "
                        + ",Srno VARCHAR "
                        + ",CrewSyncStatus VARCHAR "
                        + ",ADate VARCHAR "
                        + ",AMonth VARCHAR "
                        + ",AYear VARCHAR "
                        + ",AHour VARCHAR "
                        + ",AMinute VARCHAR "
                        + ",DDate VARCHAR "
                        + ",DMonth VARCHAR "
                        + ",DYear VARCHAR "
                        + ",DHour VARCHAR "
                        + ",DMinute VARCHAR "
                        + ",CAcRegNo VARCHAR "
                        + ",HotacFacilities VARCHAR "
                        + ",BriefTime VARCHAR "
                        + ",IsOfficeDuty VARCHAR "
                        + ",DutyExt VARCHAR "
                        + ",CurrentData VARCHAR "
                        + ",IsConfirmed VARCHAR "
                        + ",NotifyHistoryID VARCHAR "
                        + ",PreviousData VARCHAR "
                        + ",SmsText VARCHAR "
                        + ",IsNotified VARCHAR "
                        + ",ButtonFlag VARCHAR , PushDate  INTEGER  )");
                db.execSQL("CREATE TABLE IF NOT EXISTS LoginUser("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",MobileID VARCHAR "
                        + ",Password VARCHAR "
                        + ",errornumeber VARCHAR "
                        + ",MobileName VARCHAR "
                        + ",UUID VARCHAR "
                        + ",ProductID VARCHAR "
                        + ",SerialNo VARCHAR "
                        + ",OS VARCHAR "
                        + ",UserName VARCHAR "
                        + ",EmpCategory VARCHAR "
                        + ",GcmRegisterID VARCHAR "
                        + ",ClientID VARCHAR "
                        + ",BaseUrl VARCHAR "
                        + ",FcmFlag VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS DepartureDelay("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",IataCode VARCHAR "
                        + ",DelayCode VARCHAR "
                        + ",DelayValue VARCHAR "
                        + ",FlightId VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS AddReports("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",FlightDate_AddRpt VARCHAR "
                        + ",FlightSelected_AddRpt VARCHAR "
                        + ",ReportType_AddRpt VARCHAR "
                        + ",ReportID_AddRpt VARCHAR "
                        + ",Remarks_AddRpt VARCHAR "
                        + ",FlightNo_AddRpt VARCHAR "
                        + ",ServerStatus_AddRpt VARCHAR "
                        + ",Count_AddRpt VARCHAR "
                        + ",Count1_AddRpt VARCHAR "
                        + ",AddImageFileReportID VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS ReportType("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ReportTypeID VARCHAR "
                        + ",ReportTypeName VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS Add_Voulnatry_Delay("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",FlightNo_VSR VARCHAR "
                        + ",Anonymous_VSR VARCHAR "
                        + ",Remarks_VSR VARCHAR "
                        + ",Serverstatus_VSR VARCHAR "
                        + ",FlightDate_VSR VARCHAR "
                        + ",EmpId_VSR VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS EreportSelectFlight_Details("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ReportID VARCHAR "
                        + ",ReportName VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS SyncDetail("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SyncTime VARCHAR "
                        + ",StartSync VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS Crewroster_Events("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",CrewrosterFlightDate VARCHAR "
                        + ",CrerosterFromTo VARCHAR "
                        + ",CrewrosterEventID VARCHAR "
                        + ",CrewrosterFlightID VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS EventLog_Calender("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SaveEvent VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS StationContactDetails("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ContactAirfieldName VARCHAR "
                        + ",ContactContactName VARCHAR "
                        + ",ContactIataCode VARCHAR "
                        + ",ContactPhoneNo VARCHAR "
                        + ",ConatctMobileNo VARCHAR "
                        + ",Designation VARCHAR "
                        + ",ContactPlaceName VARCHAR "
                        + ",ContactOthers VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS StationCont_AirField_IataCode("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",AirfeildName VARCHAR "
                        + ",Iatacode VARCHAR "
                        + ",PlaceName VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS GCMRegister("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",GcmRegisterIDRegister VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS SharedPreferenceLogin("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SharedUserName VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS SyncCalendarSave("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Cal_Boolvalue VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS Document("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ColorCodeRgb VARCHAR "
                        + ",DoneDate VARCHAR "
                        + ",LicName VARCHAR "
                        + ",NoofDays VARCHAR "
                        + ",PlanDate VARCHAR "
                        + ",DocumentRemarks VARCHAR "
                        + ",DocumentStatus VARCHAR "
                        + ",ValidUpto VARCHAR "
                        + ",Validity VARCHAR "
                        + ",DocumentId VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS WeatherReport("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",WeatherTafor VARCHAR "
                        + ",WeatherMetar VARCHAR "
                        + ",WeatherIATA VARCHAR "
                        + ",WeatherAirfeild VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS Client_ID("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",AppClient_ID VARCHAR "
                        + ",RedDoc VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS Weather_Airfeild_Model("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Airfield VARCHAR "
                        + ",City VARCHAR "
                        + ",Iata VARCHAR "
                        + ",ORIGINAL_TAFOR VARCHAR "
                        + ",Original_Metar VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS SaveEReportData("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SaveFlightId VARCHAR "
                        + ",SaveFlightDate VARCHAR "
                        + ",SaveReportId VARCHAR "
                        + ",SaveRemarks VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS SaveVReportData("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SaveVFlightNo VARCHAR "
                        + ",SaveVFlightDate VARCHAR "
                        + ",SaveVEmployeId VARCHAR "
                        + ",SaveVRemarks VARCHAR "
                        + ",SaveVAnonymous VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS FlightTracker_ACReg_Iteam("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Ft_AcRegID VARCHAR "
                        + ",Ft_AcRegNo VARCHAR "
                        + ",Ft_AirBorne VARCHAR "
                        + ",Ft_ArrivalUTC VARCHAR "
                        + ",Ft_DepartureUTC VARCHAR "
                        + ",Ft_ChocksOff VARCHAR "
                        + ",Ft_ChocksOn VARCHAR "
                        + ",Ft_TouchDown VARCHAR "
                        + ",Ft_flightid VARCHAR "
                        + ",Ft_FlightNo VARCHAR "
                        + ",Ft_FromCity VARCHAR "
                        + ",Ft_ToCity VARCHAR "
                        + ",Ft_Arrival VARCHAR "
                        + ",Ft_departure VARCHAR " + ",Departure_date LONG )");
                db.execSQL("CREATE TABLE IF NOT EXISTS SaveMnEData("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",SaveAcReg VARCHAR "
                        + ",SaveWorkOrder VARCHAR "
                        + ",SaveStore VARCHAR "
                        + ",SaveRequiredAt VARCHAR "
                        + ",SaveRequiredBy VARCHAR "
                        + ",SaveRadio VARCHAR "
                        + ",SavePartNo VARCHAR "
                        + ",SaveReqQty VARCHAR "
                        + ",SaveStock VARCHAR "
                        + ",SaveWorkOrderId VARCHAR "
                        + ",SaveAcRegId VARCHAR "
                        + ",SaveStoreId VARCHAR "
                        + ",SavePlaceId VARCHAR "
                        + ",MnE_SaveData VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS CrewReportingDetails("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Cd_IsCurrent VARCHAR "
                        + ",Cd_NextDutyStart VARCHAR "
                        + ",Cd_SerialNo VARCHAR "
                        + ",Cd_TrainingDate VARCHAR "
                        + ",Cd_TrainingEnd VARCHAR "
                        + ",Cd_TrainingName VARCHAR "
                        + ",Cd_TrainingStart VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS ValidateUserDetails("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ARMS_UserID_ValidateUser VARCHAR "
                        + ",DisplayName_ValidateUser VARCHAR "
                        + ",Status_ValidateUser VARCHAR "
                        + ",UserID_ValidateUser VARCHAR "
                        + ",UserName_ValidateUser VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS Permission("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ReadData VARCHAR " + ",WriteData VARCHAR "
                        + ",ReadCalender VARCHAR " + ",WriteCalender VARCHAR "
                        + ",ReadPhonestate VARCHAR )");
                db.execSQL("CREATE TABLE IF NOT EXISTS MobRegister("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",ErrorNo VARCHAR " + ",TrailNo VARCHAR )");

            } else if (newVersion == 12) {

                // Target 12 touches only Station_Header and the three hazard tables. The DROPs
                // leave them in place, and the CREATEs below build any that are missing.
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS Station_Header("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Station_Header_Details VARCHAR " + ")" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS HazardReportTypeTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardConfidential VARCHAR "
                        + ",HazardDate VARCHAR "
                        + ",HazardFlightNo VARCHAR "
                        + ",HazardReporterName VARCHAR "
                        + ",HazardStaffID VARCHAR "
                        + ",HazardType VARCHAR "
                        + ",HazardReporter VARCHAR "
                        + ",HazardWeather VARCHAR "
                        + ",HazardLightConditions VARCHAR "
                        + ",HazardTitle VARCHAR "
                        + ",HazardSuggestiveActions VARCHAR "
                        + ",HazardReportDataId VARCHAR "
                        + ",ErImageFileReportID VARCHAR " + ")" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS HazardContactDetailsTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardAckDays VARCHAR "
                        + ",HazardEmailID VARCHAR "
                        + ",HazardPhoneNumber VARCHAR " + ")" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS HazardMasterDetailsTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardMasterID VARCHAR "
                        + ",HazardMasterData VARCHAR "
                        + ",HazardMasterName VARCHAR " + ")" + "'");
                // Builds whichever of these four tables the file lacks. An existing
                // HazardReportTypeTable without ErImageFileReportID is not changed in this branch,
                // unlike the 13 branch.
                db.execSQL("CREATE TABLE IF NOT EXISTS Station_Header("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Station_Header_Details VARCHAR " + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS HazardReportTypeTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardConfidential VARCHAR "
                        + ",HazardDate VARCHAR "
                        + ",HazardFlightNo VARCHAR "
                        + ",HazardReporterName VARCHAR "
                        + ",HazardStaffID VARCHAR "
                        + ",HazardType VARCHAR "
                        + ",HazardReporter VARCHAR "
                        + ",HazardWeather VARCHAR "
                        + ",HazardLightConditions VARCHAR "
                        + ",HazardTitle VARCHAR "
                        + ",HazardSuggestiveActions VARCHAR "
                        + ",HazardReportDataId VARCHAR "
                        + ",ErImageFileReportID VARCHAR " + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS HazardContactDetailsTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardAckDays VARCHAR "
                        + ",HazardEmailID VARCHAR "
                        + ",HazardPhoneNumber VARCHAR " + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS HazardMasterDetailsTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardMasterID VARCHAR "
                        + ",HazardMasterData VARCHAR "
                        + ",HazardMasterName VARCHAR " + ")");
            } else if (newVersion == 13) {

                // Target 13, the only branch this helper reaches. It repeats the 12 steps, then
                // brings StationContactDetails, HazardReportTypeTable, AddReports and
                // EreportMultipleImagFiles up to the columns onCreate declares. Worked case: a
                // file stored at version 11 is opened, so onUpgrade(db, 11, 13) lands here. The
                // header and hazard tables are created if absent, ContactOthers and the two
                // image-key columns are added if missing, and the framework then stores version
                // 13.
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS Station_Header("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Station_Header_Details VARCHAR " + ")" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS HazardReportTypeTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardConfidential VARCHAR "
                        + ",HazardDate VARCHAR "
                        + ",HazardFlightNo VARCHAR "
                        + ",HazardReporterName VARCHAR "
                        + ",HazardStaffID VARCHAR "
                        + ",HazardType VARCHAR "
                        + ",HazardReporter VARCHAR "
                        + ",HazardWeather VARCHAR "
                        + ",HazardLightConditions VARCHAR "
                        + ",HazardTitle VARCHAR "
                        + ",HazardSuggestiveActions VARCHAR "
                        + ",HazardReportDataId VARCHAR "
                        + ",ErImageFileReportID VARCHAR " + ")" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS HazardContactDetailsTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardAckDays VARCHAR "
                        + ",HazardEmailID VARCHAR "
                        + ",HazardPhoneNumber VARCHAR " + ")" + "'");
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS HazardMasterDetailsTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardMasterID VARCHAR "
                        + ",HazardMasterData VARCHAR "
                        + ",HazardMasterName VARCHAR " + ")" + "'");
                db.execSQL("CREATE TABLE IF NOT EXISTS Station_Header("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",Station_Header_Details VARCHAR " + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS HazardReportTypeTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardConfidential VARCHAR "
                        + ",HazardDate VARCHAR "
                        + ",HazardFlightNo VARCHAR "
                        + ",HazardReporterName VARCHAR "
                        + ",HazardStaffID VARCHAR "
                        + ",HazardType VARCHAR "
                        + ",HazardReporter VARCHAR "
                        + ",HazardWeather VARCHAR "
                        + ",HazardLightConditions VARCHAR "
                        + ",HazardTitle VARCHAR "
                        + ",HazardSuggestiveActions VARCHAR "
                        + ",HazardReportDataId VARCHAR "
                        + ",ErImageFileReportID VARCHAR " + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS HazardContactDetailsTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardAckDays VARCHAR "
                        + ",HazardEmailID VARCHAR "
                        + ",HazardPhoneNumber VARCHAR " + ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS HazardMasterDetailsTable("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",HazardMasterID VARCHAR "
                        + ",HazardMasterData VARCHAR "
                        + ",HazardMasterName VARCHAR " + ")");

                // CREATE IF NOT EXISTS never alters an existing table, so a StationContactDetails
                // built without ContactOthers would stay without it, and getStationContacts would
                // throw asking for it. The guard matters because adding a column that already
                // exists raises SQLException, which would jump to the catch and skip the rest of
                // the upgrade.
                if (!columnExists(db, "StationContactDetails", "ContactOthers")) {
                    db.execSQL("ALTER TABLE StationContactDetails ADD COLUMN ContactOthers VARCHAR");
                }
                // Same pattern for the hazard table's image key. Without this column,
                // getHazardReportTypes throws at the first row; its catch logs the error and an
                // empty list comes back.
                if (!columnExists(db, "HazardReportTypeTable", "ErImageFileReportID")) {
                    db.execSQL("ALTER TABLE HazardReportTypeTable ADD COLUMN ErImageFileReportID VARCHAR");

                }
                db.execSQL("DROP TABLE IF EXISTS '"
                        + "CREATE TABLE IF NOT EXISTS EreportMultipleImagFiles("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",FileName VARCHAR "
                        + ",FilePath VARCHAR "
                        + ",FileSize VARCHAR "
                        + ",ImagFileReportID VARCHAR " + ")" + "'");

                // Builds the image-file table when the file has none, so getReportImages and
                // deleteByAttachmentKey find it after the upgrade.
                db.execSQL("CREATE TABLE IF NOT EXISTS EreportMultipleImagFiles("
                        + "  _id  INTEGER PRIMARY KEY AUTOINCREMENT "
                        + ",FileName VARCHAR "
                        + ",FilePath VARCHAR "
                        + ",FileSize VARCHAR "
                        + ",ImagFileReportID VARCHAR " + ")");
                // Earlier branches create AddReports only when it is absent, so a stored queue
                // table gets the shared image key here. Both getAddReports and
                // deleteByAttachmentKey name that column.
                if (!columnExists(db, "AddReports", "AddImageFileReportID")) {
                    db.execSQL("ALTER TABLE AddReports ADD COLUMN AddImageFileReportID VARCHAR");
                }

            } else {
                // IllegalStateException is not an SQLException, so the catch below lets it
                // through. It surfaces from getWritableDatabase, the framework rolls back its
                // upgrade transaction, and the stored version stays unchanged. With
                // DATABASE_VERSION at 13, this line is reached only if that constant is changed
                // without a matching branch.
                throw new IllegalStateException(
                        "onUpgrade() with unknown newVersion" + newVersion);
            }
        } catch (SQLException e) {
            // An SQLException is logged and swallowed, so onUpgrade returns normally. The
            // framework then commits and records version 13, and the statements after the failing
            // one are not run again on later opens.
            Log.e("error", e.toString());
        }
    }

    /**
     * Appends one CrewRoaster row copied field by field from the entry. No existing row is
     * replaced, so inserting the same duty twice gives two rows with the same SlNO and Srno, and
     * the updates and deletes keyed on those then act on both.
     */
    public synchronized void insertCrewRoaster(CrewRosterEntry strarrival) {

        // Each ContentValues key names a column. A key that matches no column makes insert fail
        // and return -1 instead of throwing.
        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            contentValues.put("Arrival", strarrival.arrival);
            contentValues.put("ArrivalTime", strarrival.arrivalTime);
            contentValues.put("ArrivalTimeUTC", strarrival.arrivalTimeUtc);
            contentValues.put("ArrivalUTC", strarrival.arrivalUtc);
            contentValues.put("Blocktime", strarrival.blockTime);
            contentValues.put("CC", strarrival.cc);
            contentValues.put("CrewComplement", strarrival.crewComplement);
            contentValues.put("ClientName", strarrival.clientName);
            contentValues.put("Departure", strarrival.departure);
            contentValues.put("DepartureTime", strarrival.departureTime);
            contentValues.put("DepartureTimeUTC", strarrival.departureTimeUtc);
            contentValues.put("DepartureUTC", strarrival.departureUtc);
            contentValues.put("Duty", strarrival.duty);
            // The model's dutyType is stored under the DutyID column, and every roster reader maps
            // it back the same way.
            contentValues.put("DutyID", strarrival.dutyType);
            contentValues.put("Empname", strarrival.empName);
            contentValues.put("FDT", strarrival.fdt);
            contentValues.put("FT", strarrival.ft);
            contentValues.put("FlightDate", strarrival.flightDate);
            contentValues.put("FlightNo", strarrival.flightNo);
            contentValues.put("FromCity", strarrival.fromCity);
            contentValues.put("FromPlaceName", strarrival.fromPlaceName);
            contentValues.put("Hotac", strarrival.hotac);
            contentValues.put("LS", strarrival.ls);
            contentValues.put("RS", strarrival.rs);
            contentValues.put("Remarks", strarrival.remarks);
            contentValues.put("ReportingTime", strarrival.reportingTime);
            contentValues.put("ReportingTimeUTC", strarrival.reportingTimeUtc);
            contentValues.put("SlNO", strarrival.slNo);
            contentValues.put("ToCity", strarrival.toCity);
            contentValues.put("ToPlaceName", strarrival.toPlaceName);
            contentValues.put("Srno", strarrival.srNo);
            contentValues.put("CrewSyncStatus", strarrival.crewSyncStatus);
            contentValues.put("ADate", strarrival.aDate);
            contentValues.put("AMonth", strarrival.aMonth);
            contentValues.put("AYear", strarrival.aYear);
            contentValues.put("AHour", strarrival.aHour);
            contentValues.put("AMinute", strarrival.aMinute);
            contentValues.put("DDate", strarrival.dDate);
            contentValues.put("DMonth", strarrival.dMonth);
            contentValues.put("DYear", strarrival.dYear);
            contentValues.put("DHour", strarrival.dHour);
            contentValues.put("DMinute", strarrival.dMinute);
            // acRegNo goes to CAcRegNo, the column name the readers use as well.
            contentValues.put("CAcRegNo", strarrival.acRegNo);
            contentValues.put("HotacFacilities", strarrival.hotacFacilities);
            contentValues.put("BriefTime", strarrival.briefTime);
            contentValues.put("IsOfficeDuty", strarrival.isOfficeDuty);
            contentValues.put("DutyExt", strarrival.dutyExt);
            contentValues.put("CurrentData", strarrival.currentData);
            contentValues.put("IsConfirmed", strarrival.isConfirmed);
            contentValues.put("NotifyHistoryID", strarrival.notifyHistoryId);
            contentValues.put("PreviousData", strarrival.previousData);
            contentValues.put("SmsText", strarrival.smsText);
            contentValues.put("IsNotified", strarrival.isNotified);
            contentValues.put("ButtonFlag", strarrival.buttonFlag);
            // The key carries spaces around PushDate. insert places keys into its column list
            // without quoting, so SQLite still resolves this to the PushDate column that orders
            // the grouped roster readers.
            contentValues.put(" PushDate ", strarrival.pushDate);

            // insert returns the new row id, or -1 after logging its own error, rather than
            // throwing. The id is not kept here, so a caller cannot tell whether the row was
            // written.
            db.insert("CrewRoaster", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Sets Password on every LoginUser row whose UserName equals the argument. Writing UserName
     * back with the value it was matched on leaves it as it was. If no row matches, nothing is
     * inserted, because the affected-row count from update is not checked.
     */
    public synchronized void updateLoginPassword(String username,
                                                 String password) {

        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            values.put("Password", password);

            values.put("UserName", username);

            // username is bound as a selection argument, so quotes in a name need no escaping. A
            // null username throws IllegalArgumentException while binding; the catch logs it and
            // nothing is updated.
            db.update("LoginUser", values, "UserName =?",
                    new String[]{username});

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close(); // Closing database connection
        }

    }

    /**
     * Stores the new push registration id and sets FcmFlag to the text true on the rows for this
     * user. getLoginUsers returns the flag as that string. A user with no LoginUser row is left
     * without one, since update never inserts.
     */
    public synchronized void updateFcmRegistration(String username,
                                                   String gcmRegisterId) {

        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            values.put("GcmRegisterID", gcmRegisterId);

            values.put("FcmFlag", "true");

            values.put("UserName", username);

            db.update("LoginUser", values, "UserName =?",
                    new String[]{username});

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close(); // Closing database connection
        }

    }

    /**
     * Marks every CrewRoaster row with this Srno by setting CrewSyncStatus to the text 2. A null
     * srno becomes the text null through String.valueOf, so it matches only rows that store that
     * exact text.
     */
    public synchronized void updateCrewSyncStatus(String srno) {

        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            values.put("CrewSyncStatus", "2");

            db.update("CrewRoaster", values, "Srno = ?",
                    new String[]{String.valueOf(srno)});

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close(); // Closing database connection
        }

    }

    /**
     * Replaces DutyExt on the rows whose SlNO matches and writes SlNO back unchanged. The rest of
     * each duty row is left as it was.
     */
    public synchronized void updateDutyExt(String slno, String dutyExt) {

        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            values.put("DutyExt", dutyExt);

            values.put("SlNO", slno);

            db.update("CrewRoaster", values, "SlNO =?",
                    new String[]{slno});

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close(); // Closing database connection
        }

    }

    /**
     * Appends one Document row from the entry's fields. Earlier rows stay, so unless the table was
     * emptied with clearTable beforehand, getDocuments returns the earlier rows along with the new
     * ones.
     */
    public synchronized void insertDocument(EReportEntry strpilot) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            contentValues.put("ColorCodeRgb", strpilot.color);
            contentValues.put("DoneDate", strpilot.doneDate);
            contentValues.put("LicName", strpilot.licName);
            contentValues.put("NoofDays", strpilot.noOfDays);
            contentValues.put("PlanDate", strpilot.planDate);
            contentValues.put("DocumentRemarks", strpilot.remarks);
            contentValues.put("DocumentStatus", strpilot.status);
            contentValues.put("ValidUpto", strpilot.validUpto);
            contentValues.put("Validity", strpilot.validity);
            contentValues.put("DocumentId", strpilot.documentId);
            db.insert("Document", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Returns every Document row in the order SQLite yields them, which is not fixed without ORDER
     * BY. Only a finally block guards this method, so a missing column throws out to the caller
     * after the cursor and database are closed. An empty table gives an empty list.
     */
    public ArrayList<EReportEntry> getDocuments() {

        ArrayList<EReportEntry> strPilot = new ArrayList<>();

        // Reads use getWritableDatabase too. Whichever method is called first runs onCreate or
        // onUpgrade before it returns, so a schema step that throws surfaces in that method.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM Document", null);

            // moveToFirst is false on an empty result, so the do-while body runs only when at
            // least one row exists.
            if (cursor.moveToFirst()) {

                do {
                    EReportEntry strDocument = new EReportEntry();
                    strDocument.color = cursor.getString(cursor.getColumnIndexOrThrow("ColorCodeRgb"));
                    strDocument.doneDate = cursor.getString(cursor.getColumnIndexOrThrow("DoneDate"));
                    strDocument.licName = cursor.getString(cursor.getColumnIndexOrThrow("LicName"));
                    strDocument.noOfDays = cursor.getString(cursor.getColumnIndexOrThrow("NoofDays"));
                    strDocument.planDate = cursor.getString(cursor.getColumnIndexOrThrow("PlanDate"));
                    strDocument.remarks = cursor.getString(cursor.getColumnIndexOrThrow("DocumentRemarks"));
                    strDocument.status = cursor.getString(cursor.getColumnIndexOrThrow("DocumentStatus"));
                    strDocument.validUpto = cursor.getString(cursor.getColumnIndexOrThrow("ValidUpto"));
                    strDocument.validity = cursor.getString(cursor.getColumnIndexOrThrow("Validity"));
                    strDocument.documentId = cursor.getString(cursor.getColumnIndexOrThrow("DocumentId"));
                    strPilot.add(strDocument);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            // Closing here releases this method's handle. The next method call reopens the file
            // through getWritableDatabase, so each method works on a freshly opened handle.
            db.close();
        }
        return strPilot;
    }

    /**
     * Builds the grouped roster list. Rows come in PushDate order, and whenever a row's FlightDate
     * differs from the previous row's, a heading entry carrying only that FlightDate and
     * IsConfirmed goes in before it. Exceptions are logged and the entries collected so far are
     * returned.
     */
    public ArrayList<CrewRosterEntry> getCrewRosterWithSeparators() {
        // Holds the previous row's FlightDate. Starting at the empty string gives the first row a
        // heading, unless that row's own date is empty.
        String FlightDate = "";
        ArrayList<CrewRosterEntry> strarrival = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM CrewRoaster ORDER BY  PushDate ", null);

            // An empty table leaves the list empty: moveToFirst is false, so no heading is added
            // either.
            if (cursor.moveToFirst()) {

                do {
                    CrewRosterEntry strarrival1 = new CrewRosterEntry();

                    // Read separately so the comparison below uses this row's date. A null
                    // FlightDate makes equals throw NullPointerException, which the catch logs,
                    // and the list ends before that row.
                    String flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));

                    strarrival1.arrival = cursor.getString(cursor.getColumnIndexOrThrow("Arrival"));

                    strarrival1.arrivalTime = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalTime"));

                    strarrival1.arrivalTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalTimeUTC"));

                    strarrival1.arrivalUtc = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalUTC"));

                    strarrival1.blockTime = cursor.getString(cursor.getColumnIndexOrThrow("Blocktime"));

                    strarrival1.cc = cursor.getString(cursor.getColumnIndexOrThrow("CC"));

                    strarrival1.crewComplement = cursor.getString(cursor.getColumnIndexOrThrow("CrewComplement"));

                    strarrival1.clientName = cursor.getString(cursor.getColumnIndexOrThrow("ClientName"));

                    strarrival1.departure = cursor.getString(cursor.getColumnIndexOrThrow("Departure"));

                    strarrival1.departureTime = cursor.getString(cursor.getColumnIndexOrThrow("DepartureTime"));

                    strarrival1.departureTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("DepartureTimeUTC"));

                    strarrival1.departureUtc = cursor.getString(cursor.getColumnIndexOrThrow("DepartureUTC"));

                    strarrival1.duty = cursor.getString(cursor.getColumnIndexOrThrow("Duty"));

                    strarrival1.dutyType = cursor.getString(cursor.getColumnIndexOrThrow("DutyID"));

                    strarrival1.empName = cursor.getString(cursor.getColumnIndexOrThrow("Empname"));

                    strarrival1.fdt = cursor.getString(cursor.getColumnIndexOrThrow("FDT"));

                    strarrival1.ft = cursor.getString(cursor.getColumnIndexOrThrow("FT"));

                    strarrival1.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));

                    strarrival1.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("FlightNo"));

                    strarrival1.fromCity = cursor.getString(cursor.getColumnIndexOrThrow("FromCity"));

                    strarrival1.fromPlaceName = cursor.getString(cursor.getColumnIndexOrThrow("FromPlaceName"));

                    strarrival1.hotac = cursor.getString(cursor.getColumnIndexOrThrow("Hotac"));

                    strarrival1.ls = cursor.getString(cursor.getColumnIndexOrThrow("LS"));

                    strarrival1.rs = cursor.getString(cursor.getColumnIndexOrThrow("RS"));

                    strarrival1.remarks = cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));

                    strarrival1.reportingTime = cursor.getString(cursor.getColumnIndexOrThrow("ReportingTime"));

                    strarrival1.reportingTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("ReportingTimeUTC"));

                    strarrival1.slNo = cursor.getString(cursor.getColumnIndexOrThrow("SlNO"));

                    strarrival1.toCity = cursor.getString(cursor.getColumnIndexOrThrow("ToCity"));

                    strarrival1.toPlaceName = cursor.getString(cursor.getColumnIndexOrThrow("ToPlaceName"));

                    strarrival1.srNo = cursor.getString(cursor.getColumnIndexOrThrow("Srno"));

                    strarrival1.crewSyncStatus = cursor.getString(cursor.getColumnIndexOrThrow("CrewSyncStatus"));

                    strarrival1.aDate = cursor.getString(cursor.getColumnIndexOrThrow("ADate"));

                    strarrival1.aMonth = cursor.getString(cursor.getColumnIndexOrThrow("AMonth"));

                    strarrival1.aYear = cursor.getString(cursor.getColumnIndexOrThrow("AYear"));

                    strarrival1.aHour = cursor.getString(cursor.getColumnIndexOrThrow("AHour"));

                    strarrival1.aMinute = cursor.getString(cursor.getColumnIndexOrThrow("AMinute"));

                    strarrival1.dDate = cursor.getString(cursor.getColumnIndexOrThrow("DDate"));

                    strarrival1.dMonth = cursor.getString(cursor.getColumnIndexOrThrow("DMonth"));

                    strarrival1.dYear = cursor.getString(cursor.getColumnIndexOrThrow("DYear"));

                    strarrival1.dHour = cursor.getString(cursor.getColumnIndexOrThrow("DHour"));

                    strarrival1.dMinute = cursor.getString(cursor.getColumnIndexOrThrow("DMinute"));

                    strarrival1.acRegNo = cursor.getString(cursor.getColumnIndexOrThrow("CAcRegNo"));

                    strarrival1.hotacFacilities = cursor.getString(cursor.getColumnIndexOrThrow("HotacFacilities"));

                    strarrival1.briefTime = cursor.getString(cursor.getColumnIndexOrThrow("BriefTime"));

                    strarrival1.isOfficeDuty = cursor.getString(cursor.getColumnIndexOrThrow("IsOfficeDuty"));

                    strarrival1.dutyExt = cursor.getString(cursor.getColumnIndexOrThrow("DutyExt"));

                    strarrival1.currentData = cursor.getString(cursor.getColumnIndexOrThrow("CurrentData"));

                    strarrival1.isConfirmed = cursor.getString(cursor.getColumnIndexOrThrow("IsConfirmed"));

                    strarrival1.notifyHistoryId = cursor.getString(cursor.getColumnIndexOrThrow("NotifyHistoryID"));

                    strarrival1.previousData = cursor.getString(cursor.getColumnIndexOrThrow("PreviousData"));
                    strarrival1.smsText = cursor.getString(cursor.getColumnIndexOrThrow("SmsText"));
                    strarrival1.isNotified = cursor.getString(cursor.getColumnIndexOrThrow("IsNotified"));
                    strarrival1.buttonFlag = cursor.getString(cursor.getColumnIndexOrThrow("ButtonFlag"));
                    // a row holding only the date heads each new flight date
                    if (flightDate.equals(FlightDate)) {
                        // Same date as the previous row, so the duty goes in with no heading.
                        strarrival.add(strarrival1);
                    } else {
                        // Worked case: PushDate order gives dates A, A, B, A. The list becomes
                        // heading A, duty, duty, heading B, duty, heading A, duty. A date gets a
                        // new heading each time it comes back, because each row is compared only
                        // with the row just before it.
                        CrewRosterEntry strarrival3 = new CrewRosterEntry();

                        strarrival3.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));
                        // The heading also takes this row's IsConfirmed, so it carries the
                        // IsConfirmed of the first duty in its group.
                        strarrival3.isConfirmed = cursor.getString(cursor.getColumnIndexOrThrow("IsConfirmed"));
                        // Heading first, then the duty, so the duties of each group follow their
                        // date entry.
                        strarrival.add(strarrival3);
                        strarrival.add(strarrival1);
                    }
                    // Stores this date for the next row's comparison. It is set after both
                    // branches, so the first row of a group and the rows after it update it the
                    // same way.
                    FlightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strarrival;
    }

    /**
     * Same grouping as getCrewRosterWithSeparators, limited to rows with this SlNO; here the
     * heading entry carries only FlightDate, not IsConfirmed. There is no catch, so a null
     * FlightDate or a missing column throws to the caller after the finally block closes the
     * cursor and database.
     */
    public ArrayList<CrewRosterEntry> getCrewRosterBySlNo(String slno) {
        String FlightDate = "";
        ArrayList<CrewRosterEntry> strarrival = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM CrewRoaster WHERE SlNO=? ORDER BY  PushDate ",
                    new String[]{String.valueOf(slno)});

            if (cursor.moveToFirst()) {

                do {
                    CrewRosterEntry strarrival1 = new CrewRosterEntry();

                    String flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));
                    strarrival1.arrival = cursor.getString(cursor.getColumnIndexOrThrow("Arrival"));
                    strarrival1.arrivalTime = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalTime"));
                    strarrival1.arrivalTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalTimeUTC"));
                    strarrival1.arrivalUtc = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalUTC"));
                    strarrival1.blockTime = cursor.getString(cursor.getColumnIndexOrThrow("Blocktime"));
                    strarrival1.cc = cursor.getString(cursor.getColumnIndexOrThrow("CC"));
                    strarrival1.crewComplement = cursor.getString(cursor.getColumnIndexOrThrow("CrewComplement"));
                    strarrival1.clientName = cursor.getString(cursor.getColumnIndexOrThrow("ClientName"));
                    strarrival1.departure = cursor.getString(cursor.getColumnIndexOrThrow("Departure"));
                    strarrival1.departureTime = cursor.getString(cursor.getColumnIndexOrThrow("DepartureTime"));
                    strarrival1.departureTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("DepartureTimeUTC"));
                    strarrival1.departureUtc = cursor.getString(cursor.getColumnIndexOrThrow("DepartureUTC"));
                    strarrival1.duty = cursor.getString(cursor.getColumnIndexOrThrow("Duty"));
                    strarrival1.dutyType = cursor.getString(cursor.getColumnIndexOrThrow("DutyID"));
                    strarrival1.empName = cursor.getString(cursor.getColumnIndexOrThrow("Empname"));
                    strarrival1.fdt = cursor.getString(cursor.getColumnIndexOrThrow("FDT"));
                    strarrival1.ft = cursor.getString(cursor.getColumnIndexOrThrow("FT"));
                    strarrival1.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));
                    strarrival1.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("FlightNo"));
                    strarrival1.fromCity = cursor.getString(cursor.getColumnIndexOrThrow("FromCity"));
                    strarrival1.fromPlaceName = cursor.getString(cursor.getColumnIndexOrThrow("FromPlaceName"));
                    strarrival1.hotac = cursor.getString(cursor.getColumnIndexOrThrow("Hotac"));
                    strarrival1.ls = cursor.getString(cursor.getColumnIndexOrThrow("LS"));
                    strarrival1.rs = cursor.getString(cursor.getColumnIndexOrThrow("RS"));
                    strarrival1.remarks = cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                    strarrival1.reportingTime = cursor.getString(cursor.getColumnIndexOrThrow("ReportingTime"));
                    strarrival1.reportingTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("ReportingTimeUTC"));
                    strarrival1.slNo = cursor.getString(cursor.getColumnIndexOrThrow("SlNO"));
                    strarrival1.toCity = cursor.getString(cursor.getColumnIndexOrThrow("ToCity"));
                    strarrival1.toPlaceName = cursor.getString(cursor.getColumnIndexOrThrow("ToPlaceName"));
                    strarrival1.srNo = cursor.getString(cursor.getColumnIndexOrThrow("Srno"));
                    strarrival1.crewSyncStatus = cursor.getString(cursor.getColumnIndexOrThrow("CrewSyncStatus"));
                    strarrival1.aDate = cursor.getString(cursor.getColumnIndexOrThrow("ADate"));
                    strarrival1.aMonth = cursor.getString(cursor.getColumnIndexOrThrow("AMonth"));
                    strarrival1.aYear = cursor.getString(cursor.getColumnIndexOrThrow("AYear"));
                    strarrival1.aHour = cursor.getString(cursor.getColumnIndexOrThrow("AHour"));
                    strarrival1.aMinute = cursor.getString(cursor.getColumnIndexOrThrow("AMinute"));
                    strarrival1.dDate = cursor.getString(cursor.getColumnIndexOrThrow("DDate"));
                    strarrival1.dMonth = cursor.getString(cursor.getColumnIndexOrThrow("DMonth"));
                    strarrival1.dYear = cursor.getString(cursor.getColumnIndexOrThrow("DYear"));
                    strarrival1.dHour = cursor.getString(cursor.getColumnIndexOrThrow("DHour"));
                    strarrival1.dMinute = cursor.getString(cursor.getColumnIndexOrThrow("DMinute"));
                    strarrival1.acRegNo = cursor.getString(cursor.getColumnIndexOrThrow("CAcRegNo"));
                    strarrival1.hotacFacilities = cursor.getString(cursor.getColumnIndexOrThrow("HotacFacilities"));
                    strarrival1.briefTime = cursor.getString(cursor.getColumnIndexOrThrow("BriefTime"));
                    strarrival1.isOfficeDuty = cursor.getString(cursor.getColumnIndexOrThrow("IsOfficeDuty"));
                    strarrival1.dutyExt = cursor.getString(cursor.getColumnIndexOrThrow("DutyExt"));
                    strarrival1.currentData = cursor.getString(cursor.getColumnIndexOrThrow("CurrentData"));
                    strarrival1.isConfirmed = cursor.getString(cursor.getColumnIndexOrThrow("IsConfirmed"));
                    strarrival1.notifyHistoryId = cursor.getString(cursor.getColumnIndexOrThrow("NotifyHistoryID"));
                    strarrival1.previousData = cursor.getString(cursor.getColumnIndexOrThrow("PreviousData"));
                    strarrival1.smsText = cursor.getString(cursor.getColumnIndexOrThrow("SmsText"));
                    strarrival1.isNotified = cursor.getString(cursor.getColumnIndexOrThrow("IsNotified"));
                    strarrival1.buttonFlag = cursor.getString(cursor.getColumnIndexOrThrow("ButtonFlag"));
                    // a row holding only the date heads each new flight date
                    if (!flightDate.equals(FlightDate)) {
                        // Worked case: two rows for this SlNO dated D1 and D2 give heading D1,
                        // duty, heading D2, duty. Two rows with the same date give one heading
                        // followed by both duties.
                        CrewRosterEntry strarrival3 = new CrewRosterEntry();

                        strarrival3.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));
                        strarrival.add(strarrival3);
                    }
                    // Added after any heading, so a heading always sits just before the first duty
                    // of its date.
                    strarrival.add(strarrival1);
                    FlightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strarrival;
    }

    /**
     * Returns every row with this Srno, with no headings and no ORDER BY. Unlike the other roster
     * readers it reads PushDate. It leaves CurrentData, IsConfirmed, NotifyHistoryID,
     * PreviousData, SmsText, IsNotified and ButtonFlag unset on the entries. Exceptions are logged
     * and the entries gathered so far are returned.
     */
    public ArrayList<CrewRosterEntry> getCrewRosterBySrno(String srno) {

        ArrayList<CrewRosterEntry> strarrival = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM CrewRoaster WHERE Srno=?",
                    new String[]{String.valueOf(srno)});

            if (cursor.moveToFirst()) {

                do {
                    CrewRosterEntry strarrival1 = new CrewRosterEntry();
                    strarrival1.arrival = cursor.getString(cursor.getColumnIndexOrThrow("Arrival"));
                    strarrival1.arrivalTime = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalTime"));
                    strarrival1.arrivalTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalTimeUTC"));
                    strarrival1.arrivalUtc = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalUTC"));
                    strarrival1.blockTime = cursor.getString(cursor.getColumnIndexOrThrow("Blocktime"));
                    strarrival1.cc = cursor.getString(cursor.getColumnIndexOrThrow("CC"));
                    strarrival1.crewComplement = cursor.getString(cursor.getColumnIndexOrThrow("CrewComplement"));
                    strarrival1.clientName = cursor.getString(cursor.getColumnIndexOrThrow("ClientName"));
                    strarrival1.departure = cursor.getString(cursor.getColumnIndexOrThrow("Departure"));
                    strarrival1.departureTime = cursor.getString(cursor.getColumnIndexOrThrow("DepartureTime"));
                    strarrival1.departureTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("DepartureTimeUTC"));
                    strarrival1.departureUtc = cursor.getString(cursor.getColumnIndexOrThrow("DepartureUTC"));
                    strarrival1.duty = cursor.getString(cursor.getColumnIndexOrThrow("Duty"));
                    strarrival1.dutyType = cursor.getString(cursor.getColumnIndexOrThrow("DutyID"));
                    strarrival1.empName = cursor.getString(cursor.getColumnIndexOrThrow("Empname"));
                    strarrival1.fdt = cursor.getString(cursor.getColumnIndexOrThrow("FDT"));
                    strarrival1.ft = cursor.getString(cursor.getColumnIndexOrThrow("FT"));
                    strarrival1.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));
                    strarrival1.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("FlightNo"));
                    strarrival1.fromCity = cursor.getString(cursor.getColumnIndexOrThrow("FromCity"));
                    strarrival1.fromPlaceName = cursor.getString(cursor.getColumnIndexOrThrow("FromPlaceName"));
                    strarrival1.hotac = cursor.getString(cursor.getColumnIndexOrThrow("Hotac"));
                    strarrival1.ls = cursor.getString(cursor.getColumnIndexOrThrow("LS"));
                    strarrival1.rs = cursor.getString(cursor.getColumnIndexOrThrow("RS"));
                    strarrival1.remarks = cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                    strarrival1.reportingTime = cursor.getString(cursor.getColumnIndexOrThrow("ReportingTime"));
                    strarrival1.reportingTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("ReportingTimeUTC"));
                    strarrival1.slNo = cursor.getString(cursor.getColumnIndexOrThrow("SlNO"));
                    strarrival1.toCity = cursor.getString(cursor.getColumnIndexOrThrow("ToCity"));
                    strarrival1.toPlaceName = cursor.getString(cursor.getColumnIndexOrThrow("ToPlaceName"));
                    strarrival1.srNo = cursor.getString(cursor.getColumnIndexOrThrow("Srno"));
                    strarrival1.crewSyncStatus = cursor.getString(cursor.getColumnIndexOrThrow("CrewSyncStatus"));
                    strarrival1.aDate = cursor.getString(cursor.getColumnIndexOrThrow("ADate"));
                    strarrival1.aMonth = cursor.getString(cursor.getColumnIndexOrThrow("AMonth"));
                    strarrival1.aYear = cursor.getString(cursor.getColumnIndexOrThrow("AYear"));
                    strarrival1.aHour = cursor.getString(cursor.getColumnIndexOrThrow("AHour"));
                    strarrival1.aMinute = cursor.getString(cursor.getColumnIndexOrThrow("AMinute"));
                    strarrival1.dDate = cursor.getString(cursor.getColumnIndexOrThrow("DDate"));
                    strarrival1.dMonth = cursor.getString(cursor.getColumnIndexOrThrow("DMonth"));
                    strarrival1.dYear = cursor.getString(cursor.getColumnIndexOrThrow("DYear"));
                    strarrival1.dHour = cursor.getString(cursor.getColumnIndexOrThrow("DHour"));
                    strarrival1.dMinute = cursor.getString(cursor.getColumnIndexOrThrow("DMinute"));
                    strarrival1.acRegNo = cursor.getString(cursor.getColumnIndexOrThrow("CAcRegNo"));
                    strarrival1.hotacFacilities = cursor.getString(cursor.getColumnIndexOrThrow("HotacFacilities"));
                    strarrival1.briefTime = cursor.getString(cursor.getColumnIndexOrThrow("BriefTime"));
                    strarrival1.isOfficeDuty = cursor.getString(cursor.getColumnIndexOrThrow("IsOfficeDuty"));
                    strarrival1.dutyExt = cursor.getString(cursor.getColumnIndexOrThrow("DutyExt"));
                    // Cursor.getInt narrows the stored INTEGER to a 32-bit int before it reaches
                    // the model.
                    strarrival1.pushDate = cursor.getInt(cursor.getColumnIndexOrThrow("PushDate"));
                    strarrival.add(strarrival1);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strarrival;
    }

    /**
     * Collects one entry per notification that is flagged notified but not yet confirmed. The
     * outer query finds the distinct NotifyHistoryIDs with IsConfirmed '0' and IsNotified '1',
     * compared as text. For each ID, an inner query fetches one row and copies its ID, FlightDate,
     * CurrentData, PreviousData and ButtonFlag. There is no catch, so a failing query throws to
     * the caller after the outer cursor and database are closed.
     */
    public ArrayList<CrewRosterEntry> getPendingNotifications() {

        ArrayList<CrewRosterEntry> strarrival = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT DISTINCT NotifyHistoryID FROM CrewRoaster WHERE IsConfirmed='0' AND IsNotified='1'",
                    null);

            // Each distinct ID is handled once. With no pending notifications, the list stays
            // empty and no inner query runs.
            if (cursor.moveToFirst()) {

                do {
                    // first row of each unconfirmed notification
                    Cursor notifyCursor = db.rawQuery(
                            "SELECT DISTINCT NotifyHistoryID,FlightDate,CurrentData,PreviousData,ButtonFlag FROM CrewRoaster WHERE NotifyHistoryID=? LIMIT 1",
                            new String[]{String.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("NotifyHistoryID")))});

                    // LIMIT 1 makes this loop run at most once, so each ID adds at most one entry.
                    // The inner query filters only on the ID, so it may return any row with that
                    // ID, and SQLite does not fix which row comes first.
                    if (notifyCursor.moveToFirst()) {

                        do {
                            CrewRosterEntry strarrival1 = new CrewRosterEntry();
                            strarrival1.notifyHistoryId = notifyCursor.getString(notifyCursor.getColumnIndexOrThrow("NotifyHistoryID"));
                            strarrival1.currentData = notifyCursor.getString(notifyCursor.getColumnIndexOrThrow("CurrentData"));
                            strarrival1.previousData = notifyCursor.getString(notifyCursor.getColumnIndexOrThrow("PreviousData"));
                            strarrival1.flightDate = notifyCursor.getString(notifyCursor.getColumnIndexOrThrow("FlightDate"));
                            strarrival1.buttonFlag = notifyCursor.getString(notifyCursor.getColumnIndexOrThrow("ButtonFlag"));
                            strarrival.add(strarrival1);
                        } while (notifyCursor.moveToNext());
                    }
                    // Closed inside the outer loop, so only one inner cursor is open at a time,
                    // however many notification IDs there are.
                    notifyCursor.close();
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strarrival;
    }


    /**
     * Returns every CrewRoaster row as one entry, with no headings and no ORDER BY; PushDate is
     * not read. Exceptions are logged and whatever was gathered is returned, so an empty list can
     * mean either no rows or a failure at the first row.
     */
    public ArrayList<CrewRosterEntry> getCrewRoasters() {

        ArrayList<CrewRosterEntry> strarrival = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM CrewRoaster", null);

            if (cursor.moveToFirst()) {

                do {
                    CrewRosterEntry strarrival1 = new CrewRosterEntry();
                    strarrival1.arrival = cursor.getString(cursor.getColumnIndexOrThrow("Arrival"));
                    strarrival1.arrivalTime = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalTime"));
                    strarrival1.arrivalTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalTimeUTC"));
                    strarrival1.arrivalUtc = cursor.getString(cursor.getColumnIndexOrThrow("ArrivalUTC"));
                    strarrival1.blockTime = cursor.getString(cursor.getColumnIndexOrThrow("Blocktime"));
                    strarrival1.cc = cursor.getString(cursor.getColumnIndexOrThrow("CC"));
                    strarrival1.crewComplement = cursor.getString(cursor.getColumnIndexOrThrow("CrewComplement"));
                    strarrival1.clientName = cursor.getString(cursor.getColumnIndexOrThrow("ClientName"));
                    strarrival1.departure = cursor.getString(cursor.getColumnIndexOrThrow("Departure"));
                    strarrival1.departureTime = cursor.getString(cursor.getColumnIndexOrThrow("DepartureTime"));
                    strarrival1.departureTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("DepartureTimeUTC"));
                    strarrival1.departureUtc = cursor.getString(cursor.getColumnIndexOrThrow("DepartureUTC"));
                    strarrival1.duty = cursor.getString(cursor.getColumnIndexOrThrow("Duty"));
                    strarrival1.dutyType = cursor.getString(cursor.getColumnIndexOrThrow("DutyID"));
                    strarrival1.empName = cursor.getString(cursor.getColumnIndexOrThrow("Empname"));
                    strarrival1.fdt = cursor.getString(cursor.getColumnIndexOrThrow("FDT"));
                    strarrival1.ft = cursor.getString(cursor.getColumnIndexOrThrow("FT"));
                    strarrival1.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate"));
                    strarrival1.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("FlightNo"));
                    strarrival1.fromCity = cursor.getString(cursor.getColumnIndexOrThrow("FromCity"));
                    strarrival1.fromPlaceName = cursor.getString(cursor.getColumnIndexOrThrow("FromPlaceName"));
                    strarrival1.hotac = cursor.getString(cursor.getColumnIndexOrThrow("Hotac"));
                    strarrival1.ls = cursor.getString(cursor.getColumnIndexOrThrow("LS"));
                    strarrival1.rs = cursor.getString(cursor.getColumnIndexOrThrow("RS"));
                    strarrival1.remarks = cursor.getString(cursor.getColumnIndexOrThrow("Remarks"));
                    strarrival1.reportingTime = cursor.getString(cursor.getColumnIndexOrThrow("ReportingTime"));
                    strarrival1.reportingTimeUtc = cursor.getString(cursor.getColumnIndexOrThrow("ReportingTimeUTC"));
                    strarrival1.slNo = cursor.getString(cursor.getColumnIndexOrThrow("SlNO"));
                    strarrival1.toCity = cursor.getString(cursor.getColumnIndexOrThrow("ToCity"));
                    strarrival1.toPlaceName = cursor.getString(cursor.getColumnIndexOrThrow("ToPlaceName"));
                    strarrival1.srNo = cursor.getString(cursor.getColumnIndexOrThrow("Srno"));
                    strarrival1.crewSyncStatus = cursor.getString(cursor.getColumnIndexOrThrow("CrewSyncStatus"));
                    strarrival1.aDate = cursor.getString(cursor.getColumnIndexOrThrow("ADate"));
                    strarrival1.aMonth = cursor.getString(cursor.getColumnIndexOrThrow("AMonth"));
                    strarrival1.aYear = cursor.getString(cursor.getColumnIndexOrThrow("AYear"));
                    strarrival1.aHour = cursor.getString(cursor.getColumnIndexOrThrow("AHour"));
                    strarrival1.aMinute = cursor.getString(cursor.getColumnIndexOrThrow("AMinute"));
                    strarrival1.dDate = cursor.getString(cursor.getColumnIndexOrThrow("DDate"));
                    strarrival1.dMonth = cursor.getString(cursor.getColumnIndexOrThrow("DMonth"));
                    strarrival1.dYear = cursor.getString(cursor.getColumnIndexOrThrow("DYear"));
                    strarrival1.dHour = cursor.getString(cursor.getColumnIndexOrThrow("DHour"));
                    strarrival1.dMinute = cursor.getString(cursor.getColumnIndexOrThrow("DMinute"));
                    strarrival1.acRegNo = cursor.getString(cursor.getColumnIndexOrThrow("CAcRegNo"));
                    strarrival1.hotacFacilities = cursor.getString(cursor.getColumnIndexOrThrow("HotacFacilities"));
                    strarrival1.briefTime = cursor.getString(cursor.getColumnIndexOrThrow("BriefTime"));
                    strarrival1.isOfficeDuty = cursor.getString(cursor.getColumnIndexOrThrow("IsOfficeDuty"));
                    strarrival1.dutyExt = cursor.getString(cursor.getColumnIndexOrThrow("DutyExt"));
                    strarrival1.currentData = cursor.getString(cursor.getColumnIndexOrThrow("CurrentData"));
                    strarrival1.isConfirmed = cursor.getString(cursor.getColumnIndexOrThrow("IsConfirmed"));
                    strarrival1.notifyHistoryId = cursor.getString(cursor.getColumnIndexOrThrow("NotifyHistoryID"));
                    strarrival1.previousData = cursor.getString(cursor.getColumnIndexOrThrow("PreviousData"));
                    strarrival1.smsText = cursor.getString(cursor.getColumnIndexOrThrow("SmsText"));
                    strarrival1.isNotified = cursor.getString(cursor.getColumnIndexOrThrow("IsNotified"));
                    strarrival1.buttonFlag = cursor.getString(cursor.getColumnIndexOrThrow("ButtonFlag"));
                    strarrival.add(strarrival1);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strarrival;
    }

    /**
     * Appends one CrewReportingDetails row. Several rows can share a Cd_SerialNo, and
     * updateCrewTrainingEnd then changes all of them together.
     */
    public synchronized void insertCrewReporting(CrewReportingDetail strPilot) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            contentValues.put("Cd_IsCurrent", strPilot.isCurrent);
            contentValues.put("Cd_NextDutyStart", strPilot.nextDutyStart);
            contentValues.put("Cd_SerialNo", strPilot.serialNo);
            contentValues.put("Cd_TrainingDate", strPilot.trainingDate);
            contentValues.put("Cd_TrainingEnd", strPilot.trainingEnd);
            contentValues.put("Cd_TrainingName", strPilot.trainingName);
            contentValues.put("Cd_TrainingStart", strPilot.trainingStart);

            db.insert("CrewReportingDetails", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Sets Cd_TrainingEnd on every row whose Cd_SerialNo equals slno. If none match, nothing
     * changes and no row is created.
     */
    public synchronized void updateCrewTrainingEnd(String slno,
                                                   String trainingend) {

        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            values.put("Cd_TrainingEnd", trainingend);

            db.update("CrewReportingDetails", values,
                    "Cd_SerialNo=?", new String[]{String.valueOf(slno)});

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }

    }

    /**
     * Returns the rows for one serial number, filling isCurrent, nextDutyStart, trainingEnd and
     * serialNo. trainingDate, trainingName and trainingStart keep the model's defaults. Errors
     * propagate after the finally block closes the cursor and database.
     */
    public ArrayList<CrewReportingDetail> getCrewReportingDetails(
            String slno) {

        ArrayList<CrewReportingDetail> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery(
                    "SELECT *  FROM CrewReportingDetails WHERE Cd_SerialNo=?",
                    new String[]{String.valueOf(slno)});

            if (cursor.moveToFirst()) {

                do {
                    CrewReportingDetail strArrData = new CrewReportingDetail();

                    strArrData.isCurrent = cursor.getString(cursor.getColumnIndexOrThrow("Cd_IsCurrent"));
                    strArrData.nextDutyStart = cursor
                            .getString(cursor.getColumnIndexOrThrow("Cd_NextDutyStart"));
                    strArrData.trainingEnd = cursor.getString(cursor.getColumnIndexOrThrow("Cd_TrainingEnd"));
                    strArrData.serialNo = cursor.getString(cursor.getColumnIndexOrThrow("Cd_SerialNo"));
                    strPilot.add(strArrData);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Appends one tracker row and adds Departure_date, the departure time as epoch milliseconds
     * derived from departureUtc. The parse runs before insert, so a departureUtc that does not fit
     * the pattern, or is null, throws inside the try and no row is written at all; the exception
     * is only logged.
     */
    public synchronized void insertFlightTracker(FlightInfo strPilot) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            contentValues.put("Ft_AcRegID", strPilot.acRegId);
            contentValues.put("Ft_AcRegNo", strPilot.acRegNo);
            contentValues.put("Ft_AirBorne", strPilot.airBorne);
            contentValues.put("Ft_ArrivalUTC", strPilot.arrivalUtc);
            contentValues.put("Ft_DepartureUTC", strPilot.departureUtc);
            contentValues.put("Ft_ChocksOff", strPilot.chocksOff);
            contentValues.put("Ft_ChocksOn", strPilot.chocksOn);
            contentValues.put("Ft_TouchDown", strPilot.touchDown);
            contentValues.put("Ft_flightid", strPilot.flightId);
            contentValues.put("Ft_FlightNo", strPilot.flightNo);
            contentValues.put("Ft_FromCity", strPilot.fromCity);
            contentValues.put("Ft_ToCity", strPilot.toCity);
            contentValues.put("Ft_Arrival", strPilot.arrival);
            contentValues.put("Ft_departure", strPilot.departure);
            // The pattern reads month/day/year with a 12-hour clock and an English AM/PM marker.
            // For example, a time part of 02:30:00 PM becomes 14:30, and 12:00:00 AM becomes
            // midnight. No time zone is set on the formatter, so the text is read in the device's
            // default zone before getTime gives epoch milliseconds.
            Date date = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH)
                    .parse(strPilot.departureUtc);
            // The value is a long count of milliseconds. The column's LONG type gives it NUMERIC
            // affinity in SQLite, so the number is stored as an integer.
            contentValues.put("Departure_date", date.getTime());

            db.insert("FlightTracker_ACReg_Iteam", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Lists every tracker row in stored order. The derived Departure_date is not copied back into
     * the model. There is no catch, so errors reach the caller.
     */
    public ArrayList<FlightInfo> getFlightTrackers() {

        ArrayList<FlightInfo> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT *  FROM FlightTracker_ACReg_Iteam",
                    null);

            if (cursor.moveToFirst()) {

                do {
                    FlightInfo strArrData = new FlightInfo();

                    strArrData.acRegId = cursor.getString(cursor.getColumnIndexOrThrow("Ft_AcRegID"));
                    strArrData.acRegNo = cursor.getString(cursor.getColumnIndexOrThrow("Ft_AcRegNo"));
                    strArrData.airBorne = cursor.getString(cursor.getColumnIndexOrThrow("Ft_AirBorne"));
                    strArrData.arrivalUtc = cursor.getString(cursor.getColumnIndexOrThrow("Ft_ArrivalUTC"));
                    strArrData.departureUtc = cursor.getString(cursor.getColumnIndexOrThrow("Ft_DepartureUTC"));
                    strArrData.chocksOff = cursor.getString(cursor.getColumnIndexOrThrow("Ft_ChocksOff"));
                    strArrData.chocksOn = cursor.getString(cursor.getColumnIndexOrThrow("Ft_ChocksOn"));
                    strArrData.touchDown = cursor.getString(cursor.getColumnIndexOrThrow("Ft_TouchDown"));
                    strArrData.flightId = cursor.getString(cursor.getColumnIndexOrThrow("Ft_flightid"));
                    strArrData.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("Ft_FlightNo"));
                    strArrData.fromCity = cursor.getString(cursor.getColumnIndexOrThrow("Ft_FromCity"));
                    strArrData.toCity = cursor.getString(cursor.getColumnIndexOrThrow("Ft_ToCity"));
                    strArrData.arrival = cursor.getString(cursor.getColumnIndexOrThrow("Ft_Arrival"));
                    strArrData.departure = cursor.getString(cursor.getColumnIndexOrThrow("Ft_departure"));
                    strPilot.add(strArrData);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Appends one Client_ID row without checking for an existing AppClient_ID. Repeated calls with
     * one id give duplicate rows, which updateClientRedDoc then updates together.
     */
    public synchronized void insertClient(ClientRecord strPilotsTrack) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            contentValues.put("AppClient_ID", strPilotsTrack.clientId);
            contentValues.put("RedDoc", strPilotsTrack.redDoc);

            db.insert("Client_ID", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Sets RedDoc on the Client_ID rows that match appclientid and writes the id back unchanged.
     * If that id was never inserted, nothing is stored.
     */
    public synchronized void updateClientRedDoc(String appclientid, String dcRes) {

        ContentValues values = new ContentValues();

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            values.put("AppClient_ID", appclientid);

            values.put("RedDoc", dcRes);

            db.update("Client_ID", values, "AppClient_ID =?",
                    new String[]{appclientid});

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }

    }

    /**
     * Returns every Client_ID row as id and RedDoc pairs, in stored order. Errors propagate after
     * cleanup.
     */
    public ArrayList<ClientRecord> getClients() {

        ArrayList<ClientRecord> strCrewTable = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT *  FROM Client_ID", null);

            if (cursor.moveToFirst()) {

                do {
                    ClientRecord strClient = new ClientRecord();
                    strClient.clientId = cursor.getString(cursor.getColumnIndexOrThrow("AppClient_ID"));
                    strClient.redDoc = cursor.getString(cursor.getColumnIndexOrThrow("RedDoc"));

                    strCrewTable.add(strClient);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strCrewTable;
    }

    /**
     * Returns each stored registration id as its own entry. Errors propagate after the finally
     * block closes the cursor and database.
     */
    public ArrayList<GcmRegister> getGcmRegisters() {

        ArrayList<GcmRegister> strCrewTable = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT *  FROM GCMRegister", null);

            if (cursor.moveToFirst()) {

                do {
                    GcmRegister strCrews = new GcmRegister();
                    strCrews.registerId = cursor
                            .getString(cursor.getColumnIndexOrThrow("GcmRegisterIDRegister"));

                    strCrewTable.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strCrewTable;
    }


    /**
     * Returns every station contact, including ContactOthers. The 13 upgrade adds that column to
     * stored tables that lack it, so this read finds it.
     */
    public ArrayList<StationContact> getStationContacts() {

        ArrayList<StationContact> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM StationContactDetails", null);

            if (cursor.moveToFirst()) {

                do {
                    StationContact strCrews = new StationContact();
                    strCrews.airfieldName = cursor.getString(cursor.getColumnIndexOrThrow("ContactAirfieldName"));
                    strCrews.contactName = cursor.getString(cursor.getColumnIndexOrThrow("ContactContactName"));
                    strCrews.iataCode = cursor.getString(cursor.getColumnIndexOrThrow("ContactIataCode"));
                    strCrews.phoneNo = cursor.getString(cursor.getColumnIndexOrThrow("ContactPhoneNo"));
                    // The column is spelt ConatctMobileNo in the schema and in
                    // insertStationContact, and this read must use the same spelling.
                    strCrews.mobileNo = cursor.getString(cursor.getColumnIndexOrThrow("ConatctMobileNo"));
                    strCrews.designation = cursor.getString(cursor.getColumnIndexOrThrow("Designation"));
                    strCrews.placeName = cursor.getString(cursor.getColumnIndexOrThrow("ContactPlaceName"));
                    strCrews.others = cursor.getString(cursor.getColumnIndexOrThrow("ContactOthers"));
                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Same mapping as getStationContacts, limited to rows whose ContactIataCode equals the
     * argument exactly. Case counts, because = on text uses SQLite's default BINARY collation.
     */
    public ArrayList<StationContact> getStationContactsByIata(String iata_code) {

        ArrayList<StationContact> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery(
                    "SELECT * FROM StationContactDetails WHERE ContactIataCode=?",
                    new String[]{String.valueOf(iata_code)});

            if (cursor.moveToFirst()) {

                do {
                    StationContact strCrews = new StationContact();
                    strCrews.airfieldName = cursor.getString(cursor.getColumnIndexOrThrow("ContactAirfieldName"));
                    strCrews.contactName = cursor.getString(cursor.getColumnIndexOrThrow("ContactContactName"));
                    strCrews.iataCode = cursor.getString(cursor.getColumnIndexOrThrow("ContactIataCode"));
                    strCrews.phoneNo = cursor.getString(cursor.getColumnIndexOrThrow("ContactPhoneNo"));
                    strCrews.mobileNo = cursor.getString(cursor.getColumnIndexOrThrow("ConatctMobileNo"));
                    strCrews.designation = cursor.getString(cursor.getColumnIndexOrThrow("Designation"));
                    strCrews.placeName = cursor.getString(cursor.getColumnIndexOrThrow("ContactPlaceName"));
                    strCrews.others = cursor.getString(cursor.getColumnIndexOrThrow("ContactOthers"));
                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }


    /**
     * Deletes every row of the named table and keeps the table itself. The name is used directly,
     * so an unknown name raises SQLiteException, which leaves this method because there is no
     * catch. The AUTOINCREMENT counter in sqlite_sequence is kept, so new _id values continue
     * after the old highest.
     */
    public void clearTable(String tableName) {

        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause deletes all rows. The returned row count is ignored.
        db.delete(tableName, null, null);

        db.close();
    }


    /**
     * Appends one contact. Earlier rows stay, so getStationContacts returns both old and new
     * copies unless the table was cleared first.
     */
    public synchronized void insertStationContact(StationContact strPilot) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            contentValues.put("ContactAirfieldName", strPilot.airfieldName);
            contentValues.put("ContactContactName", strPilot.contactName);
            contentValues.put("ContactIataCode", strPilot.iataCode);
            contentValues.put("ContactPhoneNo", strPilot.phoneNo);
            contentValues.put("ConatctMobileNo", strPilot.mobileNo);
            contentValues.put("Designation", strPilot.designation);
            contentValues.put("ContactPlaceName", strPilot.placeName);
            contentValues.put("ContactOthers", strPilot.others);

            db.insert("StationContactDetails", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }


    /**
     * Returns every logged sync in stored order. Rows written by insertLastSync have a null
     * startSync.
     */
    public ArrayList<SyncRecord> getSyncDetails() {

        ArrayList<SyncRecord> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM SyncDetail", null);

            if (cursor.moveToFirst()) {

                do {
                    SyncRecord strCrews = new SyncRecord();
                    strCrews.syncTime = cursor.getString(cursor.getColumnIndexOrThrow("SyncTime"));
                    strCrews.startSync = cursor.getString(cursor.getColumnIndexOrThrow("StartSync"));
                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }


    /**
     * With from set to true, drops the header texts 'AirfieldName' and 'IataCode' and sorts the
     * rest by text; with false, returns every header in the order SQLite yields them. Worked case:
     * stored headers IataCode, Phone, AirfieldName, Email give Email, Phone for true and all four
     * for false.
     */
    public ArrayList<StationHeader> getStationHeaders(boolean from) {

        ArrayList<StationHeader> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query
            if (from) {
                // NOT IN drops rows whose text equals either name exactly. A row with a NULL
                // header is dropped too, because NOT IN against NULL gives NULL rather than true.
                cursor = db.rawQuery("SELECT *  FROM Station_Header WHERE Station_Header_Details NOT IN('AirfieldName','IataCode')  ORDER BY Station_Header_Details", null);
            } else {
                // Execute SQL query

                cursor = db.rawQuery("SELECT *  FROM Station_Header", null);
            }
            if (cursor.moveToFirst()) {

                do {
                    StationHeader strCrews = new StationHeader();
                    strCrews.details = cursor.getString(cursor.getColumnIndexOrThrow("Station_Header_Details"));
                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Returns every airfield row sorted by the Airfield text. Under SQLite's default BINARY
     * collation, upper-case names sort before lower-case ones.
     */
    public ArrayList<WeatherAirfield> getWeatherAirfields() {

        ArrayList<WeatherAirfield> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery(
                    "SELECT *  FROM Weather_Airfeild_Model ORDER BY Airfield",
                    null);

            if (cursor.moveToFirst()) {

                do {

                    WeatherAirfield strWeather = new WeatherAirfield();

                    strWeather.airfield = cursor.getString(cursor.getColumnIndexOrThrow("Airfield"));
                    strWeather.city = cursor.getString(cursor.getColumnIndexOrThrow("City"));
                    strWeather.iata = cursor.getString(cursor.getColumnIndexOrThrow("Iata"));
                    strWeather.originalMetar = cursor.getString(cursor.getColumnIndexOrThrow("Original_Metar"));
                    strWeather.originalTafor = cursor.getString(cursor.getColumnIndexOrThrow("ORIGINAL_TAFOR"));

                    strPilot.add(strWeather);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;

    }


    /**
     * Returns the whole report queue sorted by FlightDate_AddRpt as text. The order is therefore
     * the character order of the stored strings, not calendar order: a string starting with 9
     * sorts after one starting with 10.
     */
    public ArrayList<ApiClient> getAddReports() {

        ArrayList<ApiClient> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery(
                    "SELECT * FROM AddReports ORDER BY FlightDate_AddRpt ASC",
                    null);

            if (cursor.moveToFirst()) {

                do {
                    ApiClient strCrews = new ApiClient();
                    strCrews.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate_AddRpt"));
                    strCrews.flightId = cursor.getString(cursor.getColumnIndexOrThrow("FlightSelected_AddRpt"));
                    strCrews.reportType = cursor.getString(cursor.getColumnIndexOrThrow("ReportType_AddRpt"));
                    strCrews.reportId = cursor.getString(cursor.getColumnIndexOrThrow("ReportID_AddRpt"));
                    strCrews.remarks = cursor.getString(cursor.getColumnIndexOrThrow("Remarks_AddRpt"));
                    strCrews.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("FlightNo_AddRpt"));
                    strCrews.serverStatus = cursor.getString(cursor.getColumnIndexOrThrow("ServerStatus_AddRpt"));
                    strCrews.count = cursor.getString(cursor.getColumnIndexOrThrow("Count_AddRpt"));
                    // Count1_AddRpt is carried in recordId, and it is the column that
                    // deleteAddReportByCount matches.
                    strCrews.recordId = cursor.getString(cursor.getColumnIndexOrThrow("Count1_AddRpt"));
                    strCrews.imageFileReportId = cursor.getString(cursor.getColumnIndexOrThrow("AddImageFileReportID"));

                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }


    /**
     * Same sorted queue as getAddReports, with date-only entries placed between the rows. There is
     * no catch, so errors reach the caller after cleanup.
     */
    public ArrayList<ApiClient> getAddReportsWithSeparators() {

        ArrayList<ApiClient> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Holds the previous row's date. It begins empty, so no date entry goes before the
            // first row.
            String flightdate = "";

            // Execute SQL query

            cursor = db.rawQuery(
                    "SELECT * FROM AddReports ORDER BY FlightDate_AddRpt ASC",
                    null);

            if (cursor.moveToFirst()) {

                do {
                    ApiClient strCrews = new ApiClient();
                    strCrews.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate_AddRpt"));
                    strCrews.flightId = cursor.getString(cursor.getColumnIndexOrThrow("FlightSelected_AddRpt"));
                    strCrews.reportType = cursor.getString(cursor.getColumnIndexOrThrow("ReportType_AddRpt"));
                    strCrews.reportId = cursor.getString(cursor.getColumnIndexOrThrow("ReportID_AddRpt"));
                    strCrews.remarks = cursor.getString(cursor.getColumnIndexOrThrow("Remarks_AddRpt"));
                    strCrews.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("FlightNo_AddRpt"));
                    strCrews.serverStatus = cursor.getString(cursor.getColumnIndexOrThrow("ServerStatus_AddRpt"));
                    strCrews.count = cursor.getString(cursor.getColumnIndexOrThrow("Count_AddRpt"));
                    strCrews.recordId = cursor.getString(cursor.getColumnIndexOrThrow("Count1_AddRpt"));
                    strCrews.imageFileReportId = cursor.getString(cursor.getColumnIndexOrThrow("AddImageFileReportID"));
                    // from the second row on, each row is preceded by a row holding only its date
                    if ("".equals(flightdate)) {
                    } else {
                        // The check only asks whether the previous date was non-empty, not whether
                        // it differs. Worked case: dates D1, D1, D2 give row, D1 entry, row, D2
                        // entry, row. Every row after the first gets a date entry, except one that
                        // follows a row with an empty date. A null previous date is not equal to
                        // the empty string, so it still adds an entry.
                        ApiClient strCrews1 = new ApiClient();

                        strCrews1.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate_AddRpt"));
                        strPilot.add(strCrews1);
                    }
                    flightdate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate_AddRpt"));

                    // The report always follows its own date entry, so each date entry sits
                    // directly before the row it was taken from.
                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Returns every LoginUser row with all fourteen stored fields. insertLoginUser appends, so
     * more than one row can exist, and callers receive them in stored order.
     */
    public ArrayList<ServerConfig> getLoginUsers() {
        ArrayList<ServerConfig> strLoginUser = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM LoginUser", null);

            if (cursor.moveToFirst()) {

                do {
                    ServerConfig strLoginUserDetails = new ServerConfig();

                    strLoginUserDetails.mobileId = cursor.getString(cursor.getColumnIndexOrThrow("MobileID"));
                    strLoginUserDetails.password = cursor.getString(cursor.getColumnIndexOrThrow("Password"));
                    strLoginUserDetails.errorNumber = cursor.getString(cursor.getColumnIndexOrThrow("errornumeber"));
                    strLoginUserDetails.mobileName = cursor.getString(cursor.getColumnIndexOrThrow("MobileName"));
                    strLoginUserDetails.uuid = cursor.getString(cursor.getColumnIndexOrThrow("UUID"));
                    strLoginUserDetails.productId = cursor.getString(cursor.getColumnIndexOrThrow("ProductID"));
                    strLoginUserDetails.serialNo = cursor.getString(cursor.getColumnIndexOrThrow("SerialNo"));
                    strLoginUserDetails.os = cursor.getString(cursor.getColumnIndexOrThrow("OS"));
                    strLoginUserDetails.userName = cursor.getString(cursor.getColumnIndexOrThrow("UserName"));
                    strLoginUserDetails.empCategory = cursor.getString(cursor.getColumnIndexOrThrow("EmpCategory"));
                    strLoginUserDetails.gcmRegisterId = cursor.getString(cursor.getColumnIndexOrThrow("GcmRegisterID"));
                    strLoginUserDetails.clientId = cursor.getString(cursor.getColumnIndexOrThrow("ClientID"));
                    strLoginUserDetails.baseUrl = cursor.getString(cursor.getColumnIndexOrThrow("BaseUrl"));
                    strLoginUserDetails.fcmFlag = cursor.getString(cursor.getColumnIndexOrThrow("FcmFlag"));
                    strLoginUser.add(strLoginUserDetails);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strLoginUser;
    }

    /**
     * Returns every hazard contact row. Unlike most readers here, it catches and logs exceptions,
     * so a failure yields whatever was collected before it.
     */
    public ArrayList<SettingsRecord> getHazardContacts() {

        ArrayList<SettingsRecord> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db
                    .rawQuery(
                            "SELECT *  FROM HazardContactDetailsTable",
                            null);

            if (cursor.moveToFirst()) {

                do {
                    SettingsRecord strCrews = new SettingsRecord();
                    strCrews.ackDays = cursor.getString(cursor.getColumnIndexOrThrow("HazardAckDays"));
                    strCrews.emailId = cursor.getString(cursor.getColumnIndexOrThrow("HazardEmailID"));
                    strCrews.phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("HazardPhoneNumber"));
                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Returns the rows whose Iatacode equals the argument exactly. Errors propagate after cleanup.
     */
    public ArrayList<StationRecord> getStationAirfieldsByIata(
            String iata_code) {

        ArrayList<StationRecord> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db
                    .rawQuery(
                            "SELECT * FROM StationCont_AirField_IataCode WHERE Iatacode=?",
                            new String[]{String.valueOf(iata_code)});

            if (cursor.moveToFirst()) {

                do {
                    StationRecord strCrews = new StationRecord();

                    strCrews.airfieldName = cursor.getString(cursor.getColumnIndexOrThrow("AirfeildName"));
                    strCrews.iataCode = cursor.getString(cursor.getColumnIndexOrThrow("Iatacode"));
                    strCrews.placeName = cursor.getString(cursor.getColumnIndexOrThrow("PlaceName"));

                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Returns each saved calendar value as its stored text, one entry per row.
     */
    public ArrayList<PushFlag> getCalendarSaves() {

        ArrayList<PushFlag> strCrewTable = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM SyncCalendarSave", null);

            if (cursor.moveToFirst()) {

                do {
                    PushFlag strCrews = new PushFlag();
                    strCrews.value = cursor.getString(cursor.getColumnIndexOrThrow("Cal_Boolvalue"));

                    strCrewTable.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strCrewTable;
    }

    /**
     * Removes every Add_Voulnatry_Delay row whose flight number and remarks both match, so
     * duplicates go together. A null argument is bound as the text null, so it never matches a
     * NULL column.
     */
    public void deleteVoluntaryDelay(String flightNo, String remarks) {


        SQLiteDatabase db = this.getWritableDatabase();

        // execSQL with bind arguments runs the DELETE without returning a row count, so this
        // method cannot tell whether anything matched.
        db.execSQL("DELETE FROM Add_Voulnatry_Delay WHERE FlightNo_VSR=? AND Remarks_VSR=?",
                new Object[]{String.valueOf(flightNo), String.valueOf(remarks)});
        db.close();


    }

    /**
     * Removes all queued reports that match flight number, report type and remarks together. Rows
     * that differ in any one of the three stay.
     */
    public void deleteAddReport(String flightNo, String reportType,
                                String remarks) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM AddReports WHERE FlightNo_AddRpt=?"
                + " AND ReportType_AddRpt=?"
                + " AND Remarks_AddRpt=?",
                new Object[]{String.valueOf(flightNo), String.valueOf(reportType), String.valueOf(remarks)});

    }

    /**
     * Removes the queued reports whose Count1_AddRpt, read back elsewhere as recordId, equals
     * count.
     */
    public void deleteAddReportByCount(String count) {


        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM AddReports WHERE Count1_AddRpt=?",
                new Object[]{String.valueOf(count)});

    }

    /**
     * Removes the hazard rows with this HazardReportDataId. The linked AddReports and image rows
     * are left in place, unlike with deleteByAttachmentKey.
     */
    public void deleteHazardReport(String hazardReportDataId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM HazardReportTypeTable WHERE HazardReportDataId=?",
                new Object[]{String.valueOf(hazardReportDataId)});
    }

    /**
     * Returns the id and name pairs stored by insertEreportBasicDetails, in stored order.
     */
    public ArrayList<ReportType> getSelectedReports() {

        ArrayList<ReportType> strCrewTable = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM EreportSelectFlight_Details",
                    null);

            if (cursor.moveToFirst()) {

                do {
                    ReportType strCrews = new ReportType();
                    strCrews.reportId = cursor.getString(cursor.getColumnIndexOrThrow("ReportID"));
                    strCrews.reportName = cursor.getString(cursor.getColumnIndexOrThrow("ReportName"));

                    strCrewTable.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strCrewTable;
    }

    /**
     * Returns every delay row. EmpId_VSR comes back as empId and FlightDate_VSR as flightDate.
     */
    public ArrayList<FlightReport> getVoluntaryDelays() {

        ArrayList<FlightReport> strCrewTable = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM Add_Voulnatry_Delay", null);

            if (cursor.moveToFirst()) {

                do {
                    FlightReport strCrews = new FlightReport();
                    strCrews.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("FlightNo_VSR"));
                    strCrews.anonymous = cursor.getString(cursor.getColumnIndexOrThrow("Anonymous_VSR"));
                    strCrews.remarks = cursor.getString(cursor.getColumnIndexOrThrow("Remarks_VSR"));
                    strCrews.serverStatus = cursor.getString(cursor.getColumnIndexOrThrow("Serverstatus_VSR"));

                    strCrews.flightDate = cursor.getString(cursor.getColumnIndexOrThrow("FlightDate_VSR"));

                    strCrews.empId = cursor.getString(cursor.getColumnIndexOrThrow("EmpId_VSR"));

                    strCrewTable.add(strCrews);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strCrewTable;
    }


    /**
     * Appends a LoginUser row from the config's fields. An earlier row for the same user is not
     * replaced, so later calls to updateLoginPassword and updateFcmRegistration change every row
     * with that UserName.
     */
    public synchronized void insertLoginUser(ServerConfig strLoginUserDetails) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            contentValues.put("MobileID", strLoginUserDetails.mobileId);
            contentValues.put("Password", strLoginUserDetails.password);
            contentValues.put("errornumeber", strLoginUserDetails.errorNumber);
            contentValues.put("MobileName", strLoginUserDetails.mobileName);
            contentValues.put("UUID", strLoginUserDetails.uuid);
            contentValues.put("ProductID", strLoginUserDetails.productId);
            contentValues.put("SerialNo", strLoginUserDetails.serialNo);
            contentValues.put("OS", strLoginUserDetails.os);
            contentValues.put("UserName", strLoginUserDetails.userName);
            contentValues.put("EmpCategory", strLoginUserDetails.empCategory);
            contentValues.put("GcmRegisterID", strLoginUserDetails.gcmRegisterId);
            contentValues.put("ClientID", strLoginUserDetails.clientId);
            contentValues.put("BaseUrl", strLoginUserDetails.baseUrl);
            contentValues.put("FcmFlag", strLoginUserDetails.fcmFlag);
            db.insert("LoginUser", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Queues one report. recordId goes to Count1_AddRpt and imageFileReportId to
     * AddImageFileReportID, the keys that deleteAddReportByCount and deleteByAttachmentKey later
     * match.
     */
    public synchronized void insertAddReport(ApiClient strAddReport) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            contentValues.put("FlightDate_AddRpt", strAddReport.flightDate);
            contentValues.put("FlightSelected_AddRpt", strAddReport.flightId);
            contentValues.put("ReportType_AddRpt", strAddReport.reportType);
            contentValues.put("ReportID_AddRpt", strAddReport.reportId);
            contentValues.put("Remarks_AddRpt", strAddReport.remarks);
            contentValues.put("FlightNo_AddRpt", strAddReport.flightNo);
            contentValues.put("ServerStatus_AddRpt", strAddReport.serverStatus);
            contentValues.put("Count_AddRpt", strAddReport.count);
            contentValues.put("Count1_AddRpt", strAddReport.recordId);
            contentValues.put("AddImageFileReportID", strAddReport.imageFileReportId);
            db.insert("AddReports", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Returns each user name saved by insertLogins, one entry per row and duplicates included.
     */
    public ArrayList<EmployeeRecord> getSharedLogins() {

        ArrayList<EmployeeRecord> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {

            cursor = db.rawQuery("SELECT *  FROM SharedPreferenceLogin", null);

            if (cursor.moveToFirst()) {

                do {

                    EmployeeRecord strShared = new EmployeeRecord();

                    strShared.userName = cursor.getString(cursor.getColumnIndexOrThrow("SharedUserName"));

                    strPilot.add(strShared);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Lists the image files filed under one report key. An unknown key gives an empty list; errors
     * propagate after cleanup.
     */
    public ArrayList<Attachment> getReportImages(String imagFileReportID) {
        ArrayList<Attachment> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db
                    .rawQuery(
                            "SELECT *  FROM EreportMultipleImagFiles WHERE ImagFileReportID=?",
                            new String[]{String.valueOf(imagFileReportID)});

            if (cursor.moveToFirst()) {

                do {
                    Attachment strWeather = new Attachment();

                    strWeather.fileName = cursor.getString(cursor.getColumnIndexOrThrow("FileName"));
                    strWeather.filePath = cursor.getString(cursor.getColumnIndexOrThrow("FilePath"));
                    strWeather.fileSize = cursor.getString(cursor.getColumnIndexOrThrow("FileSize"));
                    strWeather.reportId = cursor.getString(cursor.getColumnIndexOrThrow("ImagFileReportID"));
                    strPilot.add(strWeather);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;


    }

    /**
     * An empty key returns every hazard row; any other key returns only the rows with that
     * ErImageFileReportID. A null key throws NullPointerException at isEmpty inside the try, so
     * the catch logs it and an empty list comes back.
     */
    public ArrayList<HazardReportData> getHazardReportTypes(
            String ErImageFileReportID) {

        ArrayList<HazardReportData> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {

            if (ErImageFileReportID.isEmpty()) {
                cursor = db.rawQuery(
                        "SELECT *  FROM HazardReportTypeTable", null);
            } else {

                cursor = db
                        .rawQuery(
                                "SELECT *  FROM HazardReportTypeTable WHERE ErImageFileReportID=?",
                                new String[]{ErImageFileReportID});

            }

            if (cursor.moveToFirst()) {

                do {

                    HazardReportData strShared = new HazardReportData();

                    strShared.confidential = cursor.getString(cursor.getColumnIndexOrThrow("HazardConfidential"));
                    strShared.date = cursor.getString(cursor.getColumnIndexOrThrow("HazardDate"));
                    strShared.flightNo = cursor.getString(cursor.getColumnIndexOrThrow("HazardFlightNo"));
                    strShared.reporterName = cursor.getString(cursor.getColumnIndexOrThrow("HazardReporterName"));
                    strShared.staffId = cursor.getString(cursor.getColumnIndexOrThrow("HazardStaffID"));
                    strShared.type = cursor.getString(cursor.getColumnIndexOrThrow("HazardType"));
                    strShared.reporter = cursor.getString(cursor.getColumnIndexOrThrow("HazardReporter"));
                    strShared.weather = cursor.getString(cursor.getColumnIndexOrThrow("HazardWeather"));
                    strShared.lightConditions = cursor.getString(cursor.getColumnIndexOrThrow("HazardLightConditions"));
                    strShared.title = cursor.getString(cursor.getColumnIndexOrThrow("HazardTitle"));
                    strShared.suggestiveActions = cursor.getString(cursor.getColumnIndexOrThrow("HazardSuggestiveActions"));
                    strShared.reportDataId = cursor.getString(cursor.getColumnIndexOrThrow("HazardReportDataId"));
                    strShared.imageFileReportId = cursor.getString(cursor.getColumnIndexOrThrow("ErImageFileReportID"));
                    strPilot.add(strShared);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }


    /**
     * Selects only HazardMasterData for one HazardMasterID, so each entry gets just its name field
     * and HazardMasterName is never read. Errors are logged and the partial list is returned.
     */
    public ArrayList<LookupItem> getHazardMasters(String masterid) {

        ArrayList<LookupItem> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db
                    .rawQuery(
                            "SELECT HazardMasterData  FROM HazardMasterDetailsTable WHERE HazardMasterID=?",
                            new String[]{String.valueOf(masterid)});

            if (cursor.moveToFirst()) {

                do {
                    LookupItem strCrews = new LookupItem();
                    strCrews.name = cursor.getString(cursor.getColumnIndexOrThrow("HazardMasterData"));
                    strPilot.add(strCrews);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Returns every WeatherReport row with its four text fields. Errors propagate after cleanup.
     */
    public ArrayList<WeatherItem> getWeatherReports() {

        ArrayList<WeatherItem> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Execute SQL query

            cursor = db.rawQuery("SELECT * FROM WeatherReport", null);

            if (cursor.moveToFirst()) {

                do {
                    WeatherItem strWeather = new WeatherItem();

                    strWeather.tafor = cursor.getString(cursor.getColumnIndexOrThrow("WeatherTafor"));
                    strWeather.metar = cursor.getString(cursor.getColumnIndexOrThrow("WeatherMetar"));
                    strWeather.iata = cursor.getString(cursor.getColumnIndexOrThrow("WeatherIATA"));
                    strWeather.airfield = cursor.getString(cursor.getColumnIndexOrThrow("WeatherAirfeild"));
                    strPilot.add(strWeather);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Appends one SyncDetail row with SyncTime only. Earlier rows remain, so getSyncDetails lists
     * every sync logged.
     */
    public synchronized void insertLastSync(String syncTime) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            contentValues.put("SyncTime", syncTime);
            db.insert("SyncDetail", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Appends one header text. getStationHeaders(true) later leaves out the 'AirfieldName' and
     * 'IataCode' entries.
     */
    public synchronized void insertStationHeader(String details) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            contentValues.put("Station_Header_Details", details);
            db.insert("Station_Header", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Appends one airfield's weather row without checking for an existing Iata. Reloading without
     * clearTable therefore yields duplicates in getWeatherAirfields.
     */
    public synchronized void insertWeather(String airfield, String city, String iata,
                                           String originalTafor, String originalMetar) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            contentValues.put("Airfield", airfield);
            contentValues.put("City", city);
            contentValues.put("Iata", iata);
            contentValues.put("ORIGINAL_TAFOR", originalTafor);
            contentValues.put("Original_Metar", originalMetar);
            db.insert("Weather_Airfeild_Model", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Appends one id and name pair, read back by getSelectedReports.
     */
    public synchronized void insertEreportBasicDetails(String reportId, String reportName) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            contentValues.put("ReportID", reportId);
            contentValues.put("ReportName", reportName);
            db.insert("EreportSelectFlight_Details", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Appends a user name to SharedPreferenceLogin. The same name inserted twice is stored twice.
     */
    public synchronized void insertLogins(String userName) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            contentValues.put("SharedUserName", userName);
            db.insert("SharedPreferenceLogin", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Keeps the registration reply's errornumeber and TrailNo as the one MobRegister row.
     */
    public synchronized void insertMobRegister(String errorNo, String trailNo) {

        ContentValues contentValues = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // Clearing first keeps MobRegister to one row. The delete and insert are not in one
            // transaction, so if the insert fails the table is left empty.
            db.delete("MobRegister", null, null);
            contentValues.put("ErrorNo", errorNo);
            contentValues.put("TrailNo", trailNo);
            db.insert("MobRegister", null, contentValues);
        } catch (Exception e) {
            Log.e("error", e.toString());
        } finally {
            db.close();
        }
    }

    /**
     * Returns at most one entry, since insertMobRegister clears the table before writing. Only
     * trailNo is filled; the stored ErrorNo is not read.
     */
    public ArrayList<MobRegisterEntry> getMobRegister() {

        ArrayList<MobRegisterEntry> strPilot = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM MobRegister", null);

            if (cursor.moveToFirst()) {

                do {
                    MobRegisterEntry strMob = new MobRegisterEntry();
                    strMob.trailNo = cursor.getString(cursor.getColumnIndexOrThrow("TrailNo"));
                    strPilot.add(strMob);
                } while (cursor.moveToNext());
            }

        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return strPilot;
    }

    /**
     * Removes every CrewRoaster row with this Srno, the same key that updateCrewSyncStatus and
     * getCrewRosterBySrno use.
     */
    public void deleteRosterBySrNo(String srno) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM CrewRoaster WHERE Srno=?",
                new Object[]{String.valueOf(srno)});
        db.close();
    }

    /**
     * Removes the report, its hazard rows and its attached files, which share this key.
     */
    public void deleteByAttachmentKey(String attachmentKey) {
        // The three deletes run as separate statements, without a transaction. Each table's rows
        // are removed as its statement runs, and one key array serves all three because each
        // statement binds a single value.
        SQLiteDatabase db = this.getWritableDatabase();
        Object[] key = new Object[]{String.valueOf(attachmentKey)};
        db.execSQL("DELETE FROM AddReports WHERE AddImageFileReportID=?", key);
        db.execSQL("DELETE FROM HazardReportTypeTable WHERE ErImageFileReportID=?", key);
        db.execSQL("DELETE FROM EreportMultipleImagFiles WHERE ImagFileReportID=?", key);
        db.close();
    }

    /**
     * Removes every queued report of this type, whatever its flight or date.
     */
    public void deleteSentReport(String reportType) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM AddReports WHERE ReportType_AddRpt=?",
                new Object[]{String.valueOf(reportType)});
        db.close();
    }

    /**
     * Removes the queued reports whose ReportID_AddRpt equals the id.
     */
    public void deleteSentReportById(String reportId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM AddReports WHERE ReportID_AddRpt=?",
                new Object[]{String.valueOf(reportId)});
        db.close();
    }
}
