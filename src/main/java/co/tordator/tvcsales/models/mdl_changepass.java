/*
 * Wires a change-password form: it finds three password fields and a submit button. Each tap shows
 * a loader and posts the three values, on top of the inputs gathered by getInput, to a REST
 * endpoint. The JSON reply is then read in order: failed initial check, "success", "error", and
 * any other type, which goes to a 401 check or a generic dialog. Only the success path closes the
 * screen; both network callbacks hide the loader first.
 */
package co.tordator.tvcsales.models;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class mdl_changepass {

    public static void loadContent(final super_activity activityObj, String hrefParams){

        final EditText edit_cur_pwd=(EditText) activityObj.findViewById(R.id.edit_cur_pwd);
        final EditText edit_new_pwd=(EditText) activityObj.findViewById(R.id.edit_new_pwd);
        final EditText edit_confirm_pwd=(EditText) activityObj.findViewById(R.id.edit_confirm_pwd);
        Button submit=(Button)activityObj.findViewById(R.id.submit);

        imui.editDoneBtnClk(edit_confirm_pwd,submit);

        // Without a submit button no listener is attached and the form cannot be sent.
        if(submit != null) {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The loader shown here is hidden as the first step of both the response and
                    // the error listener, so it is never left on screen.
                    imui.singleton().showLoader(activityObj);

                    Response.Listener<String> listener = new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            imui.singleton().hideLoader(activityObj);
                            JSONObject resObj = imlb.jsonStrToObj(activityObj, response);

                            try {

                                // The initial-response check runs before "type" is read, so a
                                // reply failing it never reaches the type comparisons.
                                if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                                    imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                                } else if (resObj.getString("type").equals("success")) {

                                    imui.singleton().showToast(activityObj, resObj.getString("msg"));
                                    // Only a success reply closes the screen; an "error" reply
                                    // shows its message and keeps the form open for another try.
                                    activityObj.finish();

                                }
                                else if (resObj.getString("type").equals("error")) {
                                    imui.singleton().showToast(activityObj, resObj.getString("msg"));
                                } else {
                                    // The generic error dialog appears only when is401 returns
                                    // false for an unexpected reply type.
                                    if (!imui.singleton().is401(activityObj, resObj)) {
                                        imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                                    }
                                }


                            } catch (JSONException e) {

                                // A JSON reply missing "type" or "msg" lands here as an error
                                // message instead of crashing the listener.
                                imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());

                            }


                        }
                    };

                    Response.ErrorListener errorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            imui.singleton().hideLoader(activityObj);
                            imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
                        }
                    };

                    // The field values are put after getInput builds the map, so the typed
                    // passwords overwrite any entries with the same keys.
                    Map<String, String> params = imui.singleton().getInput(activityObj, null, "-lf-");
                    params.put("current_password", edit_cur_pwd.getText().toString());
                    params.put("new_password", edit_new_pwd.getText().toString());
                    params.put("confirm_password", edit_confirm_pwd.getText().toString());

                    // POST to the account endpoint; the reply goes to the listener above, network
                    // failures go to the error listener.
                    imui.singleton().restToCall(activityObj, "seller/rest/rest_account/changePassword", params, listener, errorListener, "", "", Request.Method.POST);

                }
            });

        }

    }

}
