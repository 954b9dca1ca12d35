/*
 * Collects a hazard report on an Android screen that runs in two modes, chosen by the "isPreview"
 * session preference: an editable form, and a read-only preview with a Save button. Preview
 * captures the form through buildReport into Registry.listOfEvents and copies the attachment list
 * into Registry.listEventsRaw. It then starts a fresh instance of this activity, whose onCreate
 * reads entry 0 back into the widgets and spinners. Save checks the required inputs, inserts one
 * row per attachment and one report row into local SQLite tables, keyed by this instance's
 * reportId, and shows a success dialog. Attachments come from the gallery, the camera or a file
 * picker: onActivityResult resolves and encodes images, CopyFileTask copies other files, and both
 * routes end in addAttachment. The confidential flag lives only in the "isConfidential"
 * preference, which the toggle flips and buildReport reads.
 */
package aom.armsproject;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.DateSelectListener;
import app.callbacks.DialogActionClickListener;
import app.callbacks.FocusTouchListener;
import app.callbacks.HazardReportFinishReceiver;
import app.callbacks.HazardReportItemSelectedListener;
import app.callbacks.HazardReportTouchListener;
import app.callbacks.HazardDropdownAdapter;
import app.callbacks.HazardSpinnerAdapter;
import app.callbacks.PromptSpinnerAdapter;
import app.callbacks.LightConditionSelectListener;
import app.callbacks.WeatherSelectListener;
import app.callbacks.ReporterSelectionListener;
import app.callbacks.ScreenClickListener;

import app.calendar.AppInfo;
import app.calendar.AppUtils;
import app.calendar.ForbiddenCharFilter;
import app.calendar.OnClickHandler;
import app.calendar.Registry;
import app.calendar.SessionPrefs;

import app.ralvanix.CrewRoasterDatabase;
import app.flights.MultiAttachAdapter;

import app.tasks.AsyncTaskBase;

import models.ApiClient;
import model.Attachment;
import models.CrewRosterEntry;
import app.model.HazardReportData;
import models.ServerConfig;
import app.model.SettingsRecord;
import models.SyncRecord;
import app.model.LookupItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Random;

/**
 * The activity is its own click handler, and onClick dispatches on the view id, so a new clickable
 * view needs both a setOnClickListener(this) call in onCreate and a matching branch in onClick.
 */
public class HazardReportTypeActivity extends Activity implements View.OnClickListener, OnClickHandler {


    /**
     * Free-text inputs. In onCreate, label locals named suggestions and location shadow two of
     * these fields, so the EditTexts are reached there through this.
     */
    public EditText description, suggestions, flightName, location;
    public TextView flightDate, contactDetails;
    /**
     * Current spinner choices as text, empty until set. The preview branch of onCreate fills them
     * from the draft, and buildReport copies them into the report without checking that a choice
     * was made.
     */
    public String hazardType = "", reporterType = "", weather = "", lightCondition = "";
    /**
     * Drawn once per instance at the end of onCreate. The attachment inserts and the report insert
     * in the Save branch must both use this same instance's value, or the rows no longer match.
     */
    public int reportId;

    /**
     * Each list starts with the "Select" prompt at position 0, followed by the master names in the
     * order the database returns them.
     */
    public ArrayList<String> hazardTypeItems, reporterItems, weatherItems, lightItems;
    /**
     * Filled by the Save branch to find the last stored report and derive the next reportDataId
     * from it.
     */
    public ArrayList<ApiClient> existingReports;
    /**
     * Backs attachmentList and is written on Save. addAttachment appends to it, and the preview
     * branch of onCreate swaps it for the registry list.
     */
    public ArrayList<Attachment> attachments = new ArrayList<>();

    /**
     * The same object as this, set in onCreate before any use. CopyFileTask uses it for its
     * progress dialog and storage directory.
     */
    public HazardReportTypeActivity context;
    public CrewRoasterDatabase dbHelper;
    /**
     * Registered in onCreate for the "finish" broadcast and unregistered in onDestroy. The null
     * check there covers a destroy that happens before registration.
     */
    public HazardReportFinishReceiver finishReceiver = null;
    /**
     * Created in onCreate with DateSelectListener, opening on the current day.
     */
    public DatePickerDialog datePicker;

    /**
     * Text snapshot of the form. buildReport overwrites title, suggestiveActions, date, flightNo
     * and locationText on every call, while reporterName and staffId are read once from the
     * database in onCreate.
     */
    public String title = "", suggestiveActions = "", date = "", flightNo = "", locationText = "", reporterName = "", staffId = "";
    /**
     * syncDays, csqPhone and csqEmail come from the first hazard-contact setting row and stay
     * empty when there is none, which leaves blanks in the contact note. reportDataId is assigned
     * only when saving from preview.
     */
    public String syncDays = "", csqPhone = "", csqEmail = "", reportDataId = "";
    public Spinner hazardTypeSpinner, reporterSpinner, weatherSpinner, lightSpinner;
    public LinearLayout cameraButton, galleryButton, llfileAttached;
    public RecyclerView attachmentList;
    public LinearLayoutManager layoutManager;
    /**
     * MediaStore row created just before the camera is launched. onActivityResult uses it as the
     * image uri when the camera returns RESULT_OK.
     */
    public Uri photoUri;
    public ImageView confidentialIcon;

    /**
     * Builds the form, then branches on the "isPreview" preference. In preview, the widgets are
     * filled from Registry entry 0 and disabled; otherwise the confidential flag is reset to "0"
     * and the form stays editable. Spinners are populated after that branch, so their preview
     * selections are applied only once their adapters exist. A new reportId is drawn on every
     * creation, including the preview instance.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hazard_report_type);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.custom_action_ereportsadd_delay);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The ReportId extra is copied into the "reportId" preference. With no extras, the
            // preference keeps whatever value it held before.
            String reportIdValue = extras.getString("ReportId");
            SessionPrefs.savePref("reportId", reportIdValue);
        }

        context = this;
        dbHelper = new CrewRoasterDatabase(context);

        Button preview = findViewById(R.id.ereport_preview);
        Button save = findViewById(R.id.ereport_save);
        Button back = findViewById(R.id.arrow_back_flighttracker_detail);
        TextView backLink = findViewById(R.id.txtEreport);
        // Edit mode starts with Preview visible and Save hidden. The preview branch below swaps
        // them, so Save can only be reached from a preview instance.
        preview.setVisibility(View.VISIBLE);

        save.setVisibility(View.GONE);
        TextView copyRights = findViewById(R.id.textViewbottom);
        // These locals are label TextViews that shadow the title, suggestions and location fields.
        // The code below uses this. to reach the string and EditText fields of the same names.
        TextView title = findViewById(R.id.custom_action_title_tv);
        TextView lastSync = findViewById(R.id.tv_lastsync);
        TextView suggestions = findViewById(R.id.txtCorrectiveActions);
        TextView location = findViewById(R.id.txtLocation);
        contactDetails = findViewById(R.id.txtContactDetails);
        flightDate = findViewById(R.id.flightDate);
        TextView txtDate = findViewById(R.id.txtDate);
        flightName = findViewById(R.id.flightName);
        // Each free-text input gets the same ForbiddenCharFilter, and setFilters replaces any
        // filters set in the layout.
        flightName.setFilters(new InputFilter[]{new ForbiddenCharFilter()});
        this.location = findViewById(R.id.location);
        this.location.setFilters(new InputFilter[]{new ForbiddenCharFilter()});
        description = findViewById(R.id.editDescription);
        description.setFilters(new InputFilter[]{new ForbiddenCharFilter()});
        description.setOnTouchListener(new FocusTouchListener(this));
        this.suggestions = findViewById(R.id.editSuggestions);
        this.suggestions.setFilters(new InputFilter[]{new ForbiddenCharFilter()});
        this.suggestions.setOnTouchListener(new HazardReportTouchListener(this));
        hazardTypeSpinner = findViewById(R.id.spHazardtype);
        reporterSpinner = findViewById(R.id.spReporter);
        weatherSpinner = findViewById(R.id.spWeather);
        lightSpinner = findViewById(R.id.spLightconditions);
        confidentialIcon = findViewById(R.id.imgConfidential);
        ImageView fileImage = findViewById(R.id.iconFile);
        fileImage.setColorFilter(getResources().getColor(R.color.list_background_pressed, null));

        galleryButton = findViewById(R.id.LLGallery);
        galleryButton.setOnClickListener(this);
        cameraButton = findViewById(R.id.LLCamera);
        cameraButton.setOnClickListener(this);
        llfileAttached = findViewById(R.id.llfileAttached);

        llfileAttached.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(context);
        attachmentList = findViewById(R.id.recViewzMulimageTitle);
        confidentialIcon.setOnClickListener(this);
        preview.setOnClickListener(this);
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        backLink.setOnClickListener(this);
        flightDate.setOnClickListener(this);

        copyRights.setText(Html.fromHtml(AppInfo.getFooterHtml(context), Html.FROM_HTML_MODE_LEGACY));
        title.setText(R.string.str_Hazard_Report);
        backLink.setText(R.string.str_eForm_Type);

        // Prefills the flight number from the "selectedFlightName" preference. In preview, the
        // draft's flightNo later replaces it.
        if (!SessionPrefs.readPref("selectedFlightName").equalsIgnoreCase(""))
            this.flightName.setText(SessionPrefs.readPref("selectedFlightName"));
        else
            flightName.setText("");

        // Only the first contact row is used. For example, a row with ackDays "7" produces a note
        // reading "after 7 days".
        ArrayList<SettingsRecord> settingList = dbHelper.getHazardContacts();
        if (settingList.size() > 0) {
            syncDays = settingList.get(0).ackDays;
            csqPhone = settingList.get(0).phoneNumber;
            csqEmail = settingList.get(0).emailId;
        }

        // When no sync record exists, the sync label keeps its layout text.
        ArrayList<SyncRecord> list = dbHelper.getSyncDetails();
        if (list.size() > 0) {
            lastSync.setText("Last sync: " + list.get(0).syncTime);
        }

        // The suggestions, location and date labels get a red asterisk. All three are among the
        // inputs that the Save branch requires.
        suggestions.setText(Html.fromHtml("<font color='#FF0000'>*\t</font><font color='#000000'>" + this.getResources().getString(R.string.str_suggestive_correctness) + " </font>", Html.FROM_HTML_MODE_LEGACY));
        location.setText(Html.fromHtml("<font color='#FF0000'>*\t</font><font color='#000000'>" + this.getResources().getString(R.string.str_location) + " </font>", Html.FROM_HTML_MODE_LEGACY));
        txtDate.setText(Html.fromHtml("<font color='#FF0000'>*\t</font><font color='#000000'>" + this.getResources().getString(R.string.str_date) + " </font>", Html.FROM_HTML_MODE_LEGACY));
        String msg = "<font color='#000000'>NOTE: If no acknowledgement is received after " + syncDays + " days, please contact CSQ at Tel: </font><font color='#33A1DE'>" + csqPhone + "</font><font color='#000000'> or email: </font><font color='#33A1DE'>" + csqEmail + "</font>";
        contactDetails.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));

        // Staff id and reporter name come from the first login user and the first crew roster row.
        // With empty tables both stay "" and are saved that way.
        ArrayList<ServerConfig> loginUser = dbHelper.getLoginUsers();
        ArrayList<CrewRosterEntry> crewRoaster = dbHelper.getCrewRoasters();
        if (loginUser.size() > 0) {
            staffId = loginUser.get(0).userName.trim();
        }
        if (crewRoaster.size() > 0) {
            reporterName = crewRoaster.get(0).empName;
        }

        // Preview mode: the inputs are disabled, Save replaces Preview, and the back link and
        // title switch to their preview texts.
        if (SessionPrefs.readPref("isPreview").equalsIgnoreCase("1")) {
            setFormEnabled(false);
            save.setVisibility(View.VISIBLE);
            preview.setVisibility(View.GONE);
            backLink.setText(R.string.str_back);
            title.setText(R.string.str_preview);

            // Always reads index 0: Preview clears Registry.listOfEvents before adding the draft,
            // so index 0 is the latest draft however the previous preview was left.
            if (Registry.listOfEvents.size() > 0) {
                // The draft's flag is copied into the preference because buildReport reads
                // confidentiality from there, not from the widget. A value other than "0" or "1"
                // leaves the toggle image as the layout set it.
                SessionPrefs.savePref("isConfidential", Registry.listOfEvents.get(0).confidential);
                if (SessionPrefs.readPref("isConfidential").equalsIgnoreCase("1")) {
                    confidentialIcon.setImageResource(R.drawable.toggle_on);
                    confidentialIcon.setColorFilter(getResources().getColor(R.color.list_background_pressed, null));
                } else if (SessionPrefs.readPref("isConfidential").equalsIgnoreCase("0")) {
                    confidentialIcon.setImageResource(R.drawable.toggle_off);
                    confidentialIcon.setColorFilter(getResources().getColor(R.color.list_UTC, null));
                }
                date = Registry.listOfEvents.get(0).date;
                flightDate.setText(date);

                flightNo = Registry.listOfEvents.get(0).flightNo;
                flightName.setText(flightNo);

                this.title = Registry.listOfEvents.get(0).title;
                description.setText(this.title);

                suggestiveActions = Registry.listOfEvents.get(0).suggestiveActions;
                this.suggestions.setText(suggestiveActions);

                // Restores the location input from lightConditions, which is where buildReport
                // stores the location text.
                locationText = Registry.listOfEvents.get(0).lightConditions;
                this.location.setText(locationText);

                // Shares the list object with Registry.listEventsRaw, a copy of the form's list, so
                // the back handlers' clear leaves the form's attachments in place.
                attachments = Registry.listEventsRaw;
                // The adapter is attached only when the draft has attachments. The notify call
                // targets the last index, for example 2 when there are three attachments.
                if (attachments.size() > 0) {
                    attachmentList.setLayoutManager(layoutManager);
                    MultiAttachAdapter adapter = new MultiAttachAdapter(attachments, this);
                    attachmentList.setAdapter(adapter);
                    Objects.requireNonNull(attachmentList.getAdapter()).notifyItemInserted(attachments.size() - 1);
                }
            }
        } else {
            // Edit mode always starts non-confidential, whatever an earlier report set.
            SessionPrefs.savePref("isConfidential", "0");
            confidentialIcon.setImageResource(R.drawable.toggle_off);
            confidentialIcon.setColorFilter(getResources().getColor(R.color.list_UTC, null));
            setFormEnabled(true);
        }

        // Master categories "1" to "4" feed hazard type, reporter, weather and light condition. A
        // category with no rows leaves its spinner without an adapter or a listener.
        hazardTypeItems = new ArrayList<>();
        reporterItems = new ArrayList<>();
        weatherItems = new ArrayList<>();
        lightItems = new ArrayList<>();
        hazardTypeItems.add("Select");
        reporterItems.add("Select");
        weatherItems.add("Select");
        lightItems.add("Select");
        ArrayList<LookupItem> type = dbHelper.getHazardMasters("1");
        ArrayList<LookupItem> reporter = dbHelper.getHazardMasters("2");
        ArrayList<LookupItem> weathertype = dbHelper.getHazardMasters("3");
        ArrayList<LookupItem> lightcond = dbHelper.getHazardMasters("4");

        if (type.size() > 0) {
            for (int i = 0; i < type.size(); i++) {
                String typetxt = type.get(i).name;
                hazardTypeItems.add(typetxt);
            }
            ArrayAdapter<String> adapter = new PromptSpinnerAdapter(this, hazardTypeItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            hazardTypeSpinner.setAdapter(adapter);
            hazardTypeSpinner.setOnItemSelectedListener(new HazardReportItemSelectedListener(this));

            // The saved text is matched by substring and the first match wins. Positions count
            // from 1 because 0 is the "Select" prompt. A text that matches nothing leaves the
            // spinner on the prompt, while hazardType still holds the draft value.
            if (SessionPrefs.readPref("isPreview").equalsIgnoreCase("1")) {
                hazardType = Registry.listOfEvents.get(0).type;
                if (hazardType.contains("Flight"))
                    hazardTypeSpinner.setSelection(1);
                else if (hazardType.contains("Aerodrome"))
                    hazardTypeSpinner.setSelection(2);
                else if (hazardType.contains("Others"))
                    hazardTypeSpinner.setSelection(3);
            }
        }

        if (reporter.size() > 0) {
            for (int i = 0; i < reporter.size(); i++) {
                String reportername = reporter.get(i).name;
                reporterItems.add(reportername);
            }
            ArrayAdapter<String> adapter = new PromptSpinnerAdapter(this, reporterItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reporterSpinner.setAdapter(adapter);
            reporterSpinner.setOnItemSelectedListener(new ReporterSelectionListener(this));

            if (SessionPrefs.readPref("isPreview").equalsIgnoreCase("1")) {
                // Order matters here: "CCIC" contains "CC", so it is tested first. If "CC" came
                // first, a CCIC reporter would land on position 5.
                reporterType = Registry.listOfEvents.get(0).reporter;
                if (reporterType.contains("Pilot-In"))
                    reporterSpinner.setSelection(1);
                else if (reporterType.contains("Instructor"))
                    reporterSpinner.setSelection(2);
                else if (reporterType.contains("Co-Pilot"))
                    reporterSpinner.setSelection(3);
                else if (reporterType.contains("CCIC"))
                    reporterSpinner.setSelection(4);
                else if (reporterType.contains("CC"))
                    reporterSpinner.setSelection(5);
                else if (reporterType.contains("Others"))
                    reporterSpinner.setSelection(6);
            }
        }

        if (weathertype.size() > 0) {
            for (int i = 0; i < weathertype.size(); i++) {
                String weathertypetxt = weathertype.get(i).name;
                weatherItems.add(weathertypetxt);
            }
            ArrayAdapter<String> adapter = new HazardSpinnerAdapter(this, weatherItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            weatherSpinner.setAdapter(adapter);
            weatherSpinner.setOnItemSelectedListener(new WeatherSelectListener(this));

            if (SessionPrefs.readPref("isPreview").equalsIgnoreCase("1")) {
                // The twelve weather texts map to positions 1 to 12 in the order they are tested.
                // These numbers match the entries only if the master rows come back in that same
                // order.
                weather = Registry.listOfEvents.get(0).weather;
                if (weather.contains("Squal"))
                    weatherSpinner.setSelection(1);
                else if (weather.contains("Frontal activity"))
                    weatherSpinner.setSelection(2);
                else if (weather.contains("High temperature"))
                    weatherSpinner.setSelection(3);
                else if (weather.contains("Thunder"))
                    weatherSpinner.setSelection(4);
                else if (weather.contains("Down draft"))
                    weatherSpinner.setSelection(5);
                else if (weather.contains("Icing"))
                    weatherSpinner.setSelection(6);
                else if (weather.contains("Windshear"))
                    weatherSpinner.setSelection(7);
                else if (weather.contains("Gusting wind"))
                    weatherSpinner.setSelection(8);
                else if (weather.contains("High density altitude"))
                    weatherSpinner.setSelection(9);
                else if (weather.contains("None"))
                    weatherSpinner.setSelection(10);
                else if (weather.contains("Unknown"))
                    weatherSpinner.setSelection(11);
                else if (weather.contains("Others"))
                    weatherSpinner.setSelection(12);
            }
        }

        if (lightcond.size() > 0) {
            for (int i = 0; i < lightcond.size(); i++) {
                String lightcondtxt = lightcond.get(i).name;
                lightItems.add(lightcondtxt);
            }
            ArrayAdapter<String> adapter = new HazardDropdownAdapter(this, lightItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            lightSpinner.setAdapter(adapter);
            lightSpinner.setOnItemSelectedListener(new LightConditionSelectListener(this));

            if (SessionPrefs.readPref("isPreview").equalsIgnoreCase("1")) {
                // Matched against the draft's lightConditions field. "Dawn" is tested before
                // "Day", and positions 1 to 4 follow the test order.
                lightCondition = Registry.listOfEvents.get(0).lightConditions;
                if (lightCondition.contains("Dawn"))
                    lightSpinner.setSelection(1);
                else if (lightCondition.contains("Day"))
                    lightSpinner.setSelection(2);
                else if (lightCondition.contains("Dusk"))
                    lightSpinner.setSelection(3);
                else if (lightCondition.contains("Night"))
                    lightSpinner.setSelection(4);
            }
        }

        // Replaces the listener set on flightDate earlier, since a view keeps only one click
        // listener. Taps on the date go to ScreenClickListener with code 5, not to onClick.
        flightDate.setOnClickListener(new ScreenClickListener(this, 5));

        Calendar currentDate = Calendar.getInstance();
        datePicker = new DatePickerDialog(this, new DateSelectListener(this, 1), currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(finishReceiver = new HazardReportFinishReceiver(this), new IntentFilter("finish"));

        // Four-digit id linking the report to its attachments
        Random rnd = new Random();
        // nextInt(9000 - 1) returns 0 to 8998, so reportId lies between 1000 and 9998.
        reportId = rnd.nextInt(9000 - 1) + 1000;
    }

    /**
     * Dispatches on the clicked view's id. Request codes 1, 2 and 3, started here for the gallery,
     * camera and file picker, are the cases onActivityResult handles.
     */
    @Override
    public void onClick(View source) {
        int buttonId = source.getId();

        if (buttonId == R.id.ereport_preview) {
            // The new draft replaces any earlier one. The attachment list is copied into a new
            // ArrayList, so the preview instance gets its own list holding the same Attachment
            // objects.
            HazardReportData reportData = buildReport();
            Registry.listOfEvents.clear();
            Registry.listOfEvents.add(reportData);
            Registry.listEventsRaw = new ArrayList<>(attachments);

            // The flag must be set before the new instance starts, because its onCreate reads it
            // to choose preview mode.
            SessionPrefs.savePref("isPreview", "1");
            Intent intent = new Intent(this, HazardReportTypeActivity.class);
            startActivity(intent);
        } else if (buttonId == R.id.ereport_save) {
            // allRequiredFilled is set only when every required input is present. The checks run
            // in order: hazard type chosen, description, location, date, then suggestions. Any gap
            // shows the same partially-filled message and blocks saving.
            boolean allRequiredFilled = false;

            if (hazardTypeSpinner.getSelectedItemPosition() == 0) {
                String message = getString(R.string.err_partially_filled_data);
                AppUtils.showMessageDialog(this, message);
                allRequiredFilled = false;
            } else if (TextUtils.isEmpty(description.getText().toString())) {
                String message = getString(R.string.err_partially_filled_data);
                AppUtils.showMessageDialog(this, message);
                allRequiredFilled = false;
            } else if (TextUtils.isEmpty(location.getText().toString())) {
                String message = getString(R.string.err_partially_filled_data);
                AppUtils.showMessageDialog(this, message);
                allRequiredFilled = false;
            } else if (TextUtils.isEmpty(flightDate.getText().toString())) {
                String message = getString(R.string.err_partially_filled_data);
                AppUtils.showMessageDialog(this, message);
                allRequiredFilled = false;
            } else if (!TextUtils.isEmpty(suggestions.getText().toString())) {
                allRequiredFilled = true;
            } else {
                String message = getString(R.string.err_partially_filled_data);
                AppUtils.showMessageDialog(this, message);
                allRequiredFilled = false;
            }

            if (allRequiredFilled) {
                HazardReportData reportData = buildReport();

                // Numbers the report one past the count value of the last stored report. For
                // example, a last count of "7" gives reportDataId "8", and an empty table gives
                // "1". A non-numeric count makes parseInt throw.
                if (SessionPrefs.readPref("isPreview").equalsIgnoreCase("1")) {
                    existingReports = dbHelper.getAddReports();
                    if (existingReports.size() > 0) {
                        int latestId = Integer.parseInt(existingReports.get(existingReports.size() - 1).count);
                        latestId = latestId + 1;
                        reportDataId = Integer.toString(latestId);
                    } else
                        reportDataId = "1";

                    reportData.reportDataId = reportDataId;
                }

                // Each row uses this instance's reportId, not the reportId stored on the
                // Attachment, so the rows match the ErImageFileReportID written below.
                for (int i = 0; i < attachments.size(); i++) {
                    String path = attachments.get(i).filePath;
                    String name = attachments.get(i).fileName;
                    String size = attachments.get(i).fileSize;
                    String reportIdValue = String.valueOf(reportId);

                    // Each insert opens the writable database, inserts and closes it while holding
                    // the dbHelper lock. An exception is only logged, so the remaining inserts and
                    // the success dialog still run.
                    synchronized (dbHelper) {
                        ContentValues values = new ContentValues();
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        try {
                            values.put("FileName", name);
                            values.put("FilePath", path);
                            values.put("FileSize", size);
                            values.put("ImagFileReportID", reportIdValue);
                            db.insert("EreportMultipleImagFiles", null, values);
                        } catch (Exception e) {
                            Log.e("error", e.toString());
                        } finally {
                            db.close();
                        }
                    }
                }

                // One report row holding every field from buildReport. ErImageFileReportID carries
                // the same reportId as the attachment rows above.
                synchronized (dbHelper) {
                    ContentValues values = new ContentValues();
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    try {
                        values.put("HazardConfidential", reportData.confidential);
                        values.put("HazardDate", reportData.date);
                        values.put("HazardFlightNo", reportData.flightNo);
                        values.put("HazardReporterName", reportData.reporterName);
                        values.put("HazardStaffID", reportData.staffId);
                        values.put("HazardType", reportData.type);
                        values.put("HazardReporter", reportData.reporter);
                        values.put("HazardWeather", reportData.weather);
                        values.put("HazardLightConditions", reportData.lightConditions);
                        values.put("HazardTitle", reportData.title);
                        values.put("HazardSuggestiveActions", reportData.suggestiveActions);
                        values.put("HazardReportDataId", reportData.reportDataId);
                        values.put("ErImageFileReportID", reportData.imageFileReportId);
                        db.insert("HazardReportTypeTable", null, values);
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    } finally {
                        db.close();
                    }
                }

                String message = getString(R.string.str_success);

                // Touching outside does not dismiss the dialog. Its OK button gets
                // DialogActionClickListener with this activity and code 0.
                Dialog alertDialog = new Dialog(this);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.dialog_custome_message);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

                ((TextView) alertDialog.findViewById(R.id.txt_display)).setText(message);
                ((TextView) alertDialog.findViewById(R.id.btn_ok)).setOnClickListener(new DialogActionClickListener(this, alertDialog, this, 0));
            }
        } else if (buttonId == R.id.imgConfidential) {
            // The preference is the toggle's state: each tap flips it between "0" and "1" and
            // repaints the icon. Any other stored value makes the tap do nothing.
            if (SessionPrefs.readPref("isConfidential").equalsIgnoreCase("0")) {
                confidentialIcon.setImageResource(R.drawable.toggle_on);
                confidentialIcon.setColorFilter(getResources().getColor(R.color.list_background_pressed, null));
                SessionPrefs.savePref("isConfidential", "1");
            } else if (SessionPrefs.readPref("isConfidential").equalsIgnoreCase("1")) {
                confidentialIcon.setImageResource(R.drawable.toggle_off);
                confidentialIcon.setColorFilter(getResources().getColor(R.color.list_UTC, null));
                SessionPrefs.savePref("isConfidential", "0");
            }
        } else if (buttonId == R.id.arrow_back_flighttracker_detail) {
            // Re-enables the inputs and clears both registry lists before leaving, so a later
            // preview starts from an empty registry.
            setFormEnabled(true);
            Registry.listOfEvents.clear();
            Registry.listEventsRaw.clear();
            super.onBackPressed();
        } else if (buttonId == R.id.txtEreport) {
            Registry.listOfEvents.clear();
            Registry.listEventsRaw.clear();
            super.onBackPressed();
        } else if (buttonId == R.id.editDescription) {
            description.requestFocus();
        } else if (buttonId == R.id.editSuggestions) {
            suggestions.requestFocus();
        } else if (buttonId == R.id.LLGallery) {
            try {
                // A failure to start the gallery is shown as a toast and logged; the picked uri
                // arrives under request code 1.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 1);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                Log.e(ex.getClass().getName(), ex.getMessage(), ex);
            }
        } else if (buttonId == R.id.LLCamera) {
            // The MediaStore row is created first so the camera writes into a known uri, which is
            // kept in photoUri for request code 2.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "new-photo-name.jpg");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Image captured by camera");
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(cameraIntent, 2);
        } else if (buttonId == R.id.llfileAttached) {
            // Generic picker that accepts openable content of any type.
            Intent uploadFile = new Intent(Intent.ACTION_GET_CONTENT);
            uploadFile.setType("*/*");
            uploadFile.addCategory(Intent.CATEGORY_OPENABLE);

            String SAMSUNG_PICKER_ACTIVITY_CLASS = "com.sec.android.app.myfiles.PICK_DATA";

            Intent intent = new Intent(SAMSUNG_PICKER_ACTIVITY_CLASS);
            intent.putExtra("CONTENT_TYPE", "*/*");
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            // Prefer the Samsung file manager when it is installed, offering the generic picker too
            Intent chooserIntent;
            // resolveActivity returns null when no app handles the vendor action, and then only
            // the generic picker is offered.
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                chooserIntent = Intent.createChooser(intent, "Open file");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{uploadFile});
            } else {
                chooserIntent = Intent.createChooser(uploadFile, "Open file");
            }

            try {
                // Request code 3 sends the chosen uri to CopyFileTask.
                startActivityForResult(chooserIntent, 3);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the current widget text into the snapshot fields, trimming only the description and
     * suggestions. It packs them with the spinner choices, the confidential preference, reportId
     * and the "E_Report_FlightID" preference into a new HazardReportData. Both Preview and Save
     * call it.
     */
    public final HazardReportData buildReport() {
        title = description.getText().toString().trim();
        suggestiveActions = suggestions.getText().toString().trim();
        date = flightDate.getText().toString();
        flightNo = flightName.getText().toString();
        locationText = location.getText().toString();

        HazardReportData report = new HazardReportData();
        report.confidential = SessionPrefs.readPref("isConfidential");
        report.date = date;
        report.flightNo = flightNo;
        report.reporterName = reporterName;
        report.staffId = staffId;
        report.type = hazardType;
        report.reporter = reporterType;
        report.weather = weather;
        report.lightConditions = locationText;
        report.title = title;
        report.suggestiveActions = suggestiveActions;
        // Still "" unless an earlier Save has numbered the report. Save sets the id on the
        // returned object afterwards.
        report.reportDataId = reportDataId;
        report.imageFileReportId = Integer.toString(reportId);
        report.tripId = SessionPrefs.readPref("E_Report_FlightID");

        return report;
    }

    /**
     * Balances the registerReceiver call in onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null)
            unregisterReceiver(finishReceiver);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Toggles the inputs, the confidential toggle and the three attachment sources together.
     * Preview passes false so the draft cannot change before Save.
     */
    public final void setFormEnabled(boolean enabled) {
        description.setEnabled(enabled);
        suggestions.setEnabled(enabled);
        location.setEnabled(enabled);
        confidentialIcon.setEnabled(enabled);
        hazardTypeSpinner.setEnabled(enabled);
        reporterSpinner.setEnabled(enabled);
        weatherSpinner.setEnabled(enabled);
        lightSpinner.setEnabled(enabled);
        contactDetails.setEnabled(enabled);
        flightDate.setEnabled(enabled);
        flightName.setEnabled(enabled);
        contactDetails.setEnabled(enabled);
        galleryButton.setEnabled(enabled);
        cameraButton.setEnabled(enabled);
        llfileAttached.setEnabled(enabled);
        attachmentList.setEnabled(enabled);
    }

    /**
     * Request codes 1 and 2 yield an image uri, which is resolved to a file path, decoded, encoded
     * as PNG and added. Code 3 passes its uri to CopyFileTask and skips the image path. Any other
     * code, or a result that is not OK, adds nothing.
     */
    @Override
    public final void onActivityResult(int requestOrder, int code, Intent data) {
        super.onActivityResult(requestOrder, code, data);

        String choosedFilePath = "";
        Uri selectedImageUri = null;
        File imageFile = null;
        switch (requestOrder) {
            case 1:
                if (code == Activity.RESULT_OK) {
                    selectedImageUri = data.getData();
                }
                break;

            case 2:
                if (code == Activity.RESULT_OK) {
                    // The camera wrote into photoUri, so that stored uri is used instead of the
                    // returned data.
                    selectedImageUri = photoUri;
                } else if (code == Activity.RESULT_CANCELED) {
                    Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
                }
                break;

            case 3:
                if (code == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        new CopyFileTask(uri).execute(new Void[0]);
                    }
                }
                break;
        }

        // Tries the DATA column first and falls back to the uri's own path. If both are missing,
        // choosedFilePath stays empty and nothing is added. A null cursor throws inside the try
        // and ends in the "Internal error" toast.
        if (selectedImageUri != null) {
            try {
                String path = selectedImageUri.getPath();
                String[] PROJECTION = new String[]{MediaStore.Images.ImageColumns.DATA};
                Cursor c = context.getContentResolver().query(selectedImageUri, PROJECTION, null, null, null);
                String selectedImagePath1 = null;
                if (c.moveToFirst() && c.getColumnIndex(MediaStore.Images.ImageColumns.DATA) >= 0) {
                    int column_index_data = c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    selectedImagePath1 = c.getString(column_index_data);
                }
                c.close();

                if (selectedImagePath1 != null) {
                    choosedFilePath = selectedImagePath1;
                } else if (path != null) {
                    choosedFilePath = path;
                } else {
                    Toast.makeText(getApplicationContext(), "Unknown path", Toast.LENGTH_LONG).show();
                }

                if (!choosedFilePath.isEmpty()) {
                    Bitmap bitmap = AppUtils.decodeScaledBitmap(choosedFilePath);

                    // Fall back to the pictures directory when the path cannot be decoded directly
                    if (bitmap == null) {
                        // The failed path is joined under a pictures directory: the app's external
                        // one on Android 10 and later, the public one before that. For example,
                        // "/x/a.jpg" becomes "<dir>/x/a.jpg". With no uri path, or with storage
                        // that is not emulated, the bitmap stays null.
                        if (path != null && Environment.isExternalStorageEmulated()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                File[] dirtemp = context.getExternalFilesDirs(Environment.DIRECTORY_PICTURES);
                                String dir = Objects.requireNonNull(dirtemp)[0].toString();
                                imageFile = new File(dir, choosedFilePath);
                            } else {
                                imageFile =
                                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), choosedFilePath);
                            }
                        }
                        if (imageFile != null) {
                            choosedFilePath = imageFile.getPath();
                            bitmap = AppUtils.decodeScaledBitmap(choosedFilePath);
                        }
                    }

                    // The file name is the last "/" segment, for example "a.jpg" from
                    // "/storage/emulated/0/DCIM/a.jpg".
                    String[] pathh = new String[0];
                    if (!choosedFilePath.isEmpty()) {
                        pathh = choosedFilePath.split("/");
                    }
                    String filename = pathh[pathh.length - 1];
                    // A null bitmap leaves the stream empty, so the attachment is added with an
                    // empty encoding and a size of "0".
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                    }
                    byte[] buff = bos.toByteArray();

                    String fileEncodedStr = app.json.JsonParser.encodeBytes(buff);
                    // Whole kibibytes by integer division: 2,500 bytes gives "2", and anything
                    // under 1,024 bytes gives "0".
                    String size = String.valueOf(buff.length / 1024);
                    addAttachment(filename, fileEncodedStr, size, choosedFilePath, this.context, bitmap);
                }
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
                Log.e(ex.getClass().getName(), ex.getMessage(), ex);
            }
        }
    }


    /**
     * Returns the text after the last slash or backslash, whichever comes later. For example,
     * "docs/a\b.pdf" gives "b.pdf"; a name without separators comes back unchanged, and null stays
     * null.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return cut >= 0 ? name.substring(cut + 1) : name;
    }

    /**
     * Stores the attachment with this instance's reportId, then builds a new adapter over the
     * whole list on each call, so every attachment is shown. The bitmap is null for files added by
     * CopyFileTask.
     */
    public final void addAttachment(String filename, String fileEncoded, String fileSize, String filePath, Activity context, Bitmap file) {
        Attachment notice = new Attachment();
        notice.fileName = filename;
        notice.fileEncoded = fileEncoded;
        notice.fileSize = fileSize;
        notice.filePath = filePath;
        notice.previewBitmap = file;
        notice.reportId = Integer.toString(reportId);
        attachments.add(notice);

        attachmentList.setLayoutManager(layoutManager);
        MultiAttachAdapter adapter = new MultiAttachAdapter(attachments, this);
        attachmentList.setAdapter(adapter);
        Objects.requireNonNull(attachmentList.getAdapter()).notifyItemInserted(attachments.size() - 1);
    }

    /**
     * Copies a picked file into app storage and encodes it. The constructor shows a non-cancelable
     * progress dialog, which onPostExecute dismisses. doInBackground passes its results on through
     * fileName, filePath, fileContent and fileSize.
     */
    public final class CopyFileTask extends AsyncTaskBase {

        public final Uri fileUri;
        public final ProgressDialog progressDialog;
        public String fileName;
        public String filePath;
        public String fileContent;
        public String fileSize;
        public InputStream inputStream;

        public CopyFileTask(Uri fileUri) {
            this.fileUri = fileUri;
            this.progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Copying file, please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Returns one of three strings read by onPostExecute. "Success" means the copy is at most
         * 20,000,000 bytes and was encoded; "File Size Exceeds" covers larger copies; "Failure"
         * means copying failed or something threw.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            try {
                inputStream = getContentResolver().openInputStream(fileUri);

                // Get the file name
                if (fileUri.toString().startsWith("content://")) {
                    // DISPLAY_NAME passes through lastPathSegment, so a name with separators still
                    // yields a plain file name. A missing column throws and ends in "Failure", and
                    // a null cursor leaves fileName null.
                    try (Cursor cursor = getContentResolver().query(fileUri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            fileName = lastPathSegment(cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
                        }
                    }
                } else {
                    String[] parts = Uri.decode(fileUri.toString()).split("/");
                    fileName = parts.length > 0 ? parts[parts.length - 1] : "";
                }

                // Create a destination file
                File destinationFile;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 or higher
                    File[] dirtemp = context.getExternalFilesDirs(null);
                    String dir = Objects.requireNonNull(dirtemp)[0].toString();
                    // The millisecond prefix keeps copies of same-named files apart, so
                    // "report.pdf" becomes "<millis>_report.pdf".
                    destinationFile = new File(dir + "/" + Calendar.getInstance().getTimeInMillis() + "_" + fileName);
                } else {
                    // Android 9 or lower
                    destinationFile = new File(getFilesDir().getAbsolutePath() + "/" + Calendar.getInstance().getTimeInMillis() + "_" + fileName);
                }

                // Copy the file
                if (AppUtils.copyStreamToFile(inputStream, destinationFile)) {
                    // Size is in whole kibibytes, so a copy of exactly 20,000,000 bytes passes the
                    // limit and is recorded as "19531".
                    long fileSizeInBytes = destinationFile.length();
                    fileSize = String.valueOf(fileSizeInBytes / 1024);

                    if (fileSizeInBytes <= 20L * 1000L * 1000L) {  // 20 MB limit
                        fileContent = AppUtils.encodeFileBase64(destinationFile);
                        filePath = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? destinationFile.toString() : destinationFile.getAbsolutePath();
                        return "Success";
                    } else {
                        return "File Size Exceeds";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "Failure";
        }

        /**
         * Dismisses the progress dialog first. On "Success" it adds the attachment with no preview
         * bitmap; otherwise it shows the matching message dialog.
         */
        @Override
        public final void onPostExecute(Object result) {
            String response = (String) result;
            progressDialog.dismiss();

            if (response.equalsIgnoreCase("Success")) {
                addAttachment(fileName, fileContent, fileSize, filePath, context, null);
            } else if (response.equalsIgnoreCase("File Size Exceeds")) {
                AppUtils.showMessageDialog(context, "Maximum allowed file size is 20MB");
            } else {
                AppUtils.showMessageDialog(context, "Internal Error");
            }
        }
    }
}
