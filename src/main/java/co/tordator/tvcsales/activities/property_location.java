/*
 * Shows product locations as markers on a map. onCreate calls loadContent, which POSTs search-form
 * parameters to the product listing endpoint. On success it stores each entry of response.pr.param
 * as a string in the static paramArr. It then requests the map asynchronously, so onMapReady runs
 * only after paramArr is filled. onMapReady reads a latitude and longitude from each entry and
 * adds one marker per entry, tagged with that entry's index. onMarkerClick uses the tag to pick
 * the entry shown in a custom info window.
 */
package co.tordator.tvcsales.activities;

import android.os.Bundle;
import android.util.Log;

import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class property_location extends super_activity implements OnMapReadyCallback,GoogleMap.OnMarkerClickListener {

    private GoogleMap mMap;
    /**
     * This field is static and shared across instances. Marker tags index into it, so it must not
     * change between onMapReady and a marker click.
     */
    static String [] paramArr ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setActivity(this);
        Bundle b = getIntent().getExtras();
        if(b != null) {
            viewHref = b.getString(config.singleton().key_view_href);
            hrefParams = b.getString(config.singleton().key_href_params);
        }else{
            this.viewHref = "pro_location";
            hrefParams = "";
        }

        super.setDefaultView(R.layout.property_location_wrap);
        super.onCreate(savedInstanceState);
        loadContent(this,"",this);

    }

    public static void loadContent(final super_activity activityObj, String hrefParams, final OnMapReadyCallback mapReadyCallback) {

        // The loader is shown before the request and hidden in each response path.
        imui.singleton().showLoader(activityObj);
        final Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
                try {
                    // When the response fails the initial check, an error is shown and the method
                    // returns early; the loader was already hidden above.
                    if (imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        if (resObj.getString("type").equals("success")) {

                            JSONObject prop = resObj.getJSONObject("response");

                            JSONObject pr = prop.getJSONObject("pr");

                            Log.e("lalalaallaalal ", "1111111111");
                            // Each item of the "param" array becomes one string. Its position
                            // later serves as a marker tag.
                            paramArr = imlb.jsonToStrArr(activityObj, pr.getJSONArray("param"));
                            SupportMapFragment mapFragment = (SupportMapFragment) activityObj.getSupportFragmentManager().findFragmentById(R.id.map);
                            // Starting the map only after paramArr is set keeps onMapReady from
                            // reading an unset array.
                            mapFragment.getMapAsync(mapReadyCallback);
                        } else if (resObj.getString("type").equals("error")) {
                            imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                            log.singleton().debug(resObj.getString("msg"));
                        } else if (!imui.singleton().is401(activityObj, resObj)) {
                            imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    } else {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        return;
                    }
                } catch (JSONException e) {
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }

                // Reached after the success branch, the error branches and JSON failures. Only the
                // failed-check branch returns before this line.
                imui.singleton().hideLoader(activityObj);
            }
        };


        Response.ErrorListener responseErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        // Request parameters are built from the search form through imui.
        params = imui.setSearchFormForRestCall(activityObj, params);
        imui.singleton().restToCall(activityObj, "rest/rest_products/productListing", params, responseListener, responseErrorListener, "", "", Request.Method.POST);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        ArrayList<Float> longArr = new ArrayList<>();
        ArrayList<Float> latArr = new ArrayList<>();
        // For each entry, the text after "latitude=" or "longitude=" up to the next "&" is
        // converted with strToFloatSecure.
        for(int i=0;i<paramArr.length;i++){
            latArr.add(imlb.strToFloatSecure(activityObj,imlb.fetchSubStr(paramArr[i],"latitude=","&")));
            longArr.add(imlb.strToFloatSecure(activityObj,imlb.fetchSubStr(paramArr[i],"longitude=","&")));
        }

        // Index i in latArr and longArr comes from paramArr[i]. The same index is stored as the
        // marker tag.
        for(int i = 0 ;i<longArr.size();i++){
        LatLng position = new LatLng(latArr.get(i),longArr.get(i));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        Marker m = mMap.addMarker(markerOptions);
        m.setTag(i);
        // The camera moves to each marker in turn, so it ends centered on the last one with the
        // zoom unchanged.
        mMap.moveCamera(CameraUpdateFactory.newLatLng(position));

        }
        imui.singleton().hideLoader(this);
        mMap.setOnMarkerClickListener(this);
    }
    @Override
    public void onStart(){
        super.setDisplayHomeAsUpEnabled(true);
        super.onStart();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tag is turned back into an int to select the matching paramArr entry. The info
        // window adapter is replaced on every click.
        InfoWindowCustom customInfoWindow = new InfoWindowCustom(this, paramArr[imlb.strToIntSecure(marker.getTag().toString())]);
        mMap.setInfoWindowAdapter(customInfoWindow);
        marker.showInfoWindow();
        // Returning true consumes the click, so the map's default marker handling is skipped.
        return true;
    }
}
