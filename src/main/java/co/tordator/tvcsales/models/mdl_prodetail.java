/*
 * Loads and saves the user's account details screen. loadContent fills the gender spinner, makes
 * the date-of-birth field open a date dialog, fetches the account with a GET request, copies the
 * returned userInfo into the form and then sets up the save button. savebtnClk reads the form
 * back, reorders the date and posts the values; on success it updates the session first name and
 * closes the activity. getSelectedId maps a gender label sent by the server to a spinner key,
 * using the same pairing that loadContent sets up.
 */
package co.tordator.tvcsales.models;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.profile_detail_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class mdl_prodetail {

    public static void loadContent(
            final super_activity activityObj,

            String hrefParams) {

        // Labels and keys are paired by index, so Male is "0", Female is "1" and Other is "2".
        String[] gender_value = new String[]{"Male", "Female", "Other"};
        String[] gender_key = new String[]{"0", "1", "2"};

        final EditText edit_uname = (EditText) activityObj.findViewById(R.id.edit_uname);
        final EditText edit_lastname = (EditText) activityObj.findViewById(R.id.edit_lastname);
        final TextView txt_email = (TextView) activityObj.findViewById(R.id.txt_email);
        final TextView txt_dob = (TextView) activityObj.findViewById(R.id.txt_dob);
        final Spinner spinner_gender = (Spinner) activityObj.findViewById(R.id.spinner_gender);
        Button saveBtn = (Button) activityObj.findViewById(R.id.submit);

        // The click handler is attached only when the layout contains the date view.
        if(txt_dob != null){
            txt_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity's year, month and day are set to 1995, 9 and 20 before the
                    // activity is asked to show dialog 999.
                    profile_detail_activity.singleton().year = 1995;
                    profile_detail_activity.singleton().month = 9;
                    profile_detail_activity.singleton().day = 20;
                    profile_detail_activity.singleton().showDialog(999);
                }
            });
        }

        imui.singleton().loadSpinner(activityObj, spinner_gender, gender_key, gender_value);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The loader is hidden first, so every outcome below leaves it hidden.
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
                try {
                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else {
                        if (resObj.getString("type").equals("success")) {
                            JSONObject res = resObj.getJSONObject("response");
                            JSONObject userinfo = res.getJSONObject("userInfo");
                            // The first name is stored in the session user data as well as shown
                            // in the form.
                            session.singleton(activityObj).set_userdata("firstname", userinfo.getString("s_firstname"));
                            edit_uname.setText(userinfo.getString("s_firstname"));
                            edit_lastname.setText(userinfo.getString("s_lastname"));
                            txt_email.setText(userinfo.getString("sc_email_address"));
                            // The server's s_dob_org value is shown as it arrives. savebtnClk
                            // later splits this text on "-" and treats the parts as month, day and
                            // year.
                            txt_dob.setText(userinfo.getString("s_dob_org"));
                            // The server sends a gender label such as "Female". getSelectedId
                            // turns it into the key "1", which spinnerSetValue then selects.
                            imui.spinnerSetValue(spinner_gender, mdl_prodetail.getSelectedId(userinfo.getString("s_gender")));

                        } else if (resObj.getString("type").equals("error")) {
                            // When "type" is "error", the server's msg is shown as a toast.
                            imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        } else {
                            // Other types show a generic localized error, unless is401 treats the
                            // response as a 401.
                            if (!imui.singleton().is401(activityObj, resObj)) {
                                imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                            }
                        }
                    }
                } catch (JSONException e) {
                    imui.singleton().errorMsg(
                            activityObj,
                            1,
                            "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage()
                    );
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(
                        activityObj,
                        1,
                        "Stack: " + err.getStackTrace() + " Msg: " + err.getMessage()
                );
            }
        };

        // The loader is shown just before the GET to rest_account/getAccountDetails, which sends
        // no parameters.
        imui.singleton().showLoader(activityObj);
        imui.singleton().restToCall(
                activityObj,
                "seller/rest/rest_account/getAccountDetails",
                null,
                responseListener,
                errorListener,
                "",
                "",
                Request.Method.GET
        );

        // The save handler is attached as soon as the request is sent, without waiting for the
        // response. A click therefore posts whatever the form holds at that moment.
        if(saveBtn != null){
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mdl_prodetail.savebtnClk(activityObj);
                }
            });
        }
    }

    /**
     * The form values are read again from the views rather than taken from loadContent's
     * variables, so this method needs only the activity.
     */
    private static void savebtnClk(final Activity activityObj) {

        final EditText edit_uname = (EditText) activityObj.findViewById(R.id.edit_uname);
        final EditText edit_lastname = (EditText) activityObj.findViewById(R.id.edit_lastname);
        final TextView txt_dob = (TextView) activityObj.findViewById(R.id.txt_dob);
        Spinner spinner_gender = (Spinner) activityObj.findViewById(R.id.spinner_gender);
        // The spinner's selected value is one of the keys loadContent gave it in gender_key.
        final String gender_key = imui.getSpinnerSelValue(spinner_gender);
        // displayed date is MM-dd-yyyy, the server expects yyyy-MM-dd
        String[] date_string = txt_dob.getText().toString().split("-");
        // Example: "09-20-1995" splits into "09", "20", "1995" and becomes "1995-09-20". An empty
        // date (none given yet) is sent as "".
        final String date = date_string.length < 3 ? "" : date_string[2] + "-"+date_string[0] + "-"+date_string[1];
        imui.singleton().showLoader(activityObj);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
                try {
                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else {
                        if (resObj.getString("type").equals("success")) {
                            // On success the session first name is updated from the form, the
                            // server's msg is shown as a toast and the activity finishes.
                            session.singleton(activityObj).set_userdata("firstname", edit_uname.getText().toString());
                            imui.singleton().showToast(activityObj, resObj.getString("msg"));
                            activityObj.finish();


                        } else if (resObj.getString("type").equals("error")) {
                            // When "type" is "error", only a toast is shown and the activity stays
                            // open.
                            imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        } else {
                            if (!imui.singleton().is401(activityObj, resObj)) {
                                imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                            }
                        }
                    }
                } catch (JSONException e) {
                    imui.singleton().errorMsg(
                            activityObj,
                            1,
                            "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage()
                    );
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(
                        activityObj,
                        1,
                        "Stack: " + err.getStackTrace() + " Msg: " + err.getMessage()
                );
            }
        };

        // getInput supplies the base map. Map.put replaces any value it already holds for the same
        // key, and s_short_description is always sent empty.
        Map<String, String> params = imui.singleton().getInput(activityObj, null, "-lf-");
        params.put("s_firstname",edit_uname.getText().toString());
        params.put("s_lastname",edit_lastname.getText().toString());
        params.put("s_short_description","");
        params.put("s_dob",date);
        params.put("s_gender",gender_key);
        // The values are posted to seller/rest/rest_account/editAccount.
        imui.singleton().restToCall(
                activityObj,
                "seller/rest/rest_account/editAccount",
                params,
                responseListener,
                errorListener,
                "",
                "",
                Request.Method.POST
        );
    }

    /**
     * Maps "Male" to "0" and "Female" to "1"; every other value, including "Other" and "", maps to
     * "2". The match is case sensitive, so "male" also gives "2", and a null argument throws
     * NullPointerException.
     */
    public static String getSelectedId(String selected){
        String return_selected_id;
        if(selected.equals("Male")){
            return_selected_id = "0";
        } else if(selected.equals("Female")){
            return_selected_id = "1";
        } else {
            return_selected_id = "2";
        }
        return return_selected_id;
    }

}
