/*
 * Lists the areas of the city whose id is stored in the "cityid" preferences, and opens the main
 * screen when a row is tapped. onCreate shows a loading dialog, wires the back button and the row
 * tap listener, then posts the city id to the area endpoint. The reply's data array becomes
 * area-name models appended to area_models, which backs both the list adapter and the position
 * lookup in the tap handler.
 */
package com.cydatix.claandroid.All_Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.Select_Area_Model;
import com.cydatix.claandroid.App_Adapter.SelectAreaAdapter;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectArea extends AppCompatActivity {
    RecyclerView areamodel_list;
    /**
     * Rows are only ever appended; the list starts empty for each new activity instance. Positions
     * from the tap listener index into this list.
     */
    List<Select_Area_Model> area_models = new ArrayList<>();
    Context context;
    SharedPreferences cityprefrence;
    SharedPreferences.Editor editorcity;
    String city_id;
    ProgressDialog progressDialog;
    Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__area);
        // The dialog is dismissed once the area request has answered or failed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.show();
        cityprefrence = getSharedPreferences("cityid", MODE_PRIVATE);
        editorcity = cityprefrence.edit();

        // Falls back to an empty string when no city has been saved, and the value is sent as it
        // is.
        city_id=cityprefrence.getString("city_id","");
        back=(Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        areamodel_list = (RecyclerView) findViewById(R.id.select_Area_recycle);
        // A grid with a span of 1 lays the rows out as a single column.
        areamodel_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        areamodel_list.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),areamodel_list ,
                new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap on any row starts MainActivity with no extras.
                        Select_Area_Model select_area_model = area_models.get(position);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
        showarea();
    }
    /**
     * Posts city_id to the area endpoint and fills the list from the reply. A status containing
     * "1", any other status, malformed JSON and a network error each end by dismissing the dialog
     * that onCreate showed.
     */
    private void showarea() {

        Map<String, String> params = new HashMap<>();
        params.put("city_id",city_id);
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.showarea, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Tag", response.toString());

                        try {
                            String status = response.getString("status");
                            String resp = response.getString("message");


                            // The status is matched by substring, so any value containing "1"
                            // counts as success.
                            if(status.contains("1")) {

                                progressDialog.dismiss();
                                JSONArray array=response.getJSONArray("data");
                                // Only area_name is read from each element. A missing key jumps to
                                // the catch, which keeps the rows already added.
                                for (int i = 0; i < array.length(); i++)
                                {
                                    JSONObject obd = array.getJSONObject(i);
                                    String area_name = obd.getString("area_name");

                                    Select_Area_Model sm = new Select_Area_Model();
                                    sm.setArea_name(area_name);

                                    area_models.add(sm);
                                    // The adapter wraps the shared list, so once the loop ends the
                                    // view shows every row added.
                                    SelectAreaAdapter area_adapter = new SelectAreaAdapter(area_models);
                                    areamodel_list.setAdapter(area_adapter);
                                    Toast.makeText(getApplicationContext(), ""+resp, Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A network failure shows the error's string form in a toast.
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_SHORT).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");


    }
}
