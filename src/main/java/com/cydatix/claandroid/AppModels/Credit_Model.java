package com.cydatix.claandroid.AppModels;

/**
 * One wallet movement: date, amount, status and type.
 */
public class Credit_Model {

    String date_of_recharge, amount, recharge_status, type;

    public String getDate_of_recharge() {
        return date_of_recharge;
    }

    public void setDate_of_recharge(String date_of_recharge) {
        this.date_of_recharge = date_of_recharge;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRecharge_status() {
        return recharge_status;
    }

    public void setRecharge_status(String recharge_status) {
        this.recharge_status = recharge_status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
