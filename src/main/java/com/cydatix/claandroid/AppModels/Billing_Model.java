package com.cydatix.claandroid.AppModels;

/**
 * One billing line: a delivered order line or a wallet movement. The text "null" in price,
 * amount or new_wallet means the value does not apply to that line.
 * Filled by Gson from the server's reply: the field names are the reply's keys.
 */
public class Billing_Model {

    String delivery_date, product_name, description, product_image;
    String order_qty, price, delivery_boy_incentive, amount;
    String new_wallet;

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getDescription() {
        return description;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getOrder_qty() {
        return order_qty;
    }

    public String getPrice() {
        return price;
    }

    public String getDelivery_boy_incentive() {
        return delivery_boy_incentive;
    }

    public String getAmount() {
        return amount;
    }

    public String getNew_wallet() {
        return new_wallet;
    }
}
