/*
 * Hazard report form data that can travel between screens in an Intent or a Bundle as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fourteen string fields
 * in the same order, because a Parcel holds values by position and not by name.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HazardReportData implements Parcelable {
    public String confidential;
    public String date;
    public String flightNo;
    public String reporterName;
    public String staffId;
    public String type;
    public String reporter;
    public String weather;
    public String lightConditions;
    public String title;
    public String suggestiveActions;
    public String reportDataId;
    public String imageFileReportId;
    public String tripId;

    public HazardReportData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering or adding a field on only one
     * side shifts every later value into the wrong field.
     */
    protected HazardReportData(Parcel in) {
        confidential = in.readString();
        date = in.readString();
        flightNo = in.readString();
        reporterName = in.readString();
        staffId = in.readString();
        type = in.readString();
        reporter = in.readString();
        weather = in.readString();
        lightConditions = in.readString();
        title = in.readString();
        suggestiveActions = in.readString();
        reportDataId = in.readString();
        imageFileReportId = in.readString();
        tripId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, so fields that were never set arrive as null.
        dest.writeString(confidential);
        dest.writeString(date);
        dest.writeString(flightNo);
        dest.writeString(reporterName);
        dest.writeString(staffId);
        dest.writeString(type);
        dest.writeString(reporter);
        dest.writeString(weather);
        dest.writeString(lightConditions);
        dest.writeString(title);
        dest.writeString(suggestiveActions);
        dest.writeString(reportDataId);
        dest.writeString(imageFileReportId);
        dest.writeString(tripId);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild the object when it is read
     * back.
     */
    public static final Creator<HazardReportData> CREATOR = new Creator<HazardReportData>() {
        @Override
        public HazardReportData createFromParcel(Parcel in) {
            return new HazardReportData(in);
        }

        @Override
        public HazardReportData[] newArray(int size) {
            return new HazardReportData[size];
        }
    };
}
