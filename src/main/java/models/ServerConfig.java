/*
 * Holds the signed-in user's device and login settings, such as ids, credentials, base URL and
 * version; CrewSeed fills userName, clientId, empCategory and baseUrl.
 */
package models;

public class ServerConfig {
    public String mobileId;
    public String password;
    public String errorNumber;
    public String mobileName;
    public String uuid;
    public String productId;
    public String serialNo;
    public String os;
    public String userName;
    public String empCategory;
    public String gcmRegisterId;
    public String clientId;
    public String baseUrl;
    public String fcmFlag;
    public String androidId;
    public String userCode;
    public String versionCode;
}
