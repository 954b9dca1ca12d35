/*
 * Fakes the device calendar's content provider for Robolectric tests. install registers one
 * instance under the calendar authority, so the app's resolver calls reach it. Inserts are stored
 * in events with a new _id, queries return them as cursors that are also kept in cursors, and
 * deletes by id remove them.
 */
package testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/** Test stand-in for the device's calendar (CalendarContract): no calendar accounts, events kept in memory. */
public class DeviceCalendar extends ContentProvider {
    public final List<ContentValues> events = new ArrayList<>();
    public final List<Cursor> cursors = new ArrayList<>();
    /**
     * Inserted ids start at 41, because insert increments this before using it.
     */
    long lastId = 40;

    public static DeviceCalendar install() {
        DeviceCalendar calendar = new DeviceCalendar();
        ShadowContentResolver.registerProviderInternal(CalendarContract.AUTHORITY, calendar);
        return calendar;
    }

    public List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (ContentValues event : events) {
            titles.add(event.getAsString(CalendarContract.Events.TITLE));
        }
        return titles;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Without a projection the columns are _id, title and description; a column an event lacks
        // gives null in its row.
        String[] columns = projection != null ? projection : new String[]{"_id", "title", "description"};
        MatrixCursor cursor = new MatrixCursor(columns);
        cursors.add(cursor);
        // Paths starting with /calendars get no rows, so the app sees no calendar accounts; every
        // other URI lists all events and ignores the selection and args.
        for (ContentValues event : uri.getPath().startsWith("/calendars") ? new ArrayList<ContentValues>() : events) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // An event_id column reads the event's _id, so both names give the same id.
                row[i] = event.get(columns[i].equals("event_id") ? "_id" : columns[i]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The copy keeps the stored event from changing if the caller later changes its own
        // values.
        ContentValues event = new ContentValues(values);
        event.put("_id", ++lastId);
        events.add(event);
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        // Gives 1 if an event with the URI's trailing id was removed, otherwise 0; parseId throws
        // when the last path segment is not a number.
        return events.removeIf(event -> event.getAsLong("_id") == id) ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
