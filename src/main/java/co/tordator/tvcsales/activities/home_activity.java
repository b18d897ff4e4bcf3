/*
 * Runs the home feed screen, which also tracks the device's location. onCreate reads the "href"
 * and "hrefParams" extras, takes keyed values out of the params, sets the layout and starts the
 * groups download. That download fills the parallel arrays groupArr and groupKeyArr, which the
 * group filter needs. onStart registers GPS and network location updates with a new
 * MyLocationListener, and onStop unregisters it. setGeoLocation turns a fix into a server update
 * only when one is due. onResume picks which list to show and loads content through homeCall,
 * which runs only while the flag is_rest_call_required is set and clears it each time.
 */
package co.tordator.tvcsales.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import co.tordator.lib.libraries.db.sqLiteHelper;
import co.tordator.lib.libraries.gpsTrack.GPSTracker;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.MyLocationListener;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.home;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.helpers.session.session;
import co.tordator.tvcsales.ui.activity.DialogsActivity;
import co.tordator.tvcsales.utils.SharedPrefsHelper;
import co.tordator.tvcsales.utils.chat.ChatHelper;
import co.tordator.tvcsales.views.homestickyadaptor;
import co.tordator.tvcsales.views.listviewAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The four list and sticky-header callbacks this class implements all have empty bodies at the end
 * of the class.
 */
public class home_activity extends super_activity implements
        AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener {

    public homestickyadaptor mAdapter;
    public listviewAdapter listviewAdapter;
    public RelativeLayout relative_parent;
    StickyListHeadersListView stickyListView;
    ListView bidderList;
    /**
     * Parallel arrays from the groups response: label i in groupArr belongs to href i in
     * groupKeyArr. Both stay null until a download succeeds, and group_filterClck uses that null
     * to decide whether to download first.
     */
    public String[] groupArr, groupKeyArr;
    public boolean is_from_my_wishlist, is_from_my_property, is_pull_refreshing, is_one_item;
    public int tagDataLy, tagDataTs;
    public String jobListHrefParams, Product_id, page_title;
    /**
     * One-shot gate for homeCall. onCreate sets it and so does the delayed rerun in onResume;
     * homeCall clears it before it loads. Calling onResume again without setting it first loads
     * nothing.
     */
    public boolean is_rest_call_required;
    public boolean is_backArrow = false;
    /**
     * Set by the constructor, so it holds the most recently constructed instance, not necessarily
     * the one on screen.
     */
    public static home_activity instance;
    /**
     * isFirstTimeResume allows the delayed second load in onResume to happen once per onCreate.
     * is_not_home_object is true only when the params carry is_not_main_home_object=1.
     */
    public boolean isFirstTimeResume = true, is_not_home_object = false;
    SwipeRefreshLayout swipeLayout;
    MyLocationListener myLocListener;
    public boolean is_group_loaded = false;

    public home_activity() {instance = this;}
    /**
     * Returns the last constructed instance. When there is none, it builds one whose constructor
     * fills instance.
     */
    public static home_activity singleton() {
        if(instance == null) {new home_activity();}
        return instance;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.setActivity(this);
        Fabric.with(this, new Crashlytics());

        // Without extras the screen opens as the plain home view with empty params, so every keyed
        // value read below is looked up in an empty string.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            viewHref = extras.getString("href");
            hrefParams = extras.getString("hrefParams");
        } else {
            viewHref = "home";
            hrefParams = "";
        }

        this.tagDataLy = 401;
        this.tagDataTs = 405;
        is_rest_call_required = true;

        // Each value is looked up by its key in hrefParams, with "&" as the end marker, so the
        // params are expected as key=value& pairs. The is_not_main_home_object value must equal
        // "1" exactly to count as true.
        Product_id = imlb.fetchSubStr(hrefParams, "product_id=", "&");
        page_title = imlb.fetchSubStr(hrefParams, "page_title=", "&");
        String is_not_main_home_object_str = imlb.fetchSubStr(hrefParams, "is_not_main_home_object=", "&");
        if(is_not_main_home_object_str.equals("1")) is_not_home_object = true; else is_not_home_object = false;

        // Unlike the keyed values, this flag compares the whole hrefParams string to "1", so "1"
        // alone marks the property view but "x=1&" does not.
        if(hrefParams.equals("1")) is_from_my_property = true; else is_from_my_property = false;

        // The layout is handed to super_activity before super.onCreate runs, and the findViewById
        // calls below run only after super.onCreate has returned.
        super.setDefaultView(R.layout.home);

        super.onCreate(savedInstanceState);
        this.isFirstTimeResume = true;
        // With false, a successful download calls onResume itself rather than opening the filter,
        // so a first load can also start from here.
        downloadGroups(false);

        // Chat login in the background.
        if(config.IS_QUICK_BLOX_CHAT_ENABLED) {
            // The dialogs-loaded flag is cleared before the background chat login, so that state
            // is rebuilt for this session.
            co.tordator.tvcsales.helpers.session.session.singleton(activityObj).unset_userdata("is_chat_dialogs_loaded");
            ChatHelper.chat_bkg_initiateLoginIfNotLoggedIn(activityObj);
        }

        // Xml processing
        relative_parent = (RelativeLayout)findViewById(R.id.relative_parent);


        stickyListView = (StickyListHeadersListView)findViewById(R.id.jobFeedlist_home);
        bidderList = (ListView) findViewById(R.id.bidder_listview);

        // Pull-to-refresh is turned off on this screen. The spinner is also forced off in case it
        // starts in the refreshing state.
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);

        // homeCall passes this copy to home.loadContent, so the content load uses the same params
        // the screen opened with.
        jobListHrefParams = hrefParams;
    }


    /**
     * A new listener object is made on every onStart. Removing the current one here means a hidden
     * screen keeps no listener registered and no two listeners pile up.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // onStart asks for the updates again
        ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(myLocListener);
    }

    /**
     * The up arrow or the drawer and the keyboard mode are set before super.onStart.
     * overridePendingTransition(0, 0) turns off the transition animation.
     */
    @Override public void onStart() {

        if(is_not_home_object) {
            super.setDisplayHomeAsUpEnabled(true);
        } else {
            super_activity.singleton().is_drawerMenu_enabled = true;
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        overridePendingTransition( 0, 0);
        super.onStart();

        // A config value of "" (never set) or "0" means no location has been stored yet.
        // getGpsLocation writes "1" after it stores one, which stops this request on later starts.
        String gpsSelected = sqLiteHelper.singleton(this).getConfigKey("gpsSelected");
        if(gpsSelected.equals("") || gpsSelected.equals("0")) {
            requestLocationPermission();
        }

        // In requestLocationUpdates, minTime is in milliseconds and minDistance in meters. Updates
        // come at most once a second and only after a move of 15 m.
        int minTime = 1000, minDistance = 15;
        myLocListener = new MyLocationListener(this);
        LocationManager locationManager
                = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setSpeedRequired(false);
        // Both providers feed the same listener. Without location permission,
        // requestLocationUpdates throws SecurityException; it is caught, shown as an error, and no
        // updates are registered.
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, myLocListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, myLocListener);
        } catch(SecurityException e) {
            imui.singleton().errorMsg(this, 1, " GPSTracker Stack: " + e.getStackTrace()+" Msg: " + e.getMessage());
        }
    }
    /**
     * Asks for fine location through Dexter. If granted, it fetches and stores a location at once.
     * If denied, it shows the settings dialog. When a rationale would normally be shown, the
     * request simply goes on without one.
     */
    private void requestLocationPermission() {
        Dexter.withActivity(this)
                .withPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {

                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        getGpsLocation(home_activity.this);
                    }

                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        showSettingsDialog();
                    }

                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Static so that any activity can call it. When the GPS provider is on, it stores latitude,
     * longitude and location text in the session, sets gpsSelected to "1" and reloads the
     * activity. When GPS is off, the settings alert is shown only while is_loc_set_dia_dis_once is
     * not "1", and the flag is set before the alert.
     */
    public static void getGpsLocation(Activity activityObj) {
        GPSTracker gps = new GPSTracker(activityObj);
        LocationManager locationManager = (LocationManager) activityObj.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(isGPSEnabled) {
            session.singleton(activityObj).setGeoLocation(gps.getLatitude()+"", gps.getLongitude()+"", gps.getLocationText());
            sqLiteHelper.singleton(activityObj).updInsConfigKey("gpsSelected", "1");
            imlb.reloadActivity(activityObj);
        } else if(!session.singleton(activityObj).userdata("is_loc_set_dia_dis_once").equals("1")) {
            session.singleton(activityObj).set_userdata("is_loc_set_dia_dis_once", "1");
            gps.showSettingsAlert();
        }
    }

    /**
     * locationArr must hold at least three entries in the order city, state, country. The stored
     * last position is overwritten before any send decision, so the distance is always measured
     * from the previous fix, not from the last position that was sent.
     */
    public void setGeoLocation(float currentLatitude, float currentLongitude, String[] locationArr) {
        float last_lat = imlb.strToFloatSecure(this, session.singleton(this).userdata("last_latitude"));
        float last_long = imlb.strToFloatSecure(this, session.singleton(this).userdata("last_longitude"));
        session.singleton(this).set_userdata("last_latitude", currentLatitude+"");
        session.singleton(this).set_userdata("last_longitude", currentLongitude+"");

        // The rule for sending: a missing or "0" is_updated value always sends. Otherwise a
        // distance of 0.25 sends nothing, while 0.3 or more sends and keeps is_updated at "1".
        double miles = imlb.distanceBetwennCoordinatesInMiles(currentLatitude, currentLongitude, last_lat, last_long);
        // A missing key reads as "": no fix was sent yet.
        if(imlb.isStrEmpty(session.singleton(this).userdata("is_updated")) || session.singleton(this).userdata("is_updated").equals("0") || miles >= 0.3) {
            session.singleton(this).set_userdata("is_updated", "1");
            String city = locationArr[0];
            String state = locationArr[1];
            String country = locationArr[2];
            imui.singleton().locationUpdate(this, Float.toString(currentLatitude), Float.toString(currentLongitude), country, state, city);
        }
    }

    @Override public void onResume() {
        super.onResume();
        super.setActivity(this);
        imui.singleton().setBadgeActionBar(activityObj, null, "home");
        // Bidders see the plain list and everyone else sees the sticky-header list; only one of
        // the two is visible at a time.
        if(session.singleton(activityObj).isBidder()) {
            bidderList.setVisibility(View.VISIBLE);
            stickyListView.setVisibility(View.GONE);
        } else {
            stickyListView.setVisibility(View.VISIBLE);
            bidderList.setVisibility(View.GONE);
        }
        homeCall();
        // On the first resume, reload the content once more after 2 seconds.
        if(this.isFirstTimeResume) {
            this.isFirstTimeResume = false;
            // The Handler is created on the UI thread, so the Runnable runs there too. It must set
            // the gate again because the homeCall just above has cleared it.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    is_rest_call_required = true;
                    homeCall();
                }
            }, 2000);
        }
    }

    /**
     * Runs home.loadContent at most once for each time is_rest_call_required is set. The flag is
     * cleared before the load starts, so a repeat call during the load does nothing.
     */
    void homeCall() {
        if(is_rest_call_required) {
            is_rest_call_required = false;
            home.loadContent(this, jobListHrefParams);
        }
    }

    /**
     * The dialogs screen opens in every path, except after a failed chat login, where the error is
     * shown. Login is attempted only when credentials exist and chat is not yet connected.
     */
    public void login(final QBUser user) {
        if (co.tordator.tvcsales.helpers.session.session.singleton(this).isChatCredentialAvailable()) {
            if (!co.tordator.tvcsales.helpers.session.session.singleton(this).isChatConnected()) {
                ChatHelper.getInstance().login(user, new QBEntityCallback<Void>() {
                    @Override
                    public void onSuccess(Void result, Bundle bundle) {
                        co.tordator.tvcsales.helpers.session.session.singleton(home_activity.this).setChatConnectionSessions(home_activity.this);
                        SharedPrefsHelper.getInstance().saveQbUser(user);
                        DialogsActivity.start(home_activity.this);
                    }

                    @Override
                    public void onError(QBResponseException e) {
                        log.singleton().debug("error" + e.getLocalizedMessage());
                        imui.singleton().errorMsg(home_activity.this, 1, e.getLocalizedMessage());
                    }
                });
            } else {
                DialogsActivity.start(this);
            }
        } else {
            DialogsActivity.start(this);
        }
    }

    /**
     * Opens the filter at once if groups are already loaded. Otherwise it downloads them first,
     * and the download's success path opens the filter.
     */
    public void group_filterClck() {
        if(groupArr != null) {
            openGroupFilter();
        } else {
            downloadGroups(true);
        }
    }
    /**
     * Sends a GET for account details with member_or_invite=M& and shows a loader until a response
     * or error arrives. If the type is "success", it reads groups_list.label and groups_list.href
     * into the parallel arrays. If the type is "error", it shows the server's msg as a toast. Any
     * other type that is not a 401 gets the generic error dialog.
     */
    private void downloadGroups(final boolean isOpenGroupsFilter) {
        co.tordator.tvcsales.helpers.imui.singleton().showLoader(this);
        Response.Listener<String> listenerObj = new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                co.tordator.tvcsales.helpers.imui.singleton().hideLoader(home_activity.this);
                JSONObject resObj = co.tordator.tvcsales.helpers.imlb.jsonStrToObj(home_activity.this, response);
                try {
                    if(co.tordator.tvcsales.helpers.imui.singleton().isInitialResObjOk(home_activity.this, resObj)) {
                        if(resObj.getString("type").equals("success")) {
                            JSONObject res = resObj.getJSONObject("response");
                            JSONObject grp_list = res.getJSONObject("groups_list");
                            JSONObject userInfo = res.getJSONObject("userInfo");
                            JSONArray href = grp_list.getJSONArray("href");
                            // group_count is the number of group hrefs. For example, three hrefs
                            // store "3".
                            co.tordator.tvcsales.helpers.session.session.singleton(home_activity.this).set_userdata("group_count", href.length()+"");

                            groupArr = co.tordator.lib.helpers.imlb.jsonToStrArr(home_activity.this, grp_list.getJSONArray("label"));
                            groupKeyArr = co.tordator.lib.helpers.imlb.jsonToStrArr(home_activity.this, grp_list.getJSONArray("href"));

                            // Every successful download sets the first group as
                            // sf_social_group_id. This is the same session key the filter screen
                            // is given, so any earlier choice is replaced by group 0.
                            if(groupKeyArr.length > 0) {
                                co.tordator.tvcsales.helpers.session.session.singleton(activityObj).set_userdata("sf_social_group_id", groupKeyArr[0]);
                            }

                            if(isOpenGroupsFilter) {
                                openGroupFilter();
                            } else {
                                // Calling onResume directly reruns the list choice and homeCall.
                                // No content loads unless is_rest_call_required is set again.
                                onResume();
                            }
                        } else if(resObj.getString("type").equals("error")) {
                            co.tordator.tvcsales.helpers.imui.singleton().showToast(home_activity.this, resObj.getString("msg"));
                        } else if(!co.tordator.tvcsales.helpers.imui.singleton().is401(home_activity.this, resObj)) {
                            co.tordator.tvcsales.helpers.imui.singleton().dialogMsg(home_activity.this, "Error!", lang.singleton(home_activity.this).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    } else {
                        co.tordator.tvcsales.helpers.imui.singleton().errorMsg(home_activity.this, 1, lang.singleton(home_activity.this).getLabel("rest_res_err"));
                    }
                } catch(JSONException e) {
                    co.tordator.tvcsales.helpers.imui.singleton().errorMsg(home_activity.this, 1, "Stack: " + e.getStackTrace()+" Msg: " + e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListenerObj = new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError e) {
                co.tordator.tvcsales.helpers.imui.singleton().hideLoader(home_activity.this);
                co.tordator.tvcsales.helpers.imui.singleton().errorMsg(home_activity.this, 1,
                        "Stack: " + e.getStackTrace()+" Msg: " + e.getMessage());
            }
        };
        // A GET sends no body map; its only query data is the hrefParams string below.
        Map<String, String> dataMap = null;
        String urlToCall = "seller/rest/rest_account/getAccountDetails";
        String multipartContent = "";
        String hrefParams = "member_or_invite=M&";
        co.tordator.tvcsales.helpers.imui.singleton().restToCall(this, urlToCall, dataMap, listenerObj, errorListenerObj, multipartContent, hrefParams, Request.Method.GET);
    }
    /**
     * The filter gets the group hrefs as keyArr and the labels as valArr, with the two kept in the
     * same order. It is set up as a radio-button form with an apply button, and field_name gives
     * it the session key that downloadGroups seeds.
     */
    private void openGroupFilter() {
        Intent intent = new Intent(activityObj, check_box_activity.class);
        intent.putExtra("keyArr", groupKeyArr);
        intent.putExtra("valArr", groupArr);
        intent.putExtra("is_apply_button", "1");
        intent.putExtra("is_search_form", "1");
        intent.putExtra("is_radio_buttons", "1");
        intent.putExtra("page_title", "Groups");
        intent.putExtra("field_name", "sf_social_group_id");
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {

    }

    /**
     * Sends a POST with s_invested and s_balance to updateMoneyInvested. The loader and all
     * messages use the activityObj passed in, not this screen. A "success" and an "error" type
     * both show the server's msg as a toast.
     */
    public void saveUpdMoneyData(final Activity activityObj, final String invested, final String available) {co.tordator.tvcsales.helpers.imui.singleton().showLoader(activityObj);
        Response.Listener<String> listenerObj = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                co.tordator.tvcsales.helpers.imui.singleton().hideLoader(activityObj);
                JSONObject resObj = co.tordator.tvcsales.helpers.imlb.jsonStrToObj(activityObj, response);
                try {
                    if (co.tordator.tvcsales.helpers.imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        if (resObj.getString("type").equals("success")) {
                            co.tordator.tvcsales.helpers.imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        } else if (resObj.getString("type").equals("error")) { // validation error.
                            co.tordator.tvcsales.helpers.imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        } else if (!co.tordator.tvcsales.helpers.imui.singleton().is401(activityObj, resObj)) {
                            co.tordator.tvcsales.helpers.imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    } else {
                        co.tordator.tvcsales.helpers.imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    }
                } catch (JSONException e) {
                    co.tordator.tvcsales.helpers.imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListenerObj = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                co.tordator.tvcsales.helpers.imui.singleton().hideLoader(activityObj);
                co.tordator.tvcsales.helpers.imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
            }
        };
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("s_invested", invested);
        dataMap.put("s_balance", available);
        String urlToCall = "seller/rest/rest_account/updateMoneyInvested";

        String multipartContent = "";
        String hrefParams = "";

        co.tordator.tvcsales.helpers.imui.singleton().restToCall(activityObj, urlToCall, dataMap, listenerObj, errorListenerObj, multipartContent, hrefParams, Request.Method.POST);
    }

    /**
     * On the main home, back sends the task to the background instead of finishing, so the
     * activity stays alive. super.onBackPressed is not called on either path.
     */
    @Override
    public void onBackPressed() {
        if(!is_not_home_object) {
            moveTaskToBack(true);
        }
    }

    /**
     * Upload is refused only when seller_plan_id is exactly "1"; any other stored value allows it.
     */
    private boolean isUploadAllowed() {
        boolean allowed = !session.singleton(this).userdata("seller_plan_id").equals("1");
        return allowed;
    }

    /**
     * True only when the screen is neither the property nor the wishlist view and no product_id
     * was passed. is_from_my_wishlist is never set here, so it stays false unless other code sets
     * it.
     */
    public boolean isMainHome() {
        return !is_from_my_property && !is_from_my_wishlist && imlb.isStrEmptyStrict(Product_id);
    }
}
