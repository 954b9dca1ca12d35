package app.calendar;

import model.AttachmentRecord;
import model.HazardReportData;

import java.util.ArrayList;

public final class Registry {
    public static ArrayList<HazardReportData> listOfEvents = new ArrayList<>();
    public static ArrayList<AttachmentRecord> listEventsRaw = new ArrayList<>();
}
