/*
 * Lets the user choose a place and city and stores the result in session userdata under one of two
 * key sets chosen by hrefParams: "S" uses the sf_ keys and any other value uses the sg_ keys.
 * Tapping the location row opens the place picker. onActivityResult reverse-geocodes the chosen
 * point, writes city, address and coordinates to the session, and then calls
 * updateLocationLabelAndVars. onResume also calls that method to redraw the label, check icon and
 * fields from the session. The save button stores the typed text and finishes the activity;
 * outside "S" mode it first requires a city and a location flag of "1".
 */
package co.tordator.tvcsales.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.helpers.imui;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class location_activity extends super_activity {
    /**
     * This request code is used both when the picker is started and when onActivityResult checks
     * the result. The two must stay equal, or picked places are ignored.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setActivity(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            viewHref = b.getString(config.singleton().key_view_href);
            hrefParams = b.getString(config.singleton().key_href_params);
        } else {
            this.viewHref = "location";
            hrefParams = "";
        }
        // The layout is handed to the base class before its onCreate runs. The lookups below rely
        // on views from R.layout.location_wrapper.
        super.setDefaultView(R.layout.location_wrapper);
        super.onCreate(savedInstanceState);
        RelativeLayout location = (RelativeLayout) this.findViewById(R.id.relative_find_location);
        EditText city = (EditText) this.findViewById(R.id.edit_city);
        EditText street = (EditText) this.findViewById(R.id.edit_street_no);
        Button save = (Button) this.findViewById(R.id.btn_save);
        // The street field is shown only in "S" mode. When it is hidden, its text is still saved
        // under sg_p_fast_varchar_3 on save.
        if(hrefParams.equals("S")){
            street.setVisibility(View.VISIBLE);
        }else {
            street.setVisibility(View.GONE);
        }
        if (save != null) {
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In "S" mode the typed city and street are stored without any checks, so
                    // empty strings can be saved.
                    if(hrefParams.equals("S")){
                        session.singleton(super_activity.activityObj).set_userdata("sf_city_text",city.getText().toString());
                        session.singleton(super_activity.activityObj).set_userdata("sf_street_name",street.getText().toString());
                    }else {
                        // Outside "S" mode, an empty city shows a toast and returns before
                        // finish(), so the screen stays open.
                        if (imlb.isStrEmptyStrict(city.getText().toString())) {
                            imui.singleton().showToast(location_activity.this, "City field should not be empty");
                            return;
                        }
                            // Both a picked place (onActivityResult in sg_ mode) and an earlier
                            // successful save set this flag to "1". If the flag is unset or holds
                            // any other value, saving is refused.
                            String is_added_additional_info = session.singleton(location_activity.this).userdata("sg_is_added_location_lat");
                            if (!imlb.isStrEmptyStrict(is_added_additional_info) && is_added_additional_info.equals("1")) {
                            } else {
                                imui.singleton().showToast(location_activity.this, "Please specify location");
                                return;
                            }
                        // The typed city replaces the geocoded sg_city stored by onActivityResult.
                        session.singleton(location_activity.this).set_userdata("sg_city", city.getText().toString());
                        session.singleton(location_activity.this).set_userdata("sg_p_fast_varchar_3", street.getText().toString());
                        session.singleton(location_activity.this).set_userdata("sg_is_added_location_lat", "1");
                    }

                    // Reached only when the selected branch did not return early.
                    finish();
                }
            });
        }
        if(location != null){
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // If Play Services is missing or needs repair, the exception is caught and
                        // ignored, so the tap does nothing.
                        PlacePicker.IntentBuilder intentBuilder =  new PlacePicker.IntentBuilder();
                        Intent intent = intentBuilder.build(activityObj);
                        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);

                    }catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e){
                    }
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                Place place = PlaceAutocomplete.getPlace(this, data);
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                try{
                    // With maxResults set to 1, only the first address for the picked coordinates
                    // is used.
                    List<Address> addressList =  geocoder.getFromLocation(place.getLatLng().latitude, place.getLatLng().longitude, 1);
                    // A null or empty address list writes nothing and shows no message.
                    if(addressList!=null && !addressList.isEmpty()){
                        // The resolved map is read by the keys city, state, postcode, country and
                        // address. A null map shows the "not found" error.
                        Map<String, String> res = imlb.resolveGoogleAddress(addressList.get(0));
                        if(res != null) {
                            log.singleton().debug("address res city " + res.get("city") + " state " + res.get("state") + " code " + res.get("postcode") + " coun " + res.get("country"));
                            if(hrefParams.equals("S")) {
                                session.singleton(location_activity.this).set_userdata("sf_city_text", res.get("city"));
                                session.singleton(location_activity.this).set_userdata("sf_street_name", res.get("address"));
                                // The coordinates become strings through "" + double, so 51.5
                                // becomes "51.5". The label is built as address + ", " + city,
                                // giving for example "12 Main St, Springfield".
                                session.singleton(location_activity.this).setSearchGeoLocation("" + place.getLatLng().latitude, "" + place.getLatLng().longitude, res.get("address") + ", " + res.get("city"), res.get("city"));
                            }else {
                                session.singleton(location_activity.this).set_userdata("sg_latitude", "" + place.getLatLng().latitude);
                                session.singleton(location_activity.this).set_userdata("sg_longitude", "" + place.getLatLng().longitude);
                                if (!imlb.isStrEmptyStrict(res.get("address"))) {
                                    // Addresses longer than 15 characters are cut by substring(0,
                                    // 14). A 20-character address therefore keeps characters 0 to
                                    // 13, while an address of exactly 15 characters is stored
                                    // whole.
                                    if (res.get("address").length() > 15) {
                                        session.singleton(location_activity.this).set_userdata("sg_temp_address", res.get("address").substring(0, 14));
                                    } else
                                        session.singleton(location_activity.this).set_userdata("sg_temp_address", res.get("address"));
                                }
                                session.singleton(location_activity.this).set_userdata("sg_city", res.get("city"));
                                session.singleton(location_activity.this).set_userdata("sg_state", res.get("state"));
                                session.singleton(location_activity.this).set_userdata("sg_country", res.get("country"));
                                // This is the flag the save handler requires before it accepts a
                                // non-"S" save.
                                session.singleton(location_activity.this).set_userdata("sg_is_added_location_lat", "1");
                            }
                            // Redraws the label and fields from the session values written just
                            // above.
                            updateLocationLabelAndVars();
                        }else{
                            imui.singleton().errorMsg(activityObj, 1, "Adderess not found");
                        }
                    }
                }catch (IOException ex){
                    // Geocoder I/O failures, such as a missing network, are shown as an error
                    // message.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + ex.getStackTrace() + " Msg: " + ex.getMessage());
                }
            }else if(resultCode == PlacePicker.RESULT_ERROR){
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("elseif", "kk"+status.getStatusMessage());
            }
        }
    }

    @Override
    public void onStart(){
        super.setDisplayHomeAsUpEnabled(true);
        super.onStart();
    }

    /**
     * Reads only from the session, so it reflects both picker results and saves. It runs on every
     * resume and after a place is picked.
     */
    public void updateLocationLabelAndVars(){
        String city = session.singleton(this).userdata("sf_city_text");
        String street = session.singleton(this).userdata("sf_street_name");
        TextView txt_location = (TextView) this.findViewById(R.id.txt_location);
        ImageView check = (ImageView) this.findViewById(R.id.location_check);
        EditText city_name = (EditText) this.findViewById(R.id.edit_city);
        EditText street_name = (EditText) this.findViewById(R.id.edit_street_no);
        // In "S" mode the label prefers "street, city" when both are set, then street alone, then
        // city alone. If neither is set, it shows "Location" with the check cleared.
        if(hrefParams.equals("S")){
            if (txt_location != null) {
                if (!imlb.isStrEmptyStrict(city) && !imlb.isStrEmptyStrict(street)) {
                    check.setSelected(true);
                    txt_location.setText(street + ", "+city);
                } else if (!imlb.isStrEmptyStrict(street)) {
                    check.setSelected(true);
                    txt_location.setText(street);
                } else if (!imlb.isStrEmptyStrict(city)) {
                    check.setSelected(true);
                    txt_location.setText(city);
                } else {
                    txt_location.setText("Location");
                    check.setSelected(false);
                }
            }
        }else {
            // In sg_ mode the label shows sg_temp_address, which holds at most 15 characters. When
            // that value is empty, sg_city is shown instead.
            String is_added_additional_info = session.singleton(this).userdata("sg_is_added_location_lat");
            if (!imlb.isStrEmptyStrict(is_added_additional_info) && is_added_additional_info.equals("1")) {
                check.setSelected(true);
                String p_fast_varchar_3 = session.singleton(this).userdata("sg_temp_address");
                if (txt_location != null) {
                    if (imlb.isStrEmptyStrict(p_fast_varchar_3))
                        txt_location.setText(session.singleton(this).userdata("sg_city"));
                    else
                        txt_location.setText(p_fast_varchar_3);
                }
            } else {
                if (txt_location != null)
                    txt_location.setText("Location");
                if (check != null)
                    check.setSelected(false);
            }
        }
        // Refills the edit fields from the session. In sg_ mode only the city field is refilled.
        if(hrefParams.equals("S")){
            city_name.setText(session.singleton(this).userdata("sf_city_text"));
            street_name.setText(session.singleton(this).userdata("sf_street_name"));
        }else {
            city_name.setText(session.singleton(this).userdata("sg_city"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here makes values that were saved while the screen was in the background
        // appear on return.
        this.updateLocationLabelAndVars();
    }
}
