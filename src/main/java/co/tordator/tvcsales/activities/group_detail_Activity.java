/*
 * Shows one social group's member list, fetched from the server each time the screen resumes, and
 * offers edit and invite actions only to the group's owner. The response handler in loadContent
 * sets visible_edit and then calls invalidateOptionsMenu, so onCreateOptionsMenu rebuilds the menu
 * with the owner-only items. The edit action hands the group id to create_group_activity through
 * its static field, while the invite action passes it in an intent extra.
 */
package co.tordator.tvcsales.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.helpers.search_adapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * view for group details
 */
public class group_detail_Activity extends  AppCompatActivity {
    /**
     * Holds the most recently constructed instance, because the constructor assigns itself here.
     */
    public static  group_detail_Activity group_detail_Activity;
    /**
     * Set by each successful load. When true, the menu shows the edit and invite items.
     */
    public boolean visible_edit;
    /**
     * Chooses between the member list (false, the default) and the pending-request list (true),
     * both in the response and in the request's is_request parameter.
     */
    public  boolean is_request;
    public String social_group_id;


    /**
     * Returns the stored instance, first constructing one if none exists.
     */
    public static group_detail_Activity singleton() {
        if (group_detail_Activity==null)
        {
            new group_detail_Activity();
        }
        return group_detail_Activity;
    }

    public group_detail_Activity() {
            group_detail_Activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobfeedlist);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle extras=getIntent().getExtras();

        // The launching intent must carry extras with social_group_id; every later fetch uses this
        // value.
        social_group_id=extras.getString("social_group_id");

        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setRefreshing(false);
        // Pull-to-refresh is turned off, and the listener below only clears the spinner. Fresh
        // data comes from onResume instead.
        swipeLayout.setEnabled(false);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                swipeLayout.setRefreshing(false);

            }
        });
    }

    public void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();


        // Reloads on every resume, so changes made in the edit or invite screens show up after
        // returning here.
        loadContent(this, social_group_id);

    }

    public void loadContent(final Activity activityObj, String social_group_id) {

        imui.singleton().showLoader(activityObj);

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                imui.singleton().hideLoader(activityObj);

                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);

                try {


                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        return;
                    }


                    if (resObj.getString("type").equals("success")) {
                        JSONObject res = resObj.getJSONObject("response");

                        // The toolbar title becomes the group's name from the response.
                        toolbar.setTitle(res.getString("group_name"));
                        JSONObject pr ;
                      if (is_request==false)
                      {
                          // Both member objects hold parallel arrays keyed label, image, href and
                          // param; entry i of each describes the same row.
                          pr =res.getJSONObject("total_members");
                      }
                        else
                      {
                          pr =res.getJSONObject("total_request_members");
                      }
                        String[] label =imlb.jsonToStrArr(activityObj,pr.getJSONArray("label"));
                        String[] image =imlb.jsonToStrArr(activityObj,pr.getJSONArray("image"));
                        String[] href =imlb.jsonToStrArr(activityObj,pr.getJSONArray("href"));
                        String[] param =imlb.jsonToStrArr(activityObj,pr.getJSONArray("param"));
                        imlb.jsonToStrArr(activityObj,pr.getJSONArray("desc"));

                        //check if the logged in user is a bidder and owns the group
                        if(session.singleton(activityObj).isBidder() && session.singleton(activityObj).userdata("customer_id").equals(res.getString("seller_id")))
                        {
                            visible_edit = true;
                        }
                        else
                        {
                            visible_edit = false;
                        }


                        ListView group_list = (ListView) activityObj.findViewById(R.id.jobFeedlist);
                        TextView no_records = (TextView) activityObj.findViewById(R.id.no_records_local_cursor);


                        // With no labels the list is hidden and the no-records text shown instead.
                        if (label.length > 0)
                        {
                            group_list.setVisibility(View.VISIBLE);
                            no_records.setVisibility(View.GONE);
                            search_adapter adapter = new search_adapter("groupDetails", activityObj, href, param, label, image);
                            // The adapter also receives the full group response, besides the row
                            // arrays.
                            adapter.groupDetailResponse=res;
                            group_list.setAdapter(adapter);
                        }
                        else
                        {
                                no_records.setVisibility(View.VISIBLE);
                                group_list.setVisibility(View.GONE);

                        }

                // Makes the framework call onCreateOptionsMenu again, so the menu follows the
                // visible_edit value just set.
                invalidateOptionsMenu();



                    } else if (resObj.getString("type").equals("error")) {

                        imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                        log.singleton().debug(resObj.getString("msg"));

                    } else {
                        // Any type other than success or error gets the default API error dialog,
                        // unless is401 reports the response as a 401.
                        if (!imui.singleton().is401(activityObj, resObj)) {

                            imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    }

                } catch (JSONException e) {
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }

                imui.singleton().hideLoader(activityObj);

            }
        };


        // Error received from the server
        Response.ErrorListener responseErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };


            // Creating request to server
            String restUrl = "seller/rest/rest_products/fetchSocialGroup";
            String restVia = "";
            // For example, group 7 with is_request false is sent as
            // "social_group_id=7&is_request=0".
            String hrefStr = "social_group_id="+social_group_id+"&is_request="+(is_request ? "1" : "0")+"";
            imui.singleton().restToCall(activityObj, restUrl, null, responseListener, responseErrorListener, restVia, hrefStr,Request.Method.GET,180000,0, 1.0f);


    }
    /**
     * Assigned in onCreate and retitled by the load response.
     */
    Toolbar toolbar;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.startupjob_app_drawer, menu);


            // The edit and invite items are switched visible only for the owner; otherwise they
            // keep the visibility the menu resource gives them.
            if (visible_edit)
            {
                    MenuItem menuTemp = menu.findItem(R.id.action_edit);
            menuTemp.setVisible(true);
                MenuItem menuTemp1 = menu.findItem(R.id.action_invite);
                menuTemp1.setVisible(true);
            }


            return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        switch(item.getItemId()) {
            case R.id.action_edit:
                // create_group_activity reads social_group_id in its onCreate, so this assignment
                // puts that screen into edit mode for this group.
                super_activity.singleton().selectListItem(this,"createGroup", "");
                create_group_activity.social_group_id = social_group_id;
                break;

            case R.id.action_invite:
                // The invite screen gets the group id as an intent extra rather than through a
                // static field.
                Intent invite = new Intent(group_detail_Activity.this,invite_activity.class);
                invite.putExtra("social_group_id",social_group_id);
                startActivity(invite);
                break;

            case android.R.id.home:
                finish();
                break;


            default:
                // Items not handled here are passed to the framework's default handling, and its
                // result is returned.
                b = super.onOptionsItemSelected(item);
        }


        return b;
    }


}
