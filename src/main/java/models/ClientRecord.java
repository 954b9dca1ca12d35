/*
 * Holds a client id together with its redDoc string.
 */
package models;

public class ClientRecord {
    public String clientId;
    public String redDoc;
}
