/*
 * Holds a single user name as a plain public field.
 */
package model;

public class EmployeeRecord {
    public String userName;
}
