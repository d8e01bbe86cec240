package com.torritra.models.statecall.offline;

import java.io.Serializable;
import java.util.Date;

/**
 * One day of a date strip: the schedule's day tabs (a date string) and the meeting screen's
 * days (a Date), with whether it is the selected one ("YES"/"NO").
 */
public class ScheduleDate implements Serializable {

    private String date;
    private Date dateMeeting;
    private String dateSelected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Date getDateMeeting() {
        return dateMeeting;
    }

    public void setDateMeeting(Date dateMeeting) {
        this.dateMeeting = dateMeeting;
    }

    public String getDateSelected() {
        return dateSelected;
    }

    public void setDateSelected(String dateSelected) {
        this.dateSelected = dateSelected;
    }
}
