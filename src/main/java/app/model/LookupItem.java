package app.model;

public class LookupItem {
    public String masterId;
    public String masterData;
    public String masterName;
}
