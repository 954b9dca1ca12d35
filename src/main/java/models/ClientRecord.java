package models;

public class ClientRecord {
    public String appClientId;
    public String redDoc;
}
