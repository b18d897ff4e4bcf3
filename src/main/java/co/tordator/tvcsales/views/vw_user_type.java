/*
 * Lets a new account pick a plan, bidder or investor, and submits it. The two buttons act as a
 * toggle pair with at most one selected, and getPlanID turns that state into "2", "1" or "".
 * Continue runs accountType, which requires a plan and the terms checkbox, then POSTs to
 * setSellerPlan. On success the plan id is saved in the session and the app moves to home.
 */
package co.tordator.tvcsales.views;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class vw_user_type {
    public static void renderContent (final super_activity activityObj, JSONObject dt, String hrefParams) {
        Button submit_user_type = activityObj.findViewById(R.id.btn_continue);
        final Button bidder = activityObj.findViewById(R.id.btn_bidder);
        final Button investor = activityObj.findViewById(R.id.btn_investor);

        if(bidder != null){
            // Tapping the selected button clears it, leaving neither chosen; tapping the other one
            // selects it and clears its partner, so both are never selected together.
            bidder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bidder.isSelected()) {
                        bidder.setSelected(false);
                    }else {
                        bidder.setSelected(true);
                        investor.setSelected(false);
                    }
                }
            });

        }
        if(investor != null){
            investor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (investor.isSelected()) {
                        investor.setSelected(false);
                    }else {
                        investor.setSelected(true);
                        bidder.setSelected(false);

                    }
                }
            });

        }

        if (submit_user_type != null){
           submit_user_type.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   accountType(activityObj);
               }
           });

        }
    }

    /**
     * Validation runs before showLoader, so a rejected tap sends nothing. No plan gives "Please
     * select user type", and an unchecked agree box gives the terms message.
     */
    private static void accountType(final Activity activityObj) {
        // agree is used without a null check, so the layout must contain checkbox_agree.
        CheckBox agree = activityObj.findViewById(R.id.checkbox_agree);
        if(imlb.isStrEmptyStrict(getPlanID(activityObj))){
            imui.singleton().showToast(activityObj, "Please select user type");
        }
        else if (!agree.isChecked()){
            imui.singleton().showToast(activityObj, "You must agree to terms to use this app");
        }
        else {
            imui.singleton().showLoader(activityObj);
            Response.Listener<String> listener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    imui.singleton().hideLoader(activityObj);
                    JSONObject resObj = imlb.jsonStrToObj(activityObj, response);

                    try {
                        if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                            imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        } else if (resObj.getString("type").equals("success")) {
                            // The result is discarded, but getJSONObject throws if response is
                            // missing or not an object, which jumps to the catch and skips saving
                            // the plan.
                            resObj.getJSONObject("response");
                            // getPlanID reads the buttons again when the answer arrives, so the
                            // saved id is whichever button is selected at that moment.
                            session.singleton(activityObj).set_userdata("seller_plan_id", vw_user_type.getPlanID(activityObj));
                            super_activity.singleton().selectListItem(activityObj, "home", "");
                        } else if (resObj.getString("type").equals("error")) {
                            imui.singleton().showToast(activityObj, resObj.getString("msg"));

                        } else if (!imui.singleton().is401(activityObj, resObj)) {
                            imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    } catch (JSONException e) {
                        imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    imui.singleton().hideLoader(activityObj);
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
            };
            // The inputs gathered by getInput with the "-lf-" argument are extended with
            // seller_plan_id and an empty licence_id before the POST.
            Map<String, String> params = imui.getInput(activityObj, null, "-lf-");
            params.put("seller_plan_id", getPlanID(activityObj));
            params.put("licence_id", "");
            log.singleton().debug("testingModeee: account type" + getPlanID(activityObj));
            imui.singleton().restToCall(activityObj, "seller/rest/rest_account/setSellerPlan", params, listener, errorListener, "", "",Request.Method.POST);
        }
    }

    /**
     * Maps the selection to the plan id sent to the server: bidder gives "2", investor gives "1",
     * and neither gives the empty string that accountType rejects. Bidder is checked first, and
     * both buttons must exist in the layout.
     */
    public static String getPlanID (final Activity activityObj){
        final Button bidder = activityObj.findViewById(R.id.btn_bidder);
        final Button investor = activityObj.findViewById(R.id.btn_investor);
        String account_type = "";
        if(bidder.isSelected()){
            account_type = "2";
        }
        else if(investor.isSelected()){
            account_type = "1";
        }
        return account_type;
    }
}
