package com.cydatix.claandroid.AppModels;

/**
 * One wallet movement: date, amount, status and type.
 * Filled by Gson from the server's reply: the field names are the reply's keys.
 */
public class Credit_Model {

    String date_of_recharge, amount, recharge_status, type;

    public String getDate_of_recharge() {
        return date_of_recharge;
    }

    public String getAmount() {
        return amount;
    }

    public String getRecharge_status() {
        return recharge_status;
    }

    public String getType() {
        return type;
    }
}
