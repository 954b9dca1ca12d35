/*
 * Backs an expandable list of document validity records. Each group row shows a document name
 * beside a coloured dot built from the group's RGB text, and its children are the matching records
 * drawn from the full list. Every child lookup goes through getChildrenCount, which refills the
 * shared childItems list, so a read of childItems has to follow a count for the same group. The
 * static saveDocumentFile, called from DocumentViewCallback, writes a fetched Base64 document
 * under an AMS folder so it can be opened.
 */
package app.flights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import aom.armsproject.R;

import app.ralvanix.CrewRoasterDatabase;
import app.model.EReportEntry;
import api.RetrofitFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

/**
 * Groups are entries from groupItems; children are the entries in allItems with the same
 * licName and doneDate as the group.
 */
public final class DocumentValidityAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows and, in saveDocumentFile, to find the app-specific external storage.
     */
    public final Context context;
    public final List<EReportEntry> groupItems;
    /**
     * Holds the children of the group counted most recently. The list passed to the constructor is
     * replaced on the first count.
     */
    public ArrayList<EReportEntry> childItems;
    /**
     * The full pool that getChildrenCount filters; this adapter reads it but never changes it.
     */
    public final ArrayList<EReportEntry> allItems;
    public String documentId;
    public CrewRoasterDatabase database;
    public RetrofitFactory retrofitFactory;

    public DocumentValidityAdapter(final Context context, final List<EReportEntry> groupItems, final ArrayList<EReportEntry> childItems, final ArrayList<EReportEntry> allItems) {
        this.context = context;
        this.groupItems = groupItems;
        this.childItems = childItems;
        this.allItems = allItems;
    }

    @Override
    public int getGroupCount() {
        return this.groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Example: take a group with licName "A" and doneDate "d1", and allItems of (A,d1),
        // (B,d1), (A,d1). The loop keeps the first and third entries, childItems becomes those
        // two, and the count is 2. Matching calls equals on each item's fields, so an item with a
        // null licName or doneDate throws.
        final String documentName = this.groupItems.get(groupPosition).licName;
        final String doneDate = this.groupItems.get(groupPosition).doneDate;

        // childItems is rebuilt for whichever group was counted last, so getChildView and the view
        // icon's click count their own group again before reading it.
        this.childItems = new ArrayList<>();

        for (int i = 0; i < this.allItems.size(); i++) {
            final EReportEntry item = this.allItems.get(i);

            if (item.licName.equals(documentName) && item.doneDate.equals(doneDate)) {
                this.childItems.add(item);
            }
        }

        return this.childItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean parent, View view, ViewGroup parentView) {

        // A recycled header is reused as it is; only a missing one is inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                view = inflater.inflate(R.layout.document_validty_header, parentView, false);
            }
        }
        this.database = new CrewRoasterDatabase(this.context);
        this.retrofitFactory = new RetrofitFactory();

        TextView headerView = null;
        TextView colorImageView = null;

        if (view != null) {
            headerView = view.findViewById(R.id.header);
            colorImageView = view.findViewById(R.id.ImageView_color);
        }

        // The group's color text drives both the dot and, inside the loop below, the header text.
        String str = this.groupItems.get(groupPosition).color;

        try {

            // colorCodeRgb is expected as "r,g,b"; a code with fewer than three parts throws on
            // nextElement and the header text is left unset.
            StringTokenizer st = new StringTokenizer(str, ",");

            // Each pass consumes three tokens, so "0,128,255" runs once, while a code with six
            // parts runs twice and the second triple wins. A part with spaces, such as " 128",
            // makes parseInt throw. That happens after the dot style is set but before its color
            // and the header text, and it ends in the catch.
            while (st.hasMoreElements()) {

                String red = st.nextElement().toString();
                String green = st.nextElement().toString();
                String blue = st.nextElement().toString();

                if (colorImageView != null) {
                    colorImageView.setBackgroundResource(R.drawable.image_rounded);
                }

                GradientDrawable drawable = null;

                if (colorImageView != null) {
                    // The cast holds only while image_rounded is a shape drawable. setSize then
                    // fixes it at 15 by 15 pixels.
                    drawable = (GradientDrawable) colorImageView.getBackground();
                }

                if (drawable != null) {

                    int r = Integer.parseInt(red);
                    int g = Integer.parseInt(green);
                    int b = Integer.parseInt(blue);

                    drawable.setColor(Color.rgb(r, g, b));
                    drawable.setSize(15, 15);
                }

                if (headerView != null) {
                    // The header text is set only inside the loop, so an empty colorCodeRgb leaves
                    // the recycled view's old text.
                    headerView.setText(this.groupItems.get(groupPosition).licName);
                }
            }

        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        // to change the indicator image based on group status
        if (parent) {
            // The framework passes the expanded state in parent: an expanded group shows ic_up and
            // a collapsed one ic_down.
            if (headerView != null) {
                headerView.setTypeface(null, Typeface.NORMAL);
                headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
            }
        } else {
            if (headerView != null) {
                headerView.setTypeface(null, Typeface.NORMAL);
                headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            }
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean last, View view, ViewGroup parent) {

        // The count is discarded. The call is made only to refill childItems with this group's
        // records before they are indexed below.
        getChildrenCount(groupPosition);
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                view = inflater.inflate(R.layout.document_validity_row, parent, false);
            }
        }

        TextView text1 = null;
        TextView text2 = null;
        TextView text3 = null;
        TextView text4 = null;
        ImageView imageView = null;

        if (view != null) {
            text1 = view.findViewById(R.id.tvdonedate);
            text2 = view.findViewById(R.id.tvvalidupto);
            text3 = view.findViewById(R.id.tvvaild);
            text4 = view.findViewById(R.id.tvNoOfDays);
            imageView = view.findViewById(R.id.ivVeiw);
        }

        if (text1 != null) {
            text1.setText(this.childItems.get(childPosition).doneDate);
        }

        if (text2 != null) {
            text2.setText(this.childItems.get(childPosition).validUpto);
        }

        if (text3 != null) {
            text3.setText(this.childItems.get(childPosition).planDate);
        }

        if (text4 != null) {
            text4.setText(this.childItems.get(childPosition).noOfDays);
        }

        // Only an exact "0" hides the view icon; any other flag shows it, and a null flag throws.
        if (this.childItems.get(childPosition).attachmentFlag.equals("0")) {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }

        if (imageView != null) {
            // The listener is replaced on every bind so a recycled row opens its current position;
            // the tag holds its group.
            imageView.setTag(groupPosition);
            imageView.setOnClickListener(new ActionClickListener(this, childPosition, 2));
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Decodes the Base64 content and writes it into an "AMS" folder, returning the file, or null
     * when the name points outside that folder or the file cannot be written.
     */
    public static File saveDocumentFile(final DocumentValidityAdapter owner, final String fileName, final String file) {

        FileOutputStream fos = null;
        File mediaFile = null;

        try {

            File dir;

            // From Android 10 (Q) the folder goes in the first app-specific external files
            // directory; before that it sits at the shared external storage root.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                File[] array = owner.context.getExternalFilesDirs(null);
                // requireNonNull throws when no directories come back. Only the finally block runs
                // here, so that exception reaches the caller.
                String first = Objects.requireNonNull(array)[0].toString();
                dir = new File(first, "AMS");
            } else {
                dir = new File(Environment.getExternalStorageDirectory(), "AMS");
            }

            // A failed mkdir is only logged. Opening the stream later then fails with an
            // IOException, and null is returned.
            if (!dir.exists()) {
                boolean isDirectory = dir.mkdir();
                if (!isDirectory) {
                    Log.e("error :", "apk file path creation failed");
                }
            }

            mediaFile = new File(dir, fileName);

            // Example: with the folder at /x/AMS, the name "../a.pdf" resolves to /x/a.pdf, which
            // does not start with "/x/AMS/", so nothing is written.
            if (!isWithinDirectory(dir, mediaFile)) {
                Log.e("error", "document name outside of document folder: " + fileName);
                return null;
            }

            // An existing file of the same name is deleted first so the write starts from an empty
            // file. The rebuilt path names the same folder and file as mediaFile.
            if (mediaFile.exists()) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                    File[] array = owner.context.getExternalFilesDirs(null);
                    String first = Objects.requireNonNull(array)[0].toString();
                    dir = new File(first, "AMS/");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory(), "AMS/");
                }

                File file2 = new File(dir, fileName);
                boolean deleted = file2.delete();

                if (deleted) {
                    Log.e("success", "deleted");
                }
            }

            try {
                fos = new FileOutputStream(mediaFile);
                // The whole document is decoded into one byte array in memory and written in a
                // single call.
                byte[] array = Base64.decode(file, Base64.NO_WRAP);
                fos.write(array);
                fos.flush();
            } catch (IOException e) {
                // A write failure is logged, and no file is returned, so a partial one is not opened.
                Log.e("error", e.toString());
                mediaFile = null;
            }
        } finally {

            // The stream is closed on every path, including the early return and exceptions that
            // leave the method. A failed close is only logged and leaves the returned file
            // unchanged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e("error", e.toString());
                }
            }
        }
        return mediaFile;
    }

    private static boolean isWithinDirectory(final File dir, final File file) {
        try {
            // The separator is appended so a sibling with a longer name is rejected too:
            // /x/AMS2/a.pdf does not start with "/x/AMS/". A name that cannot be resolved also
            // counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            Log.e("error", e.toString());
            return false;
        }
    }
}
