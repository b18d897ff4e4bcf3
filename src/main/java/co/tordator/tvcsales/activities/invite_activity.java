/*
 * Lets the user pick members and invite them to a social group. Tapping the invitation text opens
 * invite_investor_activity with field_name set to sg_invite_seller_ids. onResume reads that
 * session key back as a '|'-separated id list and shows how many are selected. The invite button
 * closes the screen, posts the ids with the group id and the current customer_id, and then clears
 * the selection. All session access goes through super_activity.singleton() as the context.
 */
package co.tordator.tvcsales.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class invite_activity extends AppCompatActivity {

    TextView invite_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Invite Investor to Group");
        }

        invite_txt = (TextView) findViewById(R.id.txt_invitation);
        // The group id comes from the launching intent and is sent exactly as received.
        final String social_group_id = getIntent().getStringExtra("social_group_id");

        // Both views are null-checked before listeners are attached, so a layout without one of
        // them just skips that listener.
        if(invite_txt != null) {
            invite_txt.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent intent = new Intent(invite_activity.this, invite_investor_activity.class);
                    // The picker is given the session key that onResume reads back to count the
                    // selection.
                    intent.putExtra("field_name", "sg_invite_seller_ids");
                    intent.putExtra("is_from_chat", "0");
                    startActivity(intent);
                }
            });
        }
        Button  invite = (Button) findViewById(R.id.btn_invite_group);
        if(invite != null){
            invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalActionProcessing(invite_activity.this, social_group_id);
                }
            });
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // split takes a regex, so the pipe is escaped. Trailing empty parts are dropped, and
        // leading or inner empty parts are skipped by the check below. For example, "12|34|"
        // counts 2, "|12" counts 1, and "" counts 0, which shows "Choose Members".
        String fld_val = session.singleton(super_activity.singleton()).userdata("sg_invite_seller_ids");
        String[] tempArr = fld_val.split("\\|");
        int count = 0;
        for(int i=0; i < tempArr.length; i++) {
            if(!imlb.isStrEmptyStrict(tempArr[i])) {
                count++;
            }
        }
        if(count > 0) {
            invite_txt.setText(count + " Selected");
        } else {
            invite_txt.setText("Choose Members");
        }
    }


    /**
     * The screen closes first, so no loader or dialog is put on its window; the answer shows as a
     * toast. Then the invitation is sent and the selection is cleared.
     */
    public static  void finalActionProcessing(Activity activity, String social_group_id) {
        activity.finish();

        // Send invitations to the selected sellers
        inviteSellersToGroup(activity, social_group_id, session.singleton(super_activity.singleton()).userdata(
                "sg_invite_seller_ids"),
                session.singleton(super_activity.singleton()).userdata("customer_id"));

        // The ids were already read into the call's arguments, so clearing the key here does not
        // change the request. The next open of the screen starts with nothing selected.
        flushFormSession();
    }

    public static void flushFormSession() {
        session.singleton(super_activity.singleton()).unset_userdata("sg_invite_seller_ids");

    }


    /**
     * Static so that it can run after the screen has finished. It does nothing when the trimmed id
     * list is empty or is just "|"; for example, " | " trims to "|" and sends nothing.
     */
    public  static  void inviteSellersToGroup(final Activity activityObj, final String social_group_id, String seller_ids,final String from_seller) {

        seller_ids = seller_ids.trim();

        if(imlb.isStrEmptyStrict(seller_ids) || seller_ids.equals("|")) {
            return;
        }
        imui.singleton().showLoader(activityObj);
        Response.Listener<String> listenerObj = new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = co.tordator.tvcsales.helpers.imlb.jsonStrToObj(activityObj, response);
                try {
                    // A "success" type shows the msg as a toast, and an "error" type shows it in a
                    // dialog. Any other type that is not a 401 gets the generic error dialog.
                    if(imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        if(resObj.getString("type").equals("success")) {
                            imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        } else if(resObj.getString("type").equals("error")) {
                            log.singleton().debug("onError error");
                            imui.singleton().dialogMsg(activityObj,"error!",resObj.getString("msg"),"ok");
                            log.singleton().debug(resObj.getString("msg"));
                        } else if(!imui.singleton().is401(activityObj, resObj)) {
                            log.singleton().debug("onError 401");
                            imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    } else {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        return;
                    }
                } catch(JSONException e) {
                    log.singleton().debug("onError catch");

                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace()+" Msg: " + e.getMessage());
                }
                imui.singleton().hideLoader(activityObj);
            }
        };
        Response.ErrorListener errorListenerObj = new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError e) {
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace()+" Msg: " + e.getMessage());
            }
        };
        // The id list is posted as the single seller_id field in its '|'-joined form, together
        // with the group id and the sender's customer_id.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("social_group_id", social_group_id);
        dataMap.put("seller_id", seller_ids);
        dataMap.put("from_seller", from_seller);
        String urlToCall = "seller/rest/rest_account/inviteInvestorBidderPushNotification";

        String multipartContent = "";
        String hrefParams = "";

        imui.singleton().restToCall(activityObj, urlToCall, dataMap, listenerObj, errorListenerObj, multipartContent, hrefParams, Request.Method.POST);
    }

    /**
     * The toolbar's up arrow closes this screen without sending anything or clearing the
     * selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
