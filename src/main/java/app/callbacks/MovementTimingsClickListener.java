/*
 * One click handler for the movement-timings detail screen, where mode picks the action. Mode 0
 * goes back to the MovementTimings screen and finishes this one, and 1 calls showDialog for the
 * chocks-on field. Any other value clears the airborne time, possibly clears the block time, and
 * recomputes the shown duration.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import aom.armsproject.MovementTimings;
import aom.armsproject.MovementTimings_SingleItemView;

public final class MovementTimingsClickListener implements View.OnClickListener {
    public final int mode;
    public final MovementTimings_SingleItemView view;

    public MovementTimingsClickListener(MovementTimings_SingleItemView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MovementTimings_SingleItemView at = this.view;
                Intent i = new Intent(at.context, MovementTimings.class);
                // The new screen is started before finish(), so this screen closes only after the
                // MovementTimings screen has been launched.
                at.startActivity(i);
                at.finish();
                break;
            }
            case 1: {
                MovementTimings_SingleItemView at = this.view;
                at.showDialog(at.chocksOnView, "chocksOn");
                break;
            }
            default: {
                MovementTimings_SingleItemView at = this.view;
                at.airborneView.setText("");
                at.airborneSaved = "";
                at.clearAirborneButton.setVisibility(View.VISIBLE);
                // When fewer than two of the four times are still filled, the block time is
                // cleared as well, before the duration is recomputed.
                int idx = at.countEnteredTimes(at.chocksOffSaved, at.airborneSaved, at.touchDownSaved, at.chocksOnSaved);
                if (idx < 2) {
                    at.selectedTime = "";
                    at.actualBlockView.setText("");
                }
                // The duration is recomputed from all four saved times, with airborneSaved now
                // empty, so the display matches the cleared field.
                at.showDuration(at.chocksOffSaved, at.airborneSaved, at.touchDownSaved, at.chocksOnSaved);
                break;
            }
        }
    }
}
