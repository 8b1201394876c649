/*
 * Wraps one private preferences file; writes use apply, so they show in memory at once and reach
 * disk in the background.
 */
package id.helios.demomobilitysuite.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's session, kept in SharedPreferences: the period between location reports in minutes.
 */
public class SessionManagement {
    private static final String PREF_NAME = "session";
    private static final String KEY_TIME_PERIOD = "time_period";
    private final Context context;
    private final SharedPreferences pref;

    public SessionManagement(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setTimePeriod(int minutes) {
        pref.edit().putInt(KEY_TIME_PERIOD, minutes).apply();
    }

    /** The period in minutes, 0 while none was set. */
    public int getTimePeriod() {
        return pref.getInt(KEY_TIME_PERIOD, 0);
    }

    /**
     * Clears every key, so getTimePeriod reads 0 afterwards; the notification history is
     * untouched, which clearApp handles.
     */
    public void logoutUser() {
        pref.edit().clear().apply();
    }

    /** Clears the notification history. */
    public void clearApp() {
        // Goes through a new DatabaseHelper each time and leaves the preferences as they are.
        new DatabaseHelper(context).deleteAllDataNotification();
    }
}
