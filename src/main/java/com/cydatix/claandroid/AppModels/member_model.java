package com.cydatix.claandroid.AppModels;

/**
 * One membership plan: id, description and price.
 * Filled by Gson from the server's reply: the field names are the reply's keys.
 */
public class member_model {

    String plan_id, plan_subscription, plan_price;

    public String getPlan_id() {
        return plan_id;
    }

    public String getPlan_subscription() {
        return plan_subscription;
    }

    public String getPlan_price() {
        return plan_price;
    }
}
