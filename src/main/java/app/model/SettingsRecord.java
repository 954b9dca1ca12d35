/*
 * Plain holder for acknowledgement days, email and phone.
 */
package app.model;

public class SettingsRecord {
    public String ackDays;
    public String emailId;
    public String phoneNumber;
}
