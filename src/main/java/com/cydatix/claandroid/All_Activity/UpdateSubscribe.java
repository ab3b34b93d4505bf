/*
 * Lets the user change an existing subscription: it shows product details passed in the intent,
 * loads plan options and the user's address from the server, and lets the user choose a quantity,
 * a plan and a start date before posting the change. onCreate reads the extras and the session
 * user id, wires the quantity buttons, and requests plans and address only when a connection is
 * available. Tapping a plan in the grid stores its id in planid and opens a date picker, which
 * fills date and brightens the button. The subscribe click calls subscribe_btn only once both
 * planid and date are set; that method scales the old price by the new quantity and checks it
 * against the wallet before posting. The fields planid, date and count are shared state, written
 * by the listeners and read when posting.
 */
package com.cydatix.claandroid.All_Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydatix.claandroid.AppModels.Plan_List_Model;
import com.cydatix.claandroid.App_Fragments.Wallet_Fragment;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.ConnectivityReceiver;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.SessionManagement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateSubscribe extends AppCompatActivity {
    TextView text_discrip,litre_subscrip,price_subscrip,text_subscrip,adress;
    ImageView image_subscrip;
    RecyclerView planlist;
    Button back,subscribe_btn;
    /**
     * subid identifies the subscription being changed and is sent as subs_id; quntity holds the
     * old order quantity that subscribe_btn divides the old price by.
     */
    String productid,description,date,addressid,quntity,subid,subprice;

    List<Plan_List_Model> planListModels=new ArrayList<>();
    SharedPreferences productprefrences;
    SharedPreferences userprefrence;
    SharedPreferences.Editor editoruser;
    SharedPreferences.Editor editorproduct;
    /**
     * price is the old total from the intent, shown as text and parsed as a double in
     * subscribe_btn, so it must be numeric text.
     */
    String product_name,product_image,price,unit,user_id;
    SessionManagement session_management;
    TextView startdate;
    Context context;
    ImageView minus,plus;
    TextView text_one;
    /**
     * Holds the literal "false" until a plan row is tapped. The subscribe click tests for this
     * text to see whether a plan was chosen, and onBindViewHolder compares each row's id with it
     * to pick the highlighted row.
     */
    String planid="false";

    private int mYear, mMonth, mDay;
    /**
     * Quantity being ordered; starts at 1, plus raises it and minus lowers it but never below 1,
     * and it is sent as order_qty.
     */
    int count=1;
    LinearLayout show_l1;
    /**
     * Wallet balance from the intent; it defaults to 0.0 when the extra is absent, so any positive
     * price then fails the balance check.
     */
    Double wallet=0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_subscription);
            session_management=new SessionManagement(getApplicationContext());
            HashMap<String, String> user = session_management.getUserDetails();
            user_id = user.get("user_id");
            subid=getIntent().getStringExtra("subid");
            startdate = (TextView)findViewById(R.id.start_date);
            show_l1=(LinearLayout)findViewById(R.id.show_l1);
            productprefrences=getSharedPreferences("productid",MODE_PRIVATE);
            editorproduct=productprefrences.edit();
            productid=getIntent().getStringExtra("productid");
            wallet=getIntent().getDoubleExtra("wallet",0.0);
            Log.d("product",productid);


            //back button
            back=(Button)findViewById(R.id.back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


        subscribe_btn=(Button)findViewById(R.id.subsscribe_btn);

        minus=(ImageView)findViewById(R.id.minus);
        plus=(ImageView)findViewById(R.id.plus1);
        text_one=(TextView)findViewById(R.id.one);
        plus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press-down event counts, so one tap adds exactly one; returning false
                // leaves the touch unconsumed by this listener.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                count++;
                text_one.setText(String.valueOf(count));




                return false;
            }
        });
        minus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // At 1 the count stays 1, so the lowest quantity is 1; for example a count of 3
                // becomes 2 and the label shows "2".
                if(count>=1){
                    if(count!=1){
                        count--;
                    }
                    text_one.setText(String.valueOf(count));
                }else if(count==0){
                    count=1;
                }

                return false;
            }
        });
        // the button looks disabled until a start date is picked
        if(date==null){
            // date is still null at this point in onCreate, so this branch always runs first; only
            // the alpha changes, and the click handler does its own check on date and planid.
            subscribe_btn.setAlpha(0.5f);
        }else {
            subscribe_btn.setAlpha(1.0f);
        }

        adress=(TextView)findViewById(R.id.address);
            text_discrip=(TextView)findViewById(R.id.text_discrip);
            text_subscrip=(TextView)findViewById(R.id.text_subscrip);
            litre_subscrip=(TextView)findViewById(R.id.litre_subscrip);
            price_subscrip=(TextView)findViewById(R.id.price_subscrip);
            image_subscrip=(ImageView) findViewById(R.id.image_subscrip);
        subscribe_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both a chosen plan and a picked date are needed; otherwise the click does
                // nothing and shows no message.
                if(!planid.contains("false") && date!=null){
                    subscribe_btn(date);
                }

            }
        });
            product_name=getIntent().getStringExtra("product_name");
            product_image=getIntent().getStringExtra("product_image");
            description=getIntent().getStringExtra("description");
            unit=getIntent().getStringExtra("unit");

            price=getIntent().getStringExtra("price");
            // order_qty is the old quantity and must parse as an integer, because subscribe_btn
            // divides the old price by it to get a unit price.
            quntity=getIntent().getStringExtra("order_qty");
            subprice=getIntent().getStringExtra("sub_price");

        text_discrip.setText(description);
            text_subscrip.setText(product_name);
            price_subscrip.setText(price);
            litre_subscrip.setText(unit);
            // The image URL is the category image base plus the product image name, cached on disk
            // by Glide.
            Glide.with(getApplicationContext())
                    .load(BaseURL.IMG_CATEGORY_URL + product_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(image_subscrip);


        planlist=(RecyclerView)findViewById(R.id.plan_list_recycler);

        // Plans are laid out three per row.
        planlist.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));

        // Without a connection neither request is sent; the dialog's OK only closes it, leaving
        // the plan grid and address empty.
        if(ConnectivityReceiver.isConnected()){
            plan_list();
            adress();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(UpdateSubscribe.this);
            builder.setMessage("Check Your Internet Connection")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            //Creating dialog box
            AlertDialog alert = builder.create();
            alert.show();

        }







    }
    //plan list
    private void plan_list(){
        // Posts to the plan list endpoint with no parameters; failures are ignored, so the grid
        // stays empty if the request fails.
        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.planlist,null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status=response.getString("status");
                    String  message=response.getString("message");
                    // contains matches any status text that includes the digit 1, not only "1"
                    // itself.
                    if(status.contains("1")) {

                        JSONArray arrayobj = response.getJSONArray("data");
                        for(int i =0; i<arrayobj.length(); i++) {
                            JSONObject productobj =arrayobj.getJSONObject(i);
                            String plans= productobj.getString("plans");
                            // This local planid shadows the field, so parsing plans never changes
                            // the user's selection.
                            String planid= productobj.getString("plan_id");


                            Plan_List_Model planListModel=new Plan_List_Model();
                            planListModel.setPlans(plans);
                            planListModel.setPlan_id(planid);
                            planListModels.add(planListModel);

                            Plan_List_Adapter plan_list_adapter=new Plan_List_Adapter(planListModels);
                            planlist.setAdapter(plan_list_adapter);




                        }


                    }


                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }

    /**
     * Posts the session user id to the address endpoint and shows the result in the address label;
     * network errors are ignored.
     */
    private void adress(){
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_id", user_id);

        CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.showaddress,param
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status1=response.getString("status");
                    String  message=response.getString("message");
                    if(status1.contains("1")) {

                        JSONArray arrayobj = response.getJSONArray("data");
                        for(int i =0; i<arrayobj.length(); i++) {
                            JSONObject productobj =arrayobj.getJSONObject(i);
                            String address= productobj.getString("address");
                            // Each entry overwrites the label and addressid, so after the loop the
                            // last address in the array is the one shown and kept.
                            addressid=String.valueOf(productobj.getInt("address_id"));


                            adress.setText(address);




                        }


                    }


                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
    }
    /**
     * Grid adapter for plans that reads and writes the activity's planid and date, so selecting a
     * row drives both the highlight and the date picker.
     */
    public class Plan_List_Adapter extends RecyclerView.Adapter<Plan_List_Adapter.holder> {
        List<Plan_List_Model> plan_list_models;
        Context context;

        public class holder extends RecyclerView.ViewHolder {

            ImageView city_image;
            TextView plan_name,calenderview;
            DatePickerDialog datePickerDialog;
            int year,month,dayofmonth;
            Calendar calendar;
            public holder(@NonNull View itemView) {
                super(itemView);

                plan_name=(TextView)itemView.findViewById(R.id.planlist);
            }
        }

        public Plan_List_Adapter(List<Plan_List_Model> plan_list_models) {
            this.plan_list_models = plan_list_models;
        }

        @NonNull
        @Override
        public Plan_List_Adapter.holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_planlist, parent, false);
            // The parent's context is kept so onBindViewHolder can load drawables and colors.
            context = parent.getContext();

            return new Plan_List_Adapter.holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull holder holder, int position) {

            Plan_List_Model plan_list_model = plan_list_models.get(position);
            holder.plan_name.setText(plan_list_model.getPlans());
            // Views are recycled, so every bind sets both the selected and unselected style; only
            // the row whose id equals planid gets the filled background and white text.
            if(plan_list_model.getPlan_id().equals(planid)){
                holder.plan_name.setBackground(context.getResources().getDrawable(R.drawable.planlist2));
                holder.plan_name.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                holder.plan_name.setBackground(context.getResources().getDrawable(R.drawable.plan_list));
                holder.plan_name.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.plan_name.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @SuppressLint("ResourceAsColor")
                @Override
                public void onClick(View v) {
                    // The click only selects when the holder is still at the position it was bound
                    // for; otherwise the row is drawn unselected and the grid is refreshed.
                    if(holder.getAdapterPosition()==position) {
                        holder.plan_name.setBackground(context.getDrawable(R.drawable.planlist2));
                        holder.plan_name.setTextColor(context.getResources().getColor(R.color.white));
                        // planid is set before notifyDataSetChanged so the rebind highlights only
                        // this row and clears the earlier selection.
                        planid=plan_list_model.getPlan_id();
                        notifyDataSetChanged();

                        // The picker opens on the current year, month and day.
                        final Calendar c = Calendar.getInstance();
                        DatePickerDialog datePickerDialog=new DatePickerDialog(UpdateSubscribe.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // DatePicker months are zero-based, so one is added before
                                // padding; for example monthOfYear 2 becomes month 3 and is
                                // written as "03".
                                int month = monthOfYear + 1;
                                // This year-month-day string is only logged; the value that is
                                // sent is built below.
                                String pickedDate = String.valueOf(year) + "-" + ((month<10)?"0"+month:String.valueOf(month)) + "-" + ((dayOfMonth<10)?"0"+dayOfMonth:String.valueOf(dayOfMonth));
                                Log.e("PickedDate: ","Date: "+pickedDate);


                                    Calendar calendar = Calendar.getInstance();
                                    // The calendar takes the picked year, month and day and keeps
                                    // the current time of day, which the formats below don't show.
                                    calendar.set(year, monthOfYear, dayOfMonth);



                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

                                    // date is stored as day-month-year with two-digit day and
                                    // month and is sent as new_start_date.
                                    date = simpleDateFormat.format(calendar.getTime());

                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE, dd-MMM-yyyy");

                                // The label shows the full weekday name, the day, the short month
                                // name and the year.
                                String strDate = simpleDateFormat1.format(calendar.getTime());
                                    startdate.setText(strDate);
                                subscribe_btn.setEnabled(true);
                                subscribe_btn.setAlpha(1.0f);

                            }
                        },c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                        // The earliest selectable day is today, so past days can't be picked.
                        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                        datePickerDialog.show();

                    }else {

                        holder.plan_name.setBackground(context.getDrawable(R.drawable.plan_list));
                        holder.plan_name.setTextColor(context.getResources().getColor(R.color.black));
                        notifyDataSetChanged();
                    }

                }
            });



        }

        @Override
        public int getItemCount() {
            return plan_list_models.size();
        }
    }


    //subscribe plan
    void subscribe_btn(String date){
        // The new price is the old price per unit times the new count; for example price "120"
        // with order_qty "2" gives a unit price of 60.0, and a count of 3 gives "180.0" as the
        // price sent.
        double old_price=Double.parseDouble(price);
        int old_qty=Integer.parseInt(quntity);
        double unit_price= old_price/old_qty;
        double new_price=unit_price*count;
        String finalprice=String.valueOf(new_price);
        Map<String, String> param = new HashMap<String, String>();
        param.put("subs_id",subid);
        param.put("new_start_date",date);
        param.put("plan_id",planid);
        param.put("price",finalprice);
        param.put("order_qty",String.valueOf(count));
        // The request is sent only when the wallet covers the new price; with wallet 150 and price
        // 180.0 only the recharge toast appears.
        if(wallet>=Double.parseDouble(finalprice)) {
            CustomVolleyJsonRequest jsonObjReq = new CustomVolleyJsonRequest(Request.Method.POST, BaseURL.modifysubs, param
                    , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("Tag", response.toString());

                    try {
                        String status = response.getString("status");
                        final String message = response.getString("message");
                        // Status checks run in order, so a status containing both 1 and 2 takes
                        // this success branch, which opens MainActivity with value "plan".
                        if (status.contains("1")) {
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.putExtra("value", "plan");
                            startActivity(i);

                        } else if (status.contains("2")) {
                            // This status brings up a popup without a title whose recharge button
                            // leads to the wallet screen.
                            final Dialog dialog = new Dialog(UpdateSubscribe.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_popup_insuff_bls);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT);
                            dialog.show();
                            Button recharge = (Button) dialog.findViewById(R.id.recharge);
                            recharge.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    dialog.dismiss();



                                    // The wallet fragment replaces whatever is in container_13
                                    // inside this activity rather than opening a new screen.
                                    Wallet_Fragment fra_add=new Wallet_Fragment();
                                    FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.container_13,fra_add);
                                    ft.commit();
                                }
                            });
                            // show_l1 is hidden and the server's message is shown alongside the
                            // popup.
                            show_l1.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();

                        } else {


                            // Any other status only shows the server's message and leaves the
                            // screen as it is.
                            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Network errors show nothing, so the user stays on this screen with no feedback.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json store req");
        }else {
            Toast.makeText(getApplicationContext(), "Recharge your Wallet", Toast.LENGTH_SHORT).show();
        }
    }
}
