package id.helios.demomobilitysuite.knox_controller;

import android.app.admin.DeviceAdminReceiver;

/**
 * This app's device admin, which Knox's policies, wipe and unenroll act through.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
