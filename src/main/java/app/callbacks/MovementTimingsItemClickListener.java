package app.callbacks;

import android.content.Intent;
import android.view.View;

import aom.armsproject.MovementTimings_AddDelay;
import aom.armsproject.MovementTimings_SingleItemView;

/**
 * One click listener shared by several controls of a movement-timings item; the action code picked
 * at construction decides what a click does.
 */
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

        // Action 0 opens the touchdown picker, 1 and 2 clear chocks-off and chocks-on, and any
        // other value opens the delay screen.
        switch (action) {
            case 0:
                item.showTimePicker(item.touchDownView, "touchDown");
                return;
            case 1:
                // Clear the chocks-off time
                item.chocksOffView.setText("");
                item.chocksOffTime = "";
                item.chocksOffPickerView.setVisibility(View.VISIBLE);
                // With fewer than two times left no block time can be derived, so the shown block
                // time and the selected time are cleared.
                if (item.countEnteredTimes(item.chocksOffTime, item.airborneTime, item.touchDownTime, item.chocksOnTime) < 2) {
                    item.selectedTime = "";
                    item.actualBlockView.setText("");
                }
                item.showDuration(item.chocksOffTime, item.airborneTime, item.touchDownTime, item.chocksOnTime);
                return;
            case 2:
                // Clear the chocks-on time
                item.chocksOnView.setText("");
                item.chocksOnTime = "";
                item.chocksOnPickerView.setVisibility(View.VISIBLE);
                if (item.countEnteredTimes(item.chocksOffTime, item.airborneTime, item.touchDownTime, item.chocksOnTime) < 2) {
                    item.selectedTime = "";
                    item.actualBlockView.setText("");
                }
                item.showDuration(item.chocksOffTime, item.airborneTime, item.touchDownTime, item.chocksOnTime);
                return;
            default:
                // Request code 2 is what the item view's result handling receives when the delay
                // screen returns.
                item.startActivityForResult(new Intent(item.context, MovementTimings_AddDelay.class), 2);
        }
    }
}
