/*
 * Maps a home menu tap to a screen. The tapped position indexes the item list held in payload, the
 * item's title picks an activity class, and the activity held in target starts it. A session
 * preference read first can veto the tap before any lookup. Target and payload are plain Objects,
 * so the caller must pass an Activity and an ArrayList of HomeItem; other types fail at the casts
 * inside onItemClick.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import aom.armsproject.AboutUsActivity;
import aom.armsproject.CheckFDTL;
import aom.armsproject.ContactUsActivity;
import aom.armsproject.CrewRoster1;
import aom.armsproject.DocumentValidity;
import aom.armsproject.Ereports;
import aom.armsproject.FlightTracker;
import aom.armsproject.MovementTimings;
import aom.armsproject.MyFlightsWeather;
import aom.armsproject.SettingsActivity;
import aom.armsproject.StationContactsActivity;
import aom.armsproject.TermsConditionsActivity;
import aom.armsproject.VoluntarySafetyReport;
import app.calendar.SessionPrefs;
import app.model.HomeItem;
import app.tasks.TaskExecutor;

import java.util.ArrayList;

/**
 * Home menu tap handler: opens the screen of the tapped item's title.
 */
public final class HomeMenuClickHandler implements TaskExecutor.TaskCallable {

    /**
     * Cast to Activity on each tap; it is both the Intent's context and the object that starts the
     * new screen.
     */
    public final Object target;
    /**
     * Cast to ArrayList<HomeItem>; positions must line up with the order of the items shown in the
     * menu.
     */
    public final Object payload;

    public HomeMenuClickHandler(Object target, Object payload) {
        this.target = target;
        this.payload = payload;
    }

    // Taps are ignored while unread must-read documents block the menu; titles without a screen
    // (Eng.Requisition, Stock Report) open nothing
    @Override
    public void onItemClick(View view, int position) {
        if (SessionPrefs.readPref("isClickablebymustread").equals("false")) {
            return;
        }
        Activity activity = (Activity) this.target;
        Class<?> screen;
        // A String switch compares titles exactly and case-sensitively, so a title such as "crew
        // roster" falls to default and opens nothing.
        switch (((ArrayList<HomeItem>) this.payload).get(position).title) {
            case "Crew Roster":
                screen = CrewRoster1.class;
                break;
            case "Document Validity":
                screen = DocumentValidity.class;
                break;
            case "Check FDTL":
                screen = CheckFDTL.class;
                break;
            case "Flight Tracker":
                screen = FlightTracker.class;
                break;
            case "Movement Timings":
                screen = MovementTimings.class;
                break;
            case "Weather":
                screen = MyFlightsWeather.class;
                break;
            case "eForms":
                screen = Ereports.class;
                break;
            case "Voluntary Safety Reports":
                screen = VoluntarySafetyReport.class;
                break;
            case "Station Contacts":
                screen = StationContactsActivity.class;
                break;
            case "Settings":
                screen = SettingsActivity.class;
                break;
            case "About us":
                screen = AboutUsActivity.class;
                break;
            case "Report issue / feedback":
                screen = ContactUsActivity.class;
                break;
            case "Terms & Conditions":
                screen = TermsConditionsActivity.class;
                break;
            default:
                return;
        }
        // The current activity is not finished here, so it stays under the new screen.
        activity.startActivity(new Intent(activity, screen));
    }
}
