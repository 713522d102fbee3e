/*
 * Holds one alarm: an id, two names, an on/off value kept as a String, and its date-time kept as a
 * String. The date-time is turned into a Date only when asked, through the Utils conversion
 * helpers, so every call parses it afresh.
 */
package com.obnobex.theholyprayers_malayalam.model;

import com.obnobex.theholyprayers_malayalam.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmModel {
    private Integer ID;
    private String name,entity_name;
    private String dateTime;
    private String onOroff;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntity_name() {
        return entity_name;
    }

    public void setEntity_name(String entity_name) {
        this.entity_name = entity_name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getOnOroff() {
        return onOroff;
    }

    public void setOnOroff(String onOroff) {
        this.onOroff = onOroff;
    }

    /**
     * Parsing uses the single-argument Utils overload, so the pattern it expects is decided there,
     * not here.
     */
    public Date getFormatedDateAndTime(){
        return Utils.convertStringToDate(this.dateTime);

    }

    /**
     * pFmtStr only says how to parse the stored string. The result is always reformatted as a
     * two-digit month, a two-digit day and a four-digit year, separated by slashes, whatever
     * pattern was given.
     */
    public String getCustomFormatedDateAndTime(String pFmtStr){

        Date date = Utils.convertStringToDate(this.dateTime,pFmtStr);
        SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy");
        return  sdf.format(date);
    }
}
