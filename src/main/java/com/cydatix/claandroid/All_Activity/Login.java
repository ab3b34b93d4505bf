/*
 * Checks that the trimmed mobile number and password are both present, then posts them to the
 * login endpoint. A success reply's first data entry becomes the stored session, and the
 * "cityAdmin" preference then decides whether the user must pick a city first. Only a successful
 * login finishes this screen. A rejected login shows the server's message, and a network failure
 * shows the Volley error text.
 */
package com.cydatix.claandroid.All_Activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
 * Mobile number and password login. On success the session is stored and the app goes on to
 * select_city when no city admin is stored yet, else to MainActivity.
 */
public class Login extends AppCompatActivity {
    EditText et_mobile, et_password;
    Button login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_mobile = (EditText) findViewById(R.id.mobile);
        et_password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = et_mobile.getText().toString().trim();
                // The password is trimmed too, so leading or trailing spaces are never sent.
                String password = et_password.getText().toString().trim();
                // Mobile is checked before password; a request goes out only when both are
                // non-empty.
                if (mobile.isEmpty()) {
                    Toast.makeText(Login.this, "Enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(Login.this, "Enter password", Toast.LENGTH_SHORT).show();
                } else {
                    login(mobile, password);
                }
            }
        });
    }

    private void login(String mobile, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.login, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Tag", response.toString());
                        try {
                            String status = response.getString("status");
                            // Read before the status check, so a reply without a message throws
                            // even on success, and the user stays here.
                            String resp = response.getString("message");
                            if (status.contains("1")) {
                                // Only the first element of data is used; an empty array throws
                                // JSONException, which is caught below, and no session is stored.
                                JSONObject obj = response.getJSONArray("data").getJSONObject(0);
                                // The session is written before navigating, so the next screen
                                // already finds the user logged in.
                                new SessionManagement(Login.this).createLoginSession(
                                        obj.getString("user_id"),
                                        obj.getString("username"),
                                        obj.getString("userphone"),
                                        obj.getString("userimage"));
                                SharedPreferences cityAdminprefrence = getSharedPreferences("cityAdmin", MODE_PRIVATE);
                                Intent i;
                                // The "" default means an absent key and an empty stored id both
                                // send the user to city selection.
                                if (cityAdminprefrence.getString("cityadmin_id", "").isEmpty()) {
                                    i = new Intent(Login.this, select_city.class);
                                } else {
                                    i = new Intent(Login.this, MainActivity.class);
                                }
                                startActivity(i);
                                // finish() drops Login from the back stack, so Back from the next
                                // screen does not return to the form.
                                finish();
                            } else {
                                // Any status without a 1 shows the server's message as it stands.
                                Toast.makeText(getApplicationContext(), "" + resp, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The Volley error's toString text, class name and message, is shown as is.
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }
}
