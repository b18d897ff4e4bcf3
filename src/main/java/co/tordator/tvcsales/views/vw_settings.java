/*
 * Wires the settings screen's rows to their actions. Account details and change password switch
 * screens through super_activity.selectListItem with the keys pro_detail and change_pwd. Account
 * type fetches the account details and shows the plan name in a dialog, sign out goes through
 * imui.logout, and the CSV row opens upload_csv_activity. The CSV row is shown only when the
 * session reports a bidder, and the account-type tap is the only network call.
 */
package co.tordator.tvcsales.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.upload_csv_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.helpers.session.session;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class vw_settings  {

    /**
     * dt and hrefParams are not read; each listener is attached only when its view exists in the
     * inflated layout.
     */
    public static void renderContent (final super_activity activityObj, JSONObject dt, String hrefParams)
    {
        RelativeLayout relative_acc_det = activityObj.findViewById(R.id.relative_acc_det);
        RelativeLayout relative_change_pwd = activityObj.findViewById(R.id.relative_change_pwd);
        RelativeLayout relative_acc_typ = activityObj.findViewById(R.id.relative_acc_typ);
        RelativeLayout csv = activityObj.findViewById(R.id.relative_upload_csv);

        TextView btn_sign_out = activityObj.findViewById(R.id.btn_sign_out);
        // Visibility is set before the null check further down, so the layout must contain
        // relative_upload_csv.
        if (session.singleton(activityObj).isBidder()) {
            csv.setVisibility(View.VISIBLE);
        }else {
            csv.setVisibility(View.GONE);
        }
        if(relative_acc_det != null) {
            relative_acc_det.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    super_activity.singleton().selectListItem(activityObj, "pro_detail", "");
                }
            });
        }

        if(relative_change_pwd != null) {
            relative_change_pwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    super_activity.singleton().selectListItem(activityObj, "change_pwd", "");
                }
            });
        }

        if(relative_acc_typ != null){
            relative_acc_typ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is cached, so each tap sends a new request.
                    accountType(activityObj);
                }
            });
        }
        if(btn_sign_out != null){
            btn_sign_out.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    imui.singleton().logout(activityObj);
                }
            });
        }

        if (csv != null){
            csv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activityObj, upload_csv_activity.class);
                    activityObj.startActivity(intent);
                }
            });
        }
    }

    /**
     * Fetches the account details on demand and shows userInfo.sp_name in an "Account Type"
     * dialog. A reply without response.userInfo.sp_name throws JSONException and is reported
     * through errorMsg instead of the dialog. Other replies follow the shared order: bad reply,
     * success, error message as a toast, then a generic dialog unless is401 matches.
     */
    private static void accountType(final Activity activityObj) {

        imui.singleton().showLoader(activityObj);

        Response.Listener<String> listener = new Response.Listener<String> () {

            @Override
            public void onResponse (String response) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj,response);

                try {
                    if(!imui.singleton().isInitialResObjOk(activityObj,resObj)) {
                        imui.singleton().errorMsg(activityObj,1,lang.singleton(activityObj).getLabel("rest_res_err"));
                    }
                    else if(resObj.getString("type").equals("success")) {
                        JSONObject userinfo = resObj.getJSONObject("response").getJSONObject("userInfo");
                        imui.singleton().dialogMsg(activityObj,"Account Type",userinfo.getString("sp_name"),"OK");
                    } else if(resObj.getString("type").equals("error")) {
                        imui.singleton().showToast(activityObj,resObj.getString("msg"));

                    } else if(!imui.singleton().is401(activityObj,resObj)) {
                        imui.singleton().dialogMsg(activityObj,"Error!",lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"),"OK");
                    }
                } catch(JSONException e) {
                    imui.singleton().errorMsg(activityObj,1,"Stack: " +e.getStackTrace()+ " Msg: " +e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener () {
            @Override
            public void onErrorResponse (VolleyError e) {
                // hideLoader runs on both the answer path and the failure path, matching the
                // single showLoader call above.
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(activityObj,1,"Stack: " +e.getStackTrace()+ " Msg: " +e.getMessage());
            }
        };

        // A GET with no params and empty extras, the same request vw_profile sends for its header.
        imui.singleton().restToCall(activityObj, "seller/rest/rest_account/getAccountDetails", null,listener, errorListener,"","",Request.Method.GET);

    }
}
