/*
 * Loads the signed-in user's completed order lines and shows them as a vertical list. onCreate
 * wires the back button and the list, then calls completed(), which posts the session's user id to
 * the completed endpoint. When the reply's status contains "1", Gson turns the "data" array into
 * Completed_Model objects and hands them to a new AdapterCompleted. Any other status, a malformed
 * reply or a network error leaves the list without an adapter, so the screen stays blank.
 */
package com.cydatix.claandroid.All_Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.Completed_Model;
import com.cydatix.claandroid.App_Adapter.AdapterCompleted;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.SessionManagement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the lines of the user's delivered orders; each row can open a complaint.
 */
public class Completed_order extends AppCompatActivity {
    Button back;
    RecyclerView completed_recycler;
    SessionManagement session_management;
    /**
     * Replaced wholesale by the parsed reply, so this empty list only exists until the first
     * successful response.
     */
    List<Completed_Model> completed_models = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_order);
        session_management = new SessionManagement(Completed_order.this);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        completed_recycler = findViewById(R.id.completed_recycler);
        // The layout manager is set before any adapter arrives; RecyclerView lays out nothing
        // without one.
        completed_recycler.setLayoutManager(new LinearLayoutManager(Completed_order.this));
        // Runs once per creation; nothing reloads the list when the user returns to this screen.
        completed();
    }

    private void completed() {
        Map<String, String> params = new HashMap<String, String>();
        // The user id is read from the stored session at request time.
        params.put("user_id", session_management.getUserDetails().get("user_id"));
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.completed, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    // contains rather than equals, so any status with a 1 in it, such as "1" or
                    // "10", counts as success.
                    if (status.contains("1")) {
                        // The anonymous TypeToken subclass keeps the generic element type that
                        // Gson needs to build Completed_Model items.
                        completed_models = new Gson().fromJson(response.getString("data"), new TypeToken<List<Completed_Model>>() {
                        }.getType());
                        completed_recycler.setAdapter(new AdapterCompleted(completed_models));
                    }
                } catch (JSONException e) {
                    // A reply without status or data ends here, and the list stays empty.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors are ignored, and nothing tells the user the load failed.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The request runs asynchronously; Volley delivers both listeners later on the main
        // thread.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }
}
