/*
 * Saves the text of the given field as the only stored client ID when clicked. It clears the
 * LoginUser table when the given client list has entries, clears Client_ID, then inserts one row
 * with that ID and an empty RedDoc, all on the activity's database helper.
 */
package app.callbacks;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import aom.armsproject.Register_Page;

import app.calendar.AppInfo;

import java.util.ArrayList;

/**
 * Works directly on Register_Page's db helper; nothing is returned, and the outcome is only
 * visible in the tables.
 */
public final class SaveClientIdListener implements android.view.View.OnClickListener {
    public final Register_Page activity;

    /**
     * Only its size matters here: with at least one entry, stored login users are wiped before the
     * new ID is saved.
     */
    public final ArrayList clientIds;

    public final TextView clientIdField;

    public SaveClientIdListener(Register_Page activity, ArrayList clientIds, TextView clientIdField) {
        super();
        this.activity = activity;
        this.clientIds = clientIds;
        this.clientIdField = clientIdField;
    }

    @Override
    public final void onClick(View v) {
        Register_Page context = this.activity;
        ArrayList clients = this.clientIds;
        TextView clientIdField = this.clientIdField;
        AppInfo.initialize(context.context);
        // Despite its name, this holds whether the list has entries, not a size.
        boolean clients_size = clients.size() > 0;
        if (clients_size) {
            context.db.clearTable("LoginUser");
        }
        // The field text is stored as entered, without trimming or case changes, unlike the
        // splash-screen path.
        String clientID = clientIdField.getText().toString();
        // The client ID shown replaces the stored one, so the table keeps one row.
        context.db.clearTable("Client_ID");
        SQLiteOpenHelper helper = context.db;
        // Locking on the helper object serialises this insert with any other code that
        // synchronises on the same helper.
        synchronized (helper) {
            android.content.ContentValues values = new android.content.ContentValues();
            SQLiteDatabase db = helper.getWritableDatabase();
            // A failed insert is only logged, and finally closes the database whether or not the
            // insert succeeded.
            try {
                values.put("AppClient_ID", clientID);
                values.put("RedDoc", "");
                db.insert("Client_ID", null, values);
            }
            catch (Exception error) {
                Log.e("error", error.toString());
            }
            finally {
                db.close();
            }

        }
    }
}
