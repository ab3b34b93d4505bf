/*
 * Lets the signed-in user type a complaint and posts it with their stored user id. The submit
 * button checks the text first. send_complain() then queues the request and shows the server's
 * message whatever the status. It closes the screen only on success, so a failed send keeps the
 * text for another try.
 */
package com.cydatix.claandroid.All_Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.SessionManagement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a complaint written by the user.
 */
public class UserComplain extends AppCompatActivity {
    EditText complain;
    Button submit;
    SessionManagement session_management;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_complain);
        session_management = new SessionManagement(UserComplain.this);
        complain = findViewById(R.id.complain);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text made only of spaces or new lines counts as empty and is never
                // sent; the trimmed text is what gets posted.
                String text = complain.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(UserComplain.this, "Write your complaint", Toast.LENGTH_SHORT).show();
                } else {
                    send_complain(text);
                }
            }
        });
    }

    private void send_complain(String text) {
        Map<String, String> params = new HashMap<String, String>();
        // The id comes from the session's saved user details, read at send time.
        params.put("user_id", session_management.getUserDetails().get("user_id"));
        params.put("complain", text);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.complain, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Shown before the status check, so failures and successes alike report the
                    // server's text.
                    Toast.makeText(UserComplain.this, message, Toast.LENGTH_SHORT).show();
                    if (status.contains("1")) {
                        // Only a status containing "1" closes the screen, returning to whatever
                        // started it.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley delivers the reply later on the main thread; each tap on submit with non-empty
        // text queues another request.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }
}
