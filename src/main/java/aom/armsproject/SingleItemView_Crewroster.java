/*
 * Shows one crew roster entry, taken from the launching intent, as a detail screen. onCreate fills
 * fixed views and sorts the crew complement into left-seat, right-seat and other names. It adds
 * rows for remarks, hotac and facilities, and tries to add a calendar event for the duty. For
 * office duties whose stored reporting detail is current, it enables check-in, check-out and
 * duty-extension controls; onClick posts reporting records or opens a time picker.
 * updateReportingTime posts the reporting time and, on success, calls loadCrewRoster, which
 * downloads and rewrites the stored roster. Both of these dismiss the shared progressDialog field,
 * so showProgress must have set it first.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.callbacks.CrewReportingSaveCallback;
import app.callbacks.CrewReportingUpdateCallback;
import app.callbacks.MultiActionClickListener;
import app.callbacks.NavigationClickListener;
import app.callbacks.ReportOffTimeSetListener;

import app.json.JsonParser;

import app.ralvanix.CrewRoasterDatabase;

import app.model.CrewReportingDetail;
import app.model.DutyAlert;
import models.ClientRecord;
import model.EmployeeRecord;
import models.CrewRosterEntry;
import models.SyncRecord;
import models.ServerConfig;

import api.RetrofitFactory;
import api.ApiService;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.CalendarHelper;
import app.calendar.SessionPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that is also the click listener for tvCheckIn, tvCheckOut and tvDutyExt. The public
 * fields hold views and state that onCreate prepares and that onClick and the network callbacks
 * read later.
 */
public class SingleItemView_Crewroster extends Activity  implements View.OnClickListener {
	// Declare Variables
	public ProgressDialog progressDialog;
	public RetrofitFactory apiClient;
	public TextView Duty;
	public TextView ToCity;
	public TextView FromCity;
	public TextView FlightDate;
	public TextView Arrival;
	public TextView ArrivalUTC;
	public TextView Departure;
	public TextView DepartureUTC;
	public TextView flightTime;
	public TextView Flightno;
	public TextView Fromplace;
	public TextView Toplace;
	public TextView tvDutyExt;
	/**
	 * The roster entry passed as the "crewroaster" extra; its slNo keys every reporting request
	 * and every local lookup in this class.
	 */
	public CrewRosterEntry worldpop;
	public SingleItemView_Crewroster context;
	/**
	 * Must be set before updateReportingTime runs; it is formatted one way for the request and
	 * another way for local storage.
	 */
	public Date reportingDate;
	/**
	 * Written as the entry's DutyExt at the end of loadCrewRoster's response handling, whether or
	 * not the new roster parsed.
	 */
	public String reportingNote;
	public CrewRoasterDatabase newRalvaNixHandler;
	/**
	 * Filled in onCreate with a comma after each name, e.g. two left seats "A (LS)" and "B (LS)"
	 * give "A (LS),B (LS),".
	 */
	public String dutyNames = "", leftSeatNames = "", rightSeatNames = "";
	/**
	 * Only row 0 is read; the prefix of its clientId ("VTI" or "IX") switches client-specific
	 * parts of the layout and must exist when onCreate runs.
	 */
	public ArrayList<ClientRecord> ClientsList = new ArrayList();
	/**
	 * Row 0 supplies the base URL for every request and the empCategory that decides where the
	 * user's own crew line is placed.
	 */
	public ArrayList<ServerConfig> serverNamesList;
	/**
	 * Copied from the trainingEnd value of the stored reporting detail when the check-in panel is
	 * shown.
	 */
	public String ReportingCode;
	/**
	 * Copied from nextDutyStart of the stored reporting detail and displayed in tvDutyStart.
	 */
	public String checkInOutTime = "";
	/**
	 * Holds complement entries marked neither (LS) nor (RS); the VTI duty-8 path clears it and
	 * refills it with every entry.
	 */
	public ArrayList<String> crewCompList = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singleitemview);
		// The custom action bar is applied only when the window has an action bar; otherwise this
		// step is skipped.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setCustomView(R.layout.custom_action_bar_singleitem_crewroster);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		}
		context = SingleItemView_Crewroster.this;
		TextView tvLastVendorSync = (TextView) findViewById(R.id.tv_lastsync);
		newRalvaNixHandler = new CrewRoasterDatabase(SingleItemView_Crewroster.this);
		// Only the first sync row's time is shown, and the label keeps its layout text when there
		// are no rows.
		ArrayList<SyncRecord> syncList = newRalvaNixHandler.getSyncDetails();
		serverNamesList = newRalvaNixHandler.getLoginUsers();
		ClientsList = newRalvaNixHandler.getClients();

		apiClient = new RetrofitFactory();
		if (syncList.size() > 0)
			tvLastVendorSync.setText("Last sync: " + syncList.get(0).syncTime);
		LinearLayout relativeLayout = (LinearLayout) findViewById(R.id.SingleItemCrewroasterBack);
		relativeLayout.setOnClickListener(new NavigationClickListener(SingleItemView_Crewroster.this,7));
		TextView One = (TextView) findViewById(R.id.textViewbottom);
		One.setText(Html.fromHtml(AppInfo.getFooterHtml(context), Html.FROM_HTML_MODE_LEGACY));
		final ImageView tryadd = (ImageView) findViewById(R.id.Calender_save);
		// The calendar icon passes itself and action 0 to MultiActionClickListener, which handles
		// its clicks.
		tryadd.setOnClickListener(new MultiActionClickListener(SingleItemView_Crewroster.this,tryadd,0));
		// Get the intent from previousActivity
		Intent i = getIntent();
		// Later steps read worldpop.dutyType and other fields directly, so the intent must carry
		// this parcelable.
		worldpop = i.getParcelableExtra("crewroaster");
		TextView aircrew = (TextView) findViewById(R.id.aircrew);
		Duty = (TextView) findViewById(R.id.Duty);
		ToCity = (TextView) findViewById(R.id.ToCity);
		FromCity = (TextView) findViewById(R.id.FromCity);
		FlightDate = (TextView) findViewById(R.id.FlightDate);
		Arrival = (TextView) findViewById(R.id.Arrival);
		ArrivalUTC = (TextView) findViewById(R.id.ArrivalUTC);
		Departure = (TextView) findViewById(R.id.Departure);
		LinearLayout aircrewlayout = (LinearLayout) findViewById(R.id.aircrewlayout);
		LinearLayout crewComplement = (LinearLayout) findViewById(R.id.Crewcomplementlayout);
		TextView Remarks = (TextView) findViewById(R.id.tvRemarks);
		TextView Hotacfaclities = (TextView) findViewById(R.id.tv_hotacFaclities);
		DepartureUTC = (TextView) findViewById(R.id.DepartureUTC);
		flightTime = (TextView) findViewById(R.id.FT);
		Flightno = (TextView) findViewById(R.id.FlightNo);
		Fromplace = (TextView) findViewById(R.id.FromPlaceName);
		Toplace = (TextView) findViewById(R.id.ToPlaceName);
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		LinearLayout llsimDisp = (LinearLayout) findViewById(R.id.LLSim_Disp);
		TextView tvReportingSim = (TextView) findViewById(R.id.tvReportingSim);
		TextView tvDeBriefTime = (TextView) findViewById(R.id.tvDe_BriefTime);
		LinearLayout Aircrew = (LinearLayout) findViewById(R.id.Aircrew1);
		LinearLayout llCheckInOut = (LinearLayout) findViewById(R.id.llCheckIn_Out);
		tvDutyExt = (TextView) findViewById(R.id.tvDutyExt);
		TextView tvCheckIn = (TextView) findViewById(R.id.tvCheckIn);
		TextView tvCheckOut = (TextView) findViewById(R.id.tvCheckOut);
		TextView tvDutyStart = (TextView) findViewById(R.id.tvDutyStart);
		// Duty types "1" and "8" show the reporting strip. Type "8" adds a de-brief time only for
		// VTI clients. Type "1" adds the aircraft registration.
		if (worldpop.dutyType.equals("1")||worldpop.dutyType.equals("8")) {
			llsimDisp.setVisibility(llsimDisp.VISIBLE);
			if (worldpop.dutyType.equals("8")) {
				try {
					// Reporting time is shown as local time marked L, then UTC marked Z. A
					// formatting exception is logged, so the rest of the screen is still filled.
					if (worldpop.reportingTime.length() > 0) {
						tvReportingSim.setText("Reporting Time: " + AppUtils.formatDayMonthTime(worldpop.reportingTime) + "L/" + AppUtils.formatDayMonthTime(worldpop.reportingTimeUtc) + "Z");
					} else
						tvReportingSim.setText("Reporting Time:");
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
				// Reads the first client row, so at least one client must be stored.
				if (ClientsList.get(0).clientId.startsWith("VTI"))
					tvDeBriefTime.setText("De-Brief Time: " + worldpop.briefTime);
			} else {
				// Only duty type "1" reaches this branch.
				try {
					if (worldpop.reportingTime.length() > 0) {
						tvReportingSim.setText("Reporting Time: " + AppUtils.formatDayMonthTime(worldpop.reportingTime) + "L/" + AppUtils.formatDayMonthTime(worldpop.reportingTimeUtc) + "Z");
					} else
						tvReportingSim.setText("Reporting Time:");
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
				if (!worldpop.dutyType.equals("9"))
					tvDeBriefTime.setText("A/C Reg: " + worldpop.acRegNo);
				else
					tvDeBriefTime.setVisibility(View.GONE);
			}
		}
		Duty.setText(worldpop.duty);
		ToCity.setText(worldpop.toCity);
		FromCity.setText(worldpop.fromCity);
		// AppUtils formats the dates and times; the L and Z suffixes mark local and UTC values.
		FlightDate.setText(AppUtils.formatWeekdayDate(worldpop.flightDate));

		Arrival.setText(AppUtils.formatDayMonthTime(worldpop.arrival) + " L");
		ArrivalUTC.setText(AppUtils.formatDayMonthTime(worldpop.arrivalUtc) + " Z");
		Departure.setText(AppUtils.formatDayMonthTime(worldpop.departure) + " L");
		DepartureUTC.setText(AppUtils.formatDayMonthTime(worldpop.departureUtc) + " Z");
		flightTime.setText(worldpop.blockTime);
		Flightno.setText(worldpop.flightNo);
		Fromplace.setText(worldpop.fromPlaceName);
		Toplace.setText(worldpop.toPlaceName);
		// An empty or blank complement still yields one empty element, which falls into
		// crewCompList.
		String crewComp = worldpop.crewComplement.trim();
		// Lines are separated by the two characters backslash and n, not by a newline. These are
		// turned into "@" and split. For example, "X (LS)\nY (RS)\nZ" gives three elements that go
		// to left seats, right seats and crewCompList in turn.
		final String[] elements = crewComp.replace("\\n", "@").split("@");
		ArrayList<String> leftSeats = new ArrayList<String>();
		ArrayList<String> rightSeats = new ArrayList<String>();
		for (String element : elements) {
			// "(RS)" is tested first, so an element containing both markers counts as a right
			// seat.
			if (element.contains("(RS)")) {
				rightSeats.add(element);
			} else if (element.contains("(LS)")) {
				leftSeats.add(element);
			} else {
				crewCompList.add(element);
			}
		}
		int leftSize = leftSeats.size();
		int crewSize = crewCompList.size();
		// Each name is followed by a comma. The left-seat string later has its last comma cut, and
		// the other two strings are split on commas into rows.
		for (String leftseat : leftSeats) {
			leftSeatNames = leftSeatNames + leftseat + ",";
		}
		for (String rightSeat : rightSeats) {
			rightSeatNames = rightSeatNames + rightSeat + ",";
		}
		for (String cc : crewCompList) {
			dutyNames = dutyNames + cc + ",";
		}
		// The check-in/out panel needs isOfficeDuty "1" and a stored reporting detail for this
		// slNo whose isCurrent is "1"; any other case hides it. loadCrewRoster fills isOfficeDuty
		// only for VTI clients.
		String flag_Str = worldpop.isOfficeDuty;
		if (!flag_Str.equals("1")) {
			llCheckInOut.setVisibility(View.GONE);
		} else {
			// Only the first reporting detail for this slNo is consulted.
			ArrayList<CrewReportingDetail> list = newRalvaNixHandler.getCrewReportingDetails(worldpop.slNo);
			if (list.size() > 0) {
				String flag = list.get(0).isCurrent;
				if (flag.equals("1")) {
					llCheckInOut.setVisibility(View.VISIBLE);
					tvCheckOut.setOnClickListener(this);
					tvCheckIn.setOnClickListener(this);
					tvDutyExt.setOnClickListener(this);
					tvDutyExt.setText(worldpop.dutyExt);
					// Failures reading the detail fields are logged and leave the panel visible
					// with its listeners already attached.
					try {
						ReportingCode = list.get(0).trainingEnd;
						checkInOutTime = list.get(0).nextDutyStart;
						tvDutyStart.setText(checkInOutTime);
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
				} else
					llCheckInOut.setVisibility(View.GONE);
			} else {
				llCheckInOut.setVisibility(View.GONE);
			}
		}
		// The event ends at the arrival and starts at the departure. splitDateParts parts are used
		// in the order day, month, year, hour and minute.
		DutyAlert tryaddEventarrival = new DutyAlert();
		ArrayList<String> noOfParams = AppUtils.splitDateParts(worldpop.arrival);
		ArrayList<String> noOfParams1 = AppUtils.splitDateParts(worldpop.departure);
		// The month is stored one lower, i.e. zero-based, so a parsed "3" becomes 2.
		tryaddEventarrival.endMonth = Integer.parseInt(noOfParams.get(1)) - 1;
		tryaddEventarrival.endDay = Integer.parseInt(noOfParams.get(0));
		tryaddEventarrival.endYear = Integer.parseInt(noOfParams.get(2));
		tryaddEventarrival.endHour = Integer.parseInt(noOfParams.get(3));
		tryaddEventarrival.endMinute = Integer.parseInt(noOfParams.get(4));
		DutyAlert tryadddeveent = new DutyAlert();
		// With fromCity "AAA", dHour "10", dMinute "05", toCity "BBB", aHour "12" and aMinute
		// "30", the title is "AAA 10:05 BBB 12:30"; the hour and minute strings are used as they
		// are.
		tryadddeveent.title = worldpop.fromCity + " " + worldpop.dHour + ":" + worldpop.dMinute + " " + worldpop.toCity + " " + worldpop.aHour + ":" + worldpop.aMinute;
		// Flight duties, and duty 8 for VTI clients, get a flight description that starts with the
		// reporting time when one is present. Type "9" lists duty, flight number and route, and
		// any other type lists only the duty name.
		if (worldpop.dutyType.equals("1") || (worldpop.dutyType.equals("8") && ClientsList.get(0).clientId.startsWith("VTI"))) {
			if (worldpop.reportingTime.trim().length() > 0)
				tryadddeveent.description = "Reporting Time - " + AppUtils.formatTime(worldpop.reportingTime) + "\n" + "DUTY - FLIGHT " + worldpop.flightNo + " " + worldpop.fromCity + " " + worldpop.toCity;
			else
				tryadddeveent.description = "DUTY - FLIGHT " + worldpop.flightNo + " " + worldpop.fromCity + " " + worldpop.toCity;
		} else {
			if (worldpop.dutyType.equals("9"))
				tryadddeveent.description = "DUTY - " + worldpop.duty + " " + worldpop.flightNo + " " + worldpop.fromCity + "-" + worldpop.toCity;
			else
				tryadddeveent.description = "DUTY - " + worldpop.duty;
		}
		tryadddeveent.startMonth = Integer.parseInt(noOfParams1.get(1)) - 1;
		tryadddeveent.startDay = Integer.parseInt(noOfParams1.get(0));
		tryadddeveent.startYear = Integer.parseInt(noOfParams1.get(2));
		tryadddeveent.startHour = Integer.parseInt(noOfParams1.get(3));
		tryadddeveent.startMinute = Integer.parseInt(noOfParams1.get(4));
		String flightdate = worldpop.flightDate;
		// The icon turns green when CalendarHelper reports the event added and red otherwise.
		boolean isAdded = CalendarHelper.tryAddEvent(SingleItemView_Crewroster.this, tryadddeveent, tryaddEventarrival);
		if (isAdded) {
			tryadd.setImageResource(R.drawable.calendar_green1);
		} else {
			tryadd.setImageResource(R.drawable.calender_red);
		}
		String remarks = worldpop.remarks;
		// Remarks are skipped when null, blank or the literal text "null". Otherwise each
		// backslash-n sequence becomes "@", and StringTokenizer drops empty pieces, so every
		// non-empty line becomes one black TextView.
		if (remarks != null && !remarks.trim().equals("null") && worldpop.remarks.trim().length() > 0) {
			String tomratsTemplate = worldpop.remarks;
			tomratsTemplate = tomratsTemplate.replace("\\n", "@");
			final StringTokenizer tomrats = new StringTokenizer(tomratsTemplate, "@");
			while (tomrats.hasMoreElements()) {
				// findViewById returns the same layout on each pass, so lines are appended in
				// order.
				LinearLayout remarksLayout = (LinearLayout) findViewById(R.id.linearRemarks);
				TextView remarks1 = new TextView(SingleItemView_Crewroster.this);
				remarks1.setText(tomrats.nextElement().toString());
				remarks1.setTextColor(Color.parseColor("#000000"));
				remarksLayout.addView(remarks1);
			}
		} else {
			Remarks.setText("");
		}
		final String Empname = worldpop.empName;
		final String duty = worldpop.duty;
		// setDutyIcon picks the header icon from the duty type.
		AppUtils.setDutyIcon(worldpop.dutyType, imageView);
		final String dutyid = worldpop.dutyType;
		// With a null duty type, every remaining section is left as laid out.
		if (dutyid != null) {
			// Type "9" hides both crew sections.
			if (dutyid.equals("9")) {
				crewComplement.setVisibility(View.GONE);
				aircrewlayout.setVisibility(View.GONE);
			}
			final String hotac1 = worldpop.hotac;
			if (dutyid.equals("1")) {
				Duty.setText(R.string.str_flight_caps);
			}
			// Unlike remarks, hotac text is split only on "@". A bold heading comes first, then
			// one row per non-empty token.
			if (hotac1 != null && !hotac1.equals("")) {
				LinearLayout Hotac11 = (LinearLayout) findViewById(R.id.linearHotac);
				TextView Hotac1 = new TextView(SingleItemView_Crewroster.this);
				Hotac1.setTypeface(null, Typeface.BOLD);
				Hotac1.setText(R.string.str_hotac_caps);
				Hotac1.setTextColor(Color.parseColor("#000000"));
				Hotac11.addView(Hotac1);
				final StringTokenizer hotac_temp = new StringTokenizer(hotac1, "@");
				/**
				 * Generating  tokens
				 */
				while (hotac_temp.hasMoreElements()) {
					LinearLayout Hotac111 = (LinearLayout) findViewById(R.id.linearHotac);
					TextView hotac = new TextView(SingleItemView_Crewroster.this);

					hotac.setText(hotac_temp.nextElement().toString());
					hotac.setTextColor(Color.parseColor("#000000"));
					Hotac111.addView(hotac);
				}

			} else {
				// With no hotac, an empty TextView is added to Remarkslayout instead.
				LinearLayout Remarks1 = (LinearLayout) findViewById(R.id.Remarkslayout);
				TextView remarks2 = new TextView(SingleItemView_Crewroster.this);
				remarks2.setText("");
				Remarks1.addView(remarks2);
			}
			String hotacFaclities = worldpop.hotacFacilities;
			// Facilities use the same null, "null" and blank guard as remarks. Their heading and
			// rows are appended to linearHotac after the hotac rows.
			if (hotacFaclities != null && !hotacFaclities.trim().equals("null") && worldpop.hotacFacilities.trim().length() > 0) {

				hotacFaclities = worldpop.hotacFacilities;
				LinearLayout hotac111 = (LinearLayout) findViewById(R.id.linearHotac);
				TextView hotac = new TextView(SingleItemView_Crewroster.this);
				hotac.setTypeface(null, Typeface.BOLD);
				hotac.setText(R.string.str_Facility);
				hotac.setTextColor(Color.parseColor("#000000"));
				hotac111.addView(hotac);
				final StringTokenizer hotac_Faclities = new StringTokenizer(hotacFaclities, "@");
				/**
				 * Generating  tokens
				 */
				while (hotac_Faclities.hasMoreElements()) {
					LinearLayout hotacview = (LinearLayout) findViewById(R.id.linearHotac);
					TextView hotacfacilities = new TextView(SingleItemView_Crewroster.this);

					hotacfacilities.setText(hotac_Faclities.nextElement().toString());
					hotacfacilities.setTextColor(Color.parseColor("#000000"));

					hotacview.addView(hotacfacilities);
				}
			} else {
				Hotacfaclities.setText("");
			}
			// Duties other than "1" and "9" hide the flight number, cities, place names and crew
			// complement. They relabel the from/to headings, stretch line_Ui to its parent's
			// height and list the from-place name under info.
			if (!dutyid.equals("1") && !dutyid.equals("9")) {
				Flightno.setVisibility(View.GONE);
				FromCity.setVisibility(View.GONE);
				ToCity.setVisibility(View.GONE);
				Fromplace.setVisibility(View.GONE);
				Toplace.setVisibility(View.GONE);
				crewComplement.setVisibility(View.GONE);
				((TextView) findViewById(R.id.departuing)).setText(R.string.str_From);
				((TextView) findViewById(R.id.arriving)).setText(R.string.str_To);
				((LinearLayout) findViewById(R.id.line_Ui)).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				LinearLayout info = (LinearLayout) findViewById(R.id.info);
				TextView fromPlaceInfo = new TextView(SingleItemView_Crewroster.this);
				fromPlaceInfo.setTextColor(Color.rgb(136, 181, 221));
				fromPlaceInfo.setText(worldpop.fromPlaceName);
				info.addView(fromPlaceInfo);
				// IX clients always get the from-city row; other clients get it unless the duty
				// type is "2".
				if (ClientsList.get(0).clientId.startsWith("IX")) {
					final LinearLayout layout1 = (LinearLayout) findViewById(R.id.information_FromCity);
					final TextView fcity = new TextView(SingleItemView_Crewroster.this);
					fcity.setText(worldpop.fromCity);
					fcity.setTextColor(Color.parseColor("#000000"));
					fcity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					layout1.addView(fcity);
				} else if (!worldpop.dutyType.equals("2")) {
					final LinearLayout layout = (LinearLayout) findViewById(R.id.information_FromCity);
					final TextView fcity = new TextView(SingleItemView_Crewroster.this);
					fcity.setText(worldpop.fromCity);
					fcity.setTextColor(Color.parseColor("#000000"));
					fcity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					layout.addView(fcity);
				}
				// For VTI duty 8 the aircrew section lists every complement entry, whatever its
				// seat. The entries are joined with commas and split again, so empty entries
				// vanish and an entry containing a comma becomes several rows.
				if (dutyid.equals("8") && ClientsList.get(0).clientId.startsWith("VTI")) {
					aircrew.setText(R.string.str_CREW_COMPLEMENT_caps);
					String crewCom = worldpop.crewComplement.trim();
					crewCompList.clear();
					final String[] splitWords = crewCom.replace("\\n", "@").split("@");
					Collections.addAll(crewCompList, splitWords);
					StringBuilder builder = new StringBuilder();
					for (String s : crewCompList) {
						builder.append(s);
						builder.append(",");
					}
					final String crewCompNames = builder.toString();
					final StringTokenizer crewComps = new StringTokenizer(crewCompNames, ",");
					/**
					 * Generating  tokens
					 */
					while (crewComps.hasMoreElements()) {
						TextView Crewcom = new TextView(SingleItemView_Crewroster.this);
						Crewcom.setTextColor(Color.parseColor("#000000"));
						Crewcom.setText(crewComps.nextElement().toString());
						Aircrew.addView(Crewcom);
					}
				} else {
					// Every other non-flight duty hides the aircrew section.
					aircrewlayout.setVisibility(View.GONE);
				}
			} else {
				// Flight duties and type "9" list crew by seat in the Aircrew1 layout.
				TextView Crewcom1 = new TextView(SingleItemView_Crewroster.this);
				TextView Crewcom12 = new TextView(SingleItemView_Crewroster.this);
				// An empCategory other than "2" puts the user's bold duty-and-name line at the top
				// of the aircrew list; "2" puts it at the top of the Crewcomplement1 list instead.
				String userType = serverNamesList.get(0).empCategory;
				if (!userType.equals("2")) {
					Crewcom12.setText("  " + duty + " " + Empname);
					Crewcom12.setTypeface(null, Typeface.BOLD);
					Aircrew.addView(Crewcom12);
				}
				// Left seats form one line after the last comma is cut, e.g. "A (LS),B (LS),"
				// becomes "A (LS),B (LS)".
				if (leftSeatNames != null && !leftSeatNames.equals("")) {
					leftSeatNames = leftSeatNames.substring(0, leftSeatNames.length() - 1);
					Crewcom1.setTextColor(Color.parseColor("#000000"));
					Crewcom1.setText(leftSeatNames);
					Aircrew.addView(Crewcom1);
				}
				// Right seats get one row each; StringTokenizer skips the empty piece after the
				// last comma.
				if (rightSeatNames != null && !rightSeatNames.equals("")) {
					final StringTokenizer rscrew = new StringTokenizer(rightSeatNames, ",");
					/**
					 * Generating  tokens
					 */
					while (rscrew.hasMoreElements()) {
						TextView Crewcom = new TextView(SingleItemView_Crewroster.this);
						Crewcom.setTextColor(Color.parseColor("#000000"));
						Crewcom.setText(rscrew.nextElement().toString());
						Aircrew.addView(Crewcom);
					}
				}
				LinearLayout Aircrew1 = (LinearLayout) findViewById(R.id.Crewcomplement1);
				if (userType.equals("2")) {
					Crewcom12.setText("  " + duty + " " + Empname);
					Crewcom12.setTypeface(null, Typeface.BOLD);
					Crewcom12.setTextColor(Color.parseColor("#000000"));
					Aircrew1.addView(Crewcom12);
				}
				// An empty dutyNames gives no tokens and therefore no rows.
				if (dutyNames != null) {
					final StringTokenizer crewcom2 = new StringTokenizer(dutyNames, ",");
					/**
					 * Generating  tokens
					 */
					while (crewcom2.hasMoreElements()) {
						LinearLayout crewLayout = (LinearLayout) findViewById(R.id.Crewcomplement1);
						TextView Crewcom = new TextView(SingleItemView_Crewroster.this);
						Crewcom.setTextColor(Color.parseColor("#000000"));
						Crewcom.setText(crewcom2.nextElement().toString());
						crewLayout.addView(Crewcom);
					}
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		// Check-out sends CondOpe "2" and check-in sends CondOpe "1". Both report the entry's
		// arrivalUtc, formatted with seconds, as the reporting time.
		if (v.getId() == R.id.tvCheckOut) {
			if (AppUtils.isNetworkAvailable(context)) {
				String reportingTime;
				// This dialog is local, not the progressDialog field; it is passed to the callback
				// along with the activity.
				ProgressDialog progressDialog = new ProgressDialog(context);
				// A failure to show the dialog is logged and the request still goes out.
				try {
					progressDialog.show();
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
				progressDialog.setCancelable(false);
				// The content view is set after show(), replacing the dialog's default body with
				// progress_lay.
				progressDialog.setContentView(R.layout.progress_lay);
				JsonObject json = new JsonObject();
				// The first stored login supplies UserName, so at least one login row must exist.
				ArrayList<EmployeeRecord> loginList = newRalvaNixHandler.getSharedLogins();
				json.addProperty("ClientId", ClientsList.get(0).clientId);
				json.addProperty("UserName", loginList.get(0).userName);
				json.addProperty("ReportingID", worldpop.slNo);
				reportingTime = AppUtils.formatDateTimeSeconds(worldpop.arrivalUtc);
				json.addProperty("ReportingTime", reportingTime);
				json.addProperty("CondOpe", "2");
				// A service is built on each click from the first server row's base URL.
				ApiService providerService = apiClient.getClient(serverNamesList.get(0).baseUrl).create(ApiService.class);
				Call<String> call = providerService.postReporting(json.toString());
				call.enqueue(new CrewReportingSaveCallback(this, progressDialog));
			} else {
				// When offline, only a message is shown and no request is made.
				AppUtils.showMessageDialog(context, "Device is offline.Please connect an active network connection");
			}
		} else if (v.getId() == R.id.tvCheckIn) {
			if (AppUtils.isNetworkAvailable(context)) {
				String reportingTime;
				ProgressDialog progressDialog = new ProgressDialog(context);
				try {
					progressDialog.show();
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
				progressDialog.setCancelable(false);
				progressDialog.setContentView(R.layout.progress_lay);
				JsonObject json = new JsonObject();
				ArrayList<EmployeeRecord> loginList = newRalvaNixHandler.getSharedLogins();
				json.addProperty("ClientId", ClientsList.get(0).clientId);
				json.addProperty("UserName", loginList.get(0).userName);
				json.addProperty("ReportingID", worldpop.slNo);
				reportingTime = AppUtils.formatDateTimeSeconds(worldpop.arrivalUtc);
				json.addProperty("ReportingTime", reportingTime);
				json.addProperty("CondOpe", "1");
				ApiService providerService = apiClient.getClient(serverNamesList.get(0).baseUrl).create(ApiService.class);
				Call<String> call = providerService.postReporting(json.toString());
				call.enqueue(new CrewReportingUpdateCallback(this, progressDialog));
			} else {
				AppUtils.showMessageDialog(context, "Device is offline.Please connect an active network connection");
			}
		} else if (v.getId() == R.id.tvDutyExt) {
			TimePickerDialog mTimePicker;
			mTimePicker = new TimePickerDialog(SingleItemView_Crewroster.this, new ReportOffTimeSetListener(this), 0, 0, true);
			mTimePicker.show();
		}
	}


	/**
	 * Show progress
	 */
	public void showProgress() {
		// The outer try also catches failures in building or configuring the dialog, so this
		// method does not throw.
		try {

			progressDialog = new ProgressDialog(context);
			try {
				progressDialog.show();
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
			progressDialog.setCancelable(false);
			progressDialog.setContentView(R.layout.progress_lay);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

	}


	public void updateReportingTime() {
		// The request time uses day, three-letter month, four-digit year and 24-hour time with
		// seconds. Locale.ENGLISH keeps the month abbreviation in English whatever the device
		// language.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
		JsonObject json = new JsonObject();

		ArrayList<EmployeeRecord> newfligthNames = newRalvaNixHandler.getSharedLogins();
		json.addProperty("ClientId", ClientsList.get(0).clientId);
		json.addProperty("UserName", newfligthNames.get(0).userName);
		json.addProperty("ReportingID", worldpop.slNo);
		json.addProperty("ReportingTime", formatter.format(reportingDate));
		// CondOpe "3" marks this request apart from check-in ("1") and check-out ("2"), which go
		// to the same postReporting endpoint.
		json.addProperty("CondOpe", "3");
		ApiService providerService = apiClient.getClient(serverNamesList.get(0).baseUrl).create(ApiService.class);
		Call<String> call = providerService.postReporting(json.toString());
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				// Only a non-empty body is handled; a null or empty body leaves the dialog and
				// stored data untouched.
				if (response.body() != null && response.body().length() > 0) {
					try {
						JsonObject jsonObj = (JsonObject) JsonParser.parseObject(response.body());
						// Stored time is month first with a 12-hour clock and AM/PM marker, unlike
						// the request format.
						SimpleDateFormat s_apFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH);
						// Result "1" stores the new time and reloads the roster, whose callback
						// dismisses the dialog. Any other result is dismissed here and its text is
						// shown in an OK dialog.
						if (jsonObj.get("UpdateCrewReportingDetailsResult").getAsString().equals("1")) {
							newRalvaNixHandler.updateCrewTrainingEnd(worldpop.slNo, s_apFormat.format(reportingDate));
							loadCrewRoster();
						} else {
							progressDialog.dismiss();
							AppUtils.showOkDialog(context, jsonObj.get("UpdateCrewReportingDetailsResult").getAsString());
						}
					} catch (Exception e) {
						Log.e("error", e.toString());
					}
				}

			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				Log.e("error", t.toString());
				progressDialog.dismiss();
			}
		});

	}

	/**
	 * Fetches the whole roster for the logged-in employee and client, replaces the CrewRoaster
	 * table with it, refreshes the header views for the current slNo and then writes
	 * reportingNote as its DutyExt. The serverNamesList, login and client lists must each
	 * hold at least one row.
	 */
	public void loadCrewRoster() {
		// Client and login rows are read again from the database rather than taken from the
		// activity fields.
		ArrayList<ClientRecord> cdsList = newRalvaNixHandler.getClients();
		ArrayList<EmployeeRecord> loginList = newRalvaNixHandler.getSharedLogins();
		JsonObject json = new JsonObject();
		json.addProperty("EmpId", loginList.get(0).userName);
		json.addProperty("ClientId", cdsList.get(0).clientId);
		ApiService providerService = apiClient.getClient(serverNamesList.get(0).baseUrl).create(ApiService.class);
		Call<String> call = providerService.getCrewRoster(json.toString());
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
				ArrayList<CrewRosterEntry> temp = newRalvaNixHandler.getCrewRosterWithSeparators();
				if (response.body() != null && response.body().length() > 0) {
					try {
						temp.clear();
						// The stored roster is wiped only once the response parses to a roster
						// list, so a malformed reply keeps it.
						JsonArray crew_wrapper = (JsonArray) ((JsonObject) JsonParser.parseObject(response.body())).get("GetCrewRosterReportResult");
						// An exception in the loop below keeps only the rows inserted before it.
						// The catch logs it, and the header refresh and DutyExt write still run.
						newRalvaNixHandler.clearTable("CrewRoaster");
						// Ends up as the Empname of the last entry, or "" for an empty array, and
						// is saved into SessionPrefs.currentName.
						String empName = "";
						for (int i = 0; i < crew_wrapper.size(); i++) {
							JsonObject crewwrapperObj = (JsonObject) (crew_wrapper.get(i));
							final CrewRosterEntry person = new CrewRosterEntry();

							person.flightDate = JsonParser.getString(crewwrapperObj, "FlightDate");
							String date = JsonParser.getString(crewwrapperObj, "FlightDate");
							person.duty = JsonParser.getString(crewwrapperObj, "Duty");

							person.dutyType = JsonParser.getString(crewwrapperObj, "DutyID");

							person.fromCity = JsonParser.getString(crewwrapperObj, "FromCity");

							person.toCity = JsonParser.getString(crewwrapperObj, "ToCity");

							person.arrivalTime = JsonParser.getString(crewwrapperObj, "ArrivalTime");

							person.departureTime = JsonParser.getString(crewwrapperObj, "DepartureTime");

							person.empName = JsonParser.getString(crewwrapperObj, "Empname");
							empName = JsonParser.getString(crewwrapperObj, "Empname");
							person.arrival = JsonParser.getString(crewwrapperObj, "Arrival");
							person.arrivalTimeUtc = JsonParser.getString(crewwrapperObj, "ArrivalTimeUTC");
							person.arrivalUtc = JsonParser.getString(crewwrapperObj, "ArrivalUTC");
							person.cc = JsonParser.getString(crewwrapperObj, "CC");

							person.clientName = JsonParser.getString(crewwrapperObj, "ClientName");

							person.blockTime = JsonParser.getString(crewwrapperObj, "Blocktime");
							person.crewComplement = JsonParser.getString(crewwrapperObj, "CrewComplement");
							person.departure = JsonParser.getString(crewwrapperObj, "Departure");
							person.departureTimeUtc = JsonParser.getString(crewwrapperObj, "DepartureTimeUTC");
							person.departureUtc = JsonParser.getString(crewwrapperObj, "DepartureUTC");
							person.fdt = JsonParser.getString(crewwrapperObj, "FDT");
							person.ft = JsonParser.getString(crewwrapperObj, "FT");
							person.flightNo = JsonParser.getString(crewwrapperObj, "FlightNo");
							person.fromPlaceName = JsonParser.getString(crewwrapperObj, "FromPlaceName");
							person.hotac = JsonParser.getString(crewwrapperObj, "Hotac");

							person.ls = JsonParser.getString(crewwrapperObj, "LS");
							person.rs = JsonParser.getString(crewwrapperObj, "RS");
							person.remarks = JsonParser.getString(crewwrapperObj, "Remarks");

							person.reportingTime = JsonParser.getString(crewwrapperObj, "ReportingTime");

							// ReportingTimeUTC is optional; when absent, the entry keeps its
							// default value.
							if (crewwrapperObj.has("ReportingTimeUTC"))
								person.reportingTimeUtc = JsonParser.getString(crewwrapperObj, "ReportingTimeUTC");

							person.slNo = JsonParser.getString(crewwrapperObj, "SlNo");
							person.toPlaceName = JsonParser.getString(crewwrapperObj, "ToPlaceName");
							person.srNo = JsonParser.getString(crewwrapperObj, "srno");
							// Freshly downloaded rows start with an empty sync status.
							person.crewSyncStatus = "";
							person.acRegNo = JsonParser.getString(crewwrapperObj, "AcRegNo");
							person.hotacFacilities = JsonParser.getString(crewwrapperObj, "HotacFacilities");
							// pushDate is derived from the FlightDate string through
							// AppUtils.toDateInt and is stored with the row.
							person.pushDate = AppUtils.toDateInt(date);
							person.aDate = JsonParser.getString(crewwrapperObj, "ADate");
							person.aMonth = JsonParser.getString(crewwrapperObj, "AMonth");
							person.aYear = JsonParser.getString(crewwrapperObj, "AYear");
							person.aHour = JsonParser.getString(crewwrapperObj, "AHour");
							person.aMinute = JsonParser.getString(crewwrapperObj, "AMinute");

							person.dDate = JsonParser.getString(crewwrapperObj, "DDate");
							person.dMonth = JsonParser.getString(crewwrapperObj, "DMonth");
							person.dYear = JsonParser.getString(crewwrapperObj, "DYear");
							person.dHour = JsonParser.getString(crewwrapperObj, "DHour");
							person.dMinute = JsonParser.getString(crewwrapperObj, "DMinute");
							// BriefTime and IsOfficeDuty are read only for VTI clients; onCreate
							// uses them for the de-brief text and the check-in panel.
							if (cdsList.get(0).clientId.startsWith("VTI")) {
								person.briefTime = JsonParser.getString(crewwrapperObj, "BriefTime");
								person.isOfficeDuty = JsonParser.getString(crewwrapperObj, "IsOfficeDuty");
							}

							newRalvaNixHandler.insertCrewRoaster(person);
						}
						SessionPrefs.currentName = empName;
						SessionPrefs.save();
					} catch (Exception ex) {
						Log.e("error", ex.toString());
					}
					// The header views are refilled from the element at index 1 of the slNo
					// lookup. Any exception there is logged and the previous texts remain.
					ArrayList<CrewRosterEntry> persondet = newRalvaNixHandler.getCrewRosterBySlNo(worldpop.slNo);
					if (persondet.size() > 0) {
						try {
							Duty.setText(persondet.get(1).duty);
							ToCity.setText(persondet.get(1).toCity);
							FromCity.setText(persondet.get(1).fromCity);
							FlightDate.setText(AppUtils.formatWeekdayDate(persondet.get(1).flightDate));

							Arrival.setText(AppUtils.formatDayMonthTime(persondet.get(1).arrival) + " L");
							ArrivalUTC.setText(AppUtils.formatDayMonthTime(persondet.get(1).arrivalUtc) + " Z");
							Departure.setText(AppUtils.formatDayMonthTime(persondet.get(1).departure) + " L");
							DepartureUTC.setText(AppUtils.formatDayMonthTime(persondet.get(1).departureUtc) + " Z");
							flightTime.setText(persondet.get(1).blockTime);
							Flightno.setText(persondet.get(1).flightNo);
							Fromplace.setText(persondet.get(1).fromPlaceName);
							Toplace.setText(persondet.get(1).toPlaceName);
						} catch (Exception ex) {
							Log.e("error", ex.toString());
						}
					}
				}
				// Runs for every response, including an empty body, before the shared dialog is
				// dismissed.
				newRalvaNixHandler.updateDutyExt(worldpop.slNo, reportingNote);
				progressDialog.dismiss();

			}

			@Override
			public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
				// On a network failure the stored roster and DutyExt are left unchanged and only
				// the dialog is dismissed.
				Log.e("error", t.toString());
				progressDialog.dismiss();
			}
		});
	}


}
