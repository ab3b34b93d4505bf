/*
 * Builds the home screen. It inflates the layout, reads the logged-in user and the selected city
 * admin from stored preferences, and wires the navigation drawer, search, cart bar and menu
 * clicks. It then queues Volley POST requests whose callbacks fill banner pagers, product rows and
 * up to ten category sections. Each callback runs on its own, in whatever order the server
 * answers, and writes into its own model list and views. Most of them close the shared progress
 * dialog shown at startup once they handle a data row. The second banner pager is advanced by a
 * Timer that posts to a Handler, keeps its position in static counters, and is cancelled in
 * onDestroyView.
 */
package com.cydatix.claandroid.App_Fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;
import com.cydatix.claandroid.All_Activity.CartActivity;
import com.cydatix.claandroid.All_Activity.Completed_order;
import com.cydatix.claandroid.All_Activity.Login;
import com.cydatix.claandroid.All_Activity.Product;
import com.cydatix.claandroid.All_Activity.Search;
import com.cydatix.claandroid.All_Activity.Settings;
import com.cydatix.claandroid.All_Activity.ShopByCategory;
import com.cydatix.claandroid.All_Activity.select_city;
import com.cydatix.claandroid.AppModels.AllProducts_Model;
import com.cydatix.claandroid.AppModels.AppCategory_Model;
import com.cydatix.claandroid.AppModels.Home_Banner2_model;
import com.cydatix.claandroid.AppModels.Home_Model_Model;
import com.cydatix.claandroid.App_Adapter.AdapterSubsofday;
import com.cydatix.claandroid.App_Adapter.AllProductAdapter;
import com.cydatix.claandroid.App_Adapter.AppCategory_Adapter;
import com.cydatix.claandroid.App_Adapter.HomeBanner2Adapter;
import com.cydatix.claandroid.App_Adapter.Home_Banner_Adapter;
import com.cydatix.claandroid.R;
import com.cydatix.claandroid.Utilities.AppController;
import com.cydatix.claandroid.Utilities.BaseURL;
import com.cydatix.claandroid.Utilities.ConnectivityReceiver;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonArrayRequest;
import com.cydatix.claandroid.Utilities.CustomVolleyJsonRequest;
import com.cydatix.claandroid.Utilities.DatabaseHandler;
import com.cydatix.claandroid.Utilities.RecyclerTouchListener;
import com.cydatix.claandroid.Utilities.SessionManagement;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and model lists are instance fields so the anonymous Volley callbacks and click listeners
 * created in onCreateView can still reach them after that method returns. A few fields are static,
 * so one value is shared by every instance of the fragment and outlives a single view: the pager
 * page counters and the cart bar views.
 */
public class Home_Fragment extends Fragment {
    /**
     * Read once in onCreateView from the product_category preferences, falling back to an empty
     * string when no category id has been stored.
     */
    String category_id;
    private static ViewPager mPager;
    private static final Integer[] IMAGES = {R.drawable.ic_headset_black_24dp, R.drawable.ic_headset_black_24dp};
    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();

    /**
     * Model list behind the top banner RecyclerView. home_banner appends one entry per returned
     * row and does not clear it first, so it starts empty only because each new fragment instance
     * gets a new list.
     */
    List<Home_Model_Model> homeModelModels = new ArrayList<>();
    private static ViewPager mPager1;
    private static final Integer[] IMAGES1 = {R.drawable.ic_headset_black_24dp, R.drawable.ic_headset_black_24dp};
    private ArrayList<Integer> ImagesArray1 = new ArrayList<Integer>();

    /**
     * Backs the second banner pager. Its size is copied into NUM_PAGES1 after every append, so the
     * auto-advance runnable knows where to wrap.
     */
    List<Home_Banner2_model> homeBanner2Models = new ArrayList<>();
    List<AppCategory_Model> appCategoryModels = new ArrayList<>();
    /**
     * Category tiles for section 0 of the newhome reply, shown in the three-column grid
     * allProductsModelList. The item click handler indexes into this list by adapter position, so
     * it must stay in the same order as that adapter's data.
     */
    List<AppCategory_Model> allProducts_models = new ArrayList<>();
    List<AppCategory_Model> category3_models = new ArrayList<>();
    /**
     * category2_models through category10_models hold sections 1 to 9 of the same newhome reply.
     * newhomecategory clears lists 4 to 10 before each request, while this one, category3_models
     * and allProducts_models are only appended to.
     */
    List<AppCategory_Model> category2_models = new ArrayList<>();
    List<AppCategory_Model> category4_models = new ArrayList<>();
    List<AppCategory_Model> category5_models = new ArrayList<>();
    List<AppCategory_Model> category6_models = new ArrayList<>();
    List<AppCategory_Model> category7_models = new ArrayList<>();
    List<AppCategory_Model> category8_models = new ArrayList<>();
    List<AppCategory_Model> category9_models = new ArrayList<>();
    List<AppCategory_Model> category10_models = new ArrayList<>();

    /**
     * Products for the horizontal row titled by productname. AllProduct clears it before queuing
     * its request, and the reply then rebuilds it from scratch.
     */
    List<AllProducts_Model> allProducts_models1 = new ArrayList<>();
    List<Home_Model_Model> home_banners = new ArrayList<>();
    /**
     * Products of the subscription-of-the-day row. Subsoftheday clears it inside the response
     * callback, so the old rows remain until a reply is parsed.
     */
    List<AllProducts_Model> subsofdayModels = new ArrayList<>();
    /**
     * Most of these strings are written by response callbacks. For multi-row replies each row
     * overwrites the previous value, so only the last row's value survives. tomorowdate is set
     * near the end of onCreateView.
     */
    String logoimage, banner_name, userphone, delivery_timing_text, delivery_time_slot,
            tomorowdate, user_id, search_item, token;
    ImageView imge_logo;
    Context context;
    LinearLayout lin2p;
    /**
     * Shown at the start of onCreateView and closed from inside the response loops. Once the
     * dialog is closed, a further dismiss does nothing, so only the first of the many per-row
     * calls has an effect.
     */
    ProgressDialog progressDialog;
    /**
     * Starts as an editor for the product_category preferences. The category click handlers
     * reassign it to an editor of the cityAdmin preferences, so after the first click, writes
     * through this field go to cityAdmin.
     */
    SharedPreferences.Editor editor;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    RecyclerView home_list, app_cat_list, category2List, category3List, category4List, category5List, category6List, category7List, category8List, category9List, category10List;
    AppCategory_Adapter allproduct_adapter, category_adapter2, category_adapter3;
    /**
     * cat_name and cat2_name to cat10_name show the titles of newhome sections 0 to 9 in that
     * order. text_daily and text_time receive the delivery text and slot from text_daily().
     */
    TextView cat_name, cat2_name, cat3_name, cat4_name, cat5_name, cat6_name, cat7_name, cat8_name, cat9_name, cat10_name, text_daily, text_daily1, text_time, productname, searchView;
    TextView user_name, wallet_balance;
    LinearLayout layout_data;
    /**
     * Containers for the ten category sections, matched to newhome indexes 0 to 9. allproduct_lay
     * holds section 0 and cat_ll0 holds the tenth section. cat_l1 is bound but is not toggled by
     * newhomecategory.
     */
    LinearLayout allproduct_lay, cat_l2, cat_l3, cat_l1, cat_l4, cat_l5, cat_l6, cat_l7, cat_l8, cat_l9, cat_ll0;
    Button recharge_wallet;
    CirclePageIndicator indicator, indicator1;
    LinearLayout linearLayout, layout;
    Animation slideDownAnimation, slideUpAnimation;
    /**
     * allProductsModelList1 is the single horizontal product row filled by AllProduct.
     * allProductsModelList is the three-column category grid filled from newhome section 0.
     */
    RecyclerView allProductsModelList1, allProductsModelList;
    /**
     * Static, so it refers to the cart bar of whichever instance of this fragment created its view
     * last. onCreateView shows it only when the local cart has items.
     */
    public static RelativeLayout reltive_main;
    CircleImageView user_dp;
    RecyclerView subscriplist;
    /**
     * Static cart bar views, replaced on each onCreateView. price and items are filled from
     * DatabaseHandler totals, and checkout opens CartActivity.
     */
    public static TextView items, price, checkout;
    SharedPreferences sharedPreferences;
    ImageView infoimg;
    /**
     * Local cart store. onCreateView reads its item count and total amount once, when the view is
     * built.
     */
    private DatabaseHandler db;
    TextView textonclicknext, close;
    LinearLayout tommoroworder;
    TextView search_layout, quick;
    SharedPreferences cityprefrence;
    /**
     * Index of the banner the auto-advance runnable will show next. The page change listener
     * overwrites it with the page actually selected, so manual swipes and timer ticks share one
     * position. Because it is static, it keeps its value when the fragment is recreated.
     */
    private static int currentPage1 = 0;
    /**
     * Number of pages in the second banner pager, updated from homeBanner2Models.size() in
     * home_banner2. The runnable resets currentPage1 to 0 when currentPage1 equals this value.
     */
    private static int NUM_PAGES1 = 0;
    ViewPager pager, pager1;
    /**
     * Created in the home_banner2 callback only while the fragment still has an activity, and
     * cancelled in onDestroyView. It stays null if that callback never got that far.
     */
    Timer swipeTimer;
    /**
     * Availability flag read from the address_data preferences. A value of 1 selects the
     * high-demand notice; any other value, including the default 0, selects the normal
     * delivery-time notice.
     */
    int avilb;
    SharedPreferences cityAdminprefrence;
    /**
     * City admin id read from the cityAdmin preferences, with an empty default. home_banner,
     * AllProduct, home_banner2, Subsoftheday and newhomecategory all send it as the cityadmin_id
     * parameter.
     */
    String cityadmin_id;
    SessionManagement session_management;
    SharedPreferences.Editor editorprefrences;

    /**
     * Fragments need a public no-argument constructor because the framework recreates them by
     * reflection, for example after a configuration change.
     */
    public Home_Fragment() {

    }

    /**
     * Binds every view and listener before any request is queued, so each view a callback touches
     * is already assigned when its reply is handled. The request methods read cityadmin_id and
     * user_id from fields, which is why both are loaded from preferences above the point where the
     * requests are queued.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Passing false makes the inflater use container only for layout parameters; the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_home_, container, false);
        session_management = new SessionManagement(getContext());
        // user_id and userphone come from the stored session map. user_id is later sent by
        // Schedule and wallet_balance.
        user_id = session_management.getUserDetails().get("user_id");
        userphone = session_management.getUserDetails().get("userphone");

        allproduct_lay = (LinearLayout) view.findViewById(R.id.allproduct_lay);
        recharge_wallet = (Button) view.findViewById(R.id.recharge_wallet);
        progressDialog = new ProgressDialog(getContext());
        // Cancelable, so the user can close it with the back button; otherwise it stays up until a
        // response callback dismisses it.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please Wait!!!!");
        progressDialog.show();
        infoimg = (ImageView) view.findViewById(R.id.infoimage);
        // Glide loads the info picture asynchronously from the category image base address, using
        // the fixed name infoimage.png, so the view stays empty until the image arrives.
        Glide.with(getActivity()).load(BaseURL.IMG_CATEGORY_URL + "infoimage.png").into(infoimg);
        layout_data = (LinearLayout) view.findViewById(R.id.layout_data);
        imge_logo = (ImageView) view.findViewById(R.id.logo);
        cat_name = (TextView) view.findViewById(R.id.category_name);
        text_daily = (TextView) view.findViewById(R.id.text_daily);
        text_daily1 = (TextView) view.findViewById(R.id.text_daily1);
        text_time = (TextView) view.findViewById(R.id.text_time);
        user_dp = (CircleImageView) view.findViewById(R.id.user_dp);
        user_name = (TextView) view.findViewById(R.id.user_name);
        wallet_balance = (TextView) view.findViewById(R.id.wallet_balnce);
        db = new DatabaseHandler(getActivity());
        search_layout = (TextView) view.findViewById(R.id.search);
        // Opens the search screen. The "serach" extra carries the text "false" as a String, not as
        // a boolean.
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Search.class);
                intent.putExtra("serach", "false");
                startActivity(intent);
            }
        });
        // Bound to the same R.id.search view as search_layout, so both fields refer to one
        // TextView.
        searchView = (TextView) view.findViewById(R.id.search);

        sharedPreferences = getActivity().getSharedPreferences("product_category", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        category_id = sharedPreferences.getString("category_id", "");
        cat2_name = (TextView) view.findViewById(R.id.category2_name);
        cat3_name = (TextView) view.findViewById(R.id.category3_name);
        cat4_name = (TextView) view.findViewById(R.id.category4_name);
        cat5_name = (TextView) view.findViewById(R.id.category5_name);
        cat6_name = (TextView) view.findViewById(R.id.category6_name);
        cat7_name = (TextView) view.findViewById(R.id.category7_name);
        cat8_name = (TextView) view.findViewById(R.id.category8_name);
        cat9_name = (TextView) view.findViewById(R.id.category9_name);
        cat10_name = (TextView) view.findViewById(R.id.category10_name);
        // The cityAdmin preferences supply cityadmin_id here. They also receive category_id
        // whenever a tile in one of the first three category sections is clicked.
        cityAdminprefrence = getActivity().getSharedPreferences("cityAdmin", Context.MODE_PRIVATE);
        editorprefrences = cityAdminprefrence.edit();

        cityprefrence = getActivity().getSharedPreferences("address_data", Context.MODE_PRIVATE);
        avilb = cityprefrence.getInt("avilb", 0);
        // Chooses between the two fixed notices using the availability flag, before any network
        // reply arrives.
        if (avilb == 1) {
            text_daily1.setText("We are facing high demand, So We can't deliver to your Address");
        } else {
            text_daily1.setText("Order Before 10 PM and get Delivery by 7:00 AM by Next Day");
        }
        cityadmin_id = cityAdminprefrence.getString("cityadmin_id", "");
        Log.d("avilbjd", avilb + "");

        home_list = (RecyclerView) view.findViewById(R.id.recycler_banner);
        // A GridLayoutManager with one span and vertical orientation lays the banners out as a
        // plain vertical list.
        home_list.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false));

        reltive_main = (RelativeLayout) view.findViewById(R.id.reltive_main);
        price = (TextView) view.findViewById(R.id.price);
        items = (TextView) view.findViewById(R.id.item);
        checkout = (TextView) view.findViewById(R.id.checkout);
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CartActivity.class);
                startActivity(intent);
            }
        });
        recharge_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever fragment sits in container_12 with the wallet screen. The
                // transaction is not added to the back stack.
                Fragment fragment = new Wallet_Fragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_12, fragment);
                fragmentTransaction.commit();
            }
        });
        // The cart bar depends only on the local database. With a count above zero it shows the
        // total and the item count; otherwise it is hidden.
        if (db.getCartCount() > 0) {
            reltive_main.setVisibility(View.VISIBLE);
            price.setText("\u20b9 " + db.getTotalAmount());
            // The count and the word are concatenated before valueOf runs, so a count of 3 yields
            // the text " 3 Items".
            items.setText(" " + String.valueOf(db.getCartCount() + " Items"));
        } else {
            reltive_main.setVisibility(View.GONE);
        }


        cat_l2 = (LinearLayout) view.findViewById(R.id.category2_l2);
        cat_l3 = (LinearLayout) view.findViewById(R.id.category3_l3);
        cat_l1 = (LinearLayout) view.findViewById(R.id.category1_l1);
        cat_l4 = (LinearLayout) view.findViewById(R.id.category4_l4);
        cat_l5 = (LinearLayout) view.findViewById(R.id.category5_l5);
        cat_l6 = (LinearLayout) view.findViewById(R.id.category6_l6);
        cat_l7 = (LinearLayout) view.findViewById(R.id.category7_l7);
        cat_l8 = (LinearLayout) view.findViewById(R.id.category8_l8);
        cat_l9 = (LinearLayout) view.findViewById(R.id.category9_l9);
        cat_ll0 = (LinearLayout) view.findViewById(R.id.category10_l10);

        productname = (TextView) view.findViewById(R.id.productname);
        allProductsModelList1 = (RecyclerView) view.findViewById(R.id.product_recycler);
        lin2p = (LinearLayout) view.findViewById(R.id.lin2p);
        allProductsModelList = (RecyclerView) view.findViewById(R.id.allproducts_recycler);

        // One span with horizontal orientation turns the grid into a single scrolling row.
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // so it can skip a layout pass on updates.
        allProductsModelList1.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        allProductsModelList1.setHasFixedSize(true);
        // Three columns, filled row by row from top to bottom, for the tiles of newhome section 0.
        allProductsModelList.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        allProductsModelList.setHasFixedSize(true);
        subscriplist = (RecyclerView) view.findViewById(R.id.recycler_subsofday);
        subscriplist.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category2List = (RecyclerView) view.findViewById(R.id.category2_recycler);
        category2List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category2List.setHasFixedSize(true);
        category3List = (RecyclerView) view.findViewById(R.id.category3_recycler);
        category3List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category3List.setHasFixedSize(true);
        category4List = (RecyclerView) view.findViewById(R.id.category4_recycler);
        category4List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category4List.setHasFixedSize(true);
        category5List = (RecyclerView) view.findViewById(R.id.category5_recycler);
        category5List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category5List.setHasFixedSize(true);
        category6List = (RecyclerView) view.findViewById(R.id.category6_recycler);
        category6List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category6List.setHasFixedSize(true);
        category7List = (RecyclerView) view.findViewById(R.id.category7_recycler);
        category7List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category7List.setHasFixedSize(true);
        category8List = (RecyclerView) view.findViewById(R.id.category8_recycler);
        category8List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category8List.setHasFixedSize(true);
        category9List = (RecyclerView) view.findViewById(R.id.category9_recycler);
        category9List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category9List.setHasFixedSize(true);
        category10List = (RecyclerView) view.findViewById(R.id.category10_recycler);
        category10List.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
        category10List.setHasFixedSize(true);

        // Clicking a tile in the first category section opens Product with that tile's category id
        // and name. The id is also committed to the cityAdmin preferences through the editor
        // field. commit writes synchronously, so the value is stored before startActivity runs.
        // Only this grid and the section 2 and 3 rows get click handlers here.
        allProductsModelList.addOnItemTouchListener(new RecyclerTouchListener(getContext(), allProductsModelList, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String category = allProducts_models.get(position).getCategory_id();
                Intent i = new Intent(getContext(), Product.class);
                i.putExtra("category_id", category);
                i.putExtra("category_name", allProducts_models.get(position).getCategory_name());
                editor= cityAdminprefrence.edit();
                editor.putString("category_id", category);
                Log.d("sdf", category);
                editor.commit();
                startActivity(i);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Same click behaviour as the first section, reading the tapped entry from
        // category2_models by position.
        category2List.addOnItemTouchListener(new RecyclerTouchListener(getContext(), category2List, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String category = category2_models.get(position).getCategory_id();
                Intent i = new Intent(getContext(), Product.class);
                i.putExtra("category_id", category);
                i.putExtra("category_name",category2_models .get(position).getCategory_name());
                editor= cityAdminprefrence.edit();
                editor.putString("category_id", category);
                Log.d("sdf", category);
                editor.commit();
                startActivity(i);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // Same click behaviour again for the third section, using category3_models.
        category3List.addOnItemTouchListener(new RecyclerTouchListener(getContext(), category3List, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String category = category3_models.get(position).getCategory_id();
                Intent i = new Intent(getContext(), Product.class);
                i.putExtra("category_id", category);
                i.putExtra("category_name",category3_models .get(position).getCategory_name());
                editor= cityAdminprefrence.edit();
                editor.putString("category_id", category);
                Log.d("sdf", category);
                editor.commit();
                startActivity(i);

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_00);
        DrawerLayout drawer = (DrawerLayout) view.findViewById(R.id.dwarer);
        NavigationView navigationView = (NavigationView) view.findViewById(R.id.nav_view);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState sets the icon to
        // match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.darkGray));

        TextView home1 = (TextView) view.findViewById(R.id.home1);
        TextView account1 = (TextView) view.findViewById(R.id.account1);
        TextView about = (TextView) view.findViewById(R.id.about);

        final ImageView edit = (ImageView) view.findViewById(R.id.edit);
        TextView shop = (TextView) view.findViewById(R.id.shop);
        TextView share = (TextView) view.findViewById(R.id.share);
        TextView rating = (TextView) view.findViewById(R.id.Rating);
        final TextView logout = (TextView) view.findViewById(R.id.logout);
        ImageView account = (ImageView) view.findViewById(R.id.account);
        ImageView image_banner2 = (ImageView) view.findViewById(R.id.image_banner2);


        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), select_city.class));
            }
        });
        // This second SessionManagement is a final local that shadows the field, so the logout
        // listener below can capture it. Both read the same stored session.
        final SessionManagement session_management = new SessionManagement(getContext());
        String userImage = session_management.getUserDetails().get("userimage");
        String userName = session_management.getUserDetails().get("username");

        user_name.setText(userName);

        // The user picture comes from the same image base address as the categories.
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, and
        // dontAnimate sets the bitmap directly, without a crossfade.
        Glide.with(getContext()).load(BaseURL.IMG_CATEGORY_URL + userImage).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(user_dp);

        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getContext(), Settings.class));
            }
        });
        // When a session exists, it is ended and the login screen is opened. When no session
        // exists, the menu entry is simply hidden.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session_management.isLoggedIn()) {
                    session_management.logoutSession();
                    Intent intent = new Intent(getContext(), Login.class);
                    startActivity(intent);

                } else {
                    logout.setVisibility(View.GONE);
                }

            }


        });
        // The second banner pager and its indicator are only bound here. home_banner2 fills them
        // and starts the auto-advance once its reply arrives.
        pager1 = (ViewPager) view.findViewById(R.id.homebanner2);
        indicator1 = (CirclePageIndicator) view.findViewById(R.id.homeindicator);
        Button report = (Button) view.findViewById(R.id.report);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), Completed_order.class));
            }
        });

        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }
        });

        // Builds a plain-text ACTION_SEND whose text includes this app's store page address, built
        // from the package name, and lets the user pick the target app through a chooser.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi friends i am using . http://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " APP");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SMART ANDROID COURSE");
                startActivity(Intent.createChooser(sendIntent, "share via"));


            }
        });
        shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getContext(), ShopByCategory.class));

            }
        });

        quick = (TextView) view.findViewById(R.id.quick);
        linearLayout = (LinearLayout) view.findViewById(R.id.Linear_home);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        // quick slides the Linear_home panel down into view and hides itself. close, below,
        // reverses this: it slides the panel up, hides it and shows quick again.
        quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation abc = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
                linearLayout.startAnimation(abc);
                quick.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }
        });
        close = (TextView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation abc = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
                linearLayout.startAnimation(abc);
                linearLayout.setVisibility(View.GONE);
                quick.setVisibility(View.VISIBLE);
            }
        });

        // Replaces the container with a fresh Home_Fragment. That instance runs onCreateView
        // again, so every preference is re-read and every request is queued anew.
        home1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment fragment = new Home_Fragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container_12, fragment);
                fragmentTransaction.commit();

            }
        });
        account1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getContext(), Settings.class));
            }
        });


        // Connectivity is checked once, here. When offline, only the alert is shown and none of
        // the eight data requests in the else branch is queued. The OK button has an empty
        // handler, and AlertDialog closes itself on a button tap.
        if (!ConnectivityReceiver.isConnected()) {


            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("Check Your Internet Connection")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {

                        }

                    });
            final AlertDialog alert = builder.create();
            alert.show();
        } else {

            // All eight requests go out together and their replies arrive in any order. Each
            // callback touches only its own lists and views, apart from the shared progress dialog
            // and, for the two banner calls, the banner_name field.
            home_banner();
            AllProduct();
            home_banner2();
            Subsoftheday();
            logo();
            text_daily();
            newhomecategory();
            wallet_balance();

        }


        // Despite its name, tomorowdate holds the current date: a two-digit day, a two-digit month
        // and a four-digit year, separated by hyphens.
        Calendar c = Calendar.getInstance();
        tomorowdate = String.valueOf(DateFormat.format("dd-MM-yyyy", c));

        // Schedule sits outside the connectivity branch, so it is queued even when the offline
        // alert is shown.
        Schedule(tomorowdate);


        return view;
    }


    /**
     * First tries the store app through a market: URI. The flags keep the store out of this app's
     * back stack and open it as its own document task. If no installed app handles that scheme,
     * startActivity throws ActivityNotFoundException, and the same details page is opened as a web
     * address instead.
     */
    public void rate() {
        Uri m = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, m);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
        }
    }

    /**
     * Posts the user id and the given date to the schedule endpoint. The reply is only logged, and
     * any Volley error is shown as a short toast of its string form.
     */
    private void Schedule(String tomorowdate) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("selecteddate", tomorowdate);


        CustomVolleyJsonArrayRequest jsonObjectRequest = new CustomVolleyJsonArrayRequest(Request.Method.POST,
                BaseURL.schedule, params, new Response.Listener<JSONArray>() {


            @Override
            public void onResponse(JSONArray response) {
                Log.d("Tag", response.toString());


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getContext(), error + "", Toast.LENGTH_SHORT).show();

            }
        });
        // The request is handed to the app-wide queue with a string tag. The call returns at once,
        // and the listeners run later.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }

    /**
     * Fetches the top banners for the current city admin and fills home_list. A reply whose status
     * check fails, and any Volley error, leave the list untouched.
     */
    public void home_banner() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityadmin_id", cityadmin_id);
        CustomVolleyJsonRequest jsonObjectRequest1 = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.homebanner, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());

                try {
                    String code = response.getString("status");
                    String message = response.getString("message");

                    // The status test is a substring check: "1" passes, "10" or "21" also pass,
                    // and "0" fails.
                    if (code.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String banner_name = jsonObject.getString("banner_name");
                            String banner_image = jsonObject.getString("banner_image");
                            // The keyword goes into the banner_name field rather than the local
                            // variable of the same name. After the loop, the field holds the last
                            // row's keyword, and home_banner2 writes the same field.
                            Home_Fragment.this.banner_name = jsonObject.getString("keyword");
                            progressDialog.dismiss();
                            Home_Model_Model bannerModel = new Home_Model_Model();
                            bannerModel.setBanner_name(banner_name);
                            bannerModel.setBanner_image(banner_image);
                            bannerModel.setKeyword(Home_Fragment.this.banner_name);
                            homeModelModels.add(bannerModel);
                            // A fresh adapter is set on every pass, but each one wraps the same
                            // shared list, so after the loop the RecyclerView shows every row. An
                            // empty data array leaves it without an adapter.
                            Home_Banner_Adapter home_banner_adapter = new Home_Banner_Adapter(getActivity(), homeModelModels);
                            home_list.setAdapter(home_banner_adapter);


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

        AppController.getInstance().addToRequestQueue(jsonObjectRequest1, "json_cateary_req");
    }

    /**
     * Fills the horizontal product row from the homecategory endpoint, keeping only in-stock
     * items. It hides the whole block when the status test fails.
     */
    private void AllProduct() {
        allProducts_models1.clear();

        Map<String, String> params = new HashMap<String, String>();
        params.put("cityadmin_id", cityadmin_id);

        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.homecategory, params, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("DailyTag", response.toString());

                try {

                    String code = response.getString("status");
                    String message = response.getString("message");


                    if (code.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Only the second element of data is used, and its product array sits
                        // under the key "0". If data has fewer than two elements, getJSONObject
                        // throws JSONException, the catch prints it, and no adapter is set.
                        JSONObject jsonObject = jsonArray.getJSONObject(1);
                        JSONArray jsonArray1 = jsonObject.getJSONArray("0");


                        for (int i = 0; i < jsonArray1.length(); i++) {

                            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                            // category_name is read from the outer object at data index 1, not
                            // from the product. Every kept row therefore carries the same section
                            // title, which is also written into productname on each pass.
                            String category_name = jsonObject.getString("category_name");
                            String sameday_delivery = jsonObject1.getString("sameday_delivery");
                            String product_name = jsonObject1.getString("product_name");
                            String membership_price = jsonObject1.getString("membership_price");

                            String subcat_id = jsonObject1.getString("subcat_id");
                            String product_image = jsonObject1.getString("product_image");

                            String description = jsonObject1.getString("description");
                            String price = jsonObject1.getString("price");
                            String unit = jsonObject1.getString("unit");
                            String subscription_price = jsonObject1.getString("subscription_price");
                            String product_id = jsonObject1.getString("product_id");
                            String category_id = jsonObject1.getString("category_id");
                            String stocks = jsonObject1.getString("stock");
                            String quntiti = jsonObject1.getString("qty");
                            productname.setText(category_name);

                            progressDialog.dismiss();
                            // Stock is compared as text: "0" skips the product, while any other
                            // string, such as "5", adds it.
                            if (!stocks.equals("0")) {
                                AllProducts_Model allProducts = new AllProducts_Model();
                                allProducts.setSameday_delivery(sameday_delivery);
                                allProducts.setProduct_name(product_name);
                                allProducts.setMembership_price(membership_price);
                                allProducts.setSubcat_id(subcat_id);
                                allProducts.setProduct_image(product_image);

                                allProducts.setProduct_id(product_id);
                                allProducts.setCategory_id(category_id);
                                allProducts.setStock(stocks);
                                allProducts.setCategory_name(category_name);

                                allProducts.setDescription(description);
                                allProducts.setPrice(price);
                                allProducts.setUnit(unit);
                                allProducts.setSubscription_price(subscription_price);
                                allProducts.setCategory_name(category_name);
                                allProducts.setQty(quntiti);
                                allProducts_models1.add(allProducts);
                            }
                        }
                        // The adapter is built once, after the loop. If no row passed the stock
                        // filter, it is still set, with an empty list.
                        AllProductAdapter allProductAdapter = new AllProductAdapter(allProducts_models1);
                        allProductsModelList1.setAdapter(allProductAdapter);
                        allProductAdapter.notifyDataSetChanged();
                    } else {
                        // When the status does not contain "1", the whole product block lin2p is
                        // hidden.
                        lin2p.setVisibility(View.GONE);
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
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }

    /**
     * Fetches the second banner set, fills pager1 and starts its auto-advance. The indicator and
     * timer setup that follows the loop runs whenever the fragment still has an activity, whatever
     * the status test gave.
     */
    public void home_banner2() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityadmin_id", cityadmin_id);
        CustomVolleyJsonRequest jsonObjectRequest1 = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.home2banner, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());

                try {
                    String code = response.getString("status");
                    String message = response.getString("message");

                    if (code.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String banner_name = jsonObject.getString("banner_name");
                            String banner_image = jsonObject.getString("banner_image");
                            Home_Fragment.this.banner_name = jsonObject.getString("keyword");
                            Home_Banner2_model bannerModel = new Home_Banner2_model();
                            bannerModel.setBanner_name(banner_name);
                            bannerModel.setBanner_image(banner_image);
                            bannerModel.setKeyword(Home_Fragment.this.banner_name);
                            progressDialog.dismiss();
                            homeBanner2Models.add(bannerModel);
                            // Updated after every append, so with three rows NUM_PAGES1 ends at 3.
                            NUM_PAGES1 = homeBanner2Models.size();
                            HomeBanner2Adapter home_banner_adapter = new HomeBanner2Adapter(getActivity(), homeBanner2Models);
                            pager1.setAdapter(home_banner_adapter);

                        }
                    }

                    // Fragment.getResources throws once the fragment is detached, so the indicator
                    // and timer are set up only while an activity is attached.
                    if (getActivity() != null) {

                        // The radius is given in pixels, so 5 dp is converted with the screen
                        // density: at density 2.0 it becomes 10 px.
                        final float density = getResources().getDisplayMetrics().density;
                        indicator1.setRadius(5 * density);
                        indicator1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float v, int i1) {
                            }

                            @Override
                            public void onPageSelected(int pos) {
                                currentPage1 = pos;
                            }

                            @Override
                            public void onPageScrollStateChanged(int position) {
                            }
                        });

                        // Auto-advance the banner pager every 3 seconds, wrapping at the end
                        final Handler handler = new Handler();
                        // Wraps the counter to 0 once it equals NUM_PAGES1, then passes its
                        // current value to the pager and increments it afterwards. With three
                        // banners, the counter goes back to 0 as soon as it has reached 3.
                        final Runnable Update = new Runnable() {
                            public void run() {
                                if (currentPage1 == NUM_PAGES1) {
                                    currentPage1 = 0;
                                }
                                pager1.setCurrentItem(currentPage1++, true);
                            }
                        };
                        // The Timer fires on its own background thread, so each tick only posts
                        // Update to the Handler. The Handler was created on the thread running
                        // this callback, and the page change runs there. The first tick comes 3000
                        // ms after scheduling, and ticks repeat every 3000 ms, until onDestroyView.
                        swipeTimer = new Timer();
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 3000, 3000);

                        // The adapter is set again after the loop because the indicator's
                        // setViewPager requires the pager to already have an adapter. With no
                        // rows, this adapter wraps an empty list.
                        HomeBanner2Adapter home_banner_adapter = new HomeBanner2Adapter(getActivity(), homeBanner2Models);
                        pager1.setAdapter(home_banner_adapter);
                        indicator1.setViewPager(pager1);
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

        AppController.getInstance().addToRequestQueue(jsonObjectRequest1, "json_cateary_req");
    }

    /**
     * Fetches the subscription-of-the-day products and shows them in subscriplist. layout_data is
     * shown when data has rows, hidden when data is empty, and left as it is when the status lacks
     * "1".
     */
    private void Subsoftheday() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("cityadmin_id", cityadmin_id);
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.subscriptionoftheday, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("TagMilk", response.toString());

                try {
                    String status = response.getString("status");
                    String message = response.getString("message");


                    // Cleared as soon as a reply parses, before the status test, so even a reply
                    // that fails the test empties the model list.
                    subsofdayModels.clear();
                    if (status.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            layout_data.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String product_name = jsonObject.getString("product_name");
                                String subcat_id = jsonObject.getString("subcat_id");
                                String sameday_delivery = jsonObject.getString("sameday_delivery");
                                String product_image = jsonObject.getString("product_image");

                                String description = jsonObject.getString("description");
                                String price = jsonObject.getString("price");
                                String unit = jsonObject.getString("unit");
                                String subscription_price = jsonObject.getString("subscription_price");

                                String quntiti = jsonObject.getString("qty");
                                String product_id = jsonObject.getString("product_id");
                                progressDialog.dismiss();
                                AllProducts_Model subsofdayModel = new AllProducts_Model();
                                subsofdayModel.setProduct_name(product_name);
                                subsofdayModel.setSubcat_id(subcat_id);
                                subsofdayModel.setSameday_delivery(sameday_delivery);
                                subsofdayModel.setProduct_image(product_image);
                                subsofdayModel.setProduct_id(product_id);
                                // The reply carries no category or stock, so these fields are set
                                // to empty strings and the shared AllProducts_Model never holds
                                // null for them.
                                subsofdayModel.setCategory_id("");
                                subsofdayModel.setStock("");

                                subsofdayModel.setDescription(description);
                                subsofdayModel.setPrice(price);
                                subsofdayModel.setUnit(unit);
                                subsofdayModel.setSubscription_price(subscription_price);
                                subsofdayModel.setCategory_name("");

                                subsofdayModel.setQty(quntiti);
                                subsofdayModels.add(subsofdayModel);
                            }

                            // The adapter is built after the loop over all rows and then set on
                            // the horizontal row.
                            AdapterSubsofday subsofdayAdapter = new AdapterSubsofday(subsofdayModels);

                            subscriplist.setAdapter(subsofdayAdapter);
                            subsofdayAdapter.notifyDataSetChanged();

                        } else {
                            layout_data.setVisibility(View.GONE);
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

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }

    /**
     * Sends no parameters. It keeps only the logo_image of the last data row in logoimage and
     * closes the dialog when at least one row is present.
     */
    private void logo() {

        CustomVolleyJsonRequest jsonObjectRequest2 = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.logo, null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status = response.getString("status");
                    String message = response.getString("message");


                    if (status.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            logoimage = jsonObject.getString("logo_image");

                            progressDialog.dismiss();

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
        AppController.getInstance().addToRequestQueue(jsonObjectRequest2, "json store req");
    }

    /**
     * Unlike the other calls, success here means a status containing "2". Each row writes the
     * delivery text and slot straight into the views, so the last row is what stays shown.
     */
    private void
    text_daily() {

        CustomVolleyJsonRequest jsonObjectRequest7 = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.subsdelivery_timing, null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status = response.getString("status");
                    String message = response.getString("message");

                    if (status.contains("2")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            delivery_timing_text = jsonObject.getString("delivery_timing_text");
                            delivery_time_slot = jsonObject.getString("delivery_time_slot");


                            progressDialog.dismiss();

                            text_daily.setText(delivery_timing_text);
                            text_time.setText(delivery_time_slot);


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
        AppController.getInstance().addToRequestQueue(jsonObjectRequest7, "json store req");
    }

    /**
     * Sends user_id with a fixed amount of "0" and shows each row's wallet_credits prefixed with
     * "Rs ", so the last row stays shown. Of the eight requests queued when online, it is the only
     * one that never dismisses the progress dialog.
     */
    private void wallet_balance() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("amount", "0");
        CustomVolleyJsonRequest jsonObjectRequest = new CustomVolleyJsonRequest(Request.Method.POST,
                BaseURL.showcredit, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Tag", response.toString());

                try {
                    String status = response.getString("status");
                    String message = response.getString("message");


                    if (status.contains("1")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String wallet_balnce = jsonObject.getString("wallet_credits");

                            wallet_balance.setText("Rs " + wallet_balnce);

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

        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "json store req");
    }

    /**
     * Reads an array whose first ten elements describe the home category sections in order. Index
     * 0 feeds the three-column grid under cat_name, and indexes 1 to 9 feed category2List through
     * category10List. A section is shown with its title when it has a "name" key and a non-empty
     * "data" array, and hidden otherwise. A reply with fewer than ten elements makes getJSONObject
     * throw at the first missing index; the catch ends parsing there, so later sections keep their
     * layout visibility.
     */
    private void newhomecategory() {

        category4_models.clear();
        category5_models.clear();
        category6_models.clear();
        category7_models.clear();
        category8_models.clear();
        category9_models.clear();
        category10_models.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cityadmin_id", cityadmin_id);
        CustomVolleyJsonArrayRequest jsonArrayRequest = new CustomVolleyJsonArrayRequest(Request.Method.POST,
                BaseURL.newhome, params, new Response.Listener<JSONArray>() {


            @Override
            public void onResponse(JSONArray response) {

                Log.d("Tag", response.toString());
                try {
                    JSONObject jsonObject = response.getJSONObject(0);
                    // For example, an element with a "name" but an empty "data" array first sets
                    // the title and makes the section visible, then hides it in the empty branch.
                    if (jsonObject.has("name")) {
                        String catName = jsonObject.getString("name");
                        allproduct_lay.setVisibility(View.VISIBLE);

                        cat_name.setText(catName);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            allproduct_lay.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String category_name1 = jsonObject2.getString("category_name");
                                String category_image1 = jsonObject2.getString("category_image");
                                String category_id1 = jsonObject2.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name1);
                                appCategoryModel1.setCategory_image(category_image1);
                                appCategoryModel1.setCategory_id(category_id1);
                                allProducts_models.add(appCategoryModel1);

                            }

                            // allproduct_adapter is reused as a scratch reference for every
                            // section, so after parsing it points at the adapter of the last
                            // section that had rows.
                            allproduct_adapter = new AppCategory_Adapter( allProducts_models);
                            allProductsModelList.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            allproduct_lay.setVisibility(View.GONE);
                        }
                    } else {
                        allproduct_lay.setVisibility(View.GONE);
                    }
                    JSONObject jsonObject1 = response.getJSONObject(1);
                    if (jsonObject1.has("name")) {
                        String catName2 = jsonObject1.getString("name");
                        cat_l2.setVisibility(View.VISIBLE);
                        cat2_name.setText(catName2);
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
                        if (jsonArray1.length() > 0) {
                            cat_l2.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                                String category_name2 = jsonObject2.getString("category_name");
                                String category_image2 = jsonObject2.getString("category_image");
                                String category_id2 = jsonObject2.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name2);
                                appCategoryModel1.setCategory_image(category_image2);
                                appCategoryModel1.setCategory_id(category_id2);
                                category2_models.add(appCategoryModel1);

                            }

                            allproduct_adapter = new AppCategory_Adapter( category2_models);
                            category2List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_l2.setVisibility(View.GONE);
                        }
                    } else {
                        cat_l2.setVisibility(View.GONE);
                    }
                    JSONObject jsonObject3 = response.getJSONObject(2);
                    if (jsonObject3.has("name")) {
                        String catName3 = jsonObject3.getString("name");
                        cat_l3.setVisibility(View.VISIBLE);
                        cat3_name.setText(catName3);
                        JSONArray jsonArray3 = jsonObject3.getJSONArray("data");
                        if (jsonArray3.length() > 0) {
                            cat_l3.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray3.length(); i++) {
                                JSONObject jsonObject4 = jsonArray3.getJSONObject(i);
                                String category_name3 = jsonObject4.getString("category_name");
                                String category_image3 = jsonObject4.getString("category_image");
                                String category_id3 = jsonObject4.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name3);
                                appCategoryModel1.setCategory_image(category_image3);
                                appCategoryModel1.setCategory_id(category_id3);
                                category3_models.add(appCategoryModel1);

                            }

                            allproduct_adapter = new AppCategory_Adapter( category3_models);
                            category3List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_l3.setVisibility(View.GONE);
                        }
                    } else {
                        cat_l3.setVisibility(View.GONE);
                    }
                    JSONObject jsonObject4 = response.getJSONObject(3);
                    if (jsonObject4.has("name")) {
                        String catName4 = jsonObject4.getString("name");
                        cat_l4.setVisibility(View.VISIBLE);
                        cat4_name.setText(catName4);
                        JSONArray jsonArray4 = jsonObject4.getJSONArray("data");
                        if (jsonArray4.length() > 0) {
                            cat_l4.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray4.length(); i++) {
                                JSONObject jsonObject5 = jsonArray4.getJSONObject(i);
                                String category_name4 = jsonObject5.getString("category_name");
                                String category_image4 = jsonObject5.getString("category_image");
                                String category_id4 = jsonObject5.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name4);
                                appCategoryModel1.setCategory_image(category_image4);
                                appCategoryModel1.setCategory_id(category_id4);
                                category4_models.add(appCategoryModel1);

                            }

                            allproduct_adapter = new AppCategory_Adapter( category4_models);
                            category4List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_l4.setVisibility(View.GONE);
                        }
                    } else {
                        cat_l4.setVisibility(View.GONE);
                    }
                    JSONObject jsonObject5 = response.getJSONObject(4);
                    if (jsonObject5.has("name")) {
                        String catName5 = jsonObject5.getString("name");
                        cat_l5.setVisibility(View.VISIBLE);
                        cat5_name.setText(catName5);
                        JSONArray jsonArray5 = jsonObject5.getJSONArray("data");
                        if (jsonArray5.length() > 0) {
                            cat_l5.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray5.length(); i++) {
                                JSONObject jsonObject6 = jsonArray5.getJSONObject(i);
                                String category_name5 = jsonObject6.getString("category_name");
                                String category_image5 = jsonObject6.getString("category_image");
                                String category_id5 = jsonObject6.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name5);
                                appCategoryModel1.setCategory_image(category_image5);
                                appCategoryModel1.setCategory_id(category_id5);
                                category5_models.add(appCategoryModel1);

                            }

                            allproduct_adapter = new AppCategory_Adapter( category5_models);
                            category5List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_l5.setVisibility(View.GONE);
                        }
                    } else {
                        cat_l5.setVisibility(View.GONE);
                    }
                    JSONObject jsonObject6 = response.getJSONObject(5);
                    if (jsonObject6.has("name")) {
                        String catName6 = jsonObject6.getString("name");
                        cat_l6.setVisibility(View.VISIBLE);
                        cat6_name.setText(catName6);
                        JSONArray jsonArray6 = jsonObject6.getJSONArray("data");
                        if (jsonArray6.length() > 0) {
                            cat_l6.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray6.length(); i++) {
                                JSONObject jsonObject7 = jsonArray6.getJSONObject(i);
                                String category_name6 = jsonObject7.getString("category_name");
                                String category_image6 = jsonObject7.getString("category_image");
                                String category_id6 = jsonObject7.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name6);
                                appCategoryModel1.setCategory_image(category_image6);
                                appCategoryModel1.setCategory_id(category_id6);
                                category6_models.add(appCategoryModel1);

                            }

                            allproduct_adapter = new AppCategory_Adapter( category6_models);
                            category6List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_l6.setVisibility(View.GONE);
                        }
                    } else {
                        cat_l6.setVisibility(View.GONE);
                    }
                    JSONObject jsonObject7 = response.getJSONObject(6);
                    if (jsonObject7.has("name")) {
                        String catName7 = jsonObject7.getString("name");
                        cat_l7.setVisibility(View.VISIBLE);
                        cat7_name.setText(catName7);
                        JSONArray jsonArray7 = jsonObject7.getJSONArray("data");
                        if (jsonArray7.length() > 0) {
                            cat_l7.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray7.length(); i++) {
                                JSONObject jsonObject8 = jsonArray7.getJSONObject(i);
                                String category_name7 = jsonObject8.getString("category_name");
                                String category_image7 = jsonObject8.getString("category_image");
                                String category_id7 = jsonObject8.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name7);
                                appCategoryModel1.setCategory_image(category_image7);
                                appCategoryModel1.setCategory_id(category_id7);
                                category7_models.add(appCategoryModel1);

                            }

                            allproduct_adapter = new AppCategory_Adapter( category7_models);
                            category7List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_l7.setVisibility(View.GONE);
                        }
                    } else {
                        cat_l7.setVisibility(View.GONE);
                    }
                    JSONObject jsonObject8 = response.getJSONObject(7);
                    if (jsonObject8.has("name")) {
                        String catName8 = jsonObject8.getString("name");
                        cat_l8.setVisibility(View.VISIBLE);
                        cat8_name.setText(catName8);
                        JSONArray jsonArray8 = jsonObject8.getJSONArray("data");
                        if (jsonArray8.length() > 0) {
                            cat_l8.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray8.length(); i++) {
                                JSONObject jsonObject9 = jsonArray8.getJSONObject(i);
                                String category_name8 = jsonObject9.getString("category_name");
                                String category_image8 = jsonObject9.getString("category_image");
                                String category_id8 = jsonObject9.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name8);
                                appCategoryModel1.setCategory_image(category_image8);
                                appCategoryModel1.setCategory_id(category_id8);
                                category8_models.add(appCategoryModel1);
                            }

                            allproduct_adapter = new AppCategory_Adapter( category8_models);
                            category8List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_l8.setVisibility(View.GONE);
                        }
                    } else {
                        cat_l8.setVisibility(View.GONE);
                    }
                    JSONObject jsonObject9 = response.getJSONObject(8);
                    if (jsonObject9.has("name")) {
                        String catName9 = jsonObject9.getString("name");
                        cat_l9.setVisibility(View.VISIBLE);
                        cat9_name.setText(catName9);
                        JSONArray jsonArray9 = jsonObject9.getJSONArray("data");
                        if (jsonArray9.length() > 0) {
                            cat_l9.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray9.length(); i++) {
                                JSONObject jsonObject10 = jsonArray9.getJSONObject(i);
                                String category_name9 = jsonObject10.getString("category_name");
                                String category_image9 = jsonObject10.getString("category_image");
                                String category_id9 = jsonObject10.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name9);
                                appCategoryModel1.setCategory_image(category_image9);
                                appCategoryModel1.setCategory_id(category_id9);
                                category9_models.add(appCategoryModel1);
                            }

                            allproduct_adapter = new AppCategory_Adapter( category9_models);
                            category9List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_l9.setVisibility(View.GONE);
                        }
                    } else {
                        cat_l9.setVisibility(View.GONE);
                    }
                    // The tenth section uses cat_ll0, the layout bound to category10_l10, and its
                    // title view cat10_name.
                    JSONObject jsonObject10 = response.getJSONObject(9);
                    if (jsonObject10.has("name")) {
                        String catName10 = jsonObject10.getString("name");
                        cat_ll0.setVisibility(View.VISIBLE);
                        cat10_name.setText(catName10);
                        JSONArray jsonArray10 = jsonObject10.getJSONArray("data");
                        if (jsonArray10.length() > 0) {
                            cat_ll0.setVisibility(View.VISIBLE);
                            for (int i = 0; i < jsonArray10.length(); i++) {
                                JSONObject jsonObject11 = jsonArray10.getJSONObject(i);
                                String category_name10 = jsonObject11.getString("category_name");
                                String category_image10 = jsonObject11.getString("category_image");
                                String category_id10 = jsonObject11.getString("category_id");

                                progressDialog.dismiss();
                                AppCategory_Model appCategoryModel1 = new AppCategory_Model();
                                appCategoryModel1.setCategory_name(category_name10);
                                appCategoryModel1.setCategory_image(category_image10);
                                appCategoryModel1.setCategory_id(category_id10);
                                category10_models.add(appCategoryModel1);

                            }

                            allproduct_adapter = new AppCategory_Adapter( category10_models);
                            category10List.setAdapter(allproduct_adapter);
                            allproduct_adapter.notifyDataSetChanged();

                        } else {
                            cat_ll0.setVisibility(View.GONE);
                        }
                    } else {
                        cat_ll0.setVisibility(View.GONE);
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
        AppController.getInstance().addToRequestQueue(jsonArrayRequest, "json store req");
    }

    /** Stops the second banner's timer with the view whose pager it advances. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel stops further ticks, but an Update already posted to the Handler may still run
        // once. swipeTimer is null when home_banner2 never reached its timer setup.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

}
