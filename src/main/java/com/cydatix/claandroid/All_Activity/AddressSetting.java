/*
 * Lets the signed-in user pick a locality and a building within the city stored in the "cityid"
 * preferences, type a street, and save these as their address. On create, showarea fetches the
 * city's areas once and feeds them to two views: a locality spinner backed by
 * select_organistionmodels and a searchable list backed by select_city_models. Picking a locality
 * in the spinner calls showareaBuilding, which reloads the building spinner for that area, while
 * tapping a list row opens EditAddress for that area instead. The save button checks locality,
 * building and street before add_address posts them, stores them in the "address_data" preferences
 * and opens Settings. Selection state lives in the postionid and postionidb fields, where the text
 * "false" means nothing is chosen yet.
 */
package com.cydatix.claandroid.All_Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cydatix.claandroid.AppModels.Select_organistionmodel;
import com.cydatix.claandroid.AppModels.select_city_model;
import com.cydatix.claandroid.App_Adapter.SelectOrganisationadapter;
import com.cydatix.claandroid.App_Adapter.select_city_Adapter;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.ConnectivityReceiver;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.RecyclerTouchListener;
import com.cydatix.claandroid.Utilities.SessionManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSetting extends AppCompatActivity {
    TextView name,mobile;
    Spinner select_area,et_house;
    EditText et_street;
    SessionManagement session_management;
    Button saved_address,back;
    //---City wise area---//
    RecyclerView select_city_list;
    select_city_Adapter adapter;
    Context context;
    /**
     * postionid and position_name hold the locality chosen in select_area, and postionidb and
     * position_nameb the building chosen in et_house; productid is only passed on to EditAddress,
     * and city_id is sent both with the area lookup and with the saved address.
     */
    String city_id,productid,postionid,position_name,postionidb,position_nameb;
    SharedPreferences cityprefrence;
    SharedPreferences.Editor city_editor;
    //---City wise area---//
    SharedPreferences address_pref;
    SharedPreferences.Editor address_editor;
    //----Search Action----//
    int serh=1;
    List<select_city_model> select_city_models=new ArrayList<>();
    List<select_city_model> select_city_models_copy=new ArrayList<>();
    List<select_city_model> select_city_models_copy1=new ArrayList<>();
    /**
     * Spinner rows for localities: index 0 is the placeholder added in onCreate, so spinner
     * position i is index i here but area i-1 in select_city_models.
     */
    List<Select_organistionmodel> select_organistionmodels=new ArrayList<>();
    /**
     * Spinner rows for the current locality's buildings, with no placeholder row; each new adapter
     * for et_house is built over this same list object.
     */
    List<Select_organistionmodel> select_building=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_setting);
        session_management=new SessionManagement(AddressSetting.this);
        address_pref=getSharedPreferences("address_data",Context.MODE_PRIVATE);
        address_editor=address_pref.edit();
        // These starting values match the placeholder row added below, so the save button refuses
        // to go on until a real locality is picked.
        position_name="Select Locality";
        postionid="false";
        position_nameb="Select Building";
        // Same marker for the building, checked by the save button like the locality's.
        postionidb="false";
        cityprefrence=getSharedPreferences("cityid",Context.MODE_PRIVATE);
        productid=getIntent().getStringExtra("productid");
        // Empty text when no city has been stored; it is still sent as the area lookup's city_id.
        city_id=cityprefrence.getString("city_id","");
        select_area=findViewById(R.id.select_area);
        name=findViewById(R.id.name);
        mobile=findViewById(R.id.mobile_number);
        saved_address=findViewById(R.id.saved_address);
        et_house=findViewById(R.id.house_number);
        et_street=findViewById(R.id.street_name);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //---------City list controll ---------//
        select_city_list=findViewById(R.id.select_city_recycle);
        // A one-column grid lays the areas out as a plain vertical list.
        select_city_list.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
        name.setText(session_management.getUserDetails().get("username"));
        mobile.setText("Mobile : "+session_management.getUserDetails().get("userphone"));
        // The placeholder goes in before any area and showarea appends after it, so it stays at
        // spinner position 0 and is what the spinner first shows once its adapter is set.
        Select_organistionmodel select_organistionmodel=new Select_organistionmodel();
        select_organistionmodel.setPosition_name(position_name);
        select_organistionmodel.setPosition_id(postionid);
        select_organistionmodels.add(select_organistionmodel);
        select_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Also reached for the placeholder, where postionid becomes "false" again and
                // showareaBuilding still runs, emptying the building spinner and resetting
                // postionidb.
                postionid=select_organistionmodels.get(i).getPosition_id();
                position_name=select_organistionmodels.get(i).getPosition_name();
                showareaBuilding(postionid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        et_house.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only this listener stores a real building id; showareaBuilding resets postionidb
                // to "false" whenever the locality changes, so a building must be picked after its
                // locality.
                postionidb=select_building.get(i).getPosition_id();
                position_nameb=select_building.get(i).getPosition_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //----Search Event---//
        EditText et_search=findViewById(R.id.search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //empty codes
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //empty codes
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change rebuilds the filter from scratch: copy1 is emptied, then refilled
                // from the full list by a case-insensitive substring match on the area name.
                String temp=editable.toString();
                select_city_models_copy1.clear();
                // Clearing the box returns to the full list and sets serh to 1, so taps index
                // select_city_models again.
                if (temp.isEmpty()){
                    serh=1;
                    adapter=new select_city_Adapter(select_city_models);
                    select_city_list.setAdapter(adapter);
                }else {
                    temp=temp.toLowerCase();
                    serh=0;
                    // For example, with areas "Lake View" and "Hill Road", typing "HILL" gives
                    // copy1 = [Hill Road], so row 0 now means Hill Road, while in the full list
                    // row 0 is Lake View.
                    for (int q = 0; q<select_city_models.size(); q++){
                        if (select_city_models.get(q).getCity_name().toLowerCase().contains(temp)){
                            select_city_models_copy1.add(select_city_models.get(q));
                        }
                    }
                    adapter=new select_city_Adapter(select_city_models_copy1);
                    select_city_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //---- Action on click on city list------//
        select_city_list.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), select_city_list, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String city_id;
                // serh picks the list the tapped position belongs to; indexing the full list while
                // a filter is shown would open the wrong area. The extra is named city_id but
                // carries the area id stored by showarea, and this local variable hides the
                // city_id field.
                if (serh!=0){
                    city_id=select_city_models.get(position).getCity_id();
                    Intent intent=new Intent(getApplicationContext(),EditAddress.class);
                    intent.putExtra("city_id",city_id);
                    intent.putExtra("way",2);
                    intent.putExtra("productid",productid);
                    startActivity(intent);
                }else {
                    city_id=select_city_models_copy1.get(position).getCity_id();
                    Intent intent=new Intent(getApplicationContext(),EditAddress.class);
                    intent.putExtra("city_id",city_id);
                    intent.putExtra("way",2);
                    intent.putExtra("productid",productid);
                    startActivity(intent);
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Areas are requested only here; offline, the dialog's OK just closes it and nothing
        // retries, so the spinner and list stay empty until the activity is created again.
        if(ConnectivityReceiver.isConnected()){
            showarea();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddressSetting.this);
            builder.setMessage("Check Your Internet Connection").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            final AlertDialog connection = builder.create();
            connection.show();
        }
        saved_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order locality, building, street, and only the first failing
                // one is reported; the connection check comes last, so an incomplete form never
                // sends a request.
                if (postionid.contains("false")){
                    Toast.makeText(AddressSetting.this, "Select Locality", Toast.LENGTH_SHORT).show();
                } else if (postionidb.contains("false")){
                    Toast.makeText(AddressSetting.this, "Enter House/Flat/Tower", Toast.LENGTH_SHORT).show();
                } else if (et_street.getText().toString().length()==0){
                    Toast.makeText(AddressSetting.this, "Enter Street/Socoety", Toast.LENGTH_SHORT).show();
                }else {
                    if(ConnectivityReceiver.isConnected()){
                        add_address();
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddressSetting.this);
                        builder.setMessage("Check Your Internet Connection").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        final AlertDialog connection = builder.create();
                        connection.show();
                    }
                }
            }
        });

    }

    /**
     * Posts city_id to BaseURL.showarea and, on success, appends each returned area to both lists
     * before binding their adapters.
     */
    private void showarea() {
        Map<String,String> params=new HashMap<>();
        params.put("city_id",city_id);

        CustomVolleyJsonRequest jsonObjReq=new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.showarea,params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag",response.toString());
                try {
                    String status=response.getString("status");
                    String message=response.getString("message");
                    // Any status text containing "1" counts as success; otherwise the lists and
                    // adapters are left as they were.
                    if (status.contains("1")){
                        JSONArray jarray=response.getJSONArray("data");
                        for (int w=0; w<jarray.length(); w++){
                            JSONObject temp= jarray.getJSONObject(w);
                            String area_name=temp.getString("area_name");
                            String city_name=temp.getString("city_name");
                            String city_state=temp.getString("city_state");
                            String area_id=temp.getString("area_id");
                            select_city_model select_city_model=new select_city_model();
                            // The area's name goes into the city_name slot, which is what the
                            // search filter matches on, and its city and state are joined into one
                            // subtitle.
                            select_city_model.setCity_name(area_name);
                            select_city_model.setCity_state(city_name+", "+city_state);
                            // The area id goes into the city_id slot, which is the value a tapped
                            // row sends to EditAddress.
                            select_city_model.setCity_id(area_id);
                            select_city_models.add(select_city_model);
                            Select_organistionmodel area=new Select_organistionmodel();
                            area.setPosition_name(area_name);
                            area.setPosition_id(area_id);
                            select_organistionmodels.add(area);
                        }
                        // The spinner's adapter is set only here, after the placeholder and the
                        // areas are in the list, so the spinner has no rows before this reply
                        // arrives.
                        select_area.setAdapter(new SelectOrganisationadapter(AddressSetting.this,R.layout.row_select_organisation,select_organistionmodels));
                        adapter=new select_city_Adapter(select_city_models);
                        select_city_list.setAdapter(adapter);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Sent through the app's shared request queue, under the same tag as the other two
        // requests in this class.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }
    /**
     * Loads the buildings of one area into et_house, showing an empty spinner until the reply
     * arrives.
     */
    private void showareaBuilding(String area_id) {
        // Cleared before the request is sent, so the previous locality's buildings can be neither
        // picked nor saved while this one's load.
        select_building.clear();
        postionidb="false";
        et_house.setAdapter(new SelectOrganisationadapter(AddressSetting.this,R.layout.row_select_organisation,select_building));
        Map<String,String> params=new HashMap<>();
        params.put("area_id",area_id);

        CustomVolleyJsonRequest jsonObjReq=new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.getBuilding,params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag",response.toString());
                // A reply for a locality that is no longer chosen is dropped, and each reply
                // replaces the list, so buildings of two localities are never mixed.
                if (!area_id.equals(postionid)) {
                    return;
                }
                // Cleared again because reselecting the same area leaves two replies that both
                // pass the check above, and without this the second would append duplicates.
                select_building.clear();
                try {
                    String status=response.getString("status");
                    String message=response.getString("message");
                    if (status.contains("1")){
                        JSONArray jarray=response.getJSONArray("data");
                        for (int w=0; w<jarray.length(); w++){
                            JSONObject temp= jarray.getJSONObject(w);
                            String building_name=temp.getString("building_name");
                            String building_id=temp.getString("id");
                            Select_organistionmodel select_organistionmodel=new Select_organistionmodel();
                            select_organistionmodel.setPosition_name(building_name);
                            select_organistionmodel.setPosition_id(building_id);
                            select_building.add(select_organistionmodel);
                        }
                        //---------------Building list action---------------//
                        SelectOrganisationadapter selectOrganisationadapter=new SelectOrganisationadapter(AddressSetting.this,R.layout.row_select_organisation,select_building);
                        // A fresh adapter over the refilled list; when the status lacks "1", the
                        // list stays empty and the empty adapter set before the request remains.
                        et_house.setAdapter(selectOrganisationadapter);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }

    /**
     * Posts the chosen locality, building and street for the session's user to
     * BaseURL.edit_address.
     */
    private void add_address() {
        Map<String,String> params=new HashMap<>();
        params.put("city_id",city_id);
        params.put("user_id",session_management.getUserDetails().get("user_id"));
        params.put("area_id",postionid);
        // house_no carries the building's display name, not its id; postionidb is used only to
        // check that a building was chosen.
        params.put("house_no",position_nameb);
        params.put("street",et_street.getText().toString());

        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.edit_address, params, new Response.Listener < JSONObject > () {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());
                try {
                    String status = response.getString("status");
                    String message = response.getString("message");
                    if (status.contains("1")) {
                        Intent intent=new Intent(AddressSetting.this,Settings.class);
                        // The values are stored locally only after the server reports success, so
                        // a rejected save keeps whatever address was stored before under these
                        // keys.
                        address_editor.putString("get_cityid", city_id);
                        address_editor.putString("getareaid", postionid);
                        address_editor.putString("gethouseno", position_nameb);
                        address_editor.putString("getstreet",et_street.getText().toString());
                        // commit writes synchronously, so the values are stored before Settings
                        // starts.
                        address_editor.commit();
                        // This activity is not finished, so it stays on the back stack beneath
                        // Settings.
                        startActivity(intent);
                    } else {
                        // A reply without "1" only shows a toast; the entered values stay on
                        // screen for another try.
                        Toast.makeText(AddressSetting.this, "Some Error", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse (VolleyError error){
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }
}
