/*
 * Holds one notification: its message text, a link and an image URL. It has an empty constructor
 * and a three-argument constructor that sets all fields.
 */
package id.helios.demomobilitysuite.entity;

public class DataNotification {
     String message;
     String linkyammer;
     String imageurl;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public DataNotification() {
    }

    public DataNotification(String message, String linkyammer, String imageurl) {
        this.message = message;
        this.linkyammer = linkyammer;
        this.imageurl = imageurl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLinkyammer() {
        return linkyammer;
    }

    public void setLinkyammer(String linkyammer) {
        this.linkyammer = linkyammer;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
