/*
 * Runs on every broadcast it receives, whatever the intent, and asks the application-wide
 * PolicyController to report the last known location once.
 */
package id.helios.demomobilitysuite.knox_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires each report period (KioskController.editAlarmManager) and sends the last known location.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PolicyController.getInstance(context).syncLocation();
    }
}
