/*
 * Holds one rule row: category, code, limit, actual and balance values, an error message and a
 * flag that starts empty.
 */
package models;

public class CheckFdtlItem {
    public String actValue;
    public String balValue;
    public String errorMessage;
    public String limitValue;
    public String ruleCategory;
    public String ruleCode;
    public String flag = "";
}
