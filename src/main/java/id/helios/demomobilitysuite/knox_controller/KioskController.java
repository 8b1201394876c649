/*
 * Kiosk mode is switched through KioskMode, and each switch also disables or re-enables, via
 * PolicyController, every launcher app that is neither on SAApplication's list nor this app.
 * editAlarmManager stands apart, scheduling AlarmReceiver with the period from SessionManagement.
 */
package id.helios.demomobilitysuite.knox_controller;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.enterprise.kioskmode.KioskMode;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import id.helios.demomobilitysuite.utility.SAApplication;
import id.helios.demomobilitysuite.utility.SessionManagement;

/**
 * Kiosk mode, in which only the apps of SAApplication's list and this app stay launchable, and the
 * alarm that reports the location each period. One instance per application.
 */
public class KioskController {
    private static KioskController instance;
    private final Context context;

    private KioskController(Context context) {
        this.context = context;
    }

    public static synchronized KioskController getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new KioskController(context.getApplicationContext());
        }
        return instance;
    }

    public void enableLockDown() {
        KioskMode.getInstance(context).enableKioskMode();
        for (String pkg : launcherAppsOutsideKiosk()) {
            PolicyController.getInstance(context).disableApps(pkg);
        }
    }

    public void disableLockDown() {
        KioskMode.getInstance(context).disableKioskMode();
        for (String pkg : launcherAppsOutsideKiosk()) {
            PolicyController.getInstance(context).enableApps(pkg);
        }
    }

    private List<String> launcherAppsOutsideKiosk() {
        // The cast needs the application class to be SAApplication, or a ClassCastException
        // follows; the list is copied because Arrays.asList gives a fixed-size list that rejects
        // the add below.
        List<String> kept = new ArrayList<>(Arrays.asList(((SAApplication) context).getListApp()));
        kept.add(context.getPackageName());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> others = new ArrayList<>();
        // GET_DISABLED_COMPONENTS keeps disabled components in the results, so the re-enabling
        // pass sees them too; a package with several launcher activities is listed once.
        for (ResolveInfo info : context.getPackageManager()
                .queryIntentActivities(launcher, PackageManager.GET_DISABLED_COMPONENTS)) {
            String pkg = info.activityInfo.packageName;
            if (!kept.contains(pkg) && !others.contains(pkg)) {
                others.add(pkg);
            }
        }
        return others;
    }

    /** (Re)arms the repeating location alarm with the session's period in minutes. */
    public void editAlarmManager() {
        // Minutes times 60,000 gives milliseconds, e.g. 30 gives 1,800,000 for both the first
        // delay and the interval; the long literal keeps large periods from overflowing int.
        long period = new SessionManagement(context).getTimePeriod() * 60000L;
        // Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on every call,
        // and setRepeating replaces an alarm with a matching PendingIntent, so re-arming never
        // stacks alarms.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
                new Intent("id.helios.demomobilitysuite.SYNC_LOCATION").setClass(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + period, period, alarm);
    }
}
