/*
 * Lists station contacts as numbered rows showing airfield, name, phone, mobile, designation and
 * place. The list is copied at construction, so later changes to the caller's list are not shown.
 * Tapping the phone number goes to an ItemClickListener and tapping the mobile number goes to
 * ActionClickListener type 0, which opens the dialer.
 */
package app.flights;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aom.armsproject.R;

import models.StationContact;

import java.util.ArrayList;
import java.util.List;

public final class ContactAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<StationContact> contacts;

    public ContactAdapter(Activity activity, List<StationContact> contacts) {
        this.activity = activity;
        // Copy of the given list, so the adapter's rows stay fixed even if the caller's list
        // changes.
        this.contacts = new ArrayList<StationContact>();
        this.contacts.addAll(contacts);
    }


    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but is replaced by the view's tag when a row is
        // recycled.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                convertView = inflater.inflate(R.layout.adapter_iata_row, parent, false);
            }
            if (convertView != null) {
                holder.airfieldNameText = (TextView) convertView.findViewById(R.id.text_airfieldName);
                holder.contactNameText = (TextView) convertView.findViewById(R.id.text_ContactName);
                holder.phoneText = (TextView) convertView.findViewById(R.id.text_PhoneNo);
                holder.mobileText = (TextView) convertView.findViewById(R.id.text_MobileNo);
                holder.serialText = (TextView) convertView.findViewById(R.id.text_sno);
                holder.designationText = (TextView) convertView.findViewById(R.id.text_DesignationName);
                holder.placeText = (TextView) convertView.findViewById(R.id.text_PlaceName);
                convertView.setTag(holder);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set the results into TextViews
        int num = position + 1;
        holder.airfieldNameText.setText(contacts.get(position).airfieldName);
        holder.contactNameText.setText(contacts.get(position).contactName);
        holder.phoneText.setText(contacts.get(position).phoneNo);
        holder.mobileText.setText(contacts.get(position).mobileNo);
        holder.designationText.setText(contacts.get(position).designation);
        holder.placeText.setText(contacts.get(position).placeName);
        holder.serialText.setText(num + ") ");


        // Both listeners are rebuilt on every bind, so a recycled row's numbers act on the contact
        // it now shows.
        holder.phoneText.setOnClickListener(new ItemClickListener(this,position,0));
        holder.mobileText.setOnClickListener(new ActionClickListener(this,position,0));

        return convertView;
    }

    public static final class ViewHolder {
        public TextView airfieldNameText;
        public TextView contactNameText;
        public TextView phoneText;
        public TextView mobileText;
        public TextView serialText;
        public TextView designationText;
        public TextView placeText;
    }

}
