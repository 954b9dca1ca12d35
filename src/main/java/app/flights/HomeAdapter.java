/*
 * A RecyclerView adapter that shows HomeItem entries as item_home rows, each with a title and an
 * icon set as the icon view's background. It keeps the caller's list itself rather than a copy, so
 * the caller's later edits appear once the adapter is notified. onCreateViewHolder always builds
 * the nested ViewHolder, which looks up both child views once. onBindViewHolder fills those views
 * only when the holder is that type.
 */
package app.flights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aom.armsproject.R;

import app.model.HomeItem;

import java.util.ArrayList;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<HomeItem> items;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The child views are looked up once per holder, so binding a recycled holder does no
            // view searches.
            titleView = itemView.findViewById(R.id.txtTitle);
            iconView = itemView.findViewById(R.id.imgIcon);

        }
    }

    public HomeAdapter(ArrayList<HomeItem> items) {
        this.items = items;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final HomeItem item = items.get(position);
            final ViewHolder itemHolder = (ViewHolder) holder;
            // The drawable is applied as the view's background, so it is stretched to the view's
            // bounds rather than scaled as image content.
            itemHolder.iconView.setBackgroundResource(item.iconRes);
            itemHolder.titleView.setText(item.title);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Non-null entries report type 1 and null entries report type 0. onCreateViewHolder
        // ignores viewType, so both kinds get the same item_home row.
        if (items.get(position) != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
