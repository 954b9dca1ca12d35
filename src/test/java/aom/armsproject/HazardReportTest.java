package aom.armsproject;

import static aom.armsproject.EFormsTest.message;
import static aom.armsproject.EFormsTest.next;
import static aom.armsproject.EFormsTest.open;
import static aom.armsproject.EFormsTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.calendar.AppUtils;
import app.ralvanix.CrewRoasterDatabase;
import models.ApiClient;
import server.StandInServer;
import testing.StandIn;

// VTI hazard reports (jobs 25, 26 and the VTI side of 27): the form, its preview, attachments and the upload.
@RunWith(RobolectricTestRunner.class)
public class HazardReportTest {

    /** The device's media store: one picture, the one the camera writes to. */
    public static final class Gallery extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates sees the file the test wrote; it
         * must be set before any query, since query reads its path or name.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Another picture than the camera's comes as from a cloud provider: a name, no file path (DATA)
            boolean camera = uri.getLastPathSegment().equals("7");
            MatrixCursor c = new MatrixCursor(new String[]{camera ? MediaStore.Images.ImageColumns.DATA : MediaStore.Images.ImageColumns.DISPLAY_NAME});
            c.addRow(new Object[]{camera ? picture.getPath() : picture.getName()});
            return c;
        }

        /**
         * Ignores the values and always returns the given uri plus "/7", so a camera output target
         * lands on the id that query treats as the camera picture.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "7");
        }

        @Override
        public String getType(Uri uri) {
            // One fixed type for any uri, matching the single picture the provider serves.
            return "image/png";
        }

        /**
         * Nothing is stored, so there is never a row to delete.
         */
        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        /**
         * Nothing is stored, so there is never a row to update.
         */
        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** VTI crew after a home sync: eForm types, hazard masters and contacts, today's flight. */
    static CrewRoasterDatabase signIn() {
        // The rows below build on this sign-in; report type id "9" is the ReportId that hazardForm
        // later expects on the intent to the form.
        CrewRoasterDatabase db = EFormsTest.signIn("VTI", "NGUYENV", "80945", "UK 945");
        db.insertEreportBasicDetails("9", "Hazard Report");
        SQLiteDatabase w = db.getWritableDatabase();
        // One row per master name, each with a single value, so position 1 in each spinner that
        // fill sets picks that value, as the saved "Flight Operations" and "Pilot-In-Command"
        // show.
        String[][] masters = {{"1", "TypeofHazard", "Flight Operations"}, {"2", "TheReporter", "Pilot-In-Command"},
                {"3", "SignificantWeather", "Squall"}, {"4", "LightConditions", "Dawn"}};
        for (String[] m : masters) {
            ContentValues row = new ContentValues();
            row.put("HazardMasterID", m[0]);
            row.put("HazardMasterName", m[1]);
            row.put("HazardMasterData", m[2]);
            w.insert("HazardMasterDetailsTable", null, row);
        }
        // This contact row yields the note checked in the first test: 3 days, then the phone
        // number and the email address.
        ContentValues contact = new ContentValues();
        contact.put("HazardAckDays", "3");
        contact.put("HazardEmailID", "safety@example.com");
        contact.put("HazardPhoneNumber", "+91 11 5550 0909");
        w.insert("HazardContactDetailsTable", null, contact);
        w.close();
        return db;
    }

    /** Ereports → Add → flight and the Hazard Report type: the hazard form opens. */
    static HazardReportTypeActivity hazardForm() {
        // Starts on the eForms list; its btnSave is the Add button, since next then expects
        // EreportAddDelay.
        Ereports list = open(Ereports.class, new Intent());
        list.findViewById(R.id.btnSave).performClick();
        EreportAddDelay add = open(EreportAddDelay.class, next(list, EreportAddDelay.class));
        add.spinnerSelectFlight.setSelection(1);
        // Idling the main looper lets the spinner's selection callback run before the report type
        // is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the Hazard Report type, which routes to HazardReportTypeActivity; position
        // 1, used elsewhere, is a plain eForm with remarks.
        add.spinnerSelectReportType.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = next(add, HazardReportTypeActivity.class);
        assertEquals("9", intent.getStringExtra("ReportId"));
        return open(HazardReportTypeActivity.class, intent);
    }

    /**
     * Opens the preview as a second HazardReportTypeActivity and leaves the first one open, so
     * tests can keep editing form and preview it again.
     */
    static HazardReportTypeActivity preview(HazardReportTypeActivity form) {
        form.findViewById(R.id.ereport_preview).performClick();
        return open(HazardReportTypeActivity.class, next(form, HazardReportTypeActivity.class));
    }

    /** Saves the previewed report, confirms the message and opens the eForms list it goes to. */
    static Ereports saved(HazardReportTypeActivity shown) {
        shown.findViewById(R.id.ereport_save).performClick();
        // Idle so the confirmation dialog shows before its OK button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        return open(Ereports.class, next(shown, Ereports.class));
    }

    static void fill(HazardReportTypeActivity form) {
        // Position 1 on each spinner is the single seeded master value.
        form.hazardTypeSpinner.setSelection(1);
        form.reporterSpinner.setSelection(1);
        form.weatherSpinner.setSelection(1);
        // Lets the selection callbacks run before the text fields are set.
        shadowOf(Looper.getMainLooper()).idle();
        form.description.setText("Birds near runway 28");
        form.location.setText("Threshold 28");
        form.suggestions.setText("Bird scaring at dawn");
        form.flightDate.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Marks the report confidential, saved as "1".
        form.findViewById(R.id.imgConfidential).performClick();
    }

    // Picks a small text file, notes.txt in dir, through the form's file chooser.
    static void attachNotes(HazardReportTypeActivity form, File dir) throws IOException {
        // Calling this twice writes the same file again, giving two attachments both named
        // notes.txt.
        File small = new File(dir, "notes.txt");
        try (FileOutputStream out = new FileOutputStream(small)) {
            out.write("NOTAM".getBytes());
        }
        form.findViewById(R.id.llfileAttached).performClick();
        // Hands the chooser's own intent back with the file uri; callers wait with StandIn.until
        // for attachments to grow rather than asserting at once.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(small)));
    }

    @Test
    public void aHazardReportIsPreviewedSavedAndListedAsAnEForm() {
        CrewRoasterDatabase db = signIn();
        HazardReportTypeActivity form = hazardForm();
        // The flight field shows the flight number passed at sign-in, taken from today's flight
        // chosen on the add screen.
        assertEquals("80945", form.flightName.getText().toString());
        assertEquals("NOTE: If no acknowledgement is received after 3 days, please contact CSQ at Tel: +91 11 5550 0909 or email: safety@example.com",
                form.contactDetails.getText().toString());

        // A preview of the untouched form refuses to save with the partially-filled message.
        HazardReportTypeActivity empty = preview(form);
        empty.findViewById(R.id.ereport_save).performClick();
        assertEquals(form.getString(R.string.err_partially_filled_data), message());
        empty.findViewById(R.id.txtEreport).performClick();
        // Only a description, then a preview left by back: fill later sets every field including
        // this one again.
        form.description.setText("Birds");
        preview(form).onBackPressed();

        fill(form);
        assertEquals(AppUtils.getTodayDate(), form.flightDate.getText().toString());
        HazardReportTypeActivity shown = preview(form);
        assertEquals("Birds near runway 28", shown.description.getText().toString());
        // Preview fields are shown but not editable.
        assertEquals(false, shown.description.isEnabled());
        shown.findViewById(R.id.ereport_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        assertEquals(form.getString(R.string.str_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_display)).getText().toString());
        ok.performClick();

        // reportId keys the stored hazard details, and the same key appears as the eForm's
        // imageFileReportId below.
        String key = String.valueOf(shown.reportId);
        app.model.HazardReportData saved = db.getHazardReportTypes(key).get(0);
        assertEquals("Flight Operations", saved.type);
        assertEquals("Pilot-In-Command", saved.reporter);
        assertEquals("1", saved.confidential);
        assertEquals("NGUYENV", saved.staffId);
        assertEquals("Birds near runway 28", saved.title);

        Ereports list = open(Ereports.class, next(shown, Ereports.class));
        ApiClient report = db.getAddReports().get(0);
        assertEquals("Hazard Report", report.reportType);
        assertEquals("9", report.reportId);
        assertEquals("UK 945", report.flightNo);
        assertEquals(key, report.imageFileReportId);
        assertEquals(1, list.adapter.getCount());

        // A second, plain eForm: report type 1 with remarks and no hazard form.
        list.findViewById(R.id.btnSave).performClick();
        EreportAddDelay add = open(EreportAddDelay.class, next(list, EreportAddDelay.class));
        add.spinnerSelectReportType.setSelection(1);
        add.editRemarks.setText("Galley oven fault");
        add.findViewById(R.id.ereport_save).performClick();
        // The second stored eForm carries count "2".
        assertEquals("2", db.getAddReports().get(1).count);
    }

    @Test
    public void photosAndFilesAreAttachedAndRemovedWithinTheLimits() throws Exception {
        signIn();
        HazardReportTypeActivity form = hazardForm();
        // Both picked files live under the app cache dir, so the form can read them.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked");
        dir.mkdirs();
        Gallery.picture = new File(dir, "runway.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            // Four bytes are enough for the file to exist and be read; its content is never
            // checked.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        Robolectric.setupContentProvider(Gallery.class, "media");

        form.findViewById(R.id.LLCamera).performClick();
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture shows a toast and adds nothing.
        shadowOf(form).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());
        assertEquals(0, form.attachments.size());

        form.findViewById(R.id.LLGallery).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        // Id 7 gives the DATA column, so the name comes from the file path.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("runway.png", form.attachments.get(0).fileName);

        File big = new File(dir, "manual.pdf");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // setLength makes a file of 20,000,001 bytes without writing them, one byte past 20 ×
            // 1000 × 1000, so the size check rejects it.
            f.setLength(20L * 1000L * 1000L + 1);
        }
        form.findViewById(R.id.llfileAttached).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        // The rejection dialog appears asynchronously, hence the wait before reading its text.
        StandIn.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_display) != null);
        assertEquals("Maximum allowed file size is 20MB", message());
        // The refused file leaves the earlier picture as the only attachment.
        assertEquals(1, form.attachments.size());

        attachNotes(form, dir);
        StandIn.until(() -> form.attachments.size() == 2);
        assertEquals("notes.txt", form.attachments.get(1).fileName);

        // Idle so the attachment list lays out its rows before getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        // a quick second tap lands on the removed row
        android.view.View delete = form.attachmentList.getChildAt(0).findViewById(R.id.deleteAttach);
        delete.performClick();
        delete.performClick();
        // Both taps together remove only runway.png, leaving notes.txt at index 0.
        assertEquals(1, form.attachments.size());
        assertEquals("notes.txt", form.attachments.get(0).fileName);

        // A picture whose provider gives no file path is read from its uri's path
        form.findViewById(R.id.LLGallery).performClick();
        // The uri's last segment is "runway.png", not "7", so query returns only DISPLAY_NAME; the
        // new attachment lands at index 1 after notes.txt.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media" + Gallery.picture.getPath())));
        assertEquals("runway.png", form.attachments.get(1).fileName);
    }

    @Test
    public void aHazardEFormGoesUpWithItsAttachment() throws Exception {
        CrewRoasterDatabase db = signIn();
        HazardReportTypeActivity form = hazardForm();
        fill(form);
        // The upload needs an attachment in the list before the preview is opened.
        attachNotes(form, RuntimeEnvironment.getApplication().getCacheDir());
        StandIn.until(() -> form.attachments.size() == 1);
        // Going back from a first preview and opening a second one keeps the attachment for the
        // save.
        preview(form).findViewById(R.id.txtEreport).performClick();
        HazardReportTypeActivity shown = preview(form);
        Ereports list = saved(shown);

        HttpServer server = StandIn.start();
        try {
            // Row 0 is the hazard eForm saved just above.
            row(list.reportList, 0).findViewById(R.id.Img_Refresh).performClick();
            // A successful sync deletes the eForm row, so an empty list signals completion.
            StandIn.until(() -> db.getAddReports().isEmpty());
            assertEquals(list.getString(R.string.str_eForm_data_sync_successful_msg), message());
            // With an empty key no hazard rows remain once the upload succeeds; in the next test
            // the same call still finds one.
            assertEquals(0, db.getHazardReportTypes("").size());
            JsonArray reports = StandInServer.running.data.getAsJsonArray("ereports");
            // The server's arrays hold every upload it has seen, so the newest entry is the last.
            JsonObject sent = reports.get(reports.size() - 1).getAsJsonObject();
            assertEquals("1", sent.get("IsAttachmentAvailable").getAsString());
            JsonObject hazard = JsonParser.parseString(sent.get("ReportJsonData").getAsString()).getAsJsonObject();
            assertEquals("Flight Operations", hazard.get("TypeofHazard").getAsString());
            assertEquals("Birds near runway 28", hazard.get("Title").getAsString());
            JsonArray files = StandInServer.running.data.getAsJsonArray("attachments");
            JsonObject file = files.get(files.size() - 1).getAsJsonObject();
            assertEquals("notes.txt", file.get("FileName").getAsString());
            // The attachment names its eForm by the ReportID sent with the report.
            assertEquals(sent.get("ReportID").getAsString(), file.get("EreportID").getAsString());
        } finally {
            StandIn.stop(server);
        }
    }

    // A hazard eForm with two attachments and a plain one: the hazard upload fails, then one attachment is refused.
    @Test
    public void aHazardEFormThatDoesNotGoUpWholeKeepsItsDetails() throws Exception {
        CrewRoasterDatabase db = signIn();
        HazardReportTypeActivity form = hazardForm();
        fill(form);
        attachNotes(form, RuntimeEnvironment.getApplication().getCacheDir());
        // The same file attached twice gives two attachments, both named notes.txt.
        attachNotes(form, RuntimeEnvironment.getApplication().getCacheDir());
        StandIn.until(() -> form.attachments.size() == 2);
        HazardReportTypeActivity shown = preview(form);
        Ereports list = saved(shown);
        list.findViewById(R.id.btnSave).performClick();
        EreportAddDelay add = open(EreportAddDelay.class, next(list, EreportAddDelay.class));
        add.spinnerSelectReportType.setSelection(1);
        add.editRemarks.setText("Galley oven fault");
        add.findViewById(R.id.ereport_save).performClick();
        // Row 0 is the hazard eForm, row 1 the plain one.
        Ereports reports = open(Ereports.class, next(add, Ereports.class));

        // the hazard eForm can't reach the server, then the plain one goes up: the hazard details stay
        HttpServer server = StandIn.start();
        // Stopping the server at once makes the hazard upload fail to connect.
        server.stop(0);
        row(reports.reportList, 0).findViewById(R.id.Img_Refresh).performClick();
        // Waits for the adapter's progress dialog to close, marking the end of the failed attempt.
        StandIn.until(() -> !reports.adapter.progressDialog.isShowing());
        server = StandIn.start();
        try {
            row(reports.reportList, 1).findViewById(R.id.Img_Refresh).performClick();
            // The plain eForm is deleted once sent; the hazard eForm and its details remain.
            StandIn.until(() -> db.getAddReports().size() == 1);
            assertEquals(1, db.getHazardReportTypes("").size());

            // one of its two attachments is refused: the eForm stays to be sent again
            StandIn.answer(server, "Wcf_SaveEreportAttachment", 200, "{\"Wcf_SaveEreportAttachmentResult\":{\"errornumeber\":\"0\"}}",
                    "{\"Wcf_SaveEreportAttachmentResult\":{\"errornumeber\":\"2\"}}");
            row(reports.reportList, 0).findViewById(R.id.Img_Refresh).performClick();
            StandIn.until(() -> !reports.adapter.progressDialog.isShowing());
            assertEquals("The server encountered an error while syncing, please try again", message());
            // A refused attachment keeps the whole eForm stored, so it can be sent again.
            assertEquals(1, db.getAddReports().size());
        } finally {
            StandIn.stop(server);
        }
    }
}
