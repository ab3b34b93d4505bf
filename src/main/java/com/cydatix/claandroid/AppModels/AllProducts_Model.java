/*
 * Holds one product as plain strings copied from the server's reply, read and written through
 * getters and setters; Category2_Model reuses it unchanged for the Product screen.
 */
package com.cydatix.claandroid.AppModels;

/**
 * One product of the home lists, the subscription row and search results. Every value is
 * kept as the String the server sent.
 */
public class AllProducts_Model {

    /**
     * No parsing happens here: numbers such as price, membership_price, subscription_price, stock
     * and qty stay text, and every field is null until its setter runs, so callers must parse and
     * null-check them themselves.
     */
    String sameday_delivery, product_name, membership_price, subcat_id;
    String product_image, product_id, category_id, stock;
    String category_name, description, price, unit;
    String subscription_price, qty;

    public String getSameday_delivery() {
        return sameday_delivery;
    }

    public void setSameday_delivery(String sameday_delivery) {
        this.sameday_delivery = sameday_delivery;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getMembership_price() {
        return membership_price;
    }

    public void setMembership_price(String membership_price) {
        this.membership_price = membership_price;
    }

    public void setSubcat_id(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returned exactly as stored, so an amount like "40.00" keeps its formatting;
     * Double.parseDouble turns it into a number but throws on null or non-numeric text.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The subscription price is kept apart from price and membership_price, so each screen picks
     * the one it needs.
     */
    public String getSubscription_price() {
        return subscription_price;
    }

    public void setSubscription_price(String subscription_price) {
        this.subscription_price = subscription_price;
    }

    /**
     * qty is separate from stock; both are held as received and neither is checked against the
     * other here.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
