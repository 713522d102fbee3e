/*
 * A record of one prayer: its name, purpose and time, plus a String id. The public constructor
 * does not set the id, so it stays null until setId is called.
 */
package com.obnobex.theholyprayers_malayalam.model;

import java.util.Date;

public class PrayerLog {
    private String id;
    private String prayerName;
    private String prayerPurpose;
    private Date prayerDateTime;


    /**
     * Package-private no-argument constructor that leaves every field null.
     */
    PrayerLog() {

    }

    public PrayerLog(String pPrayerName, String pPrayerPurpose, Date pPrayerTime) {
        this.prayerName = pPrayerName;
        this.prayerPurpose = pPrayerPurpose;
        this.prayerDateTime = pPrayerTime;
    }

    public String getPrayerPurpose() {
        return prayerPurpose;
    }

    public void setPrayerPurpose(String prayerPurpose) {
        this.prayerPurpose = prayerPurpose;
    }

    public String getId() {
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getPrayerName() {
        return prayerName;
    }

    public void setPrayerName(String prayerName) {
        this.prayerName = prayerName;
    }

    /**
     * The accessor pair is named PrayerTime while the field is prayerDateTime, so anything that
     * maps bean properties by name sees "prayerTime".
     */
    public Date getPrayerTime() {
        return prayerDateTime;
    }

    public void setPrayerTime(Date prayerTime) {
        this.prayerDateTime = prayerTime;
    }
}
