package com.cydatix.claandroid.All_Activity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * New subscription to a product. The screen, plan list, address, quantity, date and the reply are
 * UpdateSubscribe's; only the send step differs: it creates the subscription, and the server
 * decides whether the wallet is enough.
 */
public class Subscription extends UpdateSubscribe {

    @Override
    void subscribe_btn(String date) {
        double finalprice = Double.parseDouble(subprice) * count;
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);
        param.put("product_id", productid);
        param.put("plan_id", planid);
        param.put("start_date", date);
        param.put("order_qty", String.valueOf(count));
        param.put("price", String.valueOf(finalprice));
        param.put("address_id", addressid);
        CustomVolleyJsonRequest stringRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.subscription, param
                , reply(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest, "json store req");
    }
}
