/*
 * Runs the home screen: it loads the logged-in user, client and sync rows from
 * CrewRoasterDatabase, builds a menu of HomeItem entries chosen by client id, and syncs server
 * data into the local databases. syncAll picks a set of fetch and upload calls for the client.
 * Each fetch method adds a "progress" token to pendingRequests before its Retrofit request, and
 * its callback calls onSyncComplete, which removes one token. Once the list is empty,
 * onSyncComplete hides the progress dialog, records the last sync time and, for VTI clients, shows
 * pending roster changes. onResume reads SessionPrefs flags to decide whether to refetch the
 * roster, submit device details or show stored notifications. Movement timings go up one flight
 * per FlightSyncTask, which passes its reply to handleMovementResponse through CurrentFlight and
 * SessionPrefs values set just before the call.
 */
package aom.armsproject;

import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tasks.AsyncTaskBase;
import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.SessionPrefs;
import app.callbacks.DialogCloseListener;
import app.callbacks.HazardSyncCallback;
import app.callbacks.EreportSaveCallback;
import app.callbacks.HomeMenuClickHandler;
import app.callbacks.ExitDialogListener;
import app.callbacks.NavigateClickListener;
import app.callbacks.NavigationClickListener;
import app.callbacks.RegistrationCheckCallback;
import app.callbacks.ShowErrorRunnable;
import app.callbacks.UpdateCheckRunnable;
import app.callbacks.VolunteerReportCallback;
import app.callbacks.WeatherReportCallback;

import app.flights.HomeAdapter;
import app.flights.RosterAdapter;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import model.AirfieldItem;
import models.ApiClient;
import models.ClientRecord;
import app.model.CrewMember;
import models.CrewRosterEntry;
import model.DepartureDelay;
import app.model.EReportEntry;
import model.EmployeeRecord;
import app.model.FlightReport;
import app.model.HazardReportData;
import app.model.HomeItem;
import app.model.LvpMaster;
import app.model.MobRegisterEntry;
import app.model.MovementDetail;
import model.PsrMaster;
import model.PushFlag;
import app.model.RosterRow;
import models.ServerConfig;
import models.StationContact;
import app.model.StationHeader;
import models.SyncRecord;

import api.ApiService;
import api.RetrofitFactory;

import app.json.JsonParser;

import app.tasks.TaskExecutor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends Activity {

	/**
	 * Menu list built in onCreate; the offline must-read check fades it to 0.4 alpha.
	 */
	public RecyclerView menuRecycler;

	/**
	 * Holds movement flights, crew, PSR and LVP masters, delay codes and movements waiting for
	 * upload; fetchFlightDetails and the delay-code fetches empty and refill its tables.
	 */
	public FlightDatabaseHelper movementDatabase;
	/**
	 * Login user rows from getLoginUsers; the first row supplies baseUrl for every request, the
	 * credentials for the device submission and empCategory for menu filtering.
	 */
	public ArrayList<ServerConfig> flights = new ArrayList<ServerConfig>();
	/**
	 * Reloaded from getPendingNotifications each time before a roster dialog is shown, so its
	 * earlier contents do not carry over.
	 */
	public ArrayList<CrewRosterEntry> crewRoster = new ArrayList<CrewRosterEntry>();
	/**
	 * Client rows; the first row's clientId picks the menu items, the sync set, the OOOI endpoint
	 * and every VTI-only step.
	 */
	public ArrayList<ClientRecord> clients = new ArrayList<ClientRecord>();
	/**
	 * Shared login rows; the first row's userName is sent as EmpId, EmployeeID or StaffId in the
	 * sync requests.
	 */
	public ArrayList<EmployeeRecord> employees = new ArrayList<EmployeeRecord>();
	/**
	 * Each request calls getClient(baseUrl) and then create(ApiService.class) on it.
	 */
	public RetrofitFactory apiClient = new RetrofitFactory();
	public CrewRoasterDatabase databaseHelper;
	/**
	 * Counts outstanding requests. Every entry is the same "progress" string, so only its size
	 * matters; onSyncComplete removes one entry per finished request and treats an empty list as
	 * the end of a sync.
	 */
	public final ArrayList<String> pendingRequests = new ArrayList<String>();

	public TextView lastSyncText;

	/**
	 * Replaced by each showProgressDialog call; onSyncComplete and the syncAll catch dismiss
	 * whichever dialog it refers to at that moment.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Static, so all instances share it; it refers to the most recent dialog built by
	 * showCrewRosterDialog.
	 */
	public static Dialog listDialog;
	public ListView listView;
	/**
	 * The same object as this; it is set at the start of onCreate, before the databases and views
	 * that take it are created.
	 */
	public MainActivity context;
	/**
	 * Static window settings for listDialog, rebuilt on every showCrewRosterDialog call.
	 */
	public static WindowManager.LayoutParams listDialogParams;

	/**
	 * Steps run in this order: set up the action bar, open both databases, load the login, client
	 * and shared-login rows, and build the menu for the first client row. After that come the mob
	 * register and must-read checks, the menu adapter and touch handling, and the stored last sync
	 * time. The clients list must hold at least one row with a non-null clientId, because the
	 * switch below reads it and a switch on a null String throws.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getActionBar();
		// getActionBar returns null when the theme has no action bar, so the custom view is set
		// only when one exists.
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_actoin_bar_mainactivity);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}

		context = this;
		databaseHelper = new CrewRoasterDatabase(context);
		movementDatabase = new FlightDatabaseHelper(context);

		// Loaded before any view work because later steps in onCreate read
		// flights.get(0).empCategory.
		flights = databaseHelper.getLoginUsers();

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		ImageView refresh = (ImageView) findViewById(R.id.refresh);
		menuRecycler = (RecyclerView) findViewById(R.id.recyclerView);
		lastSyncText = (TextView) findViewById(R.id.tv_lastsync);

		LinearLayoutManager menuLayoutManager = new LinearLayoutManager(context);

		// SessionPrefs holds static state. Its context is set before load(). The loaded name is
		// then written under SharedUserName, which uploadHazardReports later sends as EmployeeID.
		SessionPrefs.mycontext = this.getApplicationContext();
		SessionPrefs.load();
		SessionPrefs.savePref("SharedUserName",
				SessionPrefs.name);
		TextView withSpannable = (TextView) findViewById(R.id.textViewbottom);

		String str = AppInfo.getFooterHtml(context);
		// FROM_HTML_MODE_LEGACY is the Html.fromHtml flag mode added in API 24; the footer markup
		// comes from AppInfo.getFooterHtml.
		withSpannable.setText(Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY));

		employees = databaseHelper.getSharedLogins();
		clients = databaseHelper.getClients();

		// Starts empty; each case below replaces it with a new list.
		ArrayList<HomeItem> homeItems = new ArrayList<>();
		// A client id with no matching case (EA) keeps the empty menu.
		switch (clients.get(0).clientId) {
		// VTI gets 11 items: no Movement Timings and no Voluntary Safety Reports, but it has
		// Station Contacts.
		case "VTI":

			homeItems = new ArrayList<>();
			// homeItem is declared in this first case. Switch cases share one scope, so the later
			// cases assign it without declaring it; reordering or removing this case would need
			// the declaration moved.
			HomeItem homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Document Validity";
			homeItem.iconRes = R.drawable.icn_document;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Check FDTL";
			homeItem.iconRes = R.drawable.icn_check_fdtl;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "eForms";
			homeItem.iconRes = R.drawable.icn_ereport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Station Contacts";
			homeItem.iconRes = R.drawable.icn_station;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);

			break;
		// AIS and AIS1 share 10 items, with Movement Timings but without eForms, Voluntary Safety
		// Reports or Station Contacts.
		case "AIS1":
		case "AIS":
			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Document Validity";
			homeItem.iconRes = R.drawable.icn_document;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Check FDTL";
			homeItem.iconRes = R.drawable.icn_check_fdtl;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Movement Timings";
			homeItem.iconRes = R.drawable.icn_movement_timings;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);

			break;
		// MNE has only two items, and its refresh icon is made invisible further down.
		case "MNE":
			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Eng.Requisition";
			homeItem.iconRes = R.drawable.eng_req;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Stock Report";
			homeItem.iconRes = R.drawable.stock_report;
			homeItems.add(homeItem);
			break;
		// LAI, SPJ and SPJS share 11 items, with Movement Timings second and no Document Validity
		// or Check FDTL.
		case "LAI":
		case "SPJ":
		case "SPJS":

			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Movement Timings";
			homeItem.iconRes = R.drawable.icn_movement_timings;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "eForms";
			homeItem.iconRes = R.drawable.icn_ereport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Voluntary Safety Reports";
			homeItem.iconRes = R.drawable.icn_voluntaryreport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Station Contacts";
			homeItem.iconRes = R.drawable.icn_station;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);

			break;
		// PAL has 12 items: everything in the SDS list below except Station Contacts.
		case "PAL":
			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Document Validity";
			homeItem.iconRes = R.drawable.icn_document;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Check FDTL";
			homeItem.iconRes = R.drawable.icn_check_fdtl;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Movement Timings";
			homeItem.iconRes = R.drawable.icn_movement_timings;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "eForms";
			homeItem.iconRes = R.drawable.icn_ereport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Voluntary Safety Reports";
			homeItem.iconRes = R.drawable.icn_voluntaryreport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);

			break;
		// SDS, ARMS and ULS get all 13 items used outside the MNE case; Movement Timings sits at
		// index 4.
		case "SDS":
		case "ARMS":
		case "ULS":
			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Document Validity";
			homeItem.iconRes = R.drawable.icn_document;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Check FDTL";
			homeItem.iconRes = R.drawable.icn_check_fdtl;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Movement Timings";
			homeItem.iconRes = R.drawable.icn_movement_timings;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "eForms";
			homeItem.iconRes = R.drawable.icn_ereport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Voluntary Safety Reports";
			homeItem.iconRes = R.drawable.icn_voluntaryreport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Station Contacts";
			homeItem.iconRes = R.drawable.icn_station;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);

			break;
		// OMSS and OMS get 8 items, without Check FDTL, Movement Timings, eForms, Voluntary Safety
		// Reports or Station Contacts.
		case "OMSS":
		case "OMS":
			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Document Validity";
			homeItem.iconRes = R.drawable.icn_document;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);

			break;

		// IX and IXS get 11 items with eForms at index 5; the filter loop below can remove eForms
		// for these clients.
		case "IX":
		case "IXS":
			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Document Validity";
			homeItem.iconRes = R.drawable.icn_document;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Check FDTL";
			homeItem.iconRes = R.drawable.icn_check_fdtl;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "eForms";
			homeItem.iconRes = R.drawable.icn_ereport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Voluntary Safety Reports";
			homeItem.iconRes = R.drawable.icn_voluntaryreport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);

			break;
		// FBZ gets the same 11 items in the same order as LAI, SPJ and SPJS.
		case "FBZ":
			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Movement Timings";
			homeItem.iconRes = R.drawable.icn_movement_timings;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "eForms";
			homeItem.iconRes = R.drawable.icn_ereport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Voluntary Safety Reports";
			homeItem.iconRes = R.drawable.icn_voluntaryreport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Station Contacts";
			homeItem.iconRes = R.drawable.icn_station;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);
			break;

		// GOW and GOWS get the OMS items plus Check FDTL, 9 in all.
		case "GOW":
		case "GOWS":

			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Document Validity";
			homeItem.iconRes = R.drawable.icn_document;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Check FDTL";
			homeItem.iconRes = R.drawable.icn_check_fdtl;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);
			break;

		// VJC and VJCS list the same 11 items as IX. The eForms filter below matches only ids
		// starting with IX, so VJC keeps eForms.
		case "VJC":
		case "VJCS":
			homeItems = new ArrayList<>();
			homeItem = new HomeItem();
			homeItem.title = "Crew Roster";
			homeItem.iconRes = R.drawable.icn_crewroaster;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Document Validity";
			homeItem.iconRes = R.drawable.icn_document;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Check FDTL";
			homeItem.iconRes = R.drawable.icn_check_fdtl;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Flight Tracker";
			homeItem.iconRes = R.drawable.icn_flight_tracker;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Weather";
			homeItem.iconRes = R.drawable.icn_weather;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "eForms";
			homeItem.iconRes = R.drawable.icn_ereport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Voluntary Safety Reports";
			homeItem.iconRes = R.drawable.icn_voluntaryreport;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Settings";
			homeItem.iconRes = R.drawable.icn_setting;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "About us";
			homeItem.iconRes = R.drawable.icn_about_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Report issue / feedback";
			homeItem.iconRes = R.drawable.icn_contact_us;
			homeItems.add(homeItem);

			homeItem = new HomeItem();
			homeItem.title = "Terms & Conditions";
			homeItem.iconRes = R.drawable.icn_termscondition;
			homeItems.add(homeItem);

			break;

		}

		// Prefix checks also match the suffixed ids, so SPJS and any id starting with VTI skip the
		// mob register too. For those clients the layout is hidden without reading the table.
		if (!clients.get(0).clientId.startsWith("SPJ")
				&& !clients.get(0).clientId.startsWith("VTI")
				&& !clients.get(0).clientId.startsWith("LAI")) {
			// For the other clients the mob register must hold at least one row, because only its
			// first row's trailNo is checked; a trailNo of "1" shows the layout.
			ArrayList<MobRegisterEntry> mobRegister = databaseHelper.getMobRegister();
			if (mobRegister.get(0).trailNo.equals("1")) {
				linearLayout.setVisibility(View.VISIBLE);
			} else {
				linearLayout.setVisibility(View.GONE);
			}
		} else {
			linearLayout.setVisibility(View.GONE);
		}

		if (homeItems != null) {
			// Removal shifts later items left, so i is stepped back to recheck the same index. For
			// PAL with empCategory "2", Movement Timings at index 4 is removed and the list drops
			// from 12 to 11. VTI keeps the item, though its list never contains it.
			for (int i = 0; i < homeItems.size(); i++) {
				if (flights.get(0).empCategory.equals("2")
						&& !clients.get(0).clientId.startsWith("VTI")
						&& homeItems.get(i).title.equals("Movement Timings")) {
					homeItems.remove(i); // remove movement timings from menu
											// in case of mode 2
					i--;
				}
				// remove eforms from the IX menu unless timings mode is 1
				if (clients.get(0).clientId.startsWith("IX")
						&& !flights.get(0).empCategory
								.equals("1")) {
					// This inner pass repeats on every outer pass but removes eForms only the
					// first time. For IX with empCategory "2" the list goes from 11 to 10. An
					// empCategory of "1" keeps eForms.
					for (int j = 0; j < homeItems.size(); j++) {
						if (homeItems.get(j).title.equalsIgnoreCase("eforms")) {
							homeItems.remove(j);
							j--;
						}
					}
				}

			}
		}

		if (clients.get(0).clientId.equals("MNE")) {
			// INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
			refresh.setVisibility(View.INVISIBLE);
		}

		menuRecycler.setLayoutManager(menuLayoutManager);

		// The adapter and HomeMenuClickHandler below receive the same filtered list, so menu
		// positions match what is shown.
		final HomeAdapter homeAdapter = new HomeAdapter(homeItems);
		menuRecycler.setAdapter(homeAdapter);

		// The must-read check runs only while offline and only for ids starting with IX, SPJ, LAI
		// or VTI. Online, this step writes nothing.
		if (!AppUtils.isNetworkAvailable(context)) {
			if (clients.get(0).clientId.startsWith("IX")
					|| clients.get(0).clientId.startsWith("SPJ")
					|| clients.get(0).clientId.startsWith("LAI")
					|| clients.get(0).clientId.startsWith("VTI")) {

				// A null or empty redDoc leaves isClickablebymustread as stored. "1" writes
				// "false", warns and fades the menu; any other value writes "true".
				if (clients.get(0).redDoc != null
						&& !clients.get(0).redDoc.equals("")) {
					if (clients.get(0).redDoc.equals("1")) {
						SessionPrefs.savePref("isClickablebymustread",
								"false");
						AppUtils.showMessageDialog(context, "There are unread must read documents on the Crew Web Portal. Kindly read these must read documents to continue accessing AOM");
						// The animation only changes alpha. Whether items respond to taps is left
						// to the isClickablebymustread pref.
						ObjectAnimator.ofFloat(menuRecycler, "alpha", 0.4f)
								.start();
					} else {
						SessionPrefs.savePref("isClickablebymustread",
								"true");
					}
				}
			}

		}

		// TaskExecutor wraps HomeMenuClickHandler as the list's item touch listener, and the
		// handler gets the same homeItems list as the adapter.
		menuRecycler.addOnItemTouchListener(new TaskExecutor(context,
				new HomeMenuClickHandler(this, homeItems)));

		// onSyncComplete clears SyncDetail before it inserts, so the first row holds the latest
		// time this class recorded.
		ArrayList<SyncRecord> sync = databaseHelper.getSyncDetails();
		if (sync.size() > 0) {
			lastSyncText.setText("Last sync: " + sync.get(0).syncTime);

		}

		refresh.setOnClickListener(new NavigationClickListener(this, 5));
	}

	/**
	 * Picks one of three paths from SessionPrefs flags. A pending VTI roster push refetches the
	 * roster. A back-refresh flag submits device details. Otherwise stored pending notifications
	 * are shown, or the offline message when the device is offline. Every path reads
	 * clients.get(0), and the online paths also read flights.get(0) or employees.get(0).
	 */
	@Override
	public final void onResume() {
		super.onResume();

		// Reloaded on each resume, because the roster request below takes its EmpId from
		// employees.get(0).
		employees = databaseHelper.getSharedLogins();

		// All four must hold: flag_pushDailogue and Shared_CrewRoster_FlagNotified are "true", the
		// client id starts with VTI, and pushStatus is not "true". A missing pref only passes if
		// readPref returns a non-null value for it.
		if (SessionPrefs.readPref("flag_pushDailogue")
				.equalsIgnoreCase("true")
				&& SessionPrefs.readPref(
						"Shared_CrewRoster_FlagNotified")
						.equalsIgnoreCase("true")
				&& clients.get(0).clientId.startsWith("VTI")
				&& !SessionPrefs.readPref("pushStatus")
						.equalsIgnoreCase("true")) {

			if (AppUtils.isNetworkAvailable(context)) {
				NotificationManager notificationManager = (NotificationManager) getApplicationContext()
						.getSystemService(NOTIFICATION_SERVICE);
				if (notificationManager != null) {
					// cancelAll removes every notification this app has posted before the roster
					// is fetched again.
					notificationManager.cancelAll();
				}
				showProgressDialog();
				// setFlag must be written before fetchCrewRoster runs. That method clears
				// flag_pushDailogue only when setFlag is already "true", which stops the next
				// resume from taking this branch again.
				SessionPrefs.savePref("setFlag",
						"true");

				JsonObject crewRosterParams = new JsonObject();
				crewRosterParams.addProperty("EmpId", employees.get(0).userName);
				crewRosterParams.addProperty("ClientId", clients.get(0).clientId);
				// Only the roster is fetched here. Its callback calls onSyncComplete, which
				// dismisses the dialog shown above once pendingRequests is empty.
				fetchCrewRoster(flights.get(0).baseUrl, crewRosterParams,
						clients.get(0).clientId);

			} else {
				AppUtils.showMessageDialog(context, "Device is offline.Please connect an active network connection");
			}
		} else {
			if (AppUtils.isNetworkAvailable(context)) {
				if (SessionPrefs.readPref("flag_BackRefresh")
						.equalsIgnoreCase("true")) {
					// If getDeviceId throws, the error is logged and UUID is sent as an empty
					// string.
					String deviceId = "";
					try {
						deviceId = AppUtils.getDeviceId(context);
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}

					JsonObject oooiParams = new JsonObject();
					oooiParams.addProperty("UUID", deviceId);
					// VerNo joins the version name and the stored FCM token with "@@@"; version
					// "2.1" and token "abc" give "2.1@@@abc".
					oooiParams.addProperty("VerNo",
							AppUtils.getVersionName(getApplicationContext())
									+ "@@@"
									+ SessionPrefs
											.readPref("TokenIdFcm"));
					oooiParams.addProperty("ClientId", clients.get(0).clientId);
					oooiParams.addProperty("OperatingSystem", "Android "
							+ Build.VERSION.RELEASE);

					// With no login row the credentials go out as empty strings.
					if (flights.size() > 0) {
						oooiParams.addProperty("Password", flights.get(0).password);
						oooiParams.addProperty("UserName", flights.get(0).userName);
					} else {
						oooiParams.addProperty("Password", "");
						oooiParams.addProperty("UserName", "");
					}

					// submitOooi adds no pendingRequests token, so onSyncComplete's count does not
					// cover this request.
					showProgressDialog();
					submitOooi(flights.get(0).baseUrl, oooiParams);

					// flag_BackRefresh is reset so the next resume takes one of the other branches
					// instead of submitting again.
					SessionPrefs.FlagSettingSync = 0;
					SessionPrefs.save();
					SessionPrefs.savePref("flag_BackRefresh",
							"false");
				} else {
					SessionPrefs.savePref("pushStatus",
							"false");

					// Online without a back refresh, VTI clients see whatever rows
					// getPendingNotifications returns; the dialog opens only if there is at least
					// one.
					if (clients.get(0).clientId.startsWith("VTI")) {
						crewRoster.clear();
						crewRoster = databaseHelper.getPendingNotifications();

						if (crewRoster.size() > 0) {
							showCrewRosterDialog(crewRoster);
						}
					}
				}
			} else {
				// Offline, the dialog or message appears only when flag_BackOfflineDialog is
				// "true"; otherwise only pushStatus is reset.
				if (SessionPrefs.readPref("flag_BackOfflineDialog").equalsIgnoreCase("true")) {

					if(clients.get(0).clientId.startsWith("VTI")) {

						crewRoster.clear();
						crewRoster = databaseHelper.getPendingNotifications();

						if (crewRoster.size() > 0) {
							showCrewRosterDialog(crewRoster);
						} else {
							showOfflineMessage();
						}
					} else {
						showOfflineMessage();
					}
				} else {
					SessionPrefs.savePref("pushStatus",
							"false");
				}
			}
		}

	}

	/**
	 * Shown offline for non-VTI clients, or for VTI clients with no pending notifications.
	 */
	public final void showOfflineMessage() {
		AppUtils.showMessageDialog(context, "App is in offline mode.Previous synced data are available");
	}

	/**
	 * Reloads the user and client rows and starts the sync requests for the first client's id. The
	 * catch calls progressDialog.dismiss(), so callers are expected to have called
	 * showProgressDialog first. Requests run asynchronously, so this method returns before any
	 * result arrives.
	 */
	public final void syncAll() {
		employees = databaseHelper.getSharedLogins();
		clients = databaseHelper.getClients();
		try {
			// Each endpoint gets its own JSON object; the request methods send it with toString().
			JsonObject crewRosterParams = new JsonObject();
			crewRosterParams.addProperty("EmpId", employees.get(0).userName);
			crewRosterParams.addProperty("ClientId", clients.get(0).clientId);
			JsonObject documentParams = new JsonObject();
			documentParams.addProperty("EmployeeID", employees.get(0).userName);
			documentParams.addProperty("ClientId", clients.get(0).clientId);
			JsonObject ereportParams = new JsonObject();
			ereportParams.addProperty("ClientId", clients.get(0).clientId);
			JsonObject stationParams = new JsonObject();
			stationParams.addProperty("ClientId", clients.get(0).clientId);
			JsonObject weatherParams = new JsonObject();
			weatherParams.addProperty("ClientId", clients.get(0).clientId);
			JsonObject moveParams = new JsonObject();
			// Movement requests ask for today's flights, using the date string
			// AppUtils.getTodayDate returns.
			moveParams.addProperty("FlightDate", AppUtils.getTodayDate());
			moveParams.addProperty("ClientId", clients.get(0).clientId);
			moveParams.addProperty("EmpId", employees.get(0).userName);

			// each client syncs its own set of modules
			switch (clients.get(0).clientId) {
			// IX and IXS upload pending movements. uploadMovements then calls fetchFlightDetails,
			// so flight details are also refreshed for these ids.
			case "IX":
			case "IXS":
				fetchCrewRoster(flights.get(0).baseUrl, crewRosterParams, clients.get(0).clientId);
				fetchDocumentValidity(flights.get(0).baseUrl, documentParams);
				fetchEreports(flights.get(0).baseUrl, ereportParams);
				fetchStationContacts(flights.get(0).baseUrl, stationParams);
				fetchWeather(flights.get(0).baseUrl, weatherParams);
				fetchDelayCodes(flights.get(0).baseUrl, clients.get(0).clientId);
				uploadHazardReports(flights.get(0).baseUrl);
				uploadSafetyReports(flights.get(0).baseUrl);
				uploadMovements(flights.get(0).baseUrl, moveParams);
				break;
			// SPJ, SPJS and LAI differ from IX in two calls: the nested station-contact format and
			// the per-client delay-code endpoint.
			case "SPJ":
			case "SPJS":
			case "LAI":
				fetchCrewRoster(flights.get(0).baseUrl, crewRosterParams, clients.get(0).clientId);
				fetchDocumentValidity(flights.get(0).baseUrl, documentParams);
				fetchEreports(flights.get(0).baseUrl, ereportParams);
				fetchStationContactsNew(flights.get(0).baseUrl, stationParams);
				fetchWeather(flights.get(0).baseUrl, weatherParams);
				fetchDelayCodesByClient(flights.get(0).baseUrl, clients.get(0).clientId);
				uploadHazardReports(flights.get(0).baseUrl);
				uploadSafetyReports(flights.get(0).baseUrl);
				uploadMovements(flights.get(0).baseUrl, moveParams);
				break;
			// These ids fetch flight details directly and upload no pending movements. OMS, MNE
			// and any unlisted id reach default and start no request.
			case "VJCS":
			case "VJC":
			case "GOW":
			case "GOWS":
			case "EA":
			case "OMSS":
			case "PAL":
			case "SDS":
			case "ARMS":
			case "ULS":
			case "FBZ":
				fetchCrewRoster(flights.get(0).baseUrl, crewRosterParams, clients.get(0).clientId);
				fetchDocumentValidity(flights.get(0).baseUrl, documentParams);
				fetchEreports(flights.get(0).baseUrl, ereportParams);
				fetchStationContacts(flights.get(0).baseUrl, stationParams);
				fetchWeather(flights.get(0).baseUrl, weatherParams);
				fetchDelayCodes(flights.get(0).baseUrl, clients.get(0).clientId);
				uploadHazardReports(flights.get(0).baseUrl);
				uploadSafetyReports(flights.get(0).baseUrl);
				fetchFlightDetails(flights.get(0).baseUrl, moveParams);
				break;
			// AIS and AIS1 upload movements but send no hazard or voluntary reports.
			case "AIS":
			case "AIS1":
				fetchCrewRoster(flights.get(0).baseUrl, crewRosterParams, clients.get(0).clientId);
				fetchDocumentValidity(flights.get(0).baseUrl, documentParams);
				fetchEreports(flights.get(0).baseUrl, ereportParams);
				fetchStationContacts(flights.get(0).baseUrl, stationParams);
				fetchWeather(flights.get(0).baseUrl, weatherParams);
				fetchDelayCodes(flights.get(0).baseUrl, clients.get(0).clientId);
				uploadMovements(flights.get(0).baseUrl, moveParams);
				break;
			// VTI sends no hazard reports, and its eReport list is handled by HazardSyncCallback
			// rather than fetchEreports.
			case "VTI": {
				fetchCrewRoster(flights.get(0).baseUrl, crewRosterParams, clients.get(0).clientId);
				fetchDocumentValidity(flights.get(0).baseUrl, documentParams);
				String baseUrl = flights.get(0).baseUrl;
				// VTI calls the ereport endpoint directly through HazardSyncCallback, adding its
				// own progress token because fetchEreports is not used.
				pendingRequests.add("progress");
				apiClient.getClient(baseUrl).create(ApiService.class).getEreports(ereportParams.toString())
						.enqueue(new HazardSyncCallback(this));
				fetchStationContactsNew(flights.get(0).baseUrl, stationParams);
				fetchWeather(flights.get(0).baseUrl, weatherParams);
				fetchDelayCodes(flights.get(0).baseUrl, clients.get(0).clientId);
				uploadSafetyReports(flights.get(0).baseUrl);
				fetchFlightDetails(flights.get(0).baseUrl, moveParams);
				break;
			}
			default:
				break;
			}
		} catch (Exception ex) {
			Log.e("error", ex.toString());
			progressDialog.dismiss();

			databaseHelper.clearTable("SyncDetail");

			// TimeZone.setDefault changes the default zone for the whole process, so every later
			// Calendar and date format in the app uses it.
			TimeZone.setDefault(TimeZone.getTimeZone("Asia/Calcutta"));

			Calendar calendar = Calendar.getInstance();
			// In this pattern hh is a 12-hour hour and aa the AM/PM marker, so 14:05:09 formats as
			// 02:05:09 PM.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
			String formattedDate = dateFormat.format(calendar.getTime());

			formattedDate = AppUtils.formatDateTimeNumeric(formattedDate);

			databaseHelper.insertLastSync(formattedDate);
			lastSyncText.setText("Last sync: " + formattedDate);

			SessionPrefs.lastSync = formattedDate;
			SessionPrefs.save();

			Toast.makeText(context, "Sync failed", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Replaces the CrewRoaster table with the server roster. VTI ids also get the notification
	 * fields that showCrewRosterDialog reads. After the table is written, it calls onSyncComplete,
	 * stores the last employee name and may schedule duty notifications.
	 */
	public final void fetchCrewRoster(String baseUrl, JsonObject params,
			final String clientId) {
		pendingRequests.add("progress");

		// This is the second half of the onResume handshake: once setFlag is "true", the
		// push-dialog flag is cleared so the roster push is not repeated.
		if (SessionPrefs.readPref("flag_pushDailogue")
				.equalsIgnoreCase("true")
				&& SessionPrefs.readPref("setFlag")
						.equalsIgnoreCase("true")) {
			SessionPrefs.savePref("flag_pushDailogue",
					"false");
		}
		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getCrewRoster(
						params.toString());

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				String empName = "";
				// A null or empty body leaves the stored roster untouched and still counts as a
				// success for onSyncComplete.
				if (response.body() != null && response.body().length() > 0) {
					// The table is cleared before parsing. If parsing fails, the error is logged
					// and the table keeps only the rows inserted before the failure.
					databaseHelper.clearTable("CrewRoaster");

					try {
						JsonObject jsonObjectCrewRoster = (JsonObject) JsonParser
								.parse(response.body());
						JsonArray jsonArrayCrewRosterResult = (JsonArray) jsonObjectCrewRoster
								.get("GetCrewRosterReportResult");

						for (int i = 0; i < jsonArrayCrewRosterResult.size(); i++) {
							JsonObject item = (JsonObject) jsonArrayCrewRosterResult
									.get(i);
							CrewRosterEntry record = new CrewRosterEntry();

							record.flightDate = JsonParser.getString(item, "FlightDate");
							// Kept in a local as well as on the record because pushDate is
							// computed from it below.
							String flightDate = JsonParser.getString(item, "FlightDate");
							record.duty = JsonParser.getString(item, "Duty");
							record.dutyType = JsonParser.getString(item, "DutyID");
							record.fromCity = JsonParser.getString(item, "FromCity");
							record.toCity = JsonParser.getString(item, "ToCity");
							record.arrivalTime = JsonParser.getString(item, "ArrivalTime");
							record.departureTime = JsonParser.getString(item, "DepartureTime");
							record.empName = JsonParser.getString(item, "Empname");
							// Overwritten on every item, so after the loop it holds the last
							// item's Empname, or "" when the body was empty.
							empName = JsonParser.getString(item, "Empname");
							record.arrival = JsonParser.getString(item, "Arrival");
							record.arrivalTimeUtc = JsonParser.getString(item, "ArrivalTimeUTC");
							record.arrivalUtc = JsonParser.getString(item, "ArrivalUTC");
							record.cc = JsonParser.getString(item, "CC");
							record.clientName = JsonParser.getString(item, "ClientName");
							record.blockTime = JsonParser.getString(item, "Blocktime");
							record.crewComplement = JsonParser.getString(item, "CrewComplement");
							record.departure = JsonParser.getString(item, "Departure");
							record.departureTimeUtc = JsonParser.getString(item, "DepartureTimeUTC");
							record.departureUtc = JsonParser.getString(item, "DepartureUTC");
							record.fdt = JsonParser.getString(item, "FDT");
							record.ft = JsonParser.getString(item, "FT");
							record.flightNo = JsonParser.getString(item, "FlightNo");
							record.fromPlaceName = JsonParser.getString(item, "FromPlaceName");
							record.hotac = JsonParser.getString(item, "Hotac");
							record.ls = JsonParser.getString(item, "LS");
							record.rs = JsonParser.getString(item, "RS");
							record.remarks = JsonParser.getString(item, "Remarks");
							record.reportingTime = JsonParser.getString(item, "ReportingTime");
							// ReportingTimeUTC is read only when the item has it; if not, the
							// field is left at its default.
							if (item.has("ReportingTimeUTC")) {
								record.reportingTimeUtc = JsonParser.getString(item, "ReportingTimeUTC");
							}

							record.slNo = JsonParser.getString(item, "SlNo");
							record.toPlaceName = JsonParser.getString(item, "ToPlaceName");
							record.srNo = JsonParser.getString(item, "srno");

							// Every fresh row starts with an empty sync status.
							record.crewSyncStatus = "";

							record.acRegNo = JsonParser.getString(item, "AcRegNo");
							record.hotacFacilities = JsonParser.getString(item, "HotacFacilities");

							// pushDate is the integer AppUtils.toDateInt derives from FlightDate.
							record.pushDate = AppUtils.toDateInt(flightDate);

							record.aDate = JsonParser.getString(item, "ADate");
							record.aMonth = JsonParser.getString(item, "AMonth");
							record.aYear = JsonParser.getString(item, "AYear");
							record.aHour = JsonParser.getString(item, "AHour");
							record.aMinute = JsonParser.getString(item, "AMinute");

							record.dDate = JsonParser.getString(item, "DDate");
							record.dMonth = JsonParser.getString(item, "DMonth");
							record.dYear = JsonParser.getString(item, "DYear");
							record.dHour = JsonParser.getString(item, "DHour");
							record.dMinute = JsonParser.getString(item, "DMinute");

							// These fields are filled only for VTI ids. showCrewRosterDialog
							// builds its data rows from currentData, previousData, buttonFlag and
							// notifyHistoryId.
							if (clientId.startsWith("VTI")) {
								record.briefTime = JsonParser.getString(item, "BriefTime");
								record.isOfficeDuty = JsonParser.getString(item, "IsOfficeDuty");
								record.currentData = JsonParser.getString(item, "CurrentData");
								record.isConfirmed = JsonParser.getString(item, "IsConfirmed");
								record.notifyHistoryId = JsonParser.getString(item, "NotifyHistoryID");
								record.previousData = JsonParser.getString(item, "PreviousData");
								record.smsText = JsonParser.getString(item, "SMSText");
								record.isNotified = JsonParser.getString(item, "IsNotified");
								record.buttonFlag = JsonParser.getString(item, "ButtonFlag");
							}

							databaseHelper.insertCrewRoaster(record);
						}
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				}
				// Called before notifications are scheduled. When this is the last pending
				// request, the VTI roster dialog reads the table just refilled above.
				onSyncComplete(null);
				SessionPrefs.currentName = empName;
				SessionPrefs.save();
				// Duty notifications are scheduled when there is no calendar-save row or when the
				// first row's value is "true"; any other value skips scheduling.
				ArrayList<PushFlag> pushFlags = databaseHelper.getCalendarSaves();
				if (pushFlags.size() > 0) {
					if (pushFlags.get(0).value.equals("true"))
						AppUtils.scheduleDutyNotifications(context);
				} else {
					AppUtils.scheduleDutyNotifications(context);
				}
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});
	}
	/**
	 * Replaces the Document table with the server's document validity list, one EReportEntry per
	 * item of WCF_DocValidityResult.
	 */
	public final void fetchDocumentValidity(String baseUrl, JsonObject params) {
		pendingRequests.add("progress");
		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getDocumentValidity(
						params.toString());

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.body() != null && response.body().length() > 0) {
					try {

						ArrayList<EReportEntry> validity = databaseHelper
								.getDocuments();

						// The table is cleared only when it has rows, before the new body is
						// parsed.
						if (validity.size() > 0) {
							databaseHelper.clearTable("Document");
						}

						// parse json
						JsonObject jsonObject = (JsonObject) JsonParser
								.parse(response.body());
						JsonArray itemsArray = (JsonArray) jsonObject
								.get("WCF_DocValidityResult");

						for (int i = 0; i < itemsArray.size(); i++) {
							JsonObject item = (JsonObject) itemsArray.get(i);
							EReportEntry records = new EReportEntry();
							records.doneDate = JsonParser.getString(item, "DoneDate");
							records.licName = JsonParser.getString(item, "LicName");
							records.noOfDays = JsonParser.getString(item, "NoofDays");
							records.planDate = JsonParser.getString(item, "PlanDate");
							records.remarks = JsonParser.getString(item, "Remarks");
							records.status = JsonParser.getString(item, "Status");
							records.validUpto = JsonParser.getString(item, "ValidUpto");
							records.validity = JsonParser.getString(item, "Validity");
							records.documentId = JsonParser.getString(item, "DocumentId");
							records.color = JsonParser.getString(item, "Color");
							databaseHelper.insertDocument(records);
						}
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				}
				onSyncComplete(null);
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});
	}

	/**
	 * Rebuilds the movement flights, crew, PSR master and LVP master tables from one nested
	 * response. It then starts a second request listing the distinct departure cities, which adds
	 * its own pendingRequests token.
	 */
	public final void fetchFlightDetails(String baseUrl, JsonObject params) {

		pendingRequests.add("progress");
		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getFlightDetails(
						params.toString());

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.body() != null && response.body().length() > 0) {
					ArrayList<AirfieldItem> movementFlights = movementDatabase
							.getAllFlights();
					ArrayList<PsrMaster> psrMaster = movementDatabase
							.getAllPsrMasters();
					ArrayList<LvpMaster> lvpMaster = movementDatabase
							.getAllLvpMasters();
					ArrayList<CrewMember> crewMember = movementDatabase
							.getAllCrew();

					// All four tables are cleared before parsing and outside the try, so a body
					// that fails to parse leaves them empty.
					if (movementFlights.size() > 0) {
						movementDatabase.clearTable("MovementFlights");
					}

					if (crewMember.size() > 0) {
						movementDatabase.clearTable("MovementCrewDeatils");
					}

					if (psrMaster.size() > 0) {
						movementDatabase.clearTable("MovementPsrMaster");
					}

					if (lvpMaster.size() > 0) {
						movementDatabase.clearTable("MovementLvpMaster");
					}

					try {

					JsonObject jsonObjectFLight = (JsonObject) JsonParser
							.parse(response.body());
					// The result object holds four arrays: FltDetails, MvmtCrewDetails,
					// lstPsrMaster and lstLvpMaster.
					JsonObject jsonObject = (JsonObject) jsonObjectFLight
							.get("GetFlightDetailsonFlightDateAndEmpIDNewResult");
					JsonArray jsonArrayFlTable = (JsonArray) jsonObject
							.get("FltDetails");
					JsonArray jsonArrayCrewTable = (JsonArray) jsonObject
							.get("MvmtCrewDetails");
					JsonArray jsonArrayPsrTable = (JsonArray) jsonObject
							.get("lstPsrMaster");
					JsonArray jsonArrayLvpTable = (JsonArray) jsonObject
							.get("lstLvpMaster");

						for (int i = 0; i < jsonArrayFlTable.size(); i++) {
							JsonObject item = (JsonObject) jsonArrayFlTable
									.get(i);
							AirfieldItem record = new AirfieldItem();

							record.acRegNo = JsonParser.getString(item, "AcRegNo");
							record.blockTime = JsonParser.getString(item, "BlockTime");
							record.departureTime = JsonParser.getString(item, "Departure");
							record.departureIsd = JsonParser.getString(item, "DepartureIsd");
							record.movementAcRegId = JsonParser.getString(item, "AcRegID");
							record.arrival = JsonParser.getString(item, "Arrival");
							record.arrivalUtc = JsonParser.getString(item, "ArrivalUTC");
							record.departureTimeUtc = JsonParser.getString(item, "DepartureUTC");
							record.fromCityName = JsonParser.getString(item, "FromCityName");
							record.toCityName = JsonParser.getString(item, "ToCityName");
							record.flightId = JsonParser.getString(item, "FlightID");
							record.flightNos = JsonParser.getString(item, "FlightNos");
							record.delayValue = JsonParser.getString(item, "DelayValue");
							record.delayCode = JsonParser.getString(item, "Delaycode");
							// The JSON lookups above this loop run inside the try as well, so a
							// body without the expected object is logged and the sync goes on.
							record.movementAirBorne = JsonParser.getString(item, "AirBorneWithDate");
							record.chocksOn = JsonParser.getString(item, "ChocksOnWithDate");
							record.movementTouchDown = JsonParser.getString(item, "TouchDownWithDate");
							record.chocksOff = JsonParser.getString(item, "ChocksOffWithDate");
							// Flightdate is stored after AppUtils.formatDateMonthName converts it.
							record.flightDate = AppUtils.formatDateMonthName(
									JsonParser.getString(item, "Flightdate"));
							record.fromCity = JsonParser.getString(item, "FromCity");
							record.toCity = JsonParser.getString(item, "ToCity");
							String errorMessage = JsonParser.getString(item, "ErrorMessage");

							// serverStatus comes from the four timing strings: all filled gives
							// "1", all empty gives "20", and any mix gives "0". With chocks off
							// and airborne set but touchdown and chocks on empty, the result is
							// "0".
							if (record.chocksOff.length() > 0
									&& record.movementAirBorne.length() > 0
									&& record.movementTouchDown.length() > 0
									&& record.chocksOn.length() > 0) {
								record.serverStatus = "1";
							} else if (record.chocksOff.length() <= 0
									&& record.movementAirBorne.length() <= 0
									&& record.movementTouchDown.length() <= 0
									&& record.chocksOn.length() <= 0) {
								record.serverStatus = "20";
							} else {
								record.serverStatus = "0";
							}

							// Each inserted flight is stamped with today's date from
							// AppUtils.getTodayDate.
							record.currentDate = AppUtils.getTodayDate();

							// A row whose ErrorMessage is "-1" is skipped; a null or any other
							// message is inserted.
							if (errorMessage == null
									|| !errorMessage.equals("-1")) {
								movementDatabase.insertFlight(record);
							}

						}
						for (int i = 0; i < jsonArrayCrewTable.size(); i++) {
							JsonObject item = (JsonObject) jsonArrayCrewTable
									.get(i);

							String MvmtCrewID = JsonParser.getString(item, "CrewID");
							String MvmtEmployeeName = JsonParser.getString(item, "EmployeeName");
							String MvmtFlightID = JsonParser.getString(item, "FlightID");
							String MvmtRole = JsonParser.getString(item, "Role");
							String MvmtStaffID = JsonParser.getString(item, "StaffID");

							// Crew rows go in as plain strings, linked to flights only by
							// FlightID.
							movementDatabase.insertMovementCrewDetails(
									MvmtCrewID, MvmtEmployeeName, MvmtFlightID,
									MvmtRole, MvmtStaffID);
						}
						for (int x = 0; x < jsonArrayPsrTable.size(); x++) {

							JsonObject item = (JsonObject) jsonArrayPsrTable
									.get(x);
							PsrMaster record = new PsrMaster();

							record.insLetDownEnabled = JsonParser.getString(item, "IsInsLetDownEnabled");
							record.insLetDownProcEnabled = JsonParser.getString(item,
									"IsInsLetDownProcEnabled");
							record.reliefPilotEnabled = JsonParser.getString(item, "IsReliefPilotEnabled");
							record.takeOffEnabled = JsonParser.getString(item, "IsTakeOffEnabled");
							record.touchAndGoEnabled = JsonParser.getString(item, "IsTouchAndGoEnabled");
							record.touchDownEnabled = JsonParser.getString(item, "IsTouchDownEnabled");

							movementDatabase.insertPsrMaster(record);
						}

						for (int x = 0; x < jsonArrayLvpTable.size(); x++) {

							JsonObject item = (JsonObject) jsonArrayLvpTable
									.get(x);

							String MasterId = JsonParser.getString(item, "MasterId");
							String MasterName = JsonParser.getString(item, "MasterName");
							String MasterShortName = JsonParser.getString(item, "MasterShortName");

							movementDatabase.insertLvpMaster(MasterId,
									MasterName, MasterShortName);
						}

					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}

					// Runs whenever the body is non-empty, even if parsing failed above. The token
					// added here keeps pendingRequests non-empty after this callback's own
					// onSyncComplete, so the dialog stays until another onSyncComplete call
					// removes it.
					String baseUrl = flights.get(0).baseUrl;
					pendingRequests.add("progress");

					ArrayList<AirfieldItem> commonCities = movementDatabase
							.getDistinctCities();

					StringBuilder commonAirfields = new StringBuilder();
					// Each city is followed by a comma, so cities AAA and BBB produce "AAA,BBB,"
					// with a trailing comma.
					for (int i = 0; i < commonCities.size(); i++) {
						commonAirfields.append(commonCities.get(i).fromCity).append(",");
					}
					JsonObject commonCityParams = new JsonObject();
					ArrayList<ClientRecord> clientIds = databaseHelper
							.getClients();
					commonCityParams.addProperty("Commoncity", commonAirfields.toString());
					commonCityParams.addProperty("ClientId", clientIds.get(0).clientId);

					Call<String> responseCall1 = apiClient
							.getClient(baseUrl)
							.create(ApiService.class)
							.uploadCommonCities(
									commonCityParams.toString());

					responseCall1.enqueue(new WeatherReportCallback(MainActivity.this));

				}
				// Releases the token this method added before its first request.
				onSyncComplete(null);
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});
	}

	/**
	 * Replaces the stored TAF and METAR rows with the GetTaforMetarIataResult list, one row per
	 * airfield.
	 */
	public final void fetchWeather(String baseUrl, JsonObject params) {

		pendingRequests.add("progress");
		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getWeather(
						params.toString());

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.body() != null && response.body().length() > 0) {

					// The weather table is cleared only when it has rows, and the clearing happens
					// before parsing.
					if (databaseHelper.getWeatherAirfields().size() > 0) {
						databaseHelper.clearTable("Weather_Airfeild_Model");
					}

					try {

						JsonObject jsonObject = (JsonObject) JsonParser
								.parse(response.body());
						JsonArray itemsArray = (JsonArray) jsonObject
								.get("GetTaforMetarIataResult");

						for (int i = 0; i < itemsArray.size(); i++) {
							JsonObject item = (JsonObject) itemsArray.get(i);

							String airfield = JsonParser.getString(item, "Airfield");
							String city = JsonParser.getString(item, "City");
							String iata = JsonParser.getString(item, "Iata");
							String tafor = JsonParser.getString(item, "ORIGINAL_TAFOR");
							String metar = JsonParser.getString(item, "Original_Metar");

							databaseHelper.insertWeather(airfield, city,
									iata, tafor, metar);
						}
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				}
				onSyncComplete(null);
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});

	}

	/**
	 * Replaces MovementDelayCodes from a POST body that carries the client id, normalising two
	 * code names before they are stored.
	 */
	public final void fetchDelayCodes(String baseUrl, final String clientId) {

		pendingRequests.add("progress");
		JsonObject params = new JsonObject();
		params.addProperty("ClientId", clientId);

		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getDelayCodes(
						params.toString());

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.body() != null && response.body().length() > 0) {
					// The table is cleared before parsing, so a failure partway through keeps only
					// the codes inserted so far.
					movementDatabase.clearTable("MovementDelayCodes");
					try {
						JsonObject jsonObject = (JsonObject) JsonParser
								.parse(response.body());
						JsonArray jsonArrayresult = (JsonArray) jsonObject
								.get("GetDelayCodeMasterPostmethodResult");

						for (int i = 0; i < jsonArrayresult.size(); i++) {
							JsonObject item = (JsonObject) jsonArrayresult
									.get(i);
							String delayCode1;
							String iataCode1;

							// The comparison uses the trimmed value. " CARGO&MAIL " is stored as
							// "CARGO MAIL", "SCHEDULING CONST(MKTNG)" as "SCHEDULING CONST MKTNG",
							// and other codes are stored trimmed. An item without DelayCode
							// throws, which ends the loop.
							if ("CARGO&MAIL".equals(item.get(
									"DelayCode").getAsString().trim())) {

								delayCode1 = "CARGO MAIL";
								iataCode1 = JsonParser.getString(item, "IATACode");
							} else if ("SCHEDULING CONST(MKTNG)"
									.equals(item.get("DelayCode").getAsString()
											.trim())) {

								delayCode1 = "SCHEDULING CONST MKTNG";
								iataCode1 = JsonParser.getString(item, "IATACode");
							} else {

								delayCode1 = item.get("DelayCode").getAsString()
										.trim();

								iataCode1 = JsonParser.getString(item, "IATACode");
							}

							movementDatabase.insertDelayCodes(delayCode1,
									iataCode1);
						}

					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				}
				onSyncComplete(null);
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});

	}

	/**
	 * Same result as fetchDelayCodes, but the request carries the full path with the client id
	 * appended, and the reply may be either a bare array or an object.
	 */
	public final void fetchDelayCodesByClient(String baseUrl, final String clientId) {

		pendingRequests.add("progress");

		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getDelayCodeMaster(
						baseUrl
								+ "getDelayCodeMaster/ClientId="
								+ clientId);

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.body() != null && response.body().length() > 0) {
					movementDatabase.clearTable("MovementDelayCodes");
					try {
						JsonElement jsonElement = JsonParser.parse(response
								.body());

						// A body that is a JSON array is used as is; otherwise the array is read
						// from GetDelayCodeMasterResult. The body is parsed again for the chosen
						// form.
						JsonArray jsonArrayresult = (jsonElement instanceof JsonArray) ? (JsonArray) JsonParser
								.parse(response.body())
								: (JsonArray) ((JsonObject) JsonParser
										.parse(response.body()))
										.get("GetDelayCodeMasterResult");

						for (int i = 0; i < jsonArrayresult.size(); i++) {
							JsonObject item = (JsonObject) jsonArrayresult
									.get(i);

							String iataCode1;
							String delayCode1;
							if ("CARGO&MAIL".equals(item.get(
									"DelayCode").getAsString().trim())) {
								delayCode1 = "CARGO MAIL";
								// IATACode is read with getAsString directly, unlike
								// fetchDelayCodes, so an item without it throws and stops the
								// loop.
								iataCode1 = item.get("IATACode").getAsString();
							} else if ("SCHEDULING CONST(MKTNG)"
									.equals(item.get("DelayCode").getAsString()
											.trim())) {
								delayCode1 = "SCHEDULING CONST MKTNG";
								iataCode1 = item.get("IATACode").getAsString();
							} else {
								delayCode1 = item.get("DelayCode").getAsString()
										.trim();
								iataCode1 = item.get("IATACode").getAsString();
							}

							movementDatabase.insertDelayCodes(delayCode1,
									iataCode1);
						}

					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				}
				onSyncComplete(null);
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});

	}

	/**
	 * Replaces the eReport list with ReportID and ReportName pairs from WCF_GetEreportsResult.
	 */
	public final void fetchEreports(String baseUrl, JsonObject params) {
		pendingRequests.add("progress");
		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getEreports(
						params.toString());

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.body() != null && response.body().length() > 0) {

					// Cleared before parsing and outside the try, so a failed parse leaves the
					// list empty.
					databaseHelper.clearTable("EreportSelectFlight_Details");

					try {

						JsonObject jsonObject = (JsonObject) JsonParser
								.parse(response.body());
						JsonArray itemsArray = (JsonArray) jsonObject
								.get("WCF_GetEreportsResult");

						for (int i = 0; i < itemsArray.size(); i++) {
							JsonObject item = (JsonObject) itemsArray.get(i);

							String reportId = JsonParser.getString(item, "ReportID");
							String reportName = JsonParser.getString(item, "ReportName");

							databaseHelper.insertEreportBasicDetails(reportId,
									reportName);
						}
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				}
				onSyncComplete(null);
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});

	}

	/**
	 * Replaces StationContactDetails from the flat StationcontactMasterResult list, mapping fixed
	 * field names onto StationContact.
	 */
	public final void fetchStationContacts(String baseUrl, JsonObject params) {

		pendingRequests.add("progress");
		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getStationContacts(
						params.toString());

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.body() != null && response.body().length() > 0) {
					try {

						ArrayList<StationContact> contacts = databaseHelper
								.getStationContacts();

						if (contacts.size() > 0) {
							databaseHelper.clearTable("StationContactDetails");
						}
						JsonObject jsonObject = (JsonObject) JsonParser
								.parse(response.body());
						JsonArray itemsArray = (JsonArray) jsonObject
								.get("StationcontactMasterResult");

						for (int i = 0; i < itemsArray.size(); i++) {
							JsonObject item = (JsonObject) itemsArray.get(i);
							StationContact records = new StationContact();
							records.airfieldName = JsonParser.getString(item, "AirfieldName");
							records.contactName = JsonParser.getString(item, "ContactName");
							records.designation = JsonParser.getString(item, "Designation");
							records.iataCode = JsonParser.getString(item, "IataCode");
							records.mobileNo = JsonParser.getString(item, "MobileNo");
							records.phoneNo = JsonParser.getString(item, "PhoneNo");
							records.placeName = JsonParser.getString(item, "PlaceName");

							databaseHelper.insertStationContact(records);
						}
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				}
				onSyncComplete(null);
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});

	}

	/**
	 * Handles the nested station-contact format. Headers and contacts come in separate arrays, and
	 * each contact entry carries its values as a JSON string that must be parsed again.
	 */
	public final void fetchStationContactsNew(String baseUrl, JsonObject params) {

		pendingRequests.add("progress");
		Call<String> responseCall = apiClient
				.getClient(baseUrl)
				.create(ApiService.class)
				.getStationContactsNew(
						params.toString());

		responseCall.enqueue(new Callback<String>() {

			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				if (response.body() != null && response.body().length() > 0) {
					try {

						ArrayList<StationContact> contacts = databaseHelper
								.getStationContacts();

						ArrayList<StationHeader> header = databaseHelper
								.getStationHeaders(false);

						// Both tables are cleared only when they hold rows, inside the try and
						// before parsing.
						if (contacts.size() > 0) {
							databaseHelper.clearTable("StationContactDetails");
						}

						if (header.size() > 0) {
							databaseHelper.clearTable("Station_Header");
						}

						JsonObject jsonObject = (JsonObject) JsonParser
								.parse(response.body());

						JsonObject jsonObjectResult = (JsonObject) jsonObject
								.get("StationcontactMasterNewMethodResult");

						JsonArray headerArray = (JsonArray) jsonObjectResult
								.get("lstHeaderDetails");
						JsonArray stationContactArray = (JsonArray) jsonObjectResult
								.get("lstStationContactDetails");

						for (int j = 0; j < headerArray.size(); j++) {
							JsonObject item = (JsonObject) headerArray.get(j);
							String header_name = JsonParser.getString(item, "StationContactHeader");
							databaseHelper.insertStationHeader(header_name);
						}

						for (int i = 0; i < stationContactArray.size(); i++) {
							JsonObject item = (JsonObject) stationContactArray
									.get(i);

							// StationContactValues is a string holding a JSON array, so it is
							// parsed a second time to reach the contact objects.
							String values = JsonParser.getString(item, "StationContactValues");

							JsonArray arrayItems = (JsonArray) JsonParser
									.parse(values);
							for (int k = 0; k < arrayItems.size(); k++) {
								JsonObject arrItems = (JsonObject) arrayItems
										.get(k);
								StationContact records = new StationContact();
								// The raw JSON of each contact is kept in others, so keys that
								// match none of the rules below are still stored.
								records.others = arrItems.toString();
								// map each known key onto its column
								for (String key : arrItems.keySet()) {

									// Keys are matched by substring in this order and the first
									// match wins. "MobileNo" sets mobileNo, but a key holding both
									// "Phone" and "Mobile" sets phoneNo. "Name" must equal the key
									// ignoring case, so "ContactName" matches nothing.
									if (key.contains("AirfieldName"))
										records.airfieldName = arrItems.get(key)
												.getAsString();
									else if (key.equalsIgnoreCase("Name"))
										records.contactName = arrItems.get(key)
												.getAsString();
									else if (key.contains("IataCode"))
										records.iataCode = arrItems.get(key)
												.getAsString();
									else if (key.contains("Phone"))
										records.phoneNo = arrItems.get(key)
												.getAsString();
									else if (key.contains("Mobile"))
										records.mobileNo = arrItems.get(key)
												.getAsString();
									else if (key.contains("Designation"))
										records.designation = arrItems.get(key)
												.getAsString();
									else if (key.contains("PlaceName"))
										records.placeName = arrItems.get(key)
												.getAsString();

								}// end inner loop

								databaseHelper.insertStationContact(records);

							}// end of loop

						}
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				}
				onSyncComplete(null);
			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				onSyncComplete(t);
			}
		});

	}

	/**
	 * Creates a new non-cancelable dialog on each call and stores it in progressDialog; any
	 * failure is logged and not rethrown.
	 */
	public final void showProgressDialog() {
		try {
			progressDialog = new ProgressDialog(context);
			try {
				// show() has its own try, so setCancelable and setContentView still run if showing
				// throws.
				progressDialog.show();
			} catch (Exception ex) {
				Log.e("error", ex.toString());
			}
			progressDialog.setCancelable(false);
			// setContentView follows show().
			progressDialog.setContentView(R.layout.progress_lay);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

	}

	/**
	 * Shows a one-button message dialog; the OK handler receives the dialog and dialogType.
	 */
	public final void showMessageDialog(String message, int dialogType) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_custome_message);
		// Touching outside does not close it; the OK button is the way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		TextView tv = (TextView) dialog.findViewById(R.id.txt_display);
		tv.setText(message);

		TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new NavigateClickListener(this, dialog, dialogType));
	}

	/**
	 * Builds a list dialog with one date header row and one change row per roster entry. It stays
	 * open until something inside it closes it, since back and outside touches are disabled.
	 */
	public final void showCrewRosterDialog(ArrayList<CrewRosterEntry> crewRosterList) {
		// This local shadows the field but refers to the same activity.
		MainActivity context = this.context;
		listDialog = new Dialog(context);
		listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		listDialog.setContentView(R.layout.custom_list_veiw);
		listView = (ListView) listDialog.findViewById(R.id.listView);

		RosterAdapter rosterAdapter = new RosterAdapter(MainActivity.this);

		for (int i = 0; i < crewRosterList.size(); i++) {

			String flightDate = "";

			// A flightDate in dd-MM-yyyy form is shown as dd-MMM-yyyy, so month 03 reads Mar. A
			// null, blank or unparseable date gives an empty header.
			if (crewRosterList.get(i).flightDate != null
					&& crewRosterList.get(i).flightDate.trim().length() > 0) {
				DateFormat df1 = new SimpleDateFormat("dd-MM-yyyy",
						Locale.ENGLISH);
				try {
					Date inputString1 = df1
							.parse(crewRosterList.get(i).flightDate);
					SimpleDateFormat outputFormat = new SimpleDateFormat(
							"dd-MMM-yyyy", Locale.ENGLISH);
					flightDate = outputFormat.format(inputString1);
				} catch (Exception ex) {
					Log.e("error", ex.toString());
				}
			}
			RosterRow dateRow = new RosterRow(flightDate);
			rosterAdapter.rosterItems.add(dateRow);
			// sectionPositions records each header's index. With three entries the headers sit at
			// 0, 2 and 4, and the change rows at 1, 3 and 5.
			rosterAdapter.sectionPositions.add(rosterAdapter.rosterItems.size() - 1);
			rosterAdapter.notifyDataSetChanged();

			String currentData = crewRosterList.get(i).currentData;
			String prevData = crewRosterList.get(i).previousData;
			String buttonFlag = crewRosterList.get(i).buttonFlag;
			String notifiedHistoryId = crewRosterList.get(i).notifyHistoryId;

			// Each change row carries the current and previous data, the button flag and the
			// notify history id of its roster entry.
			RosterRow dataRow = new RosterRow(currentData, prevData,
					buttonFlag, notifiedHistoryId);
			rosterAdapter.rosterItems.add(dataRow);
			rosterAdapter.notifyDataSetChanged();
		}

		listView.setAdapter(rosterAdapter);
		listDialog.setCanceledOnTouchOutside(false);
		listDialog.show();

		listDialogParams = new WindowManager.LayoutParams();

		// The dialog's own attributes are copied first, so only width, height and, for one entry,
		// position change.
		listDialogParams.copyFrom(listDialog.getWindow().getAttributes());
		listDialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		listDialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// A single entry anchors the dialog to the top-start corner, 100 pixels down, and records
		// alertSize as "true". Longer lists keep the default placement.
		if (crewRosterList.size() == 1) {
			listDialogParams.gravity = Gravity.START
					| Gravity.TOP;
			listDialogParams.y = 100;
			SessionPrefs.savePref("alertSize",
					"true");
		}

		listDialog.getWindow().setAttributes(listDialogParams);
		// With setCancelable(false), the back button does not close the dialog.
		listDialog.setCancelable(false);
	}

	/**
	 * Sends the device and login details to one of two endpoints by client prefix; SPJ, VTI and
	 * LAI ids use submitOooiSpj. Both replies go to RegistrationCheckCallback, and no
	 * pendingRequests token is added.
	 */
	public final void submitOooi(String baseUrl, JsonObject params) {
		if (clients.get(0).clientId.startsWith("SPJ")
				|| clients.get(0).clientId.startsWith("VTI")
				|| clients.get(0).clientId.startsWith("LAI")) {

			Call<String> responseCall = apiClient
					.getClient(baseUrl).create(ApiService.class)
					.submitOooiSpj(
							params.toString());

			responseCall.enqueue(new RegistrationCheckCallback(MainActivity.this));
		} else {

			Call<String> responseCall = apiClient
					.getClient(baseUrl).create(ApiService.class)
					.submitOooi(
							params.toString());

			responseCall.enqueue(new RegistrationCheckCallback(MainActivity.this));
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Replaces the default back action with a confirm dialog. super.onBackPressed is not called,
	 * so the activity does not finish here.
	 */
	@Override
	public final void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setCancelable(false);
		View customView = View.inflate(context, R.layout.titlebar, null);

		builder.setCustomTitle(customView);

		builder.setMessage("Are you sure you want to exit?");
		builder.setPositiveButton("Yes", new ExitDialogListener(this, 0));
		// CANCEL_MAIN is a shared listener from DialogCloseListener used for the No button.
		builder.setNegativeButton("No", DialogCloseListener.CANCEL_MAIN);

		AlertDialog pushDialog = builder.create();
		pushDialog.show();

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Starts one FlightSyncTask for each pending movement not marked as synced. It then requests
	 * today's flight details at once, without waiting for those uploads.
	 */
	public final void uploadMovements(String baseUrl, JsonObject moveParams) {

		ArrayList<MovementDetail> details = movementDatabase
				.getPendingForUpload();
		for (int i = 0; i < details.size(); i++) {
			// A syncOnOff of "1" marks a movement that is not uploaded again.
			if (!details.get(i).syncOnOff
					.equals("1")) {
				new FlightSyncTask(details, i, baseUrl)
						.execute(new ResponseBody[0]);
			}
		}
		// Uses flights.get(0).baseUrl rather than the baseUrl argument; syncAll passes the same
		// value for both.
		fetchFlightDetails(flights.get(0).baseUrl, moveParams);
	}

	/**
	 * Uploads one movement's timings, night flags, pilot choices and departure delays as a single
	 * request. Its reply goes to handleMovementResponse.
	 */
	public final class FlightSyncTask extends AsyncTaskBase<ResponseBody, Void, Void> {

		/**
		 * The whole pending list is shared, and position picks this task's row.
		 */
		public ArrayList<MovementDetail> movements;
		public int position;
		public String baseUrl;
		public final MainActivity mainActivity = MainActivity.this;

		public FlightSyncTask(ArrayList<MovementDetail> moves, int iterator,
				String baseUrl) {
			movements = moves;
			position = iterator;
			this.baseUrl = baseUrl;
		}

		/**
		 * Runs the request synchronously with execute. I/O errors are handed to ShowErrorRunnable
		 * on the UI thread; other exceptions are not caught here.
		 */
		@Override
		public final Void doInBackground(ResponseBody... params) {

			// The token is added when the task runs, not when uploadMovements queues it.
			pendingRequests.add("progress");
			String flightId = movements.get(position).flightId;
			String flightDate = movements.get(position).flightDate;
			String flightNo = movements.get(position).flightNo;

			// add array list for save delay data
			ArrayList<DepartureDelay> delays = movementDatabase
					.getPendingDelays(movements.get(position).flightId,
							movements.get(position).flightDate);

			// handleMovementResponse reads the flight id, date, number and server flag from these
			// shared values rather than from arguments. They must be set before the call, and
			// whichever task set them last decides which rows are updated.
			CurrentFlight.flightId = flightId;
			SessionPrefs.savePref("ServerFlightDate", flightDate);
			CurrentFlight.serverFlagStatus = movements.get(position).serverFlagStatus;
			SessionPrefs.savePref("Shared_FlightNumber", flightNo);
			JsonObject moveParams = new JsonObject();
			moveParams.addProperty("FlightID", flightId);
			moveParams.addProperty("ClientId", clients.get(0).clientId);
			moveParams.addProperty("FlightNo", flightNo);
			moveParams.addProperty("StaffId", employees.get(0).userName);
			moveParams.addProperty("FlightDate", flightDate);
			moveParams.addProperty("TakeOffDoneBy", movements.get(position).spinnerTakeOff);
			moveParams.addProperty("TouchDownDoneBy", movements.get(position).spinnerTouchDown);
			moveParams.addProperty("InsLetDownDoneBy", movements.get(position).spinnerInstrumentLetDown);
			moveParams.addProperty("ReliefPilot", movements.get(position).spinnerReliefPilot);
			moveParams.addProperty("TouchAndGo", movements.get(position).spinnerTnGo);

			// An empty touch-and-go count is sent as "0".
			if (movements.get(position).etTnGo.length() > 0) {
				moveParams.addProperty("NoOfTouchAndGo", movements.get(position).etTnGo);
			} else {
				moveParams.addProperty("NoOfTouchAndGo", "0");
			}

			// Only the exact string "true" counts as a night take-off or touchdown; anything else
			// sends "0".
			if (movements.get(position).radioTakeOff.equals("true")) {
				moveParams.addProperty("IsNightTakeOff", "1");
			} else {
				moveParams.addProperty("IsNightTakeOff", "0");
			}

			if (movements.get(position).radioTouchDown.equals("true")) {
				moveParams.addProperty("IsNightTouchDown", "1");
			} else {
				moveParams.addProperty("IsNightTouchDown", "0");
			}

			moveParams.addProperty("InsLetDownProcedure",
					movements.get(position).spinnerInstrumentLetDownProc);

			JsonObject timings = new JsonObject();
			timings.addProperty("airborne", movements.get(position).airborne);
			timings.addProperty("chockon", movements.get(position).chocksOn);
			timings.addProperty("chocksoff", movements.get(position).chocksOff);
			timings.addProperty("touchdown", movements.get(position).touchdown);
			JsonArray departuredelay = new JsonArray();

			// Each stored delay is sent with an empty iatacode plus its code and value.
			for (int i = 0; i < delays.size(); i++) {
				JsonObject arrDelayData = new JsonObject();
				arrDelayData.addProperty("iatacode", "");
				arrDelayData.addProperty("delaycode", delays.get(i).delayCode);
				arrDelayData.addProperty("delayvalue", delays.get(i).delayValue);
				departuredelay.add(arrDelayData);
			}

			JsonObject jsonobject = new JsonObject();
			jsonobject.add("timings", timings);
			jsonobject.add("departuredelay", departuredelay);
			// Gson stores the null as JsonNull, so arrivaldelay is sent as a JSON null.
			jsonobject.add("arrivaldelay", null);

			moveParams.add("OOOIJson", jsonobject);

			// The Java literal "\\\\" is the regex \\, which matches one backslash. Every
			// backslash is removed from the serialized text, so a\b becomes ab.
			String payload = moveParams.toString().replaceAll(
					"\\\\", "");

			Call<String> call = apiClient
					.getClient(baseUrl)
					.create(ApiService.class)
					.saveMovementTimings(
							payload);
			try {

				Response<String> response = call.execute();
				handleMovementResponse(response);

			} catch (IOException e) {
				context.runOnUiThread(new ShowErrorRunnable(this, e));
			}

			return null;
		}

	}

	/**
	 * Applies a SaveMovementTimingsV2Result reply to the stored movement using the CurrentFlight
	 * and SessionPrefs values set by FlightSyncTask. It then posts UpdateCheckRunnable with 1,
	 * even when the body is empty or fails to parse.
	 */
	public final void handleMovementResponse(Response<String> response) {

		if (response.body() != null && response.body().length() > 0) {
			try {

				JsonObject jsonObject = (JsonObject) JsonParser.parse(response
						.body());
				JsonArray itemsArray = (JsonArray) jsonObject
						.get("SaveMovementTimingsV2Result");

				// The item contents are not read; each item repeats the same two updates with the
				// same arguments, so any non-empty result array applies them.
				for (int i = 0; i < itemsArray.size(); i++) {

					// The stored server status comes from the flag: "-3" becomes "0", "2" becomes
					// "1", and any other value is kept, so "5" stays "5".
					String changedValue = "0";
					if (CurrentFlight.serverFlagStatus.equals("-3")) {
						changedValue = "0";
					} else if (CurrentFlight.serverFlagStatus.equals("2")) {
						changedValue = "1";
					} else {
						changedValue = CurrentFlight.serverFlagStatus;
					}

					// The server status row is found by flight number and date; the status row
					// below is found by flight id and date.
					movementDatabase.updateDetailsServerStatus(
							SessionPrefs.readPref("Shared_FlightNumber"),
							SessionPrefs.readPref("ServerFlightDate"), changedValue);
					movementDatabase.updateDetailsStatus(
							CurrentFlight.flightId,
							SessionPrefs.readPref("ServerFlightDate"),
							CurrentFlight.serverFlagStatus, "2", "1", "1");
				}
			} catch (Exception ex) {
				Log.e("error", ex.toString());
			}
		}
		context.runOnUiThread(new UpdateCheckRunnable(this, 1));
	}

	/**
	 * Sends each stored report that has a non-empty reportType to uploadHazard. For VTI report id
	 * 9, it attaches the hazard form fields as escaped JSON. With no stored reports, it clears
	 * HazardReportTypeTable if getHazardReportTypes("") returns rows.
	 */
	public final void uploadHazardReports(String baseUrl) {

		ArrayList<ApiClient> report = databaseHelper
				.getAddReportsWithSeparators();
		if (report.size() > 0) {

			// Declared outside the loop, so they keep the values of the latest VTI hazard report
			// filled in; they stay empty until one is.
			String flightNo = "";
			String hazardKey = "";
			for (int i = 0; i < report.size(); i++) {

				JsonObject portal = new JsonObject();
				JsonObject reportJson = new JsonObject();
				portal.addProperty("ClientId", clients.get(0).clientId);
				portal.addProperty("FlightID", report.get(i).flightId);
				portal.addProperty("FlightDate", AppUtils.getTodayDate());
				// EmployeeID comes from the SharedUserName pref that onCreate writes.
				portal.addProperty("EmployeeID", SessionPrefs.readPref("SharedUserName"));
				portal.addProperty("Remarks", report.get(i).remarks);
				portal.addProperty("ReportID", report.get(i).reportId);
				// The stored server status goes to EreportSaveCallback along with the report's
				// other details.
				String reportFlag = report.get(i).serverStatus;
				String clientId = clients.get(0).clientId;

				if (clientId.startsWith("VTI")) {

					if (report.get(i).reportId.equalsIgnoreCase("9")) {

						ArrayList<HazardReportData> hazard = databaseHelper
								.getHazardReportTypes(report.get(i).imageFileReportId);
						// The lookup by the report's key returns its own row first.
						if (hazard.size() > 0) {

							reportJson.addProperty("Confidential",
									hazard.get(0).confidential);
							reportJson.addProperty("Date",
									hazard.get(0).date);
							reportJson.addProperty("FlightNo",
									hazard.get(0).flightNo);
							reportJson.addProperty("Name",
									hazard.get(0).reporterName);
							reportJson.addProperty("StaffID",
									hazard.get(0).staffId);
							reportJson.addProperty("TypeofHazard",
									hazard.get(0).type);
							reportJson.addProperty("TheReporter",
									hazard.get(0).reporter);
							reportJson.addProperty(
									"SignificantWeather",
									hazard.get(0).weather);
							reportJson.addProperty("LightConditions",
									hazard.get(0).lightConditions);

							// & is replaced first so the entities added after it are not escaped
							// again: "A<B & C" becomes "A&lt;B &amp; C".
							reportJson.addProperty("Title",
									hazard.get(0).title.replace("&", "&amp;")
											.replace("<", "&lt;")
											.replace(">", "&gt;")
											.replace("'", "&apos;"));

							reportJson.addProperty(
									"SuggestedCorrectiveActions",
									hazard.get(0).suggestiveActions
											.replace("&", "&amp;")
											.replace("<", "&lt;")
											.replace(">", "&gt;")
											.replace("'", "&apos;"));

							// The hazard fields are sent as a JSON string inside ReportJsonData,
							// not as a nested object.
							portal.addProperty("ReportJsonData", reportJson.toString());
							flightNo = hazard.get(0).flightNo;
							hazardKey = hazard.get(0).imageFileReportId;
						}
					} else {
						portal.addProperty("ReportJsonData", "");

					}
				} else {
					portal.addProperty("ReportJsonData", "");

				}

				Call<String> responseCall;
				// Reports with an empty reportType are skipped: no request and no pendingRequests
				// token.
				if (!report.get(i).reportType.equalsIgnoreCase("")) {
					String flightIds = report.get(i).flightNo;
					String reportText = report.get(i).reportType;
					String remarks = report.get(i).remarks;

					pendingRequests.add("progress");
					responseCall = apiClient.getClient(baseUrl).create(ApiService.class).uploadHazard(portal.toString());
					responseCall.enqueue(new EreportSaveCallback(MainActivity.this, flightIds, reportText, remarks, flightNo, hazardKey, clientId, reportFlag));
				}
			}
		} else {
			if (databaseHelper.getHazardReportTypes("").size() > 0) {
				databaseHelper.clearTable("HazardReportTypeTable");
			}
		}
	}

	/**
	 * Sends each stored voluntary report to uploadSafety, adding one token per report, and passes
	 * flight number and remark to VolunteerReportCallback.
	 */
	public final void uploadSafetyReports(String baseUrl) {

		ArrayList<FlightReport> report = databaseHelper.getVoluntaryDelays();
		if (report.size() > 0) {

			for (int i = 0; i < report.size(); i++) {

				JsonObject portal = new JsonObject();
				portal.addProperty("ClientId", clients.get(0).clientId);
				portal.addProperty("FlightNo", report.get(i).flightNo);
				portal.addProperty("FlightDate", report.get(i).flightDate);
				portal.addProperty("EmployeeID", report.get(i).empId);
				portal.addProperty("Remarks", report.get(i).remarks);
				portal.addProperty("Anonymous", report.get(i).anonymous);
				// Adding an existing key to a Gson JsonObject replaces its value, so ClientId is
				// sent once.
				portal.addProperty("ClientId", clients.get(0).clientId);

				String flightId = report.get(i).flightNo;
				String remark = report.get(i).remarks;

				pendingRequests.add("progress");
				Call<String> responseCall = apiClient
						.getClient(baseUrl).create(ApiService.class)
						.uploadSafety(
								portal.toString());
				responseCall.enqueue(new VolunteerReportCallback(
						MainActivity.this, flightId, remark));
			}
		}
	}

	/**
	 * 
	 * Display Last Sync time when the sync is completed or failed.
	 * 
	 */
	public final void onSyncComplete(Throwable t) {

		// The size check lets extra calls run without throwing once the list is already empty.
		if (pendingRequests.size() > 0) {
			pendingRequests.remove(0);
		}

		// An empty list means every counted request has finished. Example: with three requests
		// where the second fails, the failure leaves one token, and the third success empties the
		// list.
		if (pendingRequests.isEmpty()) {
			// Expects progressDialog to have been created by showProgressDialog before any request
			// finishes.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// For VTI ids, pending roster changes are shown once all counted requests are done,
			// not after each one.
			if (clients.get(0).clientId.startsWith("VTI")) {
				crewRoster.clear();
				crewRoster = databaseHelper.getPendingNotifications();

				if (crewRoster.size() > 0) {
					showCrewRosterDialog(crewRoster);
				}
			}
		}

		// Each failure records the current time and shows the error toast, even while other
		// requests are still pending.
		if (t != null) {

			databaseHelper.clearTable("SyncDetail");

			// Changes the process-wide default zone before formatting, as the syncAll catch does.
			java.util.TimeZone.setDefault(java.util.TimeZone
					.getTimeZone("Asia/Calcutta"));

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
			String formattedDate = dateFormat.format(calendar.getTime());

			formattedDate = AppUtils.formatDateTimeNumeric(formattedDate);

			databaseHelper.insertLastSync(formattedDate);
			lastSyncText.setText("Last sync: " + formattedDate);

			SessionPrefs.lastSync = formattedDate;
			SessionPrefs.save();

			Toast.makeText(
					context,
					"The server encountered an error while syncing, please try again",
					Toast.LENGTH_SHORT).show();

		}

		// Only the final success records the time and posts UpdateCheckRunnable with 0. If the
		// last request fails, the failure branch above records the time and this block is skipped.
		if (pendingRequests.isEmpty() && t == null) {

			databaseHelper.clearTable("SyncDetail");

			java.util.TimeZone.setDefault(java.util.TimeZone
					.getTimeZone("Asia/Calcutta"));

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
			String formattedDate = dateFormat.format(calendar.getTime());

			formattedDate = AppUtils.formatDateTimeNumeric(formattedDate);

			databaseHelper.insertLastSync(formattedDate);
			lastSyncText.setText("Last sync: " + formattedDate);

			SessionPrefs.lastSync = formattedDate;
			SessionPrefs.save();

			context.runOnUiThread(new UpdateCheckRunnable(this, 0));
		}

	}
}
