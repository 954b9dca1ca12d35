/*
 * Screen for recording one flight's movement times (chocks-off, airborne, touchdown, chocks-on),
 * departure delays, crew choices for the PSR rows and a photo. onCreate picks one of two layouts
 * from the first stored client id, hides PSR rows per client and per the first PSR master's flags,
 * fills the views from intent extras, and then lets the stored movement record override them.
 * showDialog seeds date and time pickers one minute after the previous event, applySelectedTime
 * checks the chosen selectedTime against its neighbours, and showDuration turns the span into
 * block time via formatDuration. onActivityResult serves two flows on request code 2, told apart
 * by awaitingPhoto: a delay entry read from session preferences and inserted into the
 * DepartureDelay table, or a camera or gallery image decoded downsampled into the photo view.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.callbacks.ItemLongClickDeleteListener;
import app.callbacks.MovementTimingsClickListener;
import app.callbacks.MovementTimingsDateSetListener;
import app.callbacks.MovementTimingsItemClickListener;
import app.callbacks.MovementTimingsSaveListener;
import app.callbacks.NoOpClickListener;
import app.callbacks.NoOpLongClickListener;

import app.flights.DepartureDelayAdapter;

import app.ralvanix.CrewRoasterDatabase;
import app.ralvanix.FlightDatabaseHelper;

import models.ClientRecord;
import app.model.CrewMember;
import model.DepartureDelay;
import app.model.LvpMaster;
import app.model.MovementDetail;
import model.PsrMaster;
import models.ServerConfig;
import models.SyncRecord;

import api.RetrofitFactory;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.CurrentFlight;
import app.calendar.ForbiddenCharFilter;
import app.calendar.SessionPrefs;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MovementTimings_SingleItemView extends Activity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; REQUEST_IMAGE_CAPTURE shares the value 2 that
	 * onActivityResult also treats as a returning delay entry, so awaitingPhoto decides which
	 * branch handles a result with that code.
	 */
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int REQUEST_IMAGE_CAPTURE = 2;

	public FlightDatabaseHelper flightDatabaseHelper;
	public CrewRoasterDatabase flightDatabase;

	public ImageButton movementCollapseButton, psrCollapseButton, delayCollapseButton, delayExpandButton;
	public ImageButton movementExpandButton, psrExpandButton, clearChocksOffButton, clearAirborneButton,
			clearTouchDownButton, clearChocksOnButton;
	public LinearLayout movementDetailsLayout;
	public TextView airborneView, chocksOnView, chocksOffView, touchDownView;
	public Spinner procedureSpinner, takeOffSpinner, touchDownSpinner, insLetDownSpinner, reliefPilotSpinner,
			tnGoSpinner;
	public EditText tnGoEdit;
	public ArrayList<MovementDetail> flightList;
	/**
	 * Time chosen in the date/time dialog; applySelectedTime writes it into the target view, so it
	 * has to be set before that method runs.
	 */
	public String selectedTime;
	public ArrayList<DepartureDelay> delayArrayList;
	public DepartureDelayAdapter delayAdapter;
	public ListView delayListView;
	public TextView flightIdView, flightNameView, flightDateView, plannedBlockView, actualBlockView, lastSyncView, //
			saveView, departureTimeView, isdTimeView, aircraftView, nightView;
	public ImageView takeOffToggleView, touchDownToggleView;

	/**
	 * Raw intent extras; the time and delay ones hold the literal string "null" when absent, and
	 * onCreate reformats the time values in place before showing them.
	 */
	public String flightId, flightNos, chocksOffTime, airborneTimeExtra, touchDownExtra, chocksOnExtra,
			delayValueExtra, delayCodeExtra;
	public AlertDialog.Builder deleteDialogBuilder;

	public LinearLayout psrLayout, tnGoLayout, reliefPilotLayout, insLetDownLayout, touchDownLayout, takeOffLayout,
			insLetDownProcLayout;
	public LinearLayout cameraLayout, galleryLayout;
	/**
	 * Found only when the full layout is used; the compact layout leaves it null, and loadImage
	 * draws into it.
	 */
	public ImageView photoImageView;
	public String imagePath = null;
	public String savedFlightNumber, savedFlightId, savedFlightDate, savedChocksOff, savedChocksOn, savedAirborne,
			savedTouchDown, savedActualBlock, monthName;
	public ArrayList<DepartureDelay> delayList;

	/**
	 * Set to this at the start of onCreate and used as the Context for the database helpers,
	 * adapters and dialogs.
	 */
	public MovementTimings_SingleItemView context;
	public ProgressDialog progressDialog;

	public Uri picUri;

	/**
	 * Replaced on each getAllCrews call by name-only records for the current flight, so after
	 * onCreate it holds the last query's result rather than the list read from the helper at
	 * startup.
	 */
	public ArrayList<CrewMember> crewMembers = new ArrayList<>();
	public ArrayList<LvpMaster> lvpMasterList = new ArrayList<>();
	public ArrayList<ServerConfig> serverConfigList = new ArrayList<>();
	public ArrayList<PsrMaster> psrMasterList = new ArrayList<>();
	/**
	 * Backing lists for the six spinners: arrayList0 take-off, 1 touchdown, 2 instrument let-down,
	 * 3 relief pilot, 4 touch-and-go, 5 procedure. After onCreate each holds at position 0 either
	 * the stored choice or a placeholder, which DropDownAdapter keeps out of the drop-down.
	 */
	public final ArrayList<String> arrayList0 = new ArrayList<>();
	public final ArrayList<String> arrayList5 = new ArrayList<>();
	public final ArrayList<String> arrayList1 = new ArrayList<>();
	public final ArrayList<String> arrayList2 = new ArrayList<>();
	public final ArrayList<String> arrayList3 = new ArrayList<>();
	public final ArrayList<String> arrayList4 = new ArrayList<>();

	/**
	 * Last accepted time strings; applySelectedTime updates them and passes them to showDuration,
	 * where an empty value counts as a missing event.
	 */
	public String chocksOffSaved = "", chocksOnSaved = "", airborneSaved = "", touchDownSaved = "";

	/**
	 * Crew and procedure ids for saving; they start from the stored movement record and are
	 * replaced when the user picks a spinner item.
	 */
	public String crewIdTakeOff = "", crewIdTouchdown = "", crewIdInsLetDown = "", crewIdRelief = "";
	public String crewIdTnGo = "", procedureId = "";

	public RetrofitFactory retrofitFactory = new RetrofitFactory();

	/**
	 * Night flags for take-off and touchdown, flipped in onClick together with the toggle image
	 * and tint.
	 */
	public boolean takeOffToggled = false;
	public boolean touchDownToggled = false;
	/**
	 * True from a camera or gallery launch until onActivityResult handles the result; it keeps a
	 * photo result with code 2 out of the delay-entry branch.
	 */
	public boolean awaitingPhoto = false;

	/* The crew spinners, night toggles and PSR rows, which both layouts hold. */
	private void findCrewRows() {
		this.procedureSpinner = this.findViewById(R.id.spinnerInsLetDownProcedure);
		this.tnGoSpinner = this.findViewById(R.id.spinnerTnGo);
		this.reliefPilotSpinner = this.findViewById(R.id.spinnerReleifPilot);
		this.insLetDownSpinner = this.findViewById(R.id.spinnerInsLetDown);
		this.touchDownSpinner = this.findViewById(R.id.spinnerTouchDown);
		this.takeOffSpinner = this.findViewById(R.id.spinnerTakeOff);
		this.touchDownToggleView = this.findViewById(R.id.imageView_TouchDown);
		this.takeOffToggleView = this.findViewById(R.id.imageView_TakeOff);
		this.tnGoLayout = this.findViewById(R.id.llTnGo);
		this.reliefPilotLayout = this.findViewById(R.id.llReliefPilot);
		this.insLetDownLayout = this.findViewById(R.id.llInsLetDown);
		this.touchDownLayout = this.findViewById(R.id.llTouchDown);
		this.takeOffLayout = this.findViewById(R.id.llTakeOff);
		this.insLetDownProcLayout = this.findViewById(R.id.llInstrumentLetDownProc);
		this.nightView = this.findViewById(R.id.tvNight);
		this.tnGoEdit = this.findViewById(R.id.etTnGo);
		// Input to the touch-and-go field passes through ForbiddenCharFilter before it is
		// accepted.
		this.tnGoEdit.setFilters(new InputFilter[] { new ForbiddenCharFilter() });
		this.touchDownToggleView.setOnClickListener(this);
		this.takeOffToggleView.setOnClickListener(this);
		// Both toggles start with the off image; onCreate switches them on afterwards if the
		// stored record says so, and this activity handles their clicks.
		this.touchDownToggleView.setImageResource(R.drawable.toggle_off);
		this.takeOffToggleView.setImageResource(R.drawable.toggle_off);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// FlightDatabaseHelper serves the crew, PSR, LVP, delay and movement queries, while
		// CrewRoasterDatabase serves the client, login user and sync reads.
		this.flightDatabaseHelper = new FlightDatabaseHelper(this.context);
		this.flightDatabase = new CrewRoasterDatabase(this.context);
		// Only the first client record is consulted anywhere here: it picks the layout, hides
		// every PSR row for AIS, and an IXS id later turns Save into a no-op.
		final ArrayList<ClientRecord> clientList = this.flightDatabase.getClients();
		this.crewMembers = this.flightDatabaseHelper.getAllCrew();
		this.psrMasterList = this.flightDatabaseHelper.getAllPsrMasters();
		// PSR and LVP masters are read once here and reused; crewMembers is later overwritten by
		// getAllCrews.
		this.lvpMasterList = this.flightDatabaseHelper.getAllLvpMasters();

		// Client ids with these prefixes get the compact layout, which has the crew spinners and
		// night toggles but no photo or collapse controls. The other layout has the photo area;
		// both have the PSR rows (crew spinners, night toggles) that the code after this block
		// uses. clientList must not be empty, or get(0) throws.
		if (clientList.get(0).clientId.startsWith("SPJ") || clientList.get(0).clientId.startsWith("AIS")
				|| clientList.get(0).clientId.startsWith("FBZ") || clientList.get(0).clientId.startsWith("LAI")) {
			this.setContentView(R.layout.movementtimingsdetails_one);
			this.flightIdView = this.findViewById(R.id.flight_id);
			this.flightNameView = this.findViewById(R.id.flight_name);
			this.flightDateView = this.findViewById(R.id.txtv_FlightDate);
			this.chocksOffView = this.findViewById(R.id.txtv_Chocks_Off);
			this.airborneView = this.findViewById(R.id.txtv_AirBorne);
			this.touchDownView = this.findViewById(R.id.txtv_TouchDown);
			this.chocksOnView = this.findViewById(R.id.txtv_Chocks_On);
			this.clearChocksOffButton = this.findViewById(R.id.Btnclear_Chocks_Off);
			this.clearAirborneButton = this.findViewById(R.id.Btnclear_AirBorne);
			this.clearTouchDownButton = this.findViewById(R.id.Btnclear_TouchDown);
			this.clearChocksOnButton = this.findViewById(R.id.Btnclear_Chocks_On);

			this.plannedBlockView = this.findViewById(R.id.tvPlaneedBlock);
			this.actualBlockView = this.findViewById(R.id.tvActualBlock);
			this.departureTimeView = this.findViewById(R.id.flight_deptime);
			this.isdTimeView = this.findViewById(R.id.flight_timeisd);
			this.lastSyncView = this.findViewById(R.id.tv_lastsync);
			this.aircraftView = this.findViewById(R.id.txtv_FlightAirCraft);

			// Must run after setContentView, because findViewById searches the layout just set;
			// the compact layout then tints both toggles with list_UTC up front.
			this.findCrewRows();
			this.touchDownToggleView.setColorFilter(this.getResources().getColor(R.color.list_UTC, null));
			this.takeOffToggleView.setColorFilter(this.getResources().getColor(R.color.list_UTC, null));
			final TextView txtBottom = this.findViewById(R.id.textViewbottom);
			// Footer markup from AppInfo is rendered as styled text using the legacy HTML mode.
			txtBottom.setText(Html.fromHtml(
					AppInfo.getFooterHtml(this.context),
					Html.FROM_HTML_MODE_LEGACY));
		} else {
			this.setContentView(R.layout.movementtimingsdetails);

			this.photoImageView = this.findViewById(R.id.ImageView);
			this.flightIdView = this.findViewById(R.id.flight_id);
			this.flightNameView = this.findViewById(R.id.flight_name);
			this.flightDateView = this.findViewById(R.id.txtv_FlightDate);
			this.chocksOffView = this.findViewById(R.id.txtv_Chocks_Off);
			this.airborneView = this.findViewById(R.id.txtv_AirBorne);
			this.touchDownView = this.findViewById(R.id.txtv_TouchDown);
			this.chocksOnView = this.findViewById(R.id.txtv_Chocks_On);
			this.clearChocksOffButton = this.findViewById(R.id.Btnclear_Chocks_Off);
			this.clearAirborneButton = this.findViewById(R.id.Btnclear_AirBorne);
			this.clearTouchDownButton = this.findViewById(R.id.Btnclear_TouchDown);
			this.clearChocksOnButton = this.findViewById(R.id.Btnclear_Chocks_On);

			this.plannedBlockView = this.findViewById(R.id.tvPlaneedBlock);
			this.actualBlockView = this.findViewById(R.id.tvActualBlock);
			this.departureTimeView = this.findViewById(R.id.flight_deptime);
			this.isdTimeView = this.findViewById(R.id.flight_timeisd);
			this.lastSyncView = this.findViewById(R.id.tv_lastsync);
			this.aircraftView = this.findViewById(R.id.txtv_FlightAirCraft);

			this.movementExpandButton = this.findViewById(R.id.Imagebtn_MovementDetails_Expand);
			this.movementCollapseButton = this.findViewById(R.id.Imagebtn_MovementDetails_Collapse);
			this.delayExpandButton = this.findViewById(R.id.Imagebtn_DepartureDelay_Expand);
			this.delayCollapseButton = this.findViewById(R.id.Imagebtn_DepartureDelay_Collapse);
			this.psrExpandButton = this.findViewById(R.id.Imagebtn_PSR_Expand);
			this.psrCollapseButton = this.findViewById(R.id.Imagebtn_PSR_Collapse);
			this.psrLayout = this.findViewById(R.id.LLPSR);
			this.cameraLayout = this.findViewById(R.id.LLCamera);
			final LinearLayout psrHeadingLayout = this.findViewById(R.id.LLPSR_Heading);
			this.galleryLayout = this.findViewById(R.id.LLGallery);
			this.movementDetailsLayout = this.findViewById(R.id.LLMovementDetails);

			this.movementExpandButton.setOnClickListener(this);
			this.cameraLayout.setOnClickListener(this);
			this.galleryLayout.setOnClickListener(this);
			this.movementCollapseButton.setOnClickListener(this);
			this.delayCollapseButton.setOnClickListener(this);
			this.delayExpandButton.setOnClickListener(this);
			this.psrCollapseButton.setOnClickListener(this);
			this.psrExpandButton.setOnClickListener(this);
			this.findCrewRows();
			final TextView txtBottom = this.findViewById(R.id.textViewbottom);
			txtBottom.setText(Html.fromHtml(
					AppInfo.getFooterHtml(this.context),
					Html.FROM_HTML_MODE_LEGACY));
		}

		// getActionBar returns null when the theme has no action bar, in which case the custom bar
		// layout is skipped.
		final ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_actoin_bar_movementting);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
		// AIS clients hide all six PSR rows outright. Other clients read the string flags of the
		// first PSR master, compared case-insensitively with "true"; with no PSR master every row
		// stays visible.
		if (clientList.get(0).clientId.startsWith("AIS")) {
			this.insLetDownProcLayout.setVisibility(View.GONE);
			this.tnGoLayout.setVisibility(View.GONE);
			this.reliefPilotLayout.setVisibility(View.GONE);
			this.insLetDownLayout.setVisibility(View.GONE);
			this.touchDownLayout.setVisibility(View.GONE);
			this.takeOffLayout.setVisibility(View.GONE);
		} else {
			if (this.psrMasterList.size() > 0) {
				boolean isTakeOff = true;
				if (!this.psrMasterList.get(0).takeOffEnabled.equalsIgnoreCase("true")) {
					this.takeOffLayout.setVisibility(View.GONE);
					isTakeOff = false;
				}
				if (!this.psrMasterList.get(0).touchDownEnabled.equalsIgnoreCase("true")) {
					this.touchDownLayout.setVisibility(View.GONE);
				} else if (!isTakeOff) {
					// The night label is forced visible only when touchdown is enabled but
					// take-off is not; every other combination leaves its layout default.
					this.nightView.setVisibility(View.VISIBLE);
				}
				if (!this.psrMasterList.get(0).insLetDownEnabled.equalsIgnoreCase("true")) {
					this.insLetDownLayout.setVisibility(View.GONE);
				}
				if (!this.psrMasterList.get(0).reliefPilotEnabled.equalsIgnoreCase("true")) {
					this.reliefPilotLayout.setVisibility(View.GONE);
				}
				if (!this.psrMasterList.get(0).touchAndGoEnabled.equalsIgnoreCase("true")) {
					this.tnGoLayout.setVisibility(View.GONE);
				}
				if (!this.psrMasterList.get(0).touchAndGoEnabled.equalsIgnoreCase("true")) {
					this.tnGoLayout.setVisibility(View.GONE);
				}
				if (!this.psrMasterList.get(0).insLetDownProcEnabled.equalsIgnoreCase("true")) {
					this.insLetDownProcLayout.setVisibility(View.GONE);
				}
			}
		}
		this.serverConfigList = this.flightDatabase.getLoginUsers();
		final ArrayList<SyncRecord> syncRecords = this.flightDatabase.getSyncDetails();
		// Only the first sync record's time is shown; with no records the label keeps its layout
		// text.
		if (syncRecords.size() > 0) {
			this.lastSyncView.setText(new StringBuilder().append("Last sync: ").append(syncRecords.get(0).syncTime)
					.toString());
		}

		final Intent getDetails = this.getIntent();
		// A missing or empty BlockTime clears the planned block view; any other value is parsed as
		// an integer, so non-numeric text makes parseInt throw, and the number goes through
		// AppUtils.formatMinutesAsHours.
		String blocktime = getDetails.getStringExtra("BlockTime");
		if (blocktime == null) {
			blocktime = "";
		}
		if (blocktime.equals("")) {
			this.plannedBlockView.setText("");
		} else {
			this.plannedBlockView
					.setText(AppUtils.formatMinutesAsHours(Integer.parseInt(blocktime)));
		}
		// Delays start from the database rows for CurrentFlight.flightId, the shared current
		// flight, not the FlightID extra read just below; the intent's delay pairs are appended to
		// this same list.
		this.delayArrayList = this.flightDatabaseHelper.getDelaysByFlightId(CurrentFlight.flightId);
		this.delayListView = this.findViewById(R.id.Movenet_Delay_code_ListView);
		this.flightId = getDetails.getStringExtra("FlightID");
		this.flightNos = getDetails.getStringExtra("FlightNos");
		this.chocksOffTime = getDetails.getStringExtra("ChocksOff");
		this.airborneTimeExtra = getDetails.getStringExtra("Airbrone");
		this.touchDownExtra = getDetails.getStringExtra("TouchDown");
		this.chocksOnExtra = getDetails.getStringExtra("ChocksOn");
		this.delayValueExtra = getDetails.getStringExtra("DelayValue");
		this.delayCodeExtra = getDetails.getStringExtra("DelayCode");

		// each listener skips the first selection, which comes from setting the adapter
		this.takeOffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			int countStrings = 0;

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				this.countStrings++;
				// Maps the chosen name back to a crew id within this flight and keeps it for
				// saving.
				if (this.countStrings > 1) {
					MovementTimings_SingleItemView.this.crewIdTakeOff = MovementTimings_SingleItemView.this.flightDatabaseHelper
							.getCrewIdByNameAndFlight(adapterView.getItemAtPosition(position).toString(),
									MovementTimings_SingleItemView.this.flightId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		this.touchDownSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			int countStrings = 0;

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				this.countStrings++;
				if (this.countStrings > 1) {
					MovementTimings_SingleItemView.this.crewIdTouchdown = MovementTimings_SingleItemView.this.flightDatabaseHelper
							.getCrewIdByNameAndFlight(adapterView.getItemAtPosition(position).toString(),
									MovementTimings_SingleItemView.this.flightId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		this.insLetDownSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			int countStrings = 0;

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				this.countStrings++;
				if (this.countStrings > 1) {
					MovementTimings_SingleItemView.this.crewIdInsLetDown = MovementTimings_SingleItemView.this.flightDatabaseHelper
							.getCrewIdByNameAndFlight(adapterView.getItemAtPosition(position).toString(),
									MovementTimings_SingleItemView.this.flightId);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		this.reliefPilotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			int countStrings = 0;

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				this.countStrings++;
				if (this.countStrings > 1) {
					MovementTimings_SingleItemView.this.crewIdRelief = MovementTimings_SingleItemView.this.flightDatabaseHelper
							.getCrewIdByNameAndFlight(adapterView.getItemAtPosition(position).toString(),
									MovementTimings_SingleItemView.this.flightId);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		this.tnGoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			int countStrings = 0;

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				this.countStrings++;
				if (this.countStrings > 1) {
					MovementTimings_SingleItemView.this.crewIdTnGo = MovementTimings_SingleItemView.this.flightDatabaseHelper
							.getCrewIdByNameAndFlight(adapterView.getItemAtPosition(position).toString(),
									MovementTimings_SingleItemView.this.flightId);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		this.procedureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			int countStrings = 0;

			@Override
			public void onItemSelected(AdapterView<?> adapterViewd, View view, int position, long id) {
				this.countStrings++;
				if (this.countStrings > 1) {
					// The procedure spinner holds LVP master names, so the id comes from
					// MovementLvpMaster by name; with no matching row procedureId becomes null.
					// The helper's database is closed in finally even if the query fails.
					final String masterName = adapterViewd.getItemAtPosition(position).toString();
					final SQLiteDatabase database = MovementTimings_SingleItemView.this.flightDatabaseHelper
							.getWritableDatabase();
					Cursor cursor = null;
					final String masterId;
					try {
						cursor = database.rawQuery("SELECT *  FROM MovementLvpMaster WHERE MvmtMasterName=?",
								new String[] { masterName });
						masterId = cursor.moveToFirst() && !cursor.isAfterLast()
								? cursor.getString(cursor.getColumnIndexOrThrow("MvmtMasterId")) : null;
					} finally {
						if (cursor != null) {
							cursor.close();
						}
						database.close();
					}
					MovementTimings_SingleItemView.this.procedureId = masterId;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		// Delay extras are comma-separated lists paired by position, e.g. DelayValue "15,30" with
		// DelayCode "A,B" give the delays (15, A) and (30, B), so the code list needs at least as
		// many entries as the value list. Both extras must be present; the literal "null" or an
		// empty string skips the whole block.
		if (!this.delayValueExtra.equals("null") && !this.delayCodeExtra.equals("null")
				&& !this.delayValueExtra.equals("") && !this.delayCodeExtra.equals("")) {
			final List<String> DelayValueList = Arrays.asList(this.delayValueExtra.split(","));
			final List<String> DelayCodeList = Arrays.asList(this.delayCodeExtra.split(","));
			for (int i = 0; i < DelayValueList.size(); i++) {
				final DepartureDelay obj = new DepartureDelay();
				obj.delayValue = DelayValueList.get(i);
				obj.delayCode = DelayCodeList.get(i);
				obj.flightId = this.flightId;
				obj.flightNo = this.flightNos;
				this.delayArrayList.add(obj);
			}
		}

		// Non-AIS clients show the longest present prefix of chocks-off, airborne, touchdown and
		// chocks-on from the extras, each reformatted by formatFullDateTime, then compute block
		// time with showDuration. A later time is ignored when an earlier one is "null", e.g.
		// chocks-off and touchdown without airborne shows chocks-off only.
		if (!clientList.get(0).clientId.startsWith("AIS")) {
			if (!this.chocksOffTime.equals("null") && !this.airborneTimeExtra.equals("null")
					&& !this.touchDownExtra.equals("null") && !this.chocksOnExtra.equals("null")) {
				this.chocksOnExtra = AppUtils.formatFullDateTime(this.chocksOnExtra);
				this.touchDownExtra = AppUtils.formatFullDateTime(this.touchDownExtra);
				this.chocksOffTime = AppUtils.formatFullDateTime(this.chocksOffTime);
				this.airborneTimeExtra = AppUtils.formatFullDateTime(this.airborneTimeExtra);
				this.chocksOffView.setText(this.chocksOffTime);
				this.airborneView.setText(this.airborneTimeExtra);
				this.touchDownView.setText(this.touchDownExtra);
				this.chocksOnView.setText(this.chocksOnExtra);
				this.showDuration(this.chocksOffView.getText().toString(), this.airborneView.getText().toString(),
						this.touchDownView.getText().toString(), this.chocksOnView.getText().toString());
			} else if (!this.chocksOffTime.equals("null") && !this.airborneTimeExtra.equals("null")
					&& !this.touchDownExtra.equals("null")) {
				this.touchDownExtra = AppUtils.formatFullDateTime(this.touchDownExtra);
				this.chocksOffTime = AppUtils.formatFullDateTime(this.chocksOffTime);
				this.airborneTimeExtra = AppUtils.formatFullDateTime(this.airborneTimeExtra);
				this.chocksOffView.setText(this.chocksOffTime);
				this.airborneView.setText(this.airborneTimeExtra);
				this.touchDownView.setText(this.touchDownExtra);
				this.showDuration(this.chocksOffView.getText().toString(), this.airborneView.getText().toString(),
						this.touchDownView.getText().toString(), this.chocksOnView.getText().toString());
			} else if (!this.chocksOffTime.equals("null") && !this.airborneTimeExtra.equals("null")) {
				this.chocksOffTime = AppUtils.formatFullDateTime(this.chocksOffTime);
				this.airborneTimeExtra = AppUtils.formatFullDateTime(this.airborneTimeExtra);
				this.chocksOffView.setText(this.chocksOffTime);
				this.airborneView.setText(this.airborneTimeExtra);
				this.showDuration(this.chocksOffView.getText().toString(), this.airborneView.getText().toString(),
						this.touchDownView.getText().toString(), this.chocksOnView.getText().toString());
			} else if (!this.chocksOffTime.equals("null")) {
				this.chocksOffTime = AppUtils.formatFullDateTime(this.chocksOffTime);
				this.chocksOffView.setText(this.chocksOffTime);
				this.showDuration(this.chocksOffView.getText().toString(), this.airborneView.getText().toString(),
						this.touchDownView.getText().toString(), this.chocksOnView.getText().toString());

			}
		}

		// The stored movement record for CurrentFlight.flightId, when present, overrides what the
		// extras just showed: its four times, actual block and touch-and-go text replace them.
		this.flightList = new ArrayList<>();
		this.flightList = this.flightDatabaseHelper.getDetailsByFlightId(CurrentFlight.flightId);

		// A second read of the same client list, used only for the IXS check near the end.
		final ArrayList<ClientRecord> clientIds = this.flightDatabase.getClients();
		if (this.flightList.size() > 0) {
			this.flightDateView.setText(this.flightList.get(0).flightDate);
			this.flightNameView.setText(this.flightList.get(0).flightNo);
			this.flightIdView.setText(this.flightList.get(0).flightId);
			this.chocksOffView.setText(this.flightList.get(0).chocksOff);
			this.chocksOnView.setText(this.flightList.get(0).chocksOn);
			this.airborneView.setText(this.flightList.get(0).airborne);
			this.touchDownView.setText(this.flightList.get(0).touchdown);
			this.actualBlockView.setText(this.flightList.get(0).actualBlock);
			this.tnGoEdit.setText(this.flightList.get(0).etTnGo);

			// Only an exact, case-sensitive "true" turns a toggle on, unlike the case-insensitive
			// PSR master checks above.
			if (this.flightList.get(0).radioTakeOff.equals("true")) {
				this.takeOffToggled = true;
				this.takeOffToggleView.setImageResource(R.drawable.toggle_on);
				this.takeOffToggleView.setColorFilter(
						this.getResources()
								.getColor(R.color.list_background_pressed, null));
			} else {
				this.takeOffToggleView.setImageResource(R.drawable.toggle_off);
				this.takeOffToggleView.setColorFilter(
						this.getResources()
								.getColor(R.color.list_UTC, null));
			}
			if (this.flightList.get(0).radioTouchDown.equals("true")) {
				this.touchDownToggled = true;
				this.touchDownToggleView.setImageResource(R.drawable.toggle_on);
				this.touchDownToggleView.setColorFilter(
						this.getResources()
								.getColor(R.color.list_background_pressed, null));
			} else {
				this.touchDownToggleView.setImageResource(R.drawable.toggle_off);
				this.touchDownToggleView.setColorFilter(
						this.getResources()
								.getColor(R.color.list_UTC, null));
			}
			// Seeding the ids from the record means a spinner the user never touches keeps its
			// stored id, because each spinner listener ignores its first selection.
			this.crewIdTakeOff = this.flightList.get(0).spinnerTakeOff;
			this.crewIdTouchdown = this.flightList.get(0).spinnerTouchDown;
			this.crewIdInsLetDown = this.flightList.get(0).spinnerInstrumentLetDown;
			this.crewIdRelief = this.flightList.get(0).spinnerReliefPilot;
			this.crewIdTnGo = this.flightList.get(0).spinnerTnGo;
			this.procedureId = this.flightList.get(0).spinnerInstrumentLetDownProc;

			// The stored crew id is turned into a name within this flight; a non-empty name goes
			// to position 0, which the spinner shows as its selection while DropDownAdapter hides
			// it from the drop-down. getAllCrews then appends every crew name of the flight, that
			// one included. Without a name, "Select Crew" takes position 0.
			if (this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTakeOff, this.flightId) != null
					&& !this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTakeOff, this.flightId)
					.equals("")) {
				this.setFirstItem(this.arrayList0, this.flightDatabaseHelper
						.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTakeOff, this.flightId));
			} else {
				this.arrayList0.clear();
				this.arrayList0.add("Select Crew");
			}
			this.getAllCrews(this.arrayList0);
			this.MySpinnerAdapter(this.arrayList0, this.takeOffSpinner);

			if (this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTouchDown, this.flightId) != null
					&& !this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTouchDown, this.flightId)
					.equals("")) {
				this.setFirstItem(this.arrayList1, this.flightDatabaseHelper
						.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTouchDown, this.flightId));
			} else {
				this.arrayList1.clear();
				this.arrayList1.add("Select Crew");
			}
			this.getAllCrews(this.arrayList1);
			this.MySpinnerAdapter(this.arrayList1, this.touchDownSpinner);

			if (this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerInstrumentLetDown, this.flightId) != null
					&& !this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerInstrumentLetDown, this.flightId)
					.equals("")) {
				this.setFirstItem(this.arrayList2, this.flightDatabaseHelper
						.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerInstrumentLetDown, this.flightId));
			} else {
				this.arrayList2.clear();
				this.arrayList2.add("Select Crew");
			}
			this.getAllCrews(this.arrayList2);
			this.MySpinnerAdapter(this.arrayList2, this.insLetDownSpinner);

			if (this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerReliefPilot, this.flightId) != null
					&& !this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerReliefPilot, this.flightId)
					.equals("")) {
				this.setFirstItem(this.arrayList3, this.flightDatabaseHelper
						.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerReliefPilot, this.flightId));
			} else {
				this.arrayList3.clear();
				this.arrayList3.add("Select Crew");
			}
			this.getAllCrews(this.arrayList3);
			this.MySpinnerAdapter(this.arrayList3, this.reliefPilotSpinner);

			if (this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTnGo, this.flightId) != null
					&& !this.flightDatabaseHelper.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTnGo, this.flightId)
					.equals("")) {
				this.setFirstItem(this.arrayList4, this.flightDatabaseHelper
						.getCrewNameByIdAndFlight(this.flightList.get(0).spinnerTnGo, this.flightId));
			} else {
				this.arrayList4.clear();
				this.arrayList4.add("Select Crew");
			}
			this.getAllCrews(this.arrayList4);
			this.MySpinnerAdapter(this.arrayList4, this.tnGoSpinner);

			// The procedure spinner follows the same scheme with the stored LVP master name,
			// falling back to "Select Procedure", and is filled from lvpMasterList read at startup
			// instead of a per-flight query.
			if (this.flightDatabaseHelper.getLvpMasterName(this.flightList.get(0).spinnerInstrumentLetDownProc) != null
					&& !this.flightDatabaseHelper.getLvpMasterName(this.flightList.get(0).spinnerInstrumentLetDownProc).equals("")) {
				this.setFirstItem(this.arrayList5,
						this.flightDatabaseHelper.getLvpMasterName(this.flightList.get(0).spinnerInstrumentLetDownProc));
			} else {
				this.arrayList5.clear();
				this.arrayList5.add("Select Procedure");
			}
			this.getAllLvpMasters();
			this.MySpinnerAdapter(this.arrayList5, this.procedureSpinner);
			// A stored image path is decoded into photoImageView straight away.
			if (this.flightList.get(0).psrImage != null) {
				this.imagePath = this.flightList.get(0).psrImage;
				this.loadImage(this.imagePath);
			}
		} else {
			// Without a stored record every spinner gets its placeholder at position 0, so nothing
			// appears chosen and the crew and procedure ids stay empty strings.
			this.arrayList0.clear();
			this.arrayList1.clear();
			this.arrayList2.clear();
			this.arrayList3.clear();
			this.arrayList4.clear();
			this.arrayList0.add("Select Crew");
			this.arrayList1.add("Select Crew");
			this.arrayList2.add("Select Crew");
			this.arrayList3.add("Select Crew");
			this.arrayList4.add("Select Crew");
			this.getAllCrews(this.arrayList0);
			this.getAllCrews(this.arrayList1);
			this.getAllCrews(this.arrayList2);
			this.getAllCrews(this.arrayList3);
			this.getAllCrews(this.arrayList4);
			this.arrayList5.add("Select Procedure");
			this.getAllLvpMasters();
			this.MySpinnerAdapter(this.arrayList0, this.takeOffSpinner);
			this.MySpinnerAdapter(this.arrayList1, this.touchDownSpinner);
			this.MySpinnerAdapter(this.arrayList2, this.insLetDownSpinner);
			this.MySpinnerAdapter(this.arrayList3, this.reliefPilotSpinner);
			this.MySpinnerAdapter(this.arrayList4, this.tnGoSpinner);
			this.MySpinnerAdapter(this.arrayList5, this.procedureSpinner);

		}

		if (this.delayArrayList.size() > 0) {
			// LayoutParams heights are pixels, so the list is sized at 55 px per delay regardless
			// of screen density; e.g. three delays give 165.
			final int groupParam = this.delayArrayList.size() * 55;
			this.delayAdapter = new DepartureDelayAdapter(this.context, this.delayArrayList);
			this.delayListView.setAdapter(this.delayAdapter);
			this.delayListView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, groupParam));
		} else {
			// With no delays a single placeholder row whose fields are "EMPTY" is shown, at the
			// list's layout height; onActivityResult removes it once a real delay is added.
			final DepartureDelay obj = new DepartureDelay();
			obj.delayCode = "EMPTY";
			obj.delayValue = "EMPTY";
			obj.serverStatus = "EMPTY";
			this.delayArrayList.add(obj);
			this.delayAdapter = new DepartureDelayAdapter(this.context, this.delayArrayList);
			this.delayListView.setAdapter(this.delayAdapter);
		}
		this.saveView = this.findViewById(R.id.btnSave);

		((LinearLayout) this.findViewById(R.id.movementDetailsback))
				.setOnClickListener(new MovementTimingsClickListener(this, 0));
		// Each of these views gets a listener built from this activity plus a small case number;
		// the same listener classes are reused across views with different numbers.
		this.clearChocksOffButton.setOnClickListener(new MovementTimingsItemClickListener(this, 1));
		this.clearAirborneButton.setOnClickListener(new MovementTimingsClickListener(this, 2));
		this.clearTouchDownButton.setOnClickListener(new MovementTimingsSaveListener(this, 1));
		this.clearChocksOnButton.setOnClickListener(new MovementTimingsItemClickListener(this, 2));
		// Header texts are set last, so the session preference flight number and date and the
		// FlightID extra replace the values taken from the stored record; a missing flighNo
		// preference shows as empty.
		this.flightNameView.setText(SessionPrefs.readPref("flighNo") != null ? SessionPrefs.readPref("flighNo") : "");
		this.flightIdView.setText(this.flightId);
		this.departureTimeView.setText("Dep:" + getDetails.getStringExtra("Time") + "L/");
		this.isdTimeView.setText(getDetails.getStringExtra("TimeISD") + "Z");
		this.aircraftView.setText(getDetails.getStringExtra("AcRegNo"));
		this.flightDateView.setText(SessionPrefs.readPref("ServerFlightDate"));
		// IXS clients get a Save button whose listener does nothing; every other client gets
		// MovementTimingsSaveListener with case 2.
		if (clientIds.get(0).clientId.equals("IXS")) {
			this.saveView.setOnClickListener(NoOpClickListener.instance);
		} else {
			this.saveView.setOnClickListener(new MovementTimingsSaveListener(this, 2));
		}
		final TextView delayLayout = (TextView) this.findViewById(R.id.departuredelayreason_id);
		delayLayout.setOnClickListener(new MovementTimingsItemClickListener(this, 3));
		// Chocks-off gets a no-op long-press listener alongside its own click listener.
		this.chocksOffView.setOnLongClickListener(NoOpLongClickListener.instance);
		this.chocksOffView.setOnClickListener(new MovementTimingsSaveListener(this, 3));
		this.airborneView.setOnClickListener(new MovementTimingsSaveListener(this, 0));
		this.touchDownView.setOnClickListener(new MovementTimingsItemClickListener(this, 0));
		this.chocksOnView.setOnClickListener(new MovementTimingsClickListener(this, 1));
		this.delayListView.setOnItemLongClickListener(new ItemLongClickDeleteListener(this, 1));

	}

	/**
	 * Counts the time strings that are non-blank after trimming, so the result runs from 0 to 4;
	 * e.g. a chocks-off and an airborne value with blank touchdown and chocks-on give 2.
	 */
	public final int countEnteredTimes(final String strCOTime, final String strALTime, final String strTOTime,
			final String strCHTime) {
		final ArrayList<String> entered = new ArrayList<>();
		if (strCOTime.trim().length() > 0) {
			entered.add(strCOTime);
		}
		if (strALTime.trim().length() > 0) {
			entered.add(strALTime);
		}
		if (strTOTime.trim().length() > 0) {
			entered.add(strTOTime);
		}
		if (strCHTime.trim().length() > 0) {
			entered.add(strCHTime);
		}
		return entered.size();
	}

	/**
	 * Picks the interval from which fields are filled, left to right: all four give chocks-off to
	 * chocks-on, the first three give chocks-off to touchdown, the first two give chocks-off to
	 * airborne. Any other mix, such as chocks-off alone or a gap, leaves the actual block view
	 * unchanged, and an unparsable string is only logged.
	 */
	public final void showDuration(final String strCOTime, final String strALTime, final String strTOTime,
			final String strCHTime) {
		// Built without an explicit zone, so it uses the default zone, which showDialog sets to
		// UTC for the whole process.
		final DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy  HH:mm", Locale.ENGLISH);

		// chocks-off to chocks-on
		if (strCOTime.trim().length() > 0 && strALTime.trim().length() > 0 && strTOTime.trim().length() > 0
				&& strCHTime.trim().length() > 0) {
			try {
				final Date startDate = dateFormat.parse(strCOTime);
				final Date endDate = dateFormat.parse(strCHTime);
				this.actualBlockView.setText(this.formatDuration(startDate, endDate));
			} catch (final ParseException e) {
				Log.e("error", e.toString());
			}
		}

		// chocks-off to touchdown
		if (strCOTime.trim().length() > 0 && strALTime.trim().length() > 0 && strTOTime.trim().length() > 0
				&& strCHTime.trim().length() <= 0) {
			try {
				final Date startDate = dateFormat.parse(strCOTime);
				final Date endDate = dateFormat.parse(strTOTime);
				this.actualBlockView.setText(this.formatDuration(startDate, endDate));
			} catch (final ParseException e) {
				Log.e("error", e.toString());
			}
		}

		// chocks-off to airborne
		if (strCOTime.trim().length() > 0 && strALTime.trim().length() > 0 && strTOTime.trim().length() <= 0
				&& strCHTime.trim().length() <= 0) {
			try {
				final Date startDate = dateFormat.parse(strCOTime);
				final Date endDate = dateFormat.parse(strALTime);
				this.actualBlockView.setText(this.formatDuration(startDate, endDate));
			} catch (final ParseException e) {
				Log.e("error", e.toString());
			}
		}

	}

	/**
	 * TimeZone.setDefault changes the default for the whole process, so every SimpleDateFormat
	 * made later without a zone, here and in showDuration, parses and formats in UTC.
	 */
	public final void showDialog(final TextView view, final String str) {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		final TimeZone tz = TimeZone.getTimeZone("UTC");

		final Dialog dialog = new Dialog(this.context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.date_time_alterbox);
		dialog.setCanceledOnTouchOutside(true);
		final DatePicker dp = dialog.findViewById(R.id.date_picker);
		final TimePicker tp = dialog.findViewById(R.id.time_picker);
		tp.setIs24HourView(Boolean.TRUE);

		final Calendar mcurrentTime = Calendar.getInstance(tz);
		mcurrentTime.setTimeZone(TimeZone.getTimeZone("UTC"));

		// the picker starts one minute after the previous event's time
		switch (str) {
			// Chocks-off only seeds the minute from the current UTC time; the hour and the date
			// keep the pickers' initial values.
			case "chocksOff":
				tp.setMinute(mcurrentTime.get(Calendar.MINUTE));

				break;
			case "airborne":
				// Airborne starts from the shown chocks-off time; without one it uses the current
				// UTC hour and minute and the date picker keeps its initial date.
				if (this.chocksOffView.getText().length() > 0) {

					final String strALTime = this.chocksOffView.getText().toString();
					final DateFormat oldFormate = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
					Date alTime;
					try {
						alTime = oldFormate.parse(strALTime);
					} catch (final Exception e) {
						Log.e("error", e.toString());
						alTime = null;
					}
					final DateFormat dateFrmt = new SimpleDateFormat("dd", Locale.ENGLISH);
					final DateFormat ALYearFrmt = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					final DateFormat ALTimeFrmt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					// Month is taken from the parsed chocks-off time, as the day and year are.
					final int ALMonthVal = Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(alTime)) - 1;
					final int ALDateVal = Integer.parseInt(dateFrmt.format(alTime));
					final int ALYearVal = Integer.parseInt(ALYearFrmt.format(alTime));
					// DatePicker months count from 0, hence the minus one above; e.g. a formatted
					// month of "03" becomes 2.
					dp.init(ALYearVal, ALMonthVal, ALDateVal, null);
					final String ALTimeVal = ALTimeFrmt.format(alTime);
					// From "HH:mm", substring(3) is the minutes and substring(0, 2) the hours;
					// e.g. "07:45" seeds the picker with 07:46, while "10:59" sets minute 0 and
					// hour 11.
					final String ALMinVal = ALTimeVal.substring(3);
					final String ALHour = ALTimeVal.substring(0, 2);
					final int ALMinDateVal = Integer.parseInt(ALMinVal);
					final int ALHourDateVal = Integer.parseInt(ALHour);
					if (ALMinDateVal >= 59) {
						tp.setMinute(0);
						tp.setHour(ALHourDateVal + 1);
					} else {
						tp.setMinute(ALMinDateVal + 1);
						tp.setHour(ALHourDateVal);
						if (ALMinDateVal + 1 == 0) {
							tp.setHour(ALHourDateVal + 1);
						}
					}
				} else {
					tp.setHour(mcurrentTime
							.get(Calendar.HOUR_OF_DAY));
					tp.setMinute(mcurrentTime
							.get(Calendar.MINUTE));
				}

				break;
			case "touchDown":
				// Touchdown is seeded one minute after the shown airborne time in the same way, or
				// from the current UTC time when airborne is empty.
				if (this.airborneView.getText().length() > 0) {

					final String strTOTime = this.airborneView.getText().toString();
					final DateFormat oldFormate = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
					Date toTime;
					try {
						toTime = oldFormate.parse(strTOTime);
					} catch (final Exception e) {
						Log.e("error", e.toString());
						toTime = null;
					}
					final DateFormat dateFrmt = new SimpleDateFormat("dd", Locale.ENGLISH);
					final DateFormat TOYearFrmt = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					final DateFormat TOTimeFrmt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					final int TOMonthVal = Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(toTime)) - 1;
					final int TODateVal = Integer.parseInt(dateFrmt.format(toTime));
					final int TOYearVal = Integer.parseInt(TOYearFrmt.format(toTime));
					dp.init(TOYearVal, TOMonthVal, TODateVal, null);
					final String TOTimeVal = TOTimeFrmt.format(toTime);
					final String TOMinVal = TOTimeVal.substring(3);
					final String TOHour = TOTimeVal.substring(0, 2);
					final int TOMinDateVal = Integer.parseInt(TOMinVal);
					final int TOHourDateVal = Integer.parseInt(TOHour);
					if (TOMinDateVal >= 59) {
						tp.setMinute(0);
						tp.setHour(TOHourDateVal + 1);
					} else {
						tp.setMinute(TOMinDateVal + 1);
						tp.setHour(TOHourDateVal);
					}
				} else {
					tp.setHour(mcurrentTime
							.get(Calendar.HOUR_OF_DAY));
					tp.setMinute(mcurrentTime
							.get(Calendar.MINUTE));
				}

				break;
			case "chocksOn":

				// Chocks-on is seeded one minute after the shown touchdown time in the same way,
				// or from the current UTC time when touchdown is empty.
				if (this.touchDownView.getText().length() > 0) {

					final String strCHTime = this.touchDownView.getText().toString();
					final DateFormat oldFormate = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH);
					Date chTime;
					try {
						chTime = oldFormate.parse(strCHTime);
					} catch (final Exception e) {
						Log.e("error", e.toString());
						chTime = null;
					}
					final DateFormat dateFrmt = new SimpleDateFormat("dd", Locale.ENGLISH);
					final DateFormat CHYearFrmt = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					final DateFormat CHTimeFrmt = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
					final int CHMonthVal = Integer.parseInt(new SimpleDateFormat("MM", Locale.ENGLISH).format(chTime)) - 1;
					final int CHDateVal = Integer.parseInt(dateFrmt.format(chTime));
					final int CHYearVal = Integer.parseInt(CHYearFrmt.format(chTime));
					dp.init(CHYearVal, CHMonthVal, CHDateVal, null);
					final String CHTimeVal = CHTimeFrmt.format(chTime);
					final String CHMinVal = CHTimeVal.substring(3);
					final String CHHour = CHTimeVal.substring(0, 2);
					final int CHMinDateVal = Integer.parseInt(CHMinVal);
					final int CHHourDateVal = Integer.parseInt(CHHour);
					if (CHMinDateVal >= 59) {
						tp.setMinute(0);
						tp.setHour(CHHourDateVal + 1);
					} else {
						tp.setMinute(CHMinDateVal + 1);
						tp.setHour(CHHourDateVal);
						if (CHMinDateVal + 1 == 0) {
							tp.setHour(CHHourDateVal + 1);
						}
					}
				} else {
					tp.setHour(mcurrentTime
							.get(Calendar.HOUR_OF_DAY));
					tp.setMinute(mcurrentTime
							.get(Calendar.MINUTE));
				}

				break;
			default:
				break;

		}

		// The Set button's listener receives both pickers, the field key, the target view and the
		// dialog; the keys are the same ones applySelectedTime switches on.
		final Button btnSet = dialog.findViewById(R.id.date_time_set);
		btnSet.setOnClickListener(new MovementTimingsDateSetListener(this, dp, tp, str,
				view, dialog));

		dialog.show();

	}

	/**
	 * Rebuilds the list as firstItem followed by its previous entries with duplicates dropped, in
	 * HashSet order rather than the old order; e.g. [B, A, B] with first item C becomes C, then A
	 * and B in some order. firstItem itself is not removed from the rest.
	 */
	public final void setFirstItem(final ArrayList<String> list, final String firstItem) {
		final HashSet<String> distinctItems = new HashSet<>(list);
		list.clear();
		list.add(firstItem);
		list.addAll(distinctItems);
	}

	/**
	 * Wraps the list in a DropDownAdapter, so position 0 cannot be picked and is hidden in the
	 * drop-down, and uses the same row layout for the closed spinner and the drop-down rows.
	 */
	public final void MySpinnerAdapter(final ArrayList<String> arrayList,
			final Spinner mySpinner) {
		final ArrayAdapter<String> adapter = new DropDownAdapter(this.context, arrayList);
		adapter.setDropDownViewResource(R.layout.spinner_veiw);
		mySpinner.setAdapter(adapter);
	}

	/**
	 * Writes selectedTime into the target view and checks it against neighbouring events with
	 * AppUtils.compareDateTimes; on rejection a message dialog appears and the view is emptied.
	 * Each event needs the earlier ones filled first, e.g. touchdown asks for chocks-off and then
	 * for airborne.
	 */
	public final void applySelectedTime(final String field, final TextView view) throws ParseException {
		switch (field) {
			case "airborne":
				// Airborne is rejected when comparing it with chocks-off returns 0; when touchdown
				// is already filled it is also compared with touchdown, and only after passing
				// both is block time recomputed. With no touchdown the accepted value stays shown
				// without a recompute.
				if (this.chocksOffView.getText().length() > 0) {
					this.clearAirborneButton.setVisibility(View.VISIBLE);
					view.setText(this.selectedTime);
					this.airborneSaved = this.selectedTime;
					if (AppUtils.compareDateTimes(this.chocksOffView.getText().toString(),
							this.airborneView.getText().toString()) == 0) {
						AppUtils.showMessageDialog(this.context, "Please enter time greater than Chocks-off");
						view.setText("");
						this.clearAirborneButton.setVisibility(View.VISIBLE);
					} else if (this.touchDownView.getText().length() > 0) {
						if (AppUtils.compareDateTimes(this.airborneView.getText().toString(),
								this.touchDownView.getText().toString()) == 0) {
							AppUtils.showMessageDialog(this.context, "Please enter time lesser than Touchdown");
							view.setText("");
							this.clearTouchDownButton.setVisibility(View.VISIBLE);
						} else {
							view.setText(this.selectedTime);
							this.airborneSaved = this.selectedTime;
							this.chocksOffSaved = this.chocksOffView.getText().toString();
							this.touchDownSaved = this.touchDownView.getText().toString();
							this.chocksOnSaved = this.chocksOnView.getText().toString();
							this.showDuration(this.chocksOffSaved, this.airborneSaved, this.touchDownSaved,
									this.chocksOnSaved);
						}
					}
				} else {
					AppUtils.showMessageDialog(this.context, "Please enter Chocks-off time");
				}
				break;
			case "touchDown":
				// Touchdown is compared with airborne, and with chocks-on when that is filled,
				// where a result of 0 rejects it; block time is recomputed only after the
				// chocks-on comparison passes.
				if (this.chocksOffView.getText().length() > 0 && this.airborneView.getText().length() > 0) {
					this.clearTouchDownButton.setVisibility(View.VISIBLE);
					view.setText(this.selectedTime);
					this.touchDownSaved = this.selectedTime;
					if (AppUtils.compareDateTimes(this.airborneView.getText().toString(),
							this.touchDownView.getText().toString()) == 0) {
						AppUtils.showMessageDialog(this.context, "Please enter time greater than Airborne");
						view.setText("");
						this.clearTouchDownButton.setVisibility(View.VISIBLE);
					} else if (this.chocksOnView.getText().length() > 0) {
						if (AppUtils.compareDateTimes(this.touchDownView.getText().toString(),
								this.chocksOnView.getText().toString()) == 0) {
							AppUtils.showMessageDialog(this.context, "Please enter time lesser than Chocks-on");
							view.setText("");
							this.clearChocksOnButton.setVisibility(View.VISIBLE);
						} else {
							view.setText(this.selectedTime);
							this.touchDownSaved = this.selectedTime;
							this.chocksOffSaved = this.chocksOffView.getText().toString();
							this.airborneSaved = this.airborneView.getText().toString();
							this.chocksOnSaved = this.chocksOnView.getText().toString();
							this.showDuration(this.chocksOffSaved, this.airborneSaved, this.touchDownSaved,
									this.chocksOnSaved);
						}
					}
				} else if (this.chocksOffView.getText().length() > 0) {
					AppUtils.showMessageDialog(this.context, "Please enter Airborne time");
				} else {
					AppUtils.showMessageDialog(this.context, "Please enter Chocks-off time");
				}
				break;
			// Chocks-off is rejected when compareDateTimes(airborne, chocks-off) is above 0, a
			// test on a positive result rather than on 0 as in the other cases; block time is
			// recomputed only in the branch with no airborne time.
			case "chocksOff":
				if (this.airborneView.getText().length() > 0) {
					this.clearAirborneButton.setVisibility(View.VISIBLE);
					view.setText(this.selectedTime);
					this.chocksOffSaved = this.selectedTime;
					if (AppUtils.compareDateTimes(this.airborneView.getText().toString(),
							this.chocksOffView.getText().toString()) > 0) {
						AppUtils.showMessageDialog(this.context, "Please enter time lesser than Airborne");
						view.setText("");
						this.clearAirborneButton.setVisibility(View.VISIBLE);
					}
				} else {
					this.clearChocksOffButton.setVisibility(View.VISIBLE);
					view.setText(this.selectedTime);
					this.chocksOffSaved = this.selectedTime;
					this.showDuration(this.chocksOffSaved, this.airborneSaved, this.touchDownSaved,
							this.chocksOnSaved);
				}
				break;
			case "chocksOn":
				// Chocks-on needs all three earlier times; a result of 0 against touchdown rejects
				// it, otherwise showDuration runs on the saved fields rather than on the view
				// texts.
				if (this.chocksOffView.getText().length() > 0 && this.airborneView.getText().length() > 0
						&& this.touchDownView.getText().length() > 0) {
					this.clearChocksOnButton.setVisibility(View.VISIBLE);
					view.setText(this.selectedTime);
					this.chocksOnSaved = this.selectedTime;
					if (AppUtils.compareDateTimes(this.touchDownView.getText().toString(),
							this.chocksOnView.getText().toString()) == 0) {
						AppUtils.showMessageDialog(this.context, "Please enter time greater than Touchdown");
						view.setText("");
						this.clearChocksOnButton.setVisibility(View.VISIBLE);
					} else {
						view.setText(this.selectedTime);
						this.chocksOnSaved = this.selectedTime;
						this.showDuration(this.chocksOffSaved, this.airborneSaved, this.touchDownSaved,
								this.chocksOnSaved);
					}
				} else if (this.chocksOffView.getText().length() > 0 && this.airborneView.getText().length() > 0) {
					AppUtils.showMessageDialog(this.context, "Please enter Touchdown time");
				} else if (this.chocksOffView.getText().length() > 0 && this.airborneView.getText().length() <= 0) {
					AppUtils.showMessageDialog(this.context, "Please enter Airborne time");
				} else {
					AppUtils.showMessageDialog(this.context, "Please enter Chocks-off time");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Appends the employee names from every MovementCrewDeatils row for the FlightID extra to the
	 * given list and replaces crewMembers with those name-only records. The helper's database is
	 * opened for each call and closed in finally, even when the query fails.
	 */
	public final void getAllCrews(final ArrayList<String> myArrayList) {
		final ArrayList<CrewMember> crewList = new ArrayList<>();
		final SQLiteDatabase database = this.flightDatabaseHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT *  FROM MovementCrewDeatils WHERE MvmtFlightID=?",
					new String[] { String.valueOf(this.flightId) });
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					final CrewMember member = new CrewMember();
					member.employeeName = cursor.getString(cursor.getColumnIndexOrThrow("MvmtEmployeeName"));
					crewList.add(member);
					cursor.moveToNext();
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			database.close();
		}
		this.crewMembers = crewList;
		int i = 0;
		// Names go after whatever the caller already put in the list, so its position-0 item stays
		// first.
		for (; i < this.crewMembers.size(); ++i) {
			myArrayList.add(this.crewMembers.get(i).employeeName);
		}
	}

	/**
	 * Appends every LVP master name read in onCreate to arrayList5, after the position-0 item
	 * already there.
	 */
	public final void getAllLvpMasters() {
		int i = 0;
		for (; i < this.lvpMasterList.size(); ++i) {
			this.arrayList5.add(this.lvpMasterList.get(i).masterName);
		}
	}

	/**
	 * Returns the absolute gap as hours:minutes, with whole days folded into the hours and seconds
	 * dropped; e.g. 1 day 2 h 5 min gives "26:05", 3 h 7 min gives "3:07", and swapping the two
	 * dates gives the same result.
	 */
	public final String formatDuration(final Date startDate, final Date endDate) {

		long different = Math.abs(startDate.getTime() - endDate.getTime());

		final long secondsInMilli = 1000;
		final long minutesInMilli = secondsInMilli * 60;
		final long hoursInMilli = minutesInMilli * 60;
		final long daysInMilli = hoursInMilli * 24;

		final long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;

		final long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;

		final long elapsedMinutes = different / minutesInMilli;

		if (elapsedDays > 0) {

			final int daysIntoHour = (int) elapsedDays * 24;
			final int finalTime = (int) elapsedHours + daysIntoHour;
			return finalTime
					+ ":"
					+ (elapsedMinutes < 10 ? "0".concat(String.valueOf(elapsedMinutes))
						: String.valueOf(elapsedMinutes));
		}
		return elapsedHours
				+ ":"
				+ (elapsedMinutes < 10 ? "0".concat(String.valueOf(elapsedMinutes)) : String
				.valueOf(elapsedMinutes));
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Code 2 without a pending photo is a returning delay entry: its IATA code, delay code,
		// value and flight date come from session preferences, the flight from CurrentFlight, and
		// the status is "0".
		if (requestCode == 2 && !this.awaitingPhoto) {
			final DepartureDelay obj = new DepartureDelay();
			obj.iataCode = SessionPrefs.readPref("Itacode");
			obj.delayCode = SessionPrefs.readPref("delayCode");
			obj.delayValue = SessionPrefs.readPref("delayTime");
			obj.flightId = CurrentFlight.flightId;
			obj.serverStatus = "0";
			obj.flightDate = SessionPrefs.readPref("ServerFlightDate");
			obj.flightNo = CurrentFlight.flightNo;
			// The row is inserted and listed only while BackFlagMovTmg is not "false", and the
			// flag is set to "false" afterwards, so a further result with code 2 adds nothing
			// until the flag changes again. An insert error is only logged, and the row is still
			// added to the list.
			if (!SessionPrefs.readPref("BackFlagMovTmg").equals("false")) {
				// Locking the helper object serializes this insert with any other code that locks
				// the same helper.
				synchronized (this.flightDatabaseHelper) {
					final ContentValues values = new ContentValues();
					final SQLiteDatabase database = this.flightDatabaseHelper.getWritableDatabase();
					try {
						values.put("IataCode", obj.iataCode);
						values.put("DelayCode", obj.delayCode);
						values.put("DelayValue", obj.delayValue);
						values.put("FlightId", obj.flightId);
						values.put("DepartureServerStaus", obj.serverStatus);
						values.put("MovementFlightDate", obj.flightDate);
						values.put("DepartureFlightNo", obj.flightNo);
						database.insert("DepartureDelay", null, values);
					} catch (final Exception e) {
						Log.e("error", e.toString());
					} finally {
						database.close();
					}
				}
				this.delayArrayList.add(obj);
				// Drops the "EMPTY" placeholder that onCreate adds to an empty list, so the new
				// delay is shown alone.
				if (this.delayArrayList.get(0).delayCode.equals("EMPTY")) {
					this.delayArrayList.remove(0);
				}
				// The adapter is rebuilt and the height recomputed at 55 px per row; e.g. one
				// delay after the placeholder is removed gives 55.
				this.delayAdapter = new DepartureDelayAdapter(this.context, this.delayArrayList);
				this.delayListView.setAdapter(this.delayAdapter);
				final int groupParam = this.delayArrayList.size() * 55;
				this.delayListView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, groupParam));
				SessionPrefs.savePref("BackFlagMovTmg", "false");

			}
		}

		Uri selectedImageg = null;

		// A gallery result carries its Uri in the data intent, and the camera writes into picUri
		// created before launch; any other code or result leaves no image, and awaitingPhoto is
		// cleared at the end in every case.
		if (this.awaitingPhoto) {

			switch (requestCode) {
				case RESULT_LOAD_IMAGE:
					if (resultCode == RESULT_OK) {
						selectedImageg = data.getData();
					}
					break;
				case REQUEST_IMAGE_CAPTURE:
					if (resultCode == RESULT_OK) {
						selectedImageg = this.picUri;
					} else if (resultCode == RESULT_CANCELED) {
						Toast.makeText(
								this,
								"Picture was not taken",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								this,
								"Picture was not taken",
								Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}

			if (selectedImageg != null) {
				try {
					// The file path comes from the MediaStore DATA column when the provider
					// returns one, otherwise from the Uri's own path; when neither exists,
					// imagePath keeps its earlier value and that image is loaded again.
					final String path = selectedImageg.getPath();
					final String[] filePathColumn = {MediaStore.Images.Media.DATA};

					final Cursor cursor = this.getContentResolver().query(selectedImageg, filePathColumn, null, null, null);

					String imgDecodableString = null;

					if (cursor != null) {
						final int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						// getColumnIndex returns -1 when the provider lacks the DATA column, which
						// leads to the fallback on the Uri path.
						if (columnIndex >= 0)
							imgDecodableString = cursor.getString(columnIndex);
						cursor.close();
					}

					if (imgDecodableString != null) {
						this.imagePath = imgDecodableString;
					}
					else if (path != null) {
						this.imagePath = path;
					}
					else {
						Toast.makeText(
								this.getApplicationContext(),
								"Unknown path",
								Toast.LENGTH_LONG).show();
						Log.e("Bitmap", "Unknown path");
					}

					if (this.imagePath != null) {
						this.loadImage(this.imagePath);
					}
				} catch (final Exception e) {
					// Any failure while resolving or decoding is shown as a toast and logged, not
					// passed on.
					Toast.makeText(
							this.getApplicationContext(),
							"Internal error",
							Toast.LENGTH_LONG).show();
					Log.e(e.getClass().getName(), e.getMessage(), e);
				}
			}
			this.awaitingPhoto = false;
		}

	}

	/**
	 * Decodes the file twice: first only its bounds, then the pixels with a power-of-two sample
	 * size that halves both sides until each is below 1024. E.g. 4000x3000 halves to 2000x1500 and
	 * then 1000x750, so scale is 4.
	 */
	public final void loadImage(final String stringImage) {
		int scale = 1;

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(stringImage, bounds);

		int width = bounds.outWidth, height = bounds.outHeight;
		while (width >= 1024 || height >= 1024) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		final Bitmap bitmap = BitmapFactory.decodeFile(stringImage, opts);

		this.photoImageView.setImageBitmap(bitmap);
	}

	/**
	 * Handles the views that registered this activity as listener: three expand/collapse pairs
	 * that swap a section's visibility with its two buttons, the camera and gallery launchers, and
	 * the two night toggles.
	 */
	@Override
	public void onClick(final View view) {
		final int id = view.getId();
		if (id == R.id.Imagebtn_MovementDetails_Expand) {
			this.movementDetailsLayout.setVisibility(View.VISIBLE);
			this.movementExpandButton.setVisibility(View.GONE);
			this.movementCollapseButton.setVisibility(View.VISIBLE);
		} else if (id == R.id.Imagebtn_MovementDetails_Collapse) {
			this.movementDetailsLayout.setVisibility(View.GONE);
			this.movementExpandButton.setVisibility(View.VISIBLE);
			this.movementCollapseButton.setVisibility(View.GONE);
		} else if (id == R.id.Imagebtn_DepartureDelay_Expand) {
			this.delayListView.setVisibility(View.VISIBLE);
			this.delayExpandButton.setVisibility(View.GONE);
			this.delayCollapseButton.setVisibility(View.VISIBLE);
		} else if (id == R.id.Imagebtn_DepartureDelay_Collapse) {
			this.delayListView.setVisibility(View.GONE);
			this.delayExpandButton.setVisibility(View.VISIBLE);
			this.delayCollapseButton.setVisibility(View.GONE);
		} else if (id == R.id.Imagebtn_PSR_Expand) {
			this.psrLayout.setVisibility(View.VISIBLE);
			this.psrExpandButton.setVisibility(View.GONE);
			this.psrCollapseButton.setVisibility(View.VISIBLE);
		} else if (id == R.id.Imagebtn_PSR_Collapse) {
			this.psrLayout.setVisibility(View.GONE);
			this.psrExpandButton.setVisibility(View.VISIBLE);
			this.psrCollapseButton.setVisibility(View.GONE);
		} else if (id == R.id.LLCamera) {
			// The flag is set before launching so onActivityResult routes the result to the photo
			// branch; the camera writes into a new MediaStore entry whose Uri is kept in picUri.
			this.awaitingPhoto = true;
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
			values.put(MediaStore.Images.Media.DESCRIPTION,
					"Image captured by camera");
			this.picUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.picUri);
			takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

			this.startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
		} else if (id == R.id.LLGallery) {
			try {
				// ACTION_GET_CONTENT through a chooser returns the picked image's Uri in the
				// result intent; a launch failure is shown as a toast and logged.
				this.awaitingPhoto = true;
				final Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(android.content.Intent.ACTION_GET_CONTENT);
				this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), RESULT_LOAD_IMAGE);

			} catch (final Exception e) {
				Toast.makeText(
						this.getApplicationContext(),
						e.getMessage(),
						Toast.LENGTH_LONG).show();
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}
		} else if (id == R.id.imageView_TakeOff) {
			// Each toggle flips its flag and swaps image and tint together, keeping the flag and
			// the picture in step.
			if (this.takeOffToggled) {
				this.takeOffToggled = false;
				this.takeOffToggleView
						.setImageResource(R.drawable.toggle_off);
				this.takeOffToggleView
						.setColorFilter(
								this.getResources().getColor(R.color.list_UTC,
										null));
			} else {
				this.takeOffToggled = true;
				this.takeOffToggleView
						.setImageResource(R.drawable.toggle_on);
				this.takeOffToggleView
						.setColorFilter(
								this.getResources()
										.getColor(R.color.list_background_pressed, null));
			}
		} else if (id == R.id.imageView_TouchDown) {
			if (this.touchDownToggled) {
				this.touchDownToggled = false;
				this.touchDownToggleView.setImageResource(R.drawable.toggle_off);
				this.touchDownToggleView
						.setColorFilter(
								this.getResources().getColor(R.color.list_UTC,
										null));
			} else {
				this.touchDownToggled = true;
				this.touchDownToggleView.setImageResource(R.drawable.toggle_on);
				this.touchDownToggleView
						.setColorFilter(
								this.getResources()
										.getColor(R.color.list_background_pressed, null));
			}
		}

	}

}
