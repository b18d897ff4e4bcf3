/*
 * Binds the create-group screen and submits a new or existing group to the server. renderContent
 * attaches handlers to whichever controls the layout has: a location picker, an invite screen, an
 * image picker and save. saveButtonClick checks the name, the photo or existing group id, and the
 * location flag, then POSTs the name, the group id and country, state and city from the session to
 * seller/rest/rest_products/createUpdateSocialData. State is shared through
 * create_group_activity's singleton and static fields isSaveInProgress, imgData and
 * social_group_id. On success the returned id is stored and then either uploadImg or
 * finalActionProcessing runs.
 */
package co.tordator.tvcsales.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.create_group_activity;
import co.tordator.tvcsales.activities.invite_investor_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class vw_create_group {

    boolean isSaveInProgress;
    public static void renderContent(final super_activity activityObj,final JSONObject dt,String hrefParams) {
       TextView txt_loc = (TextView)activityObj.findViewById(R.id.txt_group_location);
        TextView txt_invite = (TextView)activityObj.findViewById(R.id.txt_invitation);
        ImageView img_camera = (ImageView) activityObj.findViewById(R.id.img_camera);
        EditText edit_gName = (EditText)activityObj.findViewById(R.id.edit_group_name);
        Button btn_save = (Button)activityObj.findViewById(R.id.btn_save_group);

        // Each handler is attached only when its view is found, so a layout without one of these
        // controls still renders.
        if(txt_loc!=null) {
            txt_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectListItem receives "location" with the "C" flag and handles the choice;
                    // this class only reads the outcome later through session values.
                    super_activity.singleton().selectListItem(activityObj,"location","C");

                }
            });
        }
        if(txt_invite!=null) {
            txt_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both extras are strings, including is_from_chat as "0", so the invite screen
                    // gets this field name and a not-from-chat flag.
                    Intent intent = new Intent(activityObj, invite_investor_activity.class);
                    intent.putExtra("field_name", "sg_invite_seller_ids");
                    intent.putExtra("is_from_chat", "0");
                    activityObj.startActivity(intent);
                }
            });
        }
        if(img_camera!=null){
            img_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    super_activity.singleton().selectImage();
                }
            });
        }

        if(btn_save!=null){
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveButtonClick(activityObj);
                }
            });
        }
    }

    /**
     * create_group_activity's isSaveInProgress guards against repeated taps. It is set on entry,
     * and it is cleared again on each validation failure and when the server answers or fails.
     */
    public static void saveButtonClick(final Activity activityObj) {

        // A tap while a save is running does nothing and gives no feedback, because the flag is
        // still true.
        if (!create_group_activity.singleton().isSaveInProgress) {
            create_group_activity.singleton().isSaveInProgress = true;
            final EditText group_name = (EditText) activityObj.findViewById(R.id.edit_group_name);
            if (!imlb.isStrEmptyStrict(group_name.getText().toString())) {
                // Either a picked image or an existing social_group_id meets the photo rule, so a
                // group that already has an id can be saved without a new image.
                if (!imlb.isStrEmptyStrict(create_group_activity.singleton().imgData) || !imlb.isStrEmptyStrict(create_group_activity.singleton().social_group_id)) {
                    String is_added_location = session.singleton(activityObj).userdata("sg_is_added_location_lat");
                    // The location toast appears only when the sg_is_added_location_lat session
                    // value is empty; any non-empty value lets the save go on.
                    if(imlb.isStrEmptyStrict(is_added_location) && !is_added_location.equals("1")) {
                        create_group_activity.singleton().isSaveInProgress = false;
                        imui.singleton().showToast(activityObj, "Please specify location");
                    }
                    else {
                        imui.singleton().showLoader(activityObj);
                        Response.Listener<String> responseListener = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The flag is cleared as soon as any reply arrives, whatever its
                                // type, so a failed save can be retried.
                                create_group_activity.singleton().isSaveInProgress = false;
                                imui.singleton().hideLoader(activityObj);
                                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
                                try {
                                    if (imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                                        if (resObj.getString("type").equals("success")) {
                                            create_group_activity.singleton().isSaveInProgress = false;
                                            // The toast shows the literal type string from the
                                            // reply.
                                            imui.singleton().showToast(activityObj, resObj.getString("type"));


                                            // The returned id is written to the shared static
                                            // field, so a later save sends it back as
                                            // social_group_id and it is in place before uploadImg
                                            // or finalActionProcessing runs.
                                            create_group_activity.social_group_id = resObj.getJSONObject("response").getString("social_group_id");

                                            // With a picked image, the upload step follows group
                                            // creation; without one, finalActionProcessing runs
                                            // directly. Exactly one of the two runs on success.
                                            if (!imlb.isStrEmptyStrict(create_group_activity.imgData)) {
                                                create_group_activity.uploadImg(create_group_activity.imgData);
                                            }
                                            else {
                                                create_group_activity.finalActionProcessing();
                                            }
                                        } else if (resObj.getString("type").equals("error")) {
                                            imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                                            log.singleton().debug(resObj.getString("msg"));
                                        } else {
                                            // Reply types other than success and error get the
                                            // generic API_DEF_ERR dialog unless is401 returns
                                            // true.
                                            if (!imui.singleton().is401(activityObj, resObj)) {
                                                imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                                            }
                                        }
                                    } else {
                                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                                    }
                                } catch (JSONException e) {
                                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                                }
                                imui.singleton().hideLoader(activityObj);
                            }
                        };
                        Response.ErrorListener errorListener = new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network failures also clear the flag, so the save button works
                                // again after an error.
                                create_group_activity.singleton().isSaveInProgress = false;
                                imui.singleton().hideLoader(activityObj);
                                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
                            }
                        };

                        Map<String, String> params = new HashMap<String, String>();
                        // social_group_id may still be empty here for a new group; the server
                        // reply supplies the id that is then stored at the success branch.
                        params.put("social_group_id", create_group_activity.singleton().social_group_id);
                        params.put("sg_name", group_name.getText().toString());
                        // Country, state and city come from session values, not from fields on
                        // this screen.
                        params.put("country_id",session.singleton(activityObj).userdata("sg_country"));
                        params.put("state_id",session.singleton(activityObj).userdata("sg_state"));
                        params.put("city_id",session.singleton(activityObj).userdata("sg_city"));
                        imui.singleton().restToCall(activityObj, "seller/rest/rest_products/createUpdateSocialData", params, responseListener, errorListener, "", "", Request.Method.POST);
                    }
                }
                else {
                    create_group_activity.singleton().isSaveInProgress = false;
                    imui.singleton().dialogMsg(activityObj, "Alert!", "Please select group photo", "ok");
                }
            }
            else{
                create_group_activity.singleton().isSaveInProgress = false;
                imui.singleton().dialogMsg(activityObj, "Alert!", "Group Name should not be empty", "ok");
            }
        }
    }
}
