/*
 * Mirrors the private SharedPreferences file "MySharedPref" in static fields. The mycontext field
 * must be assigned before any method runs, otherwise every call throws a NullPointerException.
 */
package app.calendar;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionPrefs {
    public static Context mycontext;
    public static String name = "";
    public static String password = "";
    public static String userId = "";
    public static String airlines = "";
    public static String currentName = "";
    public static String lastSync = "";
    public static int FlagSettingSync;

    /**
     * Reads a single string key straight from storage and returns "" when the key is absent. The
     * static fields are left unchanged.
     */
    public static String readPref(String key) {
        return mycontext.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * load overwrites every static field from storage. Missing keys become "", or 0 for
     * FlagSettingSync.
     */
    public static void load() {
        SharedPreferences sharedPreferences = mycontext.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        name = sharedPreferences.getString("Name", "");
        password = sharedPreferences.getString("Password", "");
        userId = sharedPreferences.getString("UserId", "");
        airlines = sharedPreferences.getString("Airlines", "");
        currentName = sharedPreferences.getString("CrewName", "");
        lastSync = sharedPreferences.getString("LastSync", "");
        FlagSettingSync = sharedPreferences.getInt("FlagSettingSync", 0);
    }

    /**
     * apply writes to disk in the background. A readPref right after this call on the same process
     * still sees the new value.
     */
    public static void savePref(String key, String value) {
        SharedPreferences.Editor edit = mycontext.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * save writes every field except the password. It removes any stored "Password" entry, so a
     * later load sets password to "".
     */
    public static void save() {
        SharedPreferences.Editor edit = mycontext.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit();
        edit.putString("Name", name);
        edit.remove("Password");
        edit.putString("UserId", userId);
        edit.putString("Airlines", airlines);
        edit.putString("CrewName", currentName);
        edit.putString("LastSync", lastSync);
        edit.putInt("FlagSettingSync", FlagSettingSync);
        edit.apply();
    }
}
