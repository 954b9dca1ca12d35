/*
 * Holds the time of a sync and its startSync marker, both as strings.
 */
package models;

public class SyncRecord {
    public String syncTime;
    public String startSync;
}
