/*
 * Two process-wide static lists that any class can read and change, with no synchronization.
 */
package app.calendar;

import model.Attachment;
import app.model.HazardReportData;

import java.util.ArrayList;

public final class Registry {
    public static ArrayList<HazardReportData> listOfEvents = new ArrayList<>();
    public static ArrayList<Attachment> listEventsRaw = new ArrayList<>();
}
