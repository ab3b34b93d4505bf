package com.cydatix.claandroid.AppModels;

/**
 * One city (or, on AddressSetting, one area): id, name, state line and the city admin id.
 */
public class select_city_model {

    String city_id, city_name, city_state, cityadmin_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_state() {
        return city_state;
    }

    public void setCity_state(String city_state) {
        this.city_state = city_state;
    }

    public String getCityadmin_id() {
        return cityadmin_id;
    }

    public void setCityadmin_id(String cityadmin_id) {
        this.cityadmin_id = cityadmin_id;
    }
}
