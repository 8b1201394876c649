/*
 * Wraps policy objects from the EnterpriseDeviceManager, fetched anew on each call, behind one
 * method per command; most take a boolean that is negated on the way, so disableCamera(true)
 * becomes setCameraState(false). Kiosk calls go to KioskController, which calls back disableApps
 * and enableApps here for each package. Threading differs: sendLocation starts its own thread,
 * while getUpdateApps and set_wallpapers fetch on the caller's thread.
 */
package id.helios.demomobilitysuite.knox_controller;

import android.Manifest;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.FirewallPolicy;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.WifiAdminProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import id.helios.demomobilitysuite.R;
import id.helios.demomobilitysuite.entity.DataLocation;
import id.helios.demomobilitysuite.fcm_controller.MyFirebaseMessagingService;

/**
 * Carries out the server's commands on the device through Knox's "enterprise_policy" service and
 * Android's own APIs. One instance per application.
 */
public class PolicyController {
    private static final String TAG = "PolicyController";
    private static PolicyController instance;
    private final Context context;
    private final EnterpriseDeviceManager mEDM;

    private PolicyController(Context context) {
        this.context = context;
        mEDM = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
    }

    /**
     * Only the application context is held, and a new instance replaces the old one whenever the
     * application context differs, so an activity passed in is never retained.
     */
    public static synchronized PolicyController getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PolicyController(context.getApplicationContext());
        }
        return instance;
    }

    private RestrictionPolicy restriction() {
        return mEDM.getRestrictionPolicy();
    }

    private ApplicationPolicy applications() {
        return mEDM.getApplicationPolicy();
    }

    /**
     * Negated: forcing GPS forbids users from changing the GPS state.
     */
    public void forceGPS(boolean force) {
        mEDM.getLocationPolicy().setGPSStateChangeAllowed(!force);
    }

    public void disableUSBDebug(boolean disable) {
        restriction().setUsbDebuggingEnabled(!disable);
    }

    public void disableFactoryReset(boolean disable) {
        restriction().allowFactoryReset(!disable);
    }

    public void disableFirmRecovery(boolean disable) {
        restriction().allowFirmwareRecovery(!disable);
    }

    /** Sets whether this app may be removed as device admin. */
    public void forceAdmin(boolean removable) {
        // Unlike the other switches, the flag is passed through unchanged.
        mEDM.setAdminRemovable(removable);
    }

    public void mockLocation(boolean disable) {
        restriction().setMockLocation(!disable);
    }

    public void disableDeveloperMode(boolean disable) {
        restriction().allowDeveloperMode(!disable);
    }

    public void disableCamera(boolean disable) {
        restriction().setCameraState(!disable);
    }

    public void disableBluetooth(boolean disable) {
        restriction().allowBluetooth(!disable);
    }

    public void disableOTA(boolean disable) {
        restriction().allowOTAUpgrade(!disable);
    }

    public void disableTethering(boolean disable) {
        restriction().setTethering(!disable);
    }

    public void disableUsbStorage(boolean disable) {
        restriction().setUsbMassStorage(!disable);
    }

    public void disableWifi(boolean disable) {
        restriction().allowWiFi(!disable);
    }

    public void disableDataConnection(boolean disable) {
        restriction().setCellularData(!disable);
    }

    public void disableScreenCapture(boolean disable) {
        restriction().setScreenCapture(!disable);
    }

    /**
     * Uses the application enable switch on one fixed package rather than a restriction policy.
     */
    public void playstore(boolean enable) {
        if (enable) {
            enableApps("com.android.vending");
        } else {
            disableApps("com.android.vending");
        }
    }

    public void enableLockDown() {
        KioskController.getInstance(context).enableLockDown();
    }

    public void disableLockDown() {
        KioskController.getInstance(context).disableLockDown();
    }

    /**
     * KioskController calls this once for each launcher app outside the kiosk list.
     */
    public void disableApps(String pkg) {
        applications().setDisableApplication(pkg);
    }

    public void enableApps(String pkg) {
        applications().setEnableApplication(pkg);
    }

    public void whitelist_app(String pkg) {
        applications().addAppPackageNameToWhiteList(pkg);
    }

    public void remove_whitelist_app(String pkg) {
        applications().removeAppPackageNameFromWhiteList(pkg);
    }

    public void clearlist_app() {
        applications().clearAppPackageNameFromList();
    }

    public void uninstallApk(String pkg) {
        applications().uninstallApplication(pkg, false);
    }

    /** Downloads the APK at the URL into the cache and installs it. */
    public void getUpdateApps(String url) {
        // The same file name every time, so each download overwrites the previous one; an
        // IOException mid-copy leaves the partial file and skips the install.
        File apk = new File(context.getCacheDir(), "update.apk");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
            // read may return fewer bytes than the buffer holds, hence write(buffer, 0, n); -1
            // comes only at end of stream.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "APK download failed: " + e);
            return;
        }
        applications().installApplication(apk.getAbsolutePath(), false);
    }

    public void blockUrl(String[] urls) {
        // The list is set before filtering is switched on, so filtering starts with the new list.
        FirewallPolicy firewall = mEDM.getFirewallPolicy();
        firewall.setURLFilterList(Arrays.asList(urls));
        firewall.setURLFilterEnabled(true);
    }

    /** Configures the Wi-Fi profile given as "SSID,password,security". */
    public void wifi_profile(String profileText) {
        // Split on every comma and only the first three parts used: "Lab,key,WPA" gives ssid Lab,
        // psk key, security WPA; a value containing a comma shifts the rest, and fewer than three
        // parts throws ArrayIndexOutOfBoundsException.
        String[] values = profileText.split(",");
        WifiAdminProfile profile = new WifiAdminProfile();
        profile.ssid = values[0];
        profile.psk = values[1];
        profile.security = values[2];
        mEDM.getWifiPolicy().setWifiProfile(profile);
    }

    /**
     * Flags 0 requests none of the extra wipe options; the call needs AdminReceiver to be an
     * active admin, or DevicePolicyManager throws SecurityException.
     */
    public void wipeDevice() {
        ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).wipeData(0);
    }

    /**
     * Lifts the non-removable setting first, which forceAdmin(false) may have set, and only then
     * deactivates AdminReceiver.
     */
    public void removeAdmin() {
        mEDM.setAdminRemovable(true);
        ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .removeActiveAdmin(new ComponentName(context, AdminReceiver.class));
    }

    public void set_wallpapers(String url) {
        // Fetched on the caller's thread; a null bitmap ends the call with the wallpaper
        // unchanged.
        Bitmap bitmap = MyFirebaseMessagingService.getBitmapFromURL(url);
        if (bitmap == null) {
            return;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (IOException e) {
            Log.e(TAG, "Wallpaper not set: " + e);
        }
    }

    /** Sends the last known location (GPS, else network) to the server. */
    public void syncLocation() {
        // Without fine location permission the call returns silently and nothing reaches the
        // server, which the test without permission checks.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred; the network provider is asked only when GPS has no last location, and
        // with neither no report is sent. No new location is requested, so the one sent may be
        // old.
        Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            sendLocation(location.getLatitude(), location.getLongitude());
        }
    }

    /** POSTs the location with the device's status to the server, off the calling thread. */
    public void sendLocation(final double latitude, final double longitude) {
        // A new thread per call keeps the HTTP request off the caller, which may be AlarmReceiver
        // or the main thread; reports from separate calls are not ordered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                postLocation(readLocation(latitude, longitude));
            }
        }).start();
    }

    private DataLocation readLocation(double latitude, double longitude) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        String imei = "", signalBar = "", signalDecibel = "";
        try {
            // A SecurityException here also skips the signal reading, as both share this try,
            // leaving the empty strings declared above.
            imei = telephony.getDeviceId();
            // The signal reading needs API 29, so on older releases both signal fields stay empty;
            // getLevel gives bars from 0 to 4 and the dBm comes from the first cell only.
            SignalStrength signal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? telephony.getSignalStrength() : null;
            if (signal != null && !signal.getCellSignalStrengths().isEmpty()) {
                signalBar = String.valueOf(signal.getLevel());
                signalDecibel = String.valueOf(signal.getCellSignalStrengths().get(0).getDbm());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No phone state permission: " + e);
        }
        // Formatted in the device's time zone; Locale.US keeps the digits ASCII whatever the
        // user's locale.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // The user id is always sent empty, and the battery value is the remaining capacity as a
        // percentage.
        return new DataLocation(imei, String.valueOf(latitude), String.valueOf(longitude), "",
                signalBar, signalDecibel,
                String.valueOf(battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)),
                telephony.getNetworkOperatorName(), date);
    }

    private void postLocation(DataLocation data) {
        try {
            // A null value, such as a null device id, removes its key from the JSON instead of
            // sending null.
            JSONObject json = new JSONObject()
                    .put("imei", data.getImei())
                    .put("latitude", data.getLatitude())
                    .put("longitude", data.getLongitude())
                    .put("user_id", data.getUser_id())
                    .put("signal_bar", data.getSignal_bar())
                    .put("signal_decibel", data.getSignal_decibel())
                    .put("battery_level", data.getBattery_level())
                    .put("network_operator", data.getNetwork_operator())
                    .put("date", data.getDate());
            // The base_url resource is used as the whole endpoint, with no path appended.
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.base_url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The body stream is closed before getResponseCode, which sends the request and waits
            // for the status; the code is only logged, so callers cannot tell a server error from
            // success.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.toString().getBytes("UTF-8"));
            }
            Log.i(TAG, "Location sent: " + connection.getResponseCode());
            connection.disconnect();
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Location not sent: " + e);
        }
    }
}
