/*
 * Collects a house/flat number and a street, refuses blank input, and posts the address with the
 * stored city id, the passed-in area id and the session's user id. On a success status, the same
 * four values are written to the "address_data" preferences, which Settings reads back to show the
 * address, and then Settings is opened. Any other status shows a toast and keeps the form as
 * typed. The activity is never finished here, so it stays on the back stack under the Settings
 * screen it starts.
 */
package com.cydatix.claandroid.All_Activity;

import android.content.Context;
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
 * House/flat and street for the area chosen in AddressSetting. The area id arrives as the extra
 * "city_id"; the address is saved through edit_address as AddressSetting saves it.
 */
public class EditAddress extends AppCompatActivity {
    EditText house_no, street;
    Button save;
    SessionManagement session_management;
    /**
     * Both are read once in onCreate and sent unchanged; area_id is null when the intent carries
     * no such extra.
     */
    String city_id, area_id;
    SharedPreferences address_pref;
    SharedPreferences.Editor address_editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        session_management = new SessionManagement(EditAddress.this);
        address_pref = getSharedPreferences("address_data", Context.MODE_PRIVATE);
        // One editor is kept for the activity's life and is committed only after the server
        // accepts the address.
        address_editor = address_pref.edit();
        // Defaults to "" when no city was ever stored, and that empty value is still sent.
        city_id = getSharedPreferences("cityid", Context.MODE_PRIVATE).getString("city_id", "");
        area_id = getIntent().getStringExtra("city_id");
        house_no = findViewById(R.id.house_no);
        street = findViewById(R.id.street);
        save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes input of only spaces count as empty; the house number is checked
                // first, so with both fields blank only its toast shows.
                if (house_no.getText().toString().trim().length() == 0) {
                    Toast.makeText(EditAddress.this, "Enter house/flat number", Toast.LENGTH_SHORT).show();
                } else if (street.getText().toString().trim().length() == 0) {
                    Toast.makeText(EditAddress.this, "Enter street", Toast.LENGTH_SHORT).show();
                } else {
                    add_address();
                }
            }
        });
    }

    private void add_address() {
        // final so the response listener can store exactly the values that were sent, even if the
        // fields are edited meanwhile.
        final String house = house_no.getText().toString().trim();
        final String street_name = street.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("city_id", city_id);
        params.put("user_id", session_management.getUserDetails().get("user_id"));
        params.put("area_id", area_id);
        params.put("house_no", house);
        params.put("street", street_name);

        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.edit_address, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    // Any status containing 1 counts as success.
                    if (status.contains("1")) {
                        Intent intent = new Intent(EditAddress.this, Settings.class);
                        // Preferences change only after success, so a rejected save leaves
                        // Settings showing the previous address.
                        address_editor.putString("get_cityid", city_id);
                        address_editor.putString("getareaid", area_id);
                        address_editor.putString("gethouseno", house);
                        address_editor.putString("getstreet", street_name);
                        // commit() writes synchronously before Settings starts, so its onCreate
                        // already reads the new house and street.
                        address_editor.commit();
                        // A new Settings is started without finishing this screen.
                        startActivity(intent);
                    } else {
                        Toast.makeText(EditAddress.this, "Some Error", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without a status field lands here, and nothing is shown to the user.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; the user gets no feedback and can tap save again.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }
}
