/*
 * Holds the server addresses as static strings built when the class is first loaded. Each endpoint
 * is the base followed by an "api/" path, and images use a separate "images/" path. Requests take
 * these strings directly as their URL.
 */
package com.cydatix.claandroid.Utilities;

/**
 * Every server address the app uses. All of them are built from one base, which the system
 * property "claandroid.store.url" can point elsewhere; by default it is the store stand-in on this
 * machine's loopback address.
 */
public class BaseURL {
    /**
     * Read once at class load, so setting the property later has no effect. The value must end
     * with a slash because the paths below are joined without one; e.g. base "B/" gives
     * "B/api/login".
     */
    public static final String BASE_URL = System.getProperty("claandroid.store.url", "http://127.0.0.1:8089/");

    // Image names from the server are appended to this base by plain concatenation.
    public static final String IMG_CATEGORY_URL = BASE_URL + "images/";

    /**
     * Each constant is only an address; the fields sent and the reply read are set by the code
     * that uses it, e.g. Wallet_Fragment posts user_id to showcredit.
     */
    public static final String schedule = BASE_URL + "api/schedule";
    public static final String homebanner = BASE_URL + "api/homebanner";
    public static final String homecategory = BASE_URL + "api/homecategory";
    public static final String home2banner = BASE_URL + "api/home2banner";
    public static final String subscriptionoftheday = BASE_URL + "api/subscriptionoftheday";
    public static final String logo = BASE_URL + "api/logo";
    public static final String subsdelivery_timing = BASE_URL + "api/subsdelivery_timing";
    public static final String showcredit = BASE_URL + "api/showcredit";
    public static final String newhome = BASE_URL + "api/newhome";
    public static final String showaddress = BASE_URL + "api/showaddress";
    public static final String buyonce = BASE_URL + "api/buyonce";
    public static final String search = BASE_URL + "api/search";
    public static final String showarea = BASE_URL + "api/showarea";
    public static final String getBuilding = BASE_URL + "api/getBuilding";
    public static final String edit_address = BASE_URL + "api/edit_address";
    public static final String checkmember = BASE_URL + "api/checkmember";
    public static final String planlist = BASE_URL + "api/planlist";
    public static final String modifysubs = BASE_URL + "api/modifysubs";

    /**
     * BASE_URL is not a compile-time constant, so these values are not inlined into other classes,
     * and a changed base reaches every caller.
     */
    public static final String login = BASE_URL + "api/login";
    public static final String city = BASE_URL + "api/city";
    public static final String category = BASE_URL + "api/category";
    public static final String product = BASE_URL + "api/product";
    public static final String subscription = BASE_URL + "api/subscription";
    public static final String mysubscription = BASE_URL + "api/mysubscription";
    public static final String recharge = BASE_URL + "api/recharge";
    public static final String showrecharge = BASE_URL + "api/showrecharge";
    public static final String showcredithistory = BASE_URL + "api/showcredithistory";
    public static final String billing = BASE_URL + "api/billing";
    public static final String completed = BASE_URL + "api/completed";
    public static final String complain = BASE_URL + "api/complain";
    public static final String memberplan = BASE_URL + "api/memberplan";
    public static final String planpurchase = BASE_URL + "api/planpurchase";
    public static final String faq = BASE_URL + "api/faq";
}
