/*
 * Shows the locally stored cart, lets the user pick a delivery type, date and address, and places
 * the order on the server. onCreate wires the views and sets up a spinner whose selection rewrites
 * the shared fields dtype, Dcharge and start_date and rebuilds the cart list and totals. The
 * address comes from an intent extra or from a POST in adress(), which also fills address_id.
 * Tapping checkout runs attemptOrder, which turns every cart row into JSON and hands it to
 * send_order. send_order posts those fields, and on success clears the cart and returns to
 * MainActivity, or on a shortfall offers a wallet top-up.
 */
package com.cydatix.claandroid.All_Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.cydatix.claandroid.App_Adapter.CartAdapter;
import com.cydatix.claandroid.App_Fragments.Wallet_Fragment;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.ConnectivityReceiver;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.DatabaseHandler;
import com.cydatix.claandroid.Utilities.SessionManagement;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends AppCompatActivity {

    private static String TAG = CartActivity.class.getSimpleName();
    private RecyclerView rv_cart;
    /**
     * Public static, so code outside this activity can update the grand total, subtotal and
     * delivery-charge views; they are bound later in onCreate.
     */
    public static TextView  tprice,sprice;
    public static TextView  priceshows;
    public static TextView itemsshows,buyonce;
    SessionManagement session_management;
    String address_id;
    SharedPreferences cityprefrence;
    /**
     * Read from the "address_data" preferences with default 0. Only 0 lets attemptOrder send the
     * order; any other value shows the high-demand toast.
     */
    int avilb;
    Boolean callStatus=false;
    SharedPreferences CartProduct;
    /**
     * A single editor over "cart_products", shared by onCreate, the back button and send_order.
     * Changes only persist when commit() is called.
     */
    SharedPreferences.Editor cart_product;
    String walletget;
    public static RelativeLayout rlmain;
    private DatabaseHandler db;
    DateFormat dateFormat;
    DateFormat dateFormatnumber;
    Date today;
    Date tomorrow;

    CartAdapter adapter;
    ProgressDialog progressDialog;
    RelativeLayout show_lay;
    Spinner spin;
    TextView date_tommorow;
    ImageView date_picker ,iv_edit;

    /**
     * Delivery date in dd-MM-yyyy form, sent to the server as start_date. It is set by the spinner
     * and the date picker.
     */
    String start_date;
    RadioGroup radioGroup;
    RadioButton genderradioButton;
    TextView adress;
    /**
     * Delivery charge added to the cart total and sent as dcharge. It starts at 1.0 for the first
     * adapter, and a spinner selection replaces it.
     */
    Double Dcharge = 1.0;
    /**
     * Same date as start_date but in dd-MMM-yyyy form, used only for display in date_tommorow.
     */
    String gettommorowdate;
    Button back;
    String user_id;
    /**
     * Address-selection flag from the "addressshoww" preferences, defaulting to "false". It
     * decides both whether the address is fetched and whether checkout is allowed.
     */
    String value;
    SharedPreferences sharedPreferencesadd;



    String[] delivery_types = { "Next Day Delivery", "Same Day delivery"};
    /**
     * Index into delivery_types, kept equal to the spinner position. It is sent to the server as
     * dtype.
     */
    int dtype = 0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_activity);

        progressDialog = new ProgressDialog(CartActivity.this);
        sharedPreferencesadd = getSharedPreferences("addressshoww", MODE_PRIVATE);

        value=sharedPreferencesadd.getString("value","false");

        progressDialog.setMessage("Please Wait....");
        date_picker=(ImageView)findViewById(R.id.date_pick);
        date_tommorow=(TextView)findViewById(R.id.date);
        rlmain=findViewById(R.id.reltive_main);
        show_lay=(RelativeLayout)findViewById(R.id .show);

        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
        spin=(Spinner)findViewById(R.id.spinner);


        // for spinner

        ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(CartActivity.this,
                R.layout.spinner_item, new ArrayList<>(Arrays.asList(delivery_types))){
            @Override
            public boolean isEnabled(int position){
                // The delivery type flagged by MainActivity.SameDelivry cannot be chosen
                if(position == MainActivity.SameDelivry)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            // Every drop-down row gets black text, whatever its position.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 1){
                    tv.setTextColor(Color.BLACK);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };


        // The same row layout is used for the closed spinner and its drop-down list.
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        spin.setAdapter(spinnerAdapter);


        CartProduct = getSharedPreferences("cart_products", MODE_PRIVATE);
        cart_product = CartProduct.edit();
        // clear() is only recorded on the editor here. It takes effect at the next commit, where
        // Android applies the clear before any puts in the same batch, so send_order's commit
        // replaces every older key.
        cart_product.clear();


        cityprefrence = getSharedPreferences("address_data", MODE_PRIVATE);
        avilb = cityprefrence.getInt("avilb", 0);
        session_management = new SessionManagement(getApplicationContext());

        HashMap<String, String> registrationDetails = session_management.getUserDetails();
        user_id = registrationDetails.get("user_id");
        buyonce = (TextView) findViewById(R.id.checkout);
        // One Calendar gives both dates: today is read first, then the calendar moves one day
        // forward to give tomorrow.
        final Calendar calendar = Calendar.getInstance();
        today = calendar.getTime();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow = calendar.getTime();
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        iv_edit=(ImageView)findViewById(R.id.iv_edit);

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CartActivity.this,ShowAddress.class);
                startActivity(intent);
            }
        });

        dateFormatnumber = new SimpleDateFormat("dd-MM-yyyy");
        gettommorowdate = dateFormat.format(tomorrow);
        date_tommorow.setText(gettommorowdate);
        // The default is next-day delivery, so tomorrow is shown as, for example, "06-Mar-…" and
        // kept as "06-03-…" for the request.
        start_date = dateFormatnumber.format(tomorrow);

        // Every selection recomputes the date, the charge and the totals, and builds a new
        // CartAdapter, because the adapter takes Dcharge and dtype in its constructor.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dtype = position;
                ArrayList<HashMap<String, String>> product = db.getCartAll();

                if (dtype == 0) {

                    start_date = dateFormatnumber.format(tomorrow);
                    gettommorowdate = dateFormat.format(tomorrow);
                    date_tommorow.setText(gettommorowdate);
                    // Next-day delivery uses a fixed charge of 2.0. With a cart total of "150",
                    // the price view shows 152.0 and the delivery view shows "₹ 2.0".
                    Dcharge = 2.0;
                    priceshows.setText(""+(Double.parseDouble(db.getTotalAmount()) +Dcharge));
                    tprice.setText(db.getTotalAmount() );
                    sprice.setText("₹ " +Dcharge);
                    itemsshows.setText(" " + String.valueOf(db.getCartCount()));
                    adapter = new CartAdapter(CartActivity.this, product,Dcharge,dtype);
                    rv_cart.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (dtype == 1){
                    // Same-day delivery uses today's date and takes its charge from
                    // MainActivity.delivery_charges.
                    start_date = dateFormatnumber.format(today);
                    gettommorowdate = dateFormat.format(today);
                    date_tommorow.setText(gettommorowdate);
                    Dcharge = MainActivity.delivery_charges;
                    priceshows.setText(""+(Double.parseDouble(db.getTotalAmount()) +Dcharge));
                    tprice.setText(db.getTotalAmount() );
                    sprice.setText("₹ " +Dcharge);
                    itemsshows.setText(" " + String.valueOf(db.getCartCount()));
                    adapter = new CartAdapter(CartActivity.this, product,Dcharge,dtype);
                    rv_cart.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else
                {
                    start_date = dateFormatnumber.format(today);
                    gettommorowdate = dateFormat.format(today);
                    date_tommorow.setText("Max 20-30 Min's");
                    Dcharge = MainActivity.delivery_charges;
                    priceshows.setText(""+(Double.parseDouble(db.getTotalAmount()) +Dcharge));
                    tprice.setText(db.getTotalAmount() );
                    sprice.setText("₹ " +Dcharge);
                    itemsshows.setText(" " + String.valueOf(db.getCartCount()));
                    adapter = new CartAdapter(CartActivity.this, product,Dcharge,dtype);
                    rv_cart.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        adress = (TextView) findViewById(R.id.address);
        rv_cart = (RecyclerView) findViewById(R.id.rv_cart);
        rv_cart.setLayoutManager(new LinearLayoutManager(this));
        priceshows = (TextView) findViewById(R.id.price);
        tprice = (TextView) findViewById(R.id.tprice);
        sprice = (TextView) findViewById(R.id.sprice);
        itemsshows = (TextView) findViewById(R.id.item);

        db = new DatabaseHandler(this);
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commits the clear queued in onCreate, so any stored order details are wiped
                // before leaving.
                cart_product.clear();
                cart_product.commit();
                onBackPressed();

            }
        });
        final Intent intent = getIntent();

        // An "addressshow" extra takes priority and is shown directly. Otherwise the address is
        // fetched from the server only when value contains "1".
        if (intent.hasExtra("addressshow")){

            adress.setText(getIntent().getStringExtra("addressshow"));
        }

        else  if ( value.contains("1")) {
            adress();
        }




        buyonce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A value of "false" blocks checkout with a toast. Any value containing "1"
                // proceeds. Any other value does nothing.
                if (value.contains("false")) {
                    Toast. makeText(CartActivity.this,"Please Select Address", Toast.LENGTH_SHORT).show();
                } else if (value.contains("1")){
                    progressDialog.show();
                    // An "id" extra overrides the address_id that adress() may have filled from
                    // the server response.
                    if (intent.hasExtra("id")){
                        address_id = getIntent().getStringExtra("id");
                    }
                    Log.d("jsjsj", String.valueOf(address_id));
                    attemptOrder(address_id);
                }



            }

        });


        // The main layout is hidden when the local cart is empty.
        if (db.getCartCount() > 0) {
            rlmain.setVisibility(View.VISIBLE);

        } else{

            rlmain.setVisibility(View.GONE);
        }
        ArrayList<HashMap<String, String>> product = db.getCartAll();
        // The initial list uses Dcharge 1.0 and dtype 0. The spinner's selection callback then
        // rebuilds it with the real values.
        adapter = new CartAdapter(this, product,Dcharge,dtype);
        rv_cart.setAdapter(adapter);
        adapter.notifyDataSetChanged();



        // The picker opens on the current date. The chosen date overwrites start_date and the
        // display date, but not dtype or Dcharge.
        date_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate=Calendar.getInstance();
                int mYear=mcurrentDate.get(Calendar.YEAR);
                int mMonth=mcurrentDate.get(Calendar.MONTH);
                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker;
                mDatePicker=new DatePickerDialog(CartActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selctedmonth, int selectedday) {
                        String myFormat = selectedyear + "";
                        String myMOnth;
                        // DatePicker months are zero-based, so index 2 becomes 3, padded to "03".
                        // A day of 5 is padded to "05" the same way.
                        int monthvalue = selctedmonth + 1;
                        if (monthvalue < 10)
                            myMOnth = "0" + monthvalue;
                        else
                            myMOnth = monthvalue + "";
                        String myDay;
                        if (selectedday < 10)
                            myDay = "0" + selectedday;
                        else
                            myDay = selectedday + "";
                        myFormat = myDay + "-" + myMOnth + "-" + myFormat;
                        Calendar cal = Calendar.getInstance();
                        // The picked date is put into a Calendar so both formats come from
                        // SimpleDateFormat rather than from the hand-built string.
                        cal.set(selectedyear, selctedmonth, selectedday);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                        DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                        start_date = dateFormat1.format(cal.getTime());
                        String date = sdf.format(cal.getTime());
                        gettommorowdate = date;
                        date_tommorow.setText(gettommorowdate);

                    }
                }, mYear, mMonth, mDay);
                // Subtracting one second keeps today selectable while blocking every earlier day.
                mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                mDatePicker.show();
            }
        });
    }

    /**
     * Turns the cart into a JSON array and sends it only when the device is online and avilb is 0.
     * Each failure path dismisses the progress dialog that the checkout click showed.
     */
    private void attemptOrder(String id) {

        ArrayList<HashMap<String, String>> product = db.getCartAll();
        if (product.size() > 0) {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < product.size(); i++) {
                HashMap<String, String> dta = product.get(i);

                JSONObject jsonObject = new JSONObject();
                try {

                    // Values are copied as the strings stored in the cart rows. The quantity is
                    // read from "qty" but sent as "order_qty".
                    jsonObject.put("product_id", dta.get("product_id"));
                    jsonObject.put("order_qty", dta.get("qty"));
                    jsonObject.put("price",dta.get("price"));
                    jsonArray.put(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
                // The connectivity check runs once, before the request is built. A later network
                // failure is handled by send_order's error listener.
                if (ConnectivityReceiver.isConnected()) {
                    if (avilb == 0) {
                        if (dtype == 1){
                            send_order(jsonArray,id);
                        }else {
                            send_order(jsonArray,id);
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "We are facing high demand, So We can't deliver to your Address", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    // The dialog cannot be cancelled, and its OK button only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(CartActivity.this);
                    builder.setMessage("Check Your Internet Connection")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    builder.create().show();
                }

        }


    }




    @Override
    public void onBackPressed() {
        // The activity finishes as usual, and MainActivity is then started explicitly.
        super.onBackPressed();
        startActivity(new Intent(CartActivity.this, MainActivity.class));
    }

    /**
     * POSTs user_id to the address endpoint. When the status contains "1", it sets address_id and
     * the address text from the returned data. Errors from the request are ignored.
     */
    private void adress() {
        String url = BaseURL.showaddress;
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", user_id);


        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                url, jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());


                try {
                    String status = response.getString("status");
                    String msg = response.getString("message");
                    // getString and getJSONArray throw on missing keys, so a reply without status,
                    // message or data ends in the catch block and leaves the address view
                    // unchanged.
                    if (status.contains("1")) {
                        JSONArray addressarray = response.getJSONArray("data");
                        for (int j = 0; j < addressarray.length(); j++) {
                            JSONObject jsonnew = addressarray.getJSONObject(0);
                            address_id = String.valueOf(jsonnew.getInt("address_id"));
                            String addresseet = jsonnew.getString("address");

                            adress.setText(addresseet);

                        }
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

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                "json store req");

    }



    /**
     * Sends the order fields and also saves start_date, address_id and the item array into
     * "cart_products" before posting. The reply status then picks one of three outcomes, and every
     * outcome ends with the progress dialog dismissed.
     */
    private void send_order(final JSONArray jsonArray, String id) {



        String url = BaseURL.buyonce;
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("user_id", user_id);
        jsonParams.put("start_date", start_date);
        jsonParams.put("address_id", id);
        jsonParams.put("dtype", String.valueOf(dtype));
        jsonParams.put("dcharge", String.valueOf(Dcharge));
        jsonParams.put("demo_array", jsonArray.toString());

        // These keys are saved even when callStatus blocks the request, because the commit comes
        // first.
        cart_product.putString("start_date", start_date);
        cart_product.putString("address_id", id);
        cart_product.putString("demo_array", jsonArray.toString());

        cart_product.commit();

        // Once an order has been confirmed, callStatus stays true. From then on this activity
        // instance builds no further order requests.
        if (!callStatus){
            CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST,
                    url, jsonParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("Tag", response.toString());


                    try {
                        String status = response.getString("status");
                        String msg = response.getString("message");
                        // wallet_credits is read from each entry, so after the loop walletget
                        // holds the last entry's value. If data is missing, the JSONException path
                        // dismisses the dialog.
                        JSONArray jsonArrayNotification = response.getJSONArray("data");
                        for (int i = 0; i < jsonArrayNotification.length(); i++) {
                            JSONObject jsonObject = jsonArrayNotification.getJSONObject(i);
                            walletget = jsonObject.getString("wallet_credits");
                        }

                        // A status containing "1" marks the order done, wipes both the preferences
                        // and the local cart, and opens MainActivity.
                        if (status.contains("1")) {
                            callStatus=true;
                            cart_product.clear();
                            cart_product.commit();
                            progressDialog.dismiss();
                            db.clearCart();
                            Intent intent = new Intent(CartActivity.this, MainActivity.class);
                            startActivity(intent);
                            Toast.makeText(CartActivity.this.getApplicationContext(), "Your Order is Confirmed", Toast.LENGTH_SHORT).show();
                        } else if(status.contains("2")){
                            progressDialog.dismiss();

                            final Dialog dialog = new Dialog(CartActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_popup_insuff_bls);
                            dialog.setCancelable(false);
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            dialog.show();
                            TextView wallet = (TextView)dialog.findViewById(R.id.wallet);
                            // The amount shown is the cart total minus the wallet credits plus
                            // one. For example, a total of 500 with 420 in credits shows "Add More
                            // in Wallet Rs. 81.0".
                            wallet.setText("Add More in Wallet Rs. "+(Double.parseDouble(db.getTotalAmount()) - Double.parseDouble(walletget)+(1)));

                            Button recharge=(Button)dialog.findViewById(R.id.recharge);
                            recharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    // The wallet screen is placed into container_11 inside this
                                    // activity rather than opened as a new activity.
                                    Fragment wallet_fragment = new Wallet_Fragment();
                                    FragmentTransaction fragmentTransactionn = getSupportFragmentManager().beginTransaction();
                                    fragmentTransactionn.replace(R.id.container_11, wallet_fragment);
                                    fragmentTransactionn.commit();
                                }
                            });


                            Toast.makeText(CartActivity.this.getApplicationContext(), ""+msg, Toast.LENGTH_SHORT).show();
                            // The show layout is hidden after the top-up popup appears.
                            show_lay.setVisibility(View.GONE);

                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(CartActivity.this, msg, Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }


                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error only closes the progress dialog. The cart and
                    // stored preferences stay as they were.
                    progressDialog.dismiss();

                }
            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            AppController.getInstance().addToRequestQueue(jsonObjReq,
                    "json store req");

        }
    }


    /**
     * Returns the straight-line distance in meters between two coordinates using
     * Location.distanceTo. Any exception is logged and yields 0.0.
     */
    public static double distance(LatLng StartP, LatLng EndP) {
        try {
            Location locationA = new Location("locationA");
            locationA.setLatitude(StartP.latitude);
            locationA.setLongitude(StartP.longitude);
            Location locationB = new Location("locationB");
            locationB.setLatitude(EndP.latitude);
            locationB.setLongitude(EndP.longitude);
            // distanceTo returns a float, which is widened to double here.
            return locationA.distanceTo(locationB);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }

    }

    public boolean isEnabled(int position) {
        if(position == 1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

}
