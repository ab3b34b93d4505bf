package com.cydatix.claandroid.AppModels;

/**
 * One subscription plan: its id and its text.
 */
public class Plan_List_Model {

    String plan_id, plans;

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getPlans() {
        return plans;
    }

    public void setPlans(String plans) {
        this.plans = plans;
    }
}
