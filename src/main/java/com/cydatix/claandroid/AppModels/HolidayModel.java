/*
 * Holds one holiday value as text, with a plain getter and setter.
 */
package com.cydatix.claandroid.AppModels;

public class HolidayModel {

    String holiday;

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }
}
