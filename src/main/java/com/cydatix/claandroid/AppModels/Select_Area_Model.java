package com.cydatix.claandroid.AppModels;

/**
 * One delivery area of a city.
 */
public class Select_Area_Model {

    String area_name;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
