/*
 * Drives the DocumentValidity and CheckFDTL screens under Robolectric. Documents are stored in the
 * database and listed even offline, while opening a file and loading the rule list need the local
 * HTTP server, which stop() shuts down after each test. The helpers store two documents, read a
 * row's text and build the single child row of a group. fdtl() signs in a given client and user,
 * then waits until the rule list has an adapter or a toast appears.
 */
package aom.armsproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.flights.DocumentValidityAdapter;
import app.model.EReportEntry;
import app.ralvanix.CrewRoasterDatabase;
import server.StandInServer;
import testing.StandIn;

// Document validity (the synced list and the document files) and the FDTL check.
@RunWith(RobolectricTestRunner.class)
public class DocumentsFdtlTest {
    /**
     * Null in tests that stay offline, so stop() skips it.
     */
    HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            StandIn.stop(server);
        }
    }

    /**
     * planDate is the same for every stored document; color is a comma-separated decimal red,
     * green, blue triple.
     */
    static void document(CrewRoasterDatabase db, String id, String name, String color, String done, String upto, String days) {
        EReportEntry d = new EReportEntry();
        d.documentId = id;
        d.licName = name;
        d.color = color;
        d.doneDate = done;
        d.validUpto = upto;
        d.planDate = "24 Months";
        d.noOfDays = days;
        db.insertDocument(d);
    }

    static ActivityController<DocumentValidity> documents() {
        CrewRoasterDatabase db = CrewSeed.login("GOW", "JSMITH");
        // ATPL, id 301, becomes group 0 and Class 1 Medical, id 302, group 1.
        document(db, "301", "ATPL", "46,125,50", "01/15/2024 12:00:00 AM", "01/14/2026 12:00:00 AM", "316");
        document(db, "302", "Class 1 Medical", "249,168,37", "03/20/2024 12:00:00 AM", "03/19/2025 12:00:00 AM", "15");
        return Robolectric.buildActivity(DocumentValidity.class).setup();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each document has exactly one child row; it is built as the last child with no view to
     * reuse.
     */
    static View child(DocumentValidity screen, int group) {
        DocumentValidityAdapter adapter = (DocumentValidityAdapter) screen.expandableListView.getExpandableListAdapter();
        assertEquals(1, adapter.getChildrenCount(group));
        return adapter.getChildView(group, 0, true, null, screen.expandableListView);
    }

    @Test
    public void theDocumentsAreListedOfflineOneOpenAtATime() {
        CrewSeed.offline();
        DocumentValidity screen = documents().get();
        ExpandableListView list = screen.expandableListView;
        DocumentValidityAdapter adapter = (DocumentValidityAdapter) list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Built with no view to reuse, so the header shows only this document's values.
        View header = adapter.getGroupView(1, false, null, list);
        assertEquals("Class 1 Medical", text(header, R.id.header));
        GradientDrawable dot = (GradientDrawable) header.findViewById(R.id.ImageView_color).getBackground();
        // The stored "249,168,37" becomes 0xFFF9A825: 249 = F9, 168 = A8, 37 = 25, under full
        // alpha.
        assertEquals(0xFFF9A825, dot.getColor().getDefaultColor());

        list.expandGroup(0);
        // Opening group 1 closes group 0, so only one group stays open.
        list.expandGroup(1);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        View row = child(screen, 1);
        assertEquals("03/20/2024 12:00:00 AM", text(row, R.id.tvdonedate));
        assertEquals("03/19/2025 12:00:00 AM", text(row, R.id.tvvalidupto));
        assertEquals("15", text(row, R.id.tvNoOfDays));
        // The view icon shows even offline; the click below reports the missing server instead.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivVeiw).getVisibility());
        // the file needs the server
        row.findViewById(R.id.ivVeiw).performClick();
        assertEquals("The server encountered an error while syncing, please try again",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_display)).getText().toString());
    }

    // The screen rebuilt (e.g. turned) with one document open, then another opened: both stay open.
    @Test
    public void twoOpenDocumentsShowAndOpenTheirOwnFiles() {
        CrewSeed.offline();
        ActivityController<DocumentValidity> controller = documents();
        controller.get().expandableListView.expandGroup(0);
        // recreate() rebuilds the activity with group 0 still expanded, and opening group 1 then
        // leaves both open.
        ExpandableListView list = controller.recreate().get().expandableListView;
        list.expandGroup(1);
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        DocumentValidityAdapter adapter = (DocumentValidityAdapter) list.getExpandableListAdapter();
        // The first row is built, then the second; the first row's click must use its own document
        // id, not that of the row built last.
        View first = adapter.getChildView(0, 0, false, null, list);
        adapter.getChildView(1, 0, true, null, list);
        assertEquals("316", text(first, R.id.tvNoOfDays));
        first.findViewById(R.id.ivVeiw).performClick();
        assertEquals("301", adapter.documentId);
    }

    @Test
    public void aDocumentFileIsFetchedSavedAndOpenedInAViewer() throws Exception {
        server = StandIn.start();
        DocumentValidity screen = documents().get();
        // storage permission is asked for first; the user taps again
        child(screen, 0).findViewById(R.id.ivVeiw).performClick();
        // The first tap only asks for storage permission, with request code 200.
        assertEquals(200, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Drains every started intent so the next check sees only the viewer's.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the permission request's own intent
        }

        child(screen, 0).findViewById(R.id.ivVeiw).performClick();
        // The file arrives asynchronously, so the test waits for the viewer intent.
        StandIn.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The file is shared through a content URI under the app's "aom.armsproject.provider"
        // authority.
        assertEquals("aom.armsproject.provider", view.getData().getAuthority());
        // Saved under the app's external files directory as AMS/ plus the document name, with the
        // served content.
        File file = new File(screen.getExternalFilesDir(null), "AMS/ATPL.txt");
        assertEquals("ATPL licence - John Smith\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // a name with more dots opens by its last part
        StandInServer.running.data.getAsJsonArray("documents").get(0).getAsJsonObject().addProperty("DocumentName", "ATPL.2024.txt");
        // The type comes from the part after the last dot, here still "txt".
        child(screen, 0).findViewById(R.id.ivVeiw).performClick();
        StandIn.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("text/plain", shadowOf(screen).getNextStartedActivity().getType());

        // no app on the device can show it
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With no activity able to handle the intent, a toast is shown instead.
        child(screen, 0).findViewById(R.id.ivVeiw).performClick();
        StandIn.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No Application available to view ", ShadowToast.getTextOfLatestToast());

        // the server can't be reached: the wait ends with the message
        server.stop(0);
        child(screen, 0).findViewById(R.id.ivVeiw).performClick();
        // The failure brings up the message dialog, and the progress dialog is no longer showing.
        StandIn.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_display) != null);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    static CheckFDTL fdtl(String client, String user) throws InterruptedException {
        CrewSeed.login(client, user);
        CheckFDTL screen = Robolectric.buildActivity(CheckFDTL.class).setup().get();
        // Returns once the rule list has an adapter or a toast has appeared, whichever the reply
        // leads to.
        StandIn.until(() -> screen.listView.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return screen;
    }

    static View fdtlRow(CheckFDTL screen, int position) {
        // Builds a row with no view to reuse, so no earlier row's state carries over.
        return screen.listView.getAdapter().getView(position, null, screen.listView);
    }

    @Test
    public void todaysFdtlRulesAreListedOnlineOnly() throws Exception {
        server = StandIn.start();
        CheckFDTL screen = fdtl("GOW", "JSMITH");
        // This user gets two rules.
        assertEquals(2, screen.listView.getAdapter().getCount());
        View row = fdtlRow(screen, 1);
        assertEquals("Flight Time 7 days", text(row, R.id.textView6));
        assertEquals("FT-7D", text(row, R.id.textView7));
        assertEquals("35:00", text(row, R.id.textView8));
        // The three times agree: 18:25 + 16:35 = 35:00.
        assertEquals("18:25", text(row, R.id.textView9));
        assertEquals("16:35", text(row, R.id.textView10));
        // No toast is shown when rules arrive.
        assertNull(ShadowToast.getLatestToast());

        CrewSeed.offline();
        // Without a network the screen shows the offline message instead of fetching.
        Robolectric.buildActivity(CheckFDTL.class).setup();
        assertEquals("Device is offline.Please connect an active network connection",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_display)).getText().toString());
    }

    @Test
    public void spjRuleFlagsColourTheRuleAmberOrRed() throws Exception {
        server = StandIn.start();
        JsonArray rules = StandInServer.running.data.getAsJsonArray("fdtl");
        // Appends a copy of rule 3 with Flag "0", which the test then expects at position 2 of
        // this client's list.
        JsonObject plain = rules.get(3).getAsJsonObject().deepCopy();
        plain.addProperty("Flag", "0");
        rules.add(plain);
        CheckFDTL spj = fdtl("SPJ", "RPATEL");
        // Rows 0 and 1 carry different flags and get two different backgrounds on textView7.
        assertEquals(0xFFFFC200, ((ColorDrawable) fdtlRow(spj, 0).findViewById(R.id.textView7).getBackground()).getColor());
        assertEquals(0xFFFF0000, ((ColorDrawable) fdtlRow(spj, 1).findViewById(R.id.textView7).getBackground()).getColor());
        // an unflagged rule drawn into the recycled amber row is plain
        assertNull(spj.listView.getAdapter().getView(2, fdtlRow(spj, 0), spj.listView).findViewById(R.id.textView7).getBackground());
    }

    @Test
    public void noFdtlDataIsSaid() throws Exception {
        server = StandIn.start();
        // This user has no rules: a toast says so and the adapter is set with no rows.
        CheckFDTL none = fdtl("GOW", "AKUMAR");
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, none.listView.getAdapter().getCount());
    }
}
