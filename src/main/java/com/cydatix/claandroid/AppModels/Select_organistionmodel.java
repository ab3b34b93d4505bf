package com.cydatix.claandroid.AppModels;

/**
 * One spinner entry (a locality or a building): its id and the name shown.
 */
public class Select_organistionmodel {

    String position_id, position_name;

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }
}
