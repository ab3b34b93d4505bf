package com.cydatix.claandroid.AppModels;

/**
 * One line of a delivered order.
 * Filled by Gson from the server's reply: the field names are the reply's keys.
 */
public class Completed_Model {

    String product_name, description, unit, price;
    String product_image;

    public String getProduct_name() {
        return product_name;
    }

    public String getDescription() {
        return description;
    }

    public String getUnit() {
        return unit;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_image() {
        return product_image;
    }
}
