/*
 * Stand-in for Samsung Knox's ApplicationPolicy: disabled apps, the app whitelist and the installed
 * apps, kept in memory. The installed list starts from the packages Android reports; having no APK
 * parser, it lists an installed APK under its file path.
 */
package android.app.enterprise;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationPolicy {
    private final Set<String> disabled = new HashSet<>();
    private final List<String> whiteList = new ArrayList<>();
    private final Set<String> installed = new HashSet<>();

    /**
     * Installed packages are read once, when this object is built, and packages added later go
     * unseen; Knox asks the device instead.
     */
    ApplicationPolicy(Context context) {
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            installed.add(info.packageName);
        }
    }

    public boolean setDisableApplication(String packageName) { return disabled.add(packageName); }

    public boolean setEnableApplication(String packageName) { return disabled.remove(packageName); }

    public boolean getApplicationStateEnabled(String packageName) { return !disabled.contains(packageName); }

    public boolean addAppPackageNameToWhiteList(String packageName) {
        return !whiteList.contains(packageName) && whiteList.add(packageName);
    }

    public boolean removeAppPackageNameFromWhiteList(String packageName) { return whiteList.remove(packageName); }

    public boolean clearAppPackageNameFromList() {
        whiteList.clear();
        return true;
    }

    public List<String> getAppPackageNamesAllWhiteLists() { return new ArrayList<>(whiteList); }

    public boolean installApplication(String apkFilePath, boolean installOnSDCard) {
        return new File(apkFilePath).isFile() && installed.add(apkFilePath);
    }

    public boolean uninstallApplication(String packageName, boolean keepDataAndCache) {
        return installed.remove(packageName);
    }

    public boolean isApplicationInstalled(String packageName) { return installed.contains(packageName); }
}
