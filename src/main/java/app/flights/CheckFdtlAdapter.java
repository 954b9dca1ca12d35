/*
 * Shows one row per CheckFdtlItem with its rule category, rule code, limit, actual and balance
 * values, and tints the rule-code cell by the item's flag. It keeps the caller's list itself
 * instead of copying it, so changes to that list appear once the caller triggers a refresh.
 * getView reuses recycled rows through a CheckFdtlViewHolder in the row's tag. It rebinds all five
 * texts and the colour on every call.
 */
package app.flights;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aom.armsproject.R;

import models.CheckFdtlItem;

import java.util.ArrayList;

public final class CheckFdtlAdapter extends BaseAdapter {

    public final Activity activity;

    /**
     * The same list object that was passed in; this adapter neither copies nor modifies it.
     */
    public final ArrayList<CheckFdtlItem> items;

    public CheckFdtlAdapter(final Activity activity, final ArrayList<CheckFdtlItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        View rowView = convertView;
        CheckFdtlAdapter.CheckFdtlViewHolder holder = new CheckFdtlAdapter.CheckFdtlViewHolder();

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                rowView = inflater.inflate(R.layout.checkfdtl_row, parent, false);
            }

            if (rowView != null) {
                holder.titleText = rowView.findViewById(R.id.textView6);
                holder.statusText = rowView.findViewById(R.id.textView7);
                holder.valueText = rowView.findViewById(R.id.textView8);
                holder.detailText = rowView.findViewById(R.id.textView9);
                holder.extraText = rowView.findViewById(R.id.textView10);
                rowView.setTag(holder);
            }

        } else {
            rowView = convertView;
            holder = (CheckFdtlAdapter.CheckFdtlViewHolder) rowView.getTag();
        }

        // The item is fetched once and reused for every binding below.
        final CheckFdtlItem singleItem = items.get(position);
        holder.titleText.setText(singleItem.ruleCategory);
        holder.statusText.setText(singleItem.ruleCode);
        holder.valueText.setText(singleItem.limitValue);
        holder.detailText.setText(singleItem.actValue);
        holder.extraText.setText(singleItem.balValue);

        // flag must be non-null, because equals is called on it directly; the value is also kept
        // on the holder beside the views.
        holder.colorCode = singleItem.flag;

        // Flag "1" gives the rule-code cell an amber background and flag "2" a red one, both with
        // white text.
        if (holder.colorCode.equals("1") ) {

            // Other codes restore the plain cell, so a recycled row drops the colours left by its
            // previous item.
            holder.statusText.setBackgroundColor(Color.rgb(255, 194, 0));
            holder.statusText.setTextColor(Color.rgb(255, 255, 255));
        } else if (holder.colorCode.equals("2")){

            holder.statusText.setBackgroundColor(Color.rgb(255, 0, 0));
            holder.statusText.setTextColor(Color.rgb(255, 255, 255));

        } else {
            holder.statusText.setBackground(null);
            // The text colour is copied from the value cell, which is never tinted, so the code
            // cell takes back the layout's normal colour.
            holder.statusText.setTextColor(holder.valueText.getTextColors());
        }



        return rowView;
    }

    /**
     * Per-row cache of the five text views plus the last flag applied to them.
     */
    public static final class CheckFdtlViewHolder {

        public TextView titleText,statusText,valueText,detailText,extraText;
        public String colorCode;

    }
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return null;
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }
}
