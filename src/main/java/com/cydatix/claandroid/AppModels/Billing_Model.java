package com.cydatix.claandroid.AppModels;

/**
 * One billing line: a delivered order line or a wallet movement. The text "null" in price,
 * amount or new_wallet means the value does not apply to that line.
 */
public class Billing_Model {

    String delivery_date, product_name, description, product_image;
    String order_qty, price, delivery_boy_incentive, amount;
    String new_wallet;

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getOrder_qty() {
        return order_qty;
    }

    public void setOrder_qty(String order_qty) {
        this.order_qty = order_qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDelivery_boy_incentive() {
        return delivery_boy_incentive;
    }

    public void setDelivery_boy_incentive(String delivery_boy_incentive) {
        this.delivery_boy_incentive = delivery_boy_incentive;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNew_wallet() {
        return new_wallet;
    }

    public void setNew_wallet(String new_wallet) {
        this.new_wallet = new_wallet;
    }
}
