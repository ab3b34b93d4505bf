package com.cydatix.claandroid.AppModels;

/**
 * One saved delivery address, filled by Gson from the showaddress reply: the field names are the
 * reply's keys.
 */
public class Delivery_address_model {

    String address_id, address;

    public String getAddress_id() {
        return address_id;
    }

    public String getAddress() {
        return address;
    }
}
