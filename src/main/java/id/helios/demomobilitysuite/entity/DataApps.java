/*
 * Holds an app's display name and package name as a mutable pair, with public fields and matching
 * getters and setters.
 */
package id.helios.demomobilitysuite.entity;

public class DataApps {
    public String nameApps;

    public String getNameApps() {
        return nameApps;
    }

    public void setNameApps(String nameApps) {
        this.nameApps = nameApps;
    }

    public String getPackageNameApps() {
        return packageNameApps;
    }

    public void setPackageNameApps(String packageNameApps) {
        this.packageNameApps = packageNameApps;
    }

    public String packageNameApps;


}
