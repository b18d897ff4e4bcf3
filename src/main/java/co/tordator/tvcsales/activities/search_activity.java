/*
 * Builds the property search-filter screen: each filter row opens a picker screen or starts a
 * group download, and each row's label is rebuilt from session userdata whenever the screen
 * resumes. The chosen values live in the session under keys such as sf_status. Rows that use
 * check_box_activity pass it parallel key/label arrays, a field name and string flags. onResume
 * reads each field back through updateLabel. Group options are fetched over REST by downloadGroups
 * into groupArr/groupKeyArr, and then either shown in the picker or applied by calling onResume.
 * Reset blanks the stored filters and reloads the screen.
 */
package co.tordator.tvcsales.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class search_activity extends super_activity {

    int REQUEST_PLACE_PICKER = 1;
    /**
     * Arrays come in pairs: each *Arr holds display labels and the matching *KeyArr holds the
     * stored keys at the same index. groupArr and groupKeyArr start empty, so the group click
     * check and the group label loop see length 0 until the download fills them. The other arrays
     * are assigned in onCreate before onResume first reads them.
     */
    String[] statusArr, searchRadiusArr, groupArr = new String[0], searchArchivedArr, statusKeyArr, searchRadiusKeyArr, groupKeyArr = new String[0], searchArchivedKeyArr;
    HashMap<String, String> selected_keys;

    /* Populates the search fields with available filters*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity, view href and layout are handed to super_activity before its onCreate is
        // called, and the view lookups below come after that call.
        super.setActivity(this);
        Bundle bundleObj_intent = getIntent().getExtras();
        // Without intent extras, viewHref defaults to "search" and hrefParams to an empty string.
        if (bundleObj_intent != null) {
            viewHref = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF);
            hrefParams = bundleObj_intent.getString(config.singleton().KEY_EXTRA_HREF_PARAMS);
        } else {
            viewHref = "search";
            hrefParams = "";
        }
        super.setDefaultView(R.layout.search_wrapper);
        super.onCreate(savedInstanceState);
        // Each row is null-checked before a listener is attached, so a layout that lacks a row
        // simply skips that filter.
        RelativeLayout relative_radius = (RelativeLayout) findViewById(R.id.relative_distance);
        RelativeLayout relative_city = (RelativeLayout) findViewById(R.id.relative_city);
        RelativeLayout sale_date = (RelativeLayout) findViewById(R.id.relative_date);
        RelativeLayout nos = (RelativeLayout) findViewById(R.id.relative_nos);
        RelativeLayout relative_status = (RelativeLayout) findViewById(R.id.relative_status);
        RelativeLayout relative_group = (RelativeLayout) findViewById(R.id.relative_group);
        RelativeLayout relative_archived = (RelativeLayout) findViewById(R.id.relative_archived);
        Button reset = (Button) findViewById(R.id.btn_reset);
        statusArr = new String[]{"Pending", "Active", "Postponed", "Sold", "Purchased", "Canceled"};
        searchRadiusArr = new String[]{"5 Miles", "10 Miles", "25 Miles", "50 Miles", "100 Miles", "Any Distance"};
        searchArchivedArr = new String[]{"Show All", "Non Archived only"};
        // Keys line up with statusArr by index, for example "Sold" is stored as "15".
        statusKeyArr = new String[]{"1", "5", "10", "15", "20", "25"};
        // "Any Distance" pairs with key "-1", the last entry in both arrays.
        searchRadiusKeyArr = new String[]{"5", "10", "25", "50", "100", "-1"};
        // "Non Archived only" pairs with "-2", the value resetSearchFields restores.
        searchArchivedKeyArr = new String[]{"1", "-2"};
        if (relative_radius != null) {
            relative_radius.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Distance is a single-choice picker (is_radio_buttons "1") with no apply
                    // button, tied to field sf_search_radius. Flags are passed as the strings
                    // "1"/"0", not booleans.
                    Intent Obj_intent = new Intent(search_activity.this, check_box_activity.class);
                    Obj_intent.putExtra("keyArr", searchRadiusKeyArr);
                    Obj_intent.putExtra("valArr", searchRadiusArr);
                    Obj_intent.putExtra("is_search_form", "1");
                    Obj_intent.putExtra("is_radio_buttons", "1");
                    Obj_intent.putExtra("is_apply_button", "0");
                    Obj_intent.putExtra("field_name", "sf_search_radius");
                    Obj_intent.putExtra("page_title", "Distance");
                    startActivity(Obj_intent);
                }
            });
        }

        if (relative_archived != null) {
            relative_archived.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Archived is also single-choice, tied to sf_archive_show_all, so its label is
                    // matched by exact equality in onResume.
                    Intent Obj_intent = new Intent(search_activity.this, check_box_activity.class);
                    Obj_intent.putExtra("keyArr", searchArchivedKeyArr);
                    Obj_intent.putExtra("valArr", searchArchivedArr);
                    Obj_intent.putExtra("is_search_form", "1");
                    Obj_intent.putExtra("is_radio_buttons", "1");
                    Obj_intent.putExtra("is_apply_button", "0");
                    Obj_intent.putExtra("field_name", "sf_archive_show_all");
                    Obj_intent.putExtra("page_title", "Archived");
                    startActivity(Obj_intent);
                }
            });
        }

        if (relative_city != null) {
            relative_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city row does not use check_box_activity; it goes through
                    // super_activity's selectListItem with "location" and "S".
                    super_activity.singleton().selectListItem(activityObj, "location", "S");
                }
            });
        }

        if (nos != null) {
            nos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent Obj_intent = new Intent(search_activity.this, NOS_activity.class);
                    startActivity(Obj_intent);
                }
            });
        }

        if (sale_date != null) {
            sale_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent Obj_intent = new Intent(search_activity.this, sale_date_time_activity.class);
                    startActivity(Obj_intent);
                }
            });
        }

        if (relative_status != null) {
            relative_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is the only multi-select row here (is_radio_buttons "0"), which is
                    // why updateLabel matches its stored value by pipe-wrapped substring instead
                    // of equality.
                    Intent Obj_intent = new Intent(search_activity.this, check_box_activity.class);
                    Obj_intent.putExtra("keyArr", statusKeyArr);
                    Obj_intent.putExtra("valArr", statusArr);
                    Obj_intent.putExtra("is_search_form", "1");
                    Obj_intent.putExtra("is_radio_buttons", "0");
                    Obj_intent.putExtra("is_apply_button", "0");
                    Obj_intent.putExtra("field_name", "sf_status");
                    Obj_intent.putExtra("page_title", "Status");
                    startActivity(Obj_intent);
                }
            });
        }

        if (relative_group != null) {
            relative_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If groups are already loaded, the picker opens at once. Otherwise a download
                    // starts with is_open_groups_filter true, so the picker opens when the
                    // response arrives.
                    if (groupArr != null && groupArr.length > 0)
                        openGroupFilter();
                    else
                        downloadGroups(search_activity.this, true);
                }
            });
        }

        if (reset != null) {
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetSearchFields();
                }
            });
        }

        // Starts a group fetch on every onCreate with is_open_groups_filter false. On success it
        // calls onResume so the Groups row can show the stored selection's label.
        downloadGroups(this, false);
    }

    /* invalidating all the search keywords */
    private void resetSearchFields() {
        // Blanks both the dsf_ and sf_ date, time and site keys and every range filter.
        // sf_archive_show_all is set to "-2" instead, so the Archived row reads "Non Archived
        // only" rather than its placeholder.
        session.singleton(this).set_userdata("dsf_scheduled_date_from", "");
        session.singleton(this).set_userdata("dsf_scheduled_date_to", "");
        session.singleton(this).set_userdata("dsf_scheduled_time_from", "");
        session.singleton(this).set_userdata("dsf_scheduled_time_to", "");
        session.singleton(this).set_userdata("dsf_sale_site_id", "");
        session.singleton(this).set_userdata("sf_scheduled_date_from", "");
        session.singleton(this).set_userdata("sf_scheduled_date_to", "");
        session.singleton(this).set_userdata("sf_scheduled_time_from", "");
        session.singleton(this).set_userdata("sf_scheduled_time_to", "");
        session.singleton(this).set_userdata("sf_sale_site_id", "");
        session.singleton(this).set_userdata("sf_status", "");
        session.singleton(this).set_userdata("sf_search_radius", "");
        session.singleton(this).set_userdata("sf_archive_show_all", "-2");
        session.singleton(this).set_userdata("sf_nos_from", "");
        session.singleton(this).set_userdata("sf_nos_to", "");
        session.singleton(this).set_userdata("sf_opening_bid_from", "");
        session.singleton(this).set_userdata("sf_opening_bid_to", "");
        session.singleton(this).set_userdata("sf_property_value_from", "");
        session.singleton(this).set_userdata("sf_property_value_to", "");
        Toast.makeText(this, "Search filters removed successfully!", Toast.LENGTH_SHORT).show();
        // Reloading after the toast makes the rows re-read the cleared session values.
        imlb.reloadActivity(this);
    }

    @Override
    public void onStart() {
        // The up arrow is enabled before super.onStart runs.
        super.setDisplayHomeAsUpEnabled(true);
        super.onStart();
    }

    /**
     * Refreshes every row label on each resume, so values chosen in a picker screen appear on
     * return. The last argument of each updateLabel call is false only for the multi-select status
     * field.
     */
    protected void onResume() {
        super.onResume();
        // Passing an empty string makes the city label fall back to the session's search location
        // text.
        updateLocationLabelAndVars("");
        updateLabel("sf_status", statusKeyArr, statusArr, false);
        updateLabel("sf_search_radius", searchRadiusKeyArr, searchRadiusArr, true);
        updateLabel("sf_archive_show_all", searchArchivedKeyArr, searchArchivedArr, true);
        updateLabel("sf_social_group_id", groupKeyArr, groupArr, true);

    }

    /* here location helps in searching for the propertites and also shows the location label for the
    address drop down*/
    private void updateLocationLabelAndVars(String str) {
        TextView txt_city = (TextView) findViewById(R.id.txt_city);
        // A non-empty str is shown as given; an empty one is replaced by
        // session.getSearchLocationText().
        if (co.tordator.lib.helpers.imlb.isStrEmpty(str))
            txt_city.setText(session.singleton(this).getSearchLocationText());
        else
            txt_city.setText(str);
    }


    /* this is to dynamically identify the redio buttons and to update the labels for respectove drop down */
    private void updateLabel(String field, String[] keyArrLcl, String[] valArrLcl, boolean is_radio_buttons) {
        // All four label views are looked up on every call, but only the one matching field is
        // written.
        TextView txt_distance = (TextView) findViewById(R.id.txt_distance);
        TextView txt_group = (TextView) findViewById(R.id.txt_group);
        TextView txt_status = (TextView) findViewById(R.id.txt_status);
        TextView txt_archived = (TextView) findViewById(R.id.txt_archived);
        String label = "", tmp = session.singleton(this).userdata(field);
        int size = 0;
        // A null key array leaves size at 0, so no labels match and the row shows its placeholder.
        // The same happens for groups while groupKeyArr is still empty.
        if (keyArrLcl != null)
            size = keyArrLcl.length;
        for (int i = 0; i < size; i++) {
            // Multi-select matches keys wrapped in pipes: a stored value like "|1|15|" gives
            // "Pending, Sold". The pipes keep "1" from matching inside "15". Single-choice needs
            // exact equality: "25" gives "25 Miles".
            if ((!is_radio_buttons && tmp.contains("|" + keyArrLcl[i] + "|")) || (is_radio_buttons && tmp.equals(keyArrLcl[i])))
                label += valArrLcl[i] + ", ";
        }
        // Removes the trailing ", " left by the loop.
        if (!co.tordator.lib.helpers.imlb.isStrEmptyStrict(label))
            label = label.substring(0, label.length() - 2);
        // An empty label shows the row name ("Distance", "Status", "Groups", "Archived") as a
        // placeholder.
        if (field.equals("sf_search_radius")) {
            if (co.tordator.lib.helpers.imlb.isStrEmptyStrict(label))
                txt_distance.setText("Distance");
            else
                txt_distance.setText(label);
        } else if (field.equals("sf_status")) {
            if (co.tordator.lib.helpers.imlb.isStrEmptyStrict(label))
                txt_status.setText("Status");
            else
                txt_status.setText(label);
        } else if (field.equals("sf_social_group_id")) {
            if (co.tordator.lib.helpers.imlb.isStrEmptyStrict(label))
                txt_group.setText("Groups");
            else
                txt_group.setText(label);
        } else if (field.equals("sf_archive_show_all")) {
            if (co.tordator.lib.helpers.imlb.isStrEmptyStrict(label))
                txt_archived.setText("Archived");
            else
                txt_archived.setText(label);
        }
    }


    /**
     * Opens the group picker as single-choice on sf_social_group_id, using whatever
     * groupKeyArr/groupArr hold at call time.
     */
    private void openGroupFilter() {
        Intent Obj_intent = new Intent(this, check_box_activity.class);
        Obj_intent.putExtra("keyArr", groupKeyArr);
        Obj_intent.putExtra("valArr", groupArr);
        Obj_intent.putExtra("is_search_form", "1");
        Obj_intent.putExtra("is_radio_buttons", "1");
        Obj_intent.putExtra("is_apply_button", "0");
        Obj_intent.putExtra("field_name", "sf_social_group_id");
        Obj_intent.putExtra("page_title", "Groups");
        startActivity(Obj_intent);
    }
    /* the rest services will invoked to download the groups for serch group labels */
    private void downloadGroups(final Activity activityObj, final boolean is_open_groups_filter) {
        // The loader shown here is hidden in both the success and error listeners.
        imui.singleton().showLoader(activityObj);
        Response.Listener<String> Obj_listener = new Response.Listener<String>() {

            public void onResponse(String RespStr) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, RespStr);
                try {
                    // Only a response that passes isInitialResObjOk is examined further; otherwise
                    // a generic rest error message is shown.
                    if (imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        String type = resObj.getString("type");
                        // Branches on the response's "type": "success" loads groups, "error"
                        // toasts its msg. Any other type shows a default error dialog unless is401
                        // returns true.
                        if (type.equals("success")) {
                            // groups_list holds parallel "label" and "href" JSON arrays. Labels
                            // become the display names, and the href values become the keys stored
                            // for the group filter.
                            JSONObject grp_list = resObj.getJSONObject("response").getJSONObject("groups_list");
                            groupArr = co.tordator.lib.helpers.imlb.jsonToStrArr(activityObj, grp_list.getJSONArray("label"));
                            groupKeyArr = co.tordator.lib.helpers.imlb.jsonToStrArr(activityObj, grp_list.getJSONArray("href"));
                            // After a successful load, either the picker opens (group row tap) or
                            // onResume is called directly to relabel rows (initial fetch).
                            if (is_open_groups_filter)
                                openGroupFilter();
                            else
                                onResume();
                        } else if (type.equals("error"))
                            imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        else {
                            if (imui.singleton().is401(activityObj, resObj) == false)
                                imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    } else
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                } catch (JSONException e) {
                    // A missing key or wrong JSON type in the response ends up here.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
            }
        };
        // Network or HTTP failures reported by Volley hide the loader and show the error text.
        Response.ErrorListener Obj_errListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        // Groups come from the account-details endpoint, requested with GET.
        String url_api = "seller/rest/rest_account/getAccountDetails";
        //code to get response from server through rest
        String hrefParams = "member_or_invite=M&";
        imui.singleton().restToCall(activityObj, url_api, null, Obj_listener, Obj_errListener, "", hrefParams, Request.Method.GET);
    }
}
