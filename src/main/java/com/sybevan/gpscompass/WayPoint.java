/*
 * Holds one waypoint for display: its name, latitude, longitude, formatted distance and timestamp
 * as strings, plus a drawable resource ID. The constructor sets every field and the class offers
 * only getters, so a row cannot change after it is built.
 */
package com.sybevan.gpscompass;

public class WayPoint {
    private String wpname ="";
    private String wplatitude = "";
    private String wplongitude = "";
    private String wpdistance = "";
    private String wptimestamp = "";

    /**
     * Drawable resource ID that the list adapter passes to ImageView.setImageResource for the row
     * icon.
     */
    private int wpiconID;

    public WayPoint(String name, String latitude, String longitude, String distance, String timestamp, int iconID) {
        wpname = name;
        wplatitude = latitude;
        wplongitude = longitude;
        wpdistance = distance;
        wptimestamp = timestamp;
        wpiconID = iconID;
    }

     public String getName() {
        return wpname;
    }
    public String getLatitude() {
        return wplatitude;
    }
    public String getLongitude() {
        return wplongitude;
    }
    public String getDistance() {
        return wpdistance;
    }
    public String getTimeStamp() {
        return wptimestamp;
    }


    public int getIconID() {
        return wpiconID;
    }

}
