/*
 * Plain holder for one master list entry's ID and names.
 */
package app.model;

public class LookupItem {
    public String masterId;
    public String name;
    public String masterName;
}
