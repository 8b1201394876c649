/*
 * Holds the kiosk list in memory only, so it starts empty on every process start until setListApp
 * is called.
 */
package id.helios.demomobilitysuite.utility;

import android.app.Application;

/**
 * The application; keeps the package names of the apps that stay launchable in kiosk mode.
 */
public class SAApplication extends Application {
    private String[] listApp = new String[0];

    public String[] getListApp() {
        return listApp;
    }

    public void setListApp(String[] listApp) {
        this.listApp = listApp;
    }
}
