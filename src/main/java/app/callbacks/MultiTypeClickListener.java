/*
 * Click handler whose action depends on type, with two untyped fields cast to match it. Types 0 to
 * 2 take a SplashActvity and a Dialog. Type 0 dismisses the dialog and finishes the activity.
 * Types 1 and 2 both dismiss it, clear Client_ID when clients are stored, and empty the client id
 * input. Any other type takes a MultiAttachAdapter and a view holder, and removes that holder's
 * attachment from a HazardReportTypeActivity.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import aom.armsproject.HazardReportTypeActivity;
import aom.armsproject.SplashActvity;
import app.calendar.OnClickHandler;
import app.flights.MultiAttachAdapter;

public final class MultiTypeClickListener implements View.OnClickListener {

    public final int type;
    /**
     * first and second must have the types cast for the chosen type, or onClick throws
     * ClassCastException.
     */
    public final Object second;
    public final Object first;

    public MultiTypeClickListener(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View v) {

        switch (this.type) {
            case 0: {
                SplashActvity splashActvity = (SplashActvity) this.first;
                Dialog dialog = (Dialog) this.second;
                dialog.dismiss();
                splashActvity.finish();
                break;
            }
            case 1: {
                SplashActvity splashActvity = (SplashActvity) this.first;
                Dialog dialog = (Dialog) this.second;
                dialog.dismiss();
                if (splashActvity.clientList.size() > 0) {
                    splashActvity.databaseHelper.clearTable("Client_ID");
                }
                splashActvity.clientIdInput.setText("");
                break;
            }
            case 2: {
                SplashActvity splashActvity = (SplashActvity) this.first;
                Dialog dialog = (Dialog) this.second;
                dialog.dismiss();
                if (splashActvity.clientList.size() > 0) {
                    splashActvity.databaseHelper.clearTable("Client_ID");
                }
                splashActvity.clientIdInput.setText("");
                break;
            }
            default: {
                MultiAttachAdapter adapter = (MultiAttachAdapter) this.first;
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) this.second;
                OnClickHandler handler = adapter.clickListener;
                // Position is read before removal; a holder no longer bound gives NO_POSITION (-1)
                // and is left alone, as its item is already gone.
                int _delete = holder.getBindingAdapterPosition();
                // The adapter's click listener must be the HazardReportTypeActivity that owns the
                // attachment list.
                HazardReportTypeActivity activity = (HazardReportTypeActivity) handler;
                // Removal is also refused while the gallery button is disabled.
                if (_delete != RecyclerView.NO_POSITION && activity.galleryButton.isEnabled()) {
                    activity.attachments.remove(_delete);
                    activity.attachmentList.setLayoutManager(activity.layoutManager);
                    // The adapter is rebuilt over the same attachments list before the notify.
                    // Deleting position 2 of 4 leaves 3 items and signals a removal at 2.
                    MultiAttachAdapter newAdapter = new MultiAttachAdapter(activity.attachments, activity);
                    activity.attachmentList.setAdapter(newAdapter);
                    RecyclerView.Adapter adapter2 = activity.attachmentList.getAdapter();
                    adapter2.notifyItemRemoved(_delete);
                }
            }
        }
    }
}
