/*
 * Adapts strings for a spinner whose position 0 is a hint. In the drop-down, that row is disabled
 * and drawn as a hidden zero-height view, and other rows use the platform drop-down layout with
 * black 14 sp text. The closed spinner still shows the hint through simple_spinner_item.
 */
package aom.armsproject;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 *	Spinner adapter with disabled first item. Spinner hint should be the first item.
 */
public final class HintSpinnerAdapter extends ArrayAdapter<String> {
    public HintSpinnerAdapter(Context context, List<String> spinnerData) {
        super(context, android.R.layout.simple_spinner_item,spinnerData);

    }

    @Override
    public boolean isEnabled(int position){
        // A disabled row cannot be chosen from the drop-down, but position 0 is still shown when
        // it is set in code, for example after a new adapter is installed.
        if(position == 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    @Override
    public View getDropDownView(int position, View convertView,@NonNull ViewGroup parent) {
        View view;
        if(position == 0){
            // A new view is built on each call, so the hidden hint row is never a recycled real
            // row.
            TextView tv = new TextView(getContext());
            view = tv;
            view.setVisibility(View.GONE);
            tv.setHeight(0);
            view.setVisibility(View.GONE);
            tv.setTextSize(14);
        }
        else {
            // Passing null instead of convertView inflates a new row each time, so a zero-height
            // hint view is never reused for a real row.
            view = super.getDropDownView(position, null, parent);
            ((TextView) view).setTextColor(Color.BLACK);

            ((TextView) view).setTextSize(14);
        }
        return view;
    }
}
