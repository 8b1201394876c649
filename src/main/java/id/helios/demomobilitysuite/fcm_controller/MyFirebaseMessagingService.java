package id.helios.demomobilitysuite.fcm_controller;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import id.helios.demomobilitysuite.Dialog;
import id.helios.demomobilitysuite.R;
import id.helios.demomobilitysuite.entity.DataNotification;
import id.helios.demomobilitysuite.knox_controller.KioskController;
import id.helios.demomobilitysuite.knox_controller.PolicyController;
import id.helios.demomobilitysuite.utility.DatabaseHelper;
import id.helios.demomobilitysuite.utility.SAApplication;
import id.helios.demomobilitysuite.utility.SessionManagement;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public SAApplication gv;
    SessionManagement session;
    DatabaseHelper db;
    String yam = "", imgs = "empty";
    Bitmap image;
    NotificationCompat.Builder notificationBuilder;
    private Handler mUiHandler = new Handler();
    private static int notifId = (int) System.currentTimeMillis();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String tagNotif = remoteMessage.getData().get("tag");
        String messagesN = remoteMessage.getData().get("message");
        String images = remoteMessage.getData().get("image");

        yam = "";
        if(remoteMessage.getData().get("yammer")!=null&&!remoteMessage.getData().get("yammer").isEmpty())
        {
            yam = remoteMessage.getData().get("yammer");
        }


        imgs = images;

        image = getBitmapFromURL(images);
        sendNotification(tagNotif, messagesN, image);
    }


    private void sendNotification(String tagNotif, String messagesN, Bitmap image) {

        String message = "";
        session = new SessionManagement(getApplicationContext());
        gv = (SAApplication) getApplicationContext();
        ArrayList<String> myList = null;

        if (!tagNotif.equalsIgnoreCase("image")) {
            try {
                String[] policyParts = messagesN.split("/");
                myList = new ArrayList<String>(Arrays.asList(policyParts));
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }

        if (tagNotif.equalsIgnoreCase("customize")) {
            PolicyController.getInstance(getApplicationContext()).set_wallpapers(messagesN);

            message = "Wallpaper";
        } else {
            message = messagesN;
        }

        if (tagNotif.equalsIgnoreCase("kiosk_mode")) {
            String[] listApplications = messagesN.split(",");
            gv.setListApp(listApplications);
            KioskController.getInstance(getApplicationContext()).enableLockDown();
            message = "Kiosk";
        }

        if (tagNotif.equalsIgnoreCase("exit_kiosk")) {
            KioskController.getInstance(getApplicationContext()).disableLockDown();
            message = "Exit Kiosk";
        }

        if (tagNotif.equalsIgnoreCase("time_periode")) {
            session.setTimePeriod(Integer.parseInt(messagesN));
            KioskController.getInstance(getApplicationContext()).editAlarmManager();
            message = "Change Periode";
        }

        if (tagNotif.equalsIgnoreCase("block_url")) {
            String[] listUrl = messagesN.split(",");
            PolicyController.getInstance(getApplicationContext()).blockUrl(listUrl);
            message = "Filter URL";
        }

        if (tagNotif.equalsIgnoreCase("wifiProfile")) {
            PolicyController.getInstance(getApplicationContext()).wifi_profile(messagesN);
            message = "Configure";
        }


        if (tagNotif.equalsIgnoreCase("WipeDevice")) {
            PolicyController.getInstance(getApplicationContext()).wipeDevice();
            message = "Wipe Device";
        }

        if (tagNotif.equalsIgnoreCase("AppManage")) {
            String[] listPackages = messagesN.split("/");
            for (int i = 0; i <= listPackages.length - 1; i++) {

                String[] strPackage = listPackages[i].split(">");
                String pkg = strPackage[1];

                PolicyController.getInstance(getApplicationContext()).disableApps(pkg);
            }
            message = "Block Apps";
        }

        if (tagNotif.equalsIgnoreCase("EnableApp")) {
            String[] listPackages = messagesN.split("/");
            for (int i = 0; i <= listPackages.length - 1; i++) {

                String[] strPackage = listPackages[i].split(">");
                String pkg = strPackage[1];

                PolicyController.getInstance(getApplicationContext()).enableApps(pkg);
            }
            message = "Allow Apps";
        }

        if (tagNotif.equalsIgnoreCase("Whitelist")) {
            String[] listPackages = messagesN.split("/");
            for (int i = 0; i <= listPackages.length - 1; i++) {

                String[] strPackage = listPackages[i].split(">");
                String pkg = strPackage[1];

                PolicyController.getInstance(getApplicationContext()).whitelist_app(pkg);
            }
            message = "White Apps";
        }

        if (tagNotif.equalsIgnoreCase("Blacklist")) {
            String[] listPackages = messagesN.split("/");
            for (int i = 0; i <= listPackages.length - 1; i++) {

                String[] strPackage = listPackages[i].split(">");
                String pkg = strPackage[1];

                PolicyController.getInstance(getApplicationContext()).remove_whitelist_app(pkg);
            }
            message = "Update White Apps";
        }
        if (tagNotif.equalsIgnoreCase("unenroll")) {
            PolicyController.getInstance(getApplicationContext()).removeAdmin();
            session.logoutUser();
            session.clearApp();
            message = "Policy Updated";
        }

        if (tagNotif.equalsIgnoreCase("ApplicationUpdate")) {
            PolicyController.getInstance(getApplicationContext()).getUpdateApps(messagesN);
            message = "Update Apps";
        }

        if (tagNotif.equalsIgnoreCase("UninstallApplication")) {
            PolicyController.getInstance(getApplicationContext()).uninstallApk(messagesN);
            message = "Uninstall Apps";
        }

        if (tagNotif.equalsIgnoreCase("location")) {

            if (messagesN.equals("location")) {

                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) //Manifest.permission.ACCES_FINE_LOCATION adalah permission yang dibutuhkan apps untuk akses location.
                {

                    //Jika memiliki permission ACCESS_FINE_LOCATION, lakukan GPS operation disini.
                    LocationServices.getFusedLocationProviderClient(this).
                            getLastLocation().
                            addOnCompleteListener(new OnCompleteListener<Location>() {
                                @Override
                                public void onComplete(@NonNull Task<Location> task) {
                                    Log.e("LOCATION INNER", String.valueOf(permissionCheck));
                                    try {
                                        if (task.getResult() != null) {

                                            double latitude = task.getResult().getLatitude();
                                            double longitude = task.getResult().getLongitude();
                                            Log.e("GPSupdate", "Your Location is - \nLat: " + latitude
                                                    + "\nLong: " + longitude);
                                            PolicyController.getInstance(getApplicationContext()).sendLocation(latitude, longitude);
                                        }
                                    } catch (Exception e) {
                                        Log.e("LOCATION INNER", "GAGAL " + e.toString());
                                    }
                                }
                            });
                }
            } else {
                PolicyController.getInstance(getApplicationContext()).syncLocation();
            }

        }



        if (tagNotif.equalsIgnoreCase("policy")) {
            Log.e("d", messagesN);
            if (myList.contains("forceGps")) {
                String str = myList.get(myList.indexOf("forceGps") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).forceGPS(true);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).forceGPS(false);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("usbDebug")) {
                String str = myList.get(myList.indexOf("usbDebug") + 1);
                if (str.trim().equals("on")) {

                    PolicyController.getInstance(getApplicationContext()).disableUSBDebug(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {

                    PolicyController.getInstance(getApplicationContext()).disableUSBDebug(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("forceLockDown")) {

                String str = myList.get(myList.indexOf("forceLockDown") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).enableLockDown();
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableLockDown();
                    message = "Policy Updated";
                }
            }
            if (myList.contains("factoryReset")) {
                String str = myList.get(myList.indexOf("factoryReset") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableFactoryReset(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableFactoryReset(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("firmwareRecovery")) {
                String str = myList.get(myList.indexOf("firmwareRecovery") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableFirmRecovery(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableFirmRecovery(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("forceAdmin")) {
                String str = myList.get(myList.indexOf("forceAdmin") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).forceAdmin(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).forceAdmin(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("mockLocation")) {
                String str = myList.get(myList.indexOf("mockLocation") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).mockLocation(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).mockLocation(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("developermode")) {
                String str = myList.get(myList.indexOf("developermode") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableDeveloperMode(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableDeveloperMode(true);
                    message = "Policy Updated";
                }
            }

            if (myList.contains("camera")) {
                String str = myList.get(myList.indexOf("camera") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableCamera(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableCamera(true);
                    message = "Policy Updated";
                }
            }

            if (myList.contains("bluetooth")) {
                String str = myList.get(myList.indexOf("bluetooth") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableBluetooth(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableBluetooth(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("ota")) {
                String str = myList.get(myList.indexOf("ota") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableOTA(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableOTA(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("tethering")) {
                String str = myList.get(myList.indexOf("tethering") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableTethering(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableTethering(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("usbstorage")) {
                String str = myList.get(myList.indexOf("usbstorage") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableUsbStorage(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableUsbStorage(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("wifi")) {
                String str = myList.get(myList.indexOf("wifi") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableWifi(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableWifi(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("dataconnect")) {
                String str = myList.get(myList.indexOf("dataconnect") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableDataConnection(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableDataConnection(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("screencapture")) {
                String str = myList.get(myList.indexOf("screencapture") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).disableScreenCapture(false);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).disableScreenCapture(true);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("playstore")) {
                String str = myList.get(myList.indexOf("playstore") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).playstore(true);
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).playstore(false);
                    message = "Policy Updated";
                }
            }
            if (myList.contains("unknownapp")) {
                String str = myList.get(myList.indexOf("unknownapp") + 1);
                if (str.trim().equals("on")) {
                    PolicyController.getInstance(getApplicationContext()).whitelist_app("id.helios.demomobilitysuite");
                    message = "Policy Updated";
                } else if (str.trim().equals("off")) {
                    PolicyController.getInstance(getApplicationContext()).clearlist_app();
                    message = "Policy Updated";
                }
            }

        }

        if ( tagNotif.equalsIgnoreCase("notification") ||  tagNotif.equalsIgnoreCase("image") ){
            final String finalMessageN = message;

            db = new DatabaseHelper(MyFirebaseMessagingService.this);
            Cursor res = db.getAllDataNotif();
            Cursor res2 = db.getNotifOld();

            // keep the key of the last row returned by getNotifOld
            String key = "";
            res2.moveToFirst();
            while (res2.isAfterLast() == false) {
                key = res2.getString(0);
                res2.moveToNext();
            }

            if (res.getCount() > 20) {

                db.deleteOldDataNotification(key);
                db.insertDataNotification(new DataNotification(message, yam,imgs));
            } else {
                db.insertDataNotification(new DataNotification(message, yam,imgs));
            }
            res.close();
            res2.close();
            db.close();

            Thread dialogThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent dialogIntent = new Intent(getApplicationContext(), Dialog.class);
                            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            dialogIntent.putExtra("message", finalMessageN);
                            dialogIntent.putExtra("image", imgs);

                            if (!yam.equals("")) {

                                dialogIntent.putExtra("yammer", yam);
                            } else {
                                dialogIntent.putExtra("yammer", "empty");
                            }


                            startActivity(dialogIntent);
                        }
                    });
                }
            });
            dialogThread.start();
        }

        if (!tagNotif.equalsIgnoreCase("location")) {
            Intent intent = new Intent(this, Dialog.class);
            intent.putExtra("message", message);
            intent.putExtra("image", imgs);
            if (!yam.equals("")) {

                intent.putExtra("yammer", yam);
            } else {
                intent.putExtra("yammer", "empty");
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, ++notifId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (tagNotif.equalsIgnoreCase("image")) {
                String extension = getExt(imgs);
                if ("png".equals(extension) || "jpg".equals(extension)) {
                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher_round)
                            .setContentTitle("Acme Device Manager")
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                } else {
                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher_round)
                            .setContentTitle("Acme Device Manager")
                            .setContentText(message)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);
                }
            } else {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle("Acme Device Manager")
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            }
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(notifId, notificationBuilder.build());
        }
    }


    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //get extension
    public String getExt(String filePath) {
        int dotIndex = filePath.lastIndexOf(".");
        if (dotIndex > 0) {
            return filePath.substring(dotIndex + 1).toLowerCase();
        }
        return null;
    }

}
