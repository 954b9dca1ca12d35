/*
 * Backs a RecyclerView over the caller's attachment list, which is held by reference rather than
 * copied. Every view type inflates the same multiattachimage_row layout into an
 * AttachmentViewHolder, whose constructor looks up the title, delete button and preview once.
 * onBindViewHolder then fills these from the attachment at that position. The delete button gets a
 * MultiTypeClickListener holding this adapter, the holder and the value 3.
 */
package app.flights;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import aom.armsproject.R;

import app.callbacks.MultiTypeClickListener;
import app.calendar.OnClickHandler;
import model.Attachment;

import java.util.ArrayList;

/**
 * Adapter listing attached images with a preview and a delete button.
 */
public final class MultiAttachAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final ArrayList<Attachment> attachments;
  public final OnClickHandler clickListener;

  public MultiAttachAdapter(
      ArrayList<Attachment> images,
      OnClickHandler clickListener) {
    this.attachments = images;
    this.clickListener = clickListener;
  }

  @Override
  public @NonNull RecyclerView.ViewHolder onCreateViewHolder(
      ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.multiattachimage_row, parent, false);
    return new AttachmentViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
    // This check is always true here, because onCreateViewHolder only makes AttachmentViewHolder;
    // it guards the cast.
    if (holder instanceof AttachmentViewHolder) {
      Attachment record = attachments.get(i);
      AttachmentViewHolder viewHolder = (AttachmentViewHolder) holder;
      viewHolder.titleText.setText(record.title);
      viewHolder.previewImage.setVisibility(
          (record.previewBitmap == null) ? View.GONE : View.VISIBLE);

      viewHolder.previewImage.setImageBitmap(record.previewBitmap);
      // The listener is given the holder, not the index i.
      viewHolder.deleteButton.setOnClickListener(
          new MultiTypeClickListener(this, holder, 3));
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Returns 1 for a non-null entry and 0 for a null one. onCreateViewHolder ignores viewType, so
    // both values inflate the same layout.
    return attachments.get(position) != null ? 1 : 0;
  }

  @Override
  public int getItemCount() {
    return attachments.size();
  }

  public static final class AttachmentViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageButton deleteButton;
    public ImageView previewImage;

    /**
     * Each view is looked up once here and reused on every bind of this holder.
     */
    public AttachmentViewHolder(@NonNull View itemView) {
      super(itemView);
      this.titleText = itemView.findViewById(R.id.txtImageTitle);
      this.deleteButton = itemView.findViewById(R.id.deleteAttach);
      this.previewImage = itemView.findViewById(R.id.attachPreview);
    }
  }
}
