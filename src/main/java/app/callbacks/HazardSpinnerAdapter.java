/*
 * Backs a spinner of strings drawn with spinner_hazard_item, with position 0 acting as a hint. The
 * hint row is greyed in the dropdown and disabled through isEnabled.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import aom.armsproject.R;

import java.util.List;

public final class HazardSpinnerAdapter extends ArrayAdapter<String> {

    public HazardSpinnerAdapter(Context context, List list) {
        super(context, R.layout.spinner_hazard_item, list);
    }

    @Override
    public final View getDropDownView(int position, View view, @NonNull ViewGroup viewGroup) {
        // Recycled rows keep their last colour, so both branches set one explicitly.
        View v = super.getDropDownView(position, view, viewGroup);
        TextView txt = (TextView) v;

        // The first entry is a hint and is shown greyed out
        if (position == 0) {
            txt.setTextColor(Color.GRAY);
        } else {
            txt.setTextColor(Color.BLACK);
        }

        return v;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only the hint at position 0 is disabled; every other row can be chosen.
        return position != 0;
    }
}
