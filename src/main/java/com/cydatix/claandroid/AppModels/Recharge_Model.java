package com.cydatix.claandroid.AppModels;

/**
 * One wallet recharge: date, amount and status.
 * Filled by Gson from the server's reply: the field names are the reply's keys.
 */
public class Recharge_Model {

    String date_of_recharge, amount, recharge_status;

    public String getDate_of_recharge() {
        return date_of_recharge;
    }

    public String getAmount() {
        return amount;
    }

    public String getRecharge_status() {
        return recharge_status;
    }
}
