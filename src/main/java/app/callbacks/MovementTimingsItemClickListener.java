/*
 * Handles a click on one movement timing item; the action code given to the constructor chooses
 * the result. 0 opens the touchdown time dialog, 1 clears the chocks-off time, 2 clears the
 * chocks-on time, and any other code opens the delay entry screen. Each clear empties both the
 * view text and the saved value before the duration is redrawn.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import aom.armsproject.MovementTimings_AddDelay;
import aom.armsproject.MovementTimings_SingleItemView;

public final class MovementTimingsItemClickListener implements View.OnClickListener {
    public final int action;
    public final MovementTimings_SingleItemView itemView;

    public MovementTimingsItemClickListener(MovementTimings_SingleItemView itemView, int action) {
        this.action = action;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        MovementTimings_SingleItemView item = itemView;

        switch (action) {
            case 0:
                item.showDialog(item.touchDownView, "touchDown");
                return;
            case 1:
                // Clear the chocks-off time
                item.chocksOffView.setText("");
                item.chocksOffSaved = "";
                item.clearChocksOffButton.setVisibility(View.VISIBLE);
                // With fewer than two times still entered, the pending selected time and the
                // actual block text are blanked; the duration is recomputed from the saved values
                // either way.
                if (item.countEnteredTimes(item.chocksOffSaved, item.airborneSaved, item.touchDownSaved, item.chocksOnSaved) < 2) {
                    item.selectedTime = "";
                    item.actualBlockView.setText("");
                }
                item.showDuration(item.chocksOffSaved, item.airborneSaved, item.touchDownSaved, item.chocksOnSaved);
                return;
            case 2:
                // Clear the chocks-on time
                item.chocksOnView.setText("");
                item.chocksOnSaved = "";
                item.clearChocksOnButton.setVisibility(View.VISIBLE);
                if (item.countEnteredTimes(item.chocksOffSaved, item.airborneSaved, item.touchDownSaved, item.chocksOnSaved) < 2) {
                    item.selectedTime = "";
                    item.actualBlockView.setText("");
                }
                item.showDuration(item.chocksOffSaved, item.airborneSaved, item.touchDownSaved, item.chocksOnSaved);
                return;
            default:
                // Request code 2 tags the result that the delay screen returns to the item view.
                item.startActivityForResult(new Intent(item.context, MovementTimings_AddDelay.class), 2);
        }
    }
}
