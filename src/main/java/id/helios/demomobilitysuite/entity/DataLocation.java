/*
 * Carries one device status report: identifier, coordinates, user, signal strength, battery level,
 * network operator and date. Every value is kept as a String, so callers must do any numeric
 * parsing or formatting themselves.
 */
package id.helios.demomobilitysuite.entity;

public class DataLocation {
     /**
      * Fields are package-private, so classes in this package can read them without the getters.
      */
     String imei;
     String latitude;
     String longitude;
     String user_id;
     String signal_bar;
     String signal_decibel;
     String battery_level;
     String network_operator;
     String date;


    /**
     * Leaves every field null, so callers or reflection-based mappers can create an instance and
     * fill it through the setters.
     */
    public DataLocation() {
    }

    /**
     * Arguments are assigned in the same order as the fields are declared. Because all nine are
     * Strings, swapping two of them, such as latitude and longitude, still compiles and silently
     * stores the values in the wrong fields.
     */
    public DataLocation(String imei, String latitude, String longitude, String user_id, String signal_bar, String signal_decibel, String battery_level, String network_operator, String date){
        this.imei = imei;
        this.latitude = latitude;
        this.longitude = longitude;
        this.user_id = user_id;
        this.signal_bar = signal_bar;
        this.signal_decibel = signal_decibel;
        this.battery_level = battery_level;
        this.network_operator=network_operator;
        this.date= date;


    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSignal_bar() {
        return signal_bar;
    }

    public void setSignal_bar(String signal_bar) {
        this.signal_bar = signal_bar;
    }

    public String getSignal_decibel() {
        return signal_decibel;
    }

    public void setSignal_decibel(String signal_decibel) {
        this.signal_decibel = signal_decibel;
    }

    public String getBattery_level() {
        return battery_level;
    }

    public void setBattery_level(String battery_level) {
        this.battery_level = battery_level;
    }

    public String getNetwork_operator() {
        return network_operator;
    }

    public void setNetwork_operator(String network_operator) {
        this.network_operator = network_operator;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
