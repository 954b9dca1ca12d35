/*
 * Spinner adapter using the spinner_hazard_item layout. Its first entry is a grey prompt that
 * cannot be picked, and the other entries are black and selectable.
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

public final class PromptSpinnerAdapter extends ArrayAdapter<String> {
    public PromptSpinnerAdapter(Context context, List<String> items) {
        super(context, R.layout.spinner_hazard_item, items);
    }

    @Override
    public final boolean isEnabled(int position) {
        // Returning false for position 0 keeps the prompt from being chosen in the drop-down.
        return position != 0;
    }

    @Override
    public final View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast requires the root of each drop-down row to be a TextView.
        TextView textView = (TextView) view;
        if (position == 0) {
            textView.setTextColor(Color.GRAY);
        } else {
            textView.setTextColor(Color.BLACK);
        }
        return view;
    }
}
