/*
 * Backs the screen for creating or editing a social group. An empty static social_group_id means a
 * new group, and a non-empty one makes onCreate fetch that group to fill the name, photo and
 * location fields. Location and invitee choices live in session userdata under sg_ keys and are
 * copied into the form labels on every resume. When an image upload completes,
 * finalActionProcessing invites the chosen sellers, clears the form session and closes the
 * activity. The static methods find their views through super_activity.singleton(), so that
 * activity must be the current one when they run.
 */
package co.tordator.tvcsales.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.tordator.lib.helpers.he_upload;
import co.tordator.lib.helpers.imlb;
import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.config.config;
import co.tordator.tvcsales.controllers.create_group;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * view for create_group
 */

public class create_group_activity extends super_activity {
    /**
     * Points at the most recently constructed instance, because the constructor stores itself
     * here.
     */
    public static create_group_activity   instance;
    /**
     * Empty while creating a group and holding the group's id while editing one;
     * group_detail_Activity sets it before opening this screen. It is sent with the fetch, upload
     * and invite requests.
     */
    public static String social_group_id = "";
    public static  ImageView photo;
    /**
     * Path of the image file to upload, or empty when no new image is pending.
     */
    public static String imgData;
    public boolean isSaveInProgress;

    /**
     * Returns the stored instance, first constructing one if none exists; that constructor assigns
     * instance itself.
     */
    public static create_group_activity singleton()
    {
        if(instance == null)
            new create_group_activity();

        return instance;
    }

    public create_group_activity()
    {
        instance = this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setActivity(this);
        // Intent extras override the route; without them the screen falls back to "createGroup"
        // with no parameters.
        Bundle args = getIntent().getExtras();
        if(args != null)
        {
            viewHref = args.getString(config.singleton().href);
            hrefParams = args.getString(config.singleton().hrefParams);
        } else
        {
            viewHref = "createGroup";
            hrefParams = "";
        }
        super.setDefaultView(R.layout.create_group_wrapper);
        super.onCreate(savedInstanceState);

        // A new group's photo defaults to the bundled grp_bg banner, written out as a file so it
        // can be uploaded; the picker replaces it and flushFormSession sets it back to empty. An
        // edited group keeps its own photo unless a new one is picked.
        create_group_activity.imgData = imlb.isStrEmptyStrict(social_group_id) ? bannerFile(this) : "";
        // Kept static so the edit-mode response listener can load the fetched group photo into it
        // later.
        photo = (ImageView) super_activity.singleton().findViewById(R.id.img_group_banner);
        // Does nothing for a new group. For an edit it starts the asynchronous fetch that fills
        // the form.
        create_group_activity.setFormSessionsForEditMode(this);

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Re-reads the session on every resume, so location or invitee values stored while the
        // screen was hidden appear in the labels.
        create_group_activity.populateFieldsFromFormSession();

    }

    @Override
    public void onStart() {
        super.setDisplayHomeAsUpEnabled(true);
        create_group.loadContent(this, hrefParams);
        super.onStart();

    }



    /**
     * Fills the location and invitation labels only from session userdata. The city is shown only
     * when sg_is_added_location_lat is exactly "1"; otherwise the label reads "Location".
     */
    public static void populateFieldsFromFormSession() {
        String is_added_additional_info = session.singleton(super_activity.singleton()).userdata("sg_is_added_location_lat");
        TextView location = (TextView) super_activity.singleton().findViewById(R.id.txt_group_location);
        TextView invite = (TextView) super_activity.singleton().findViewById(R.id.txt_invitation);

        if (!imlb.isStrEmptyStrict(is_added_additional_info) && is_added_additional_info.equals("1"))
        {
        location.setText(session.singleton(super_activity.singleton()).userdata("sg_city"));
        }
        else
        {
            location.setText("Location");
        }

        // Invitee ids are stored as one pipe-separated string. For example, "|12|34" splits into
        // "", "12" and "34", which counts as 2 and shows "2 Selected".
        String[] tempArr = session.singleton(super_activity.singleton()).userdata("sg_invite_seller_ids").split("\\|");

        int count = 0;
        for(int i = 0; i < tempArr.length; i++)
        {
            // Skips empty pieces such as the one before a leading pipe, so an empty or pipe-only
            // list counts 0 and shows "Choose Members".
            if(!imlb.isStrEmptyStrict(tempArr[i]))
            {
            count++;
            }

        }


        if(count > 0)
        {
            invite.setText(count + " Selected");
        }
        else
        {
            invite.setText("Choose Members");
        }

    }

    /**
     * Writes the bundled grp_bg banner to a file and returns its path ("" when it can't be written).
     */
    static String bannerFile(Activity activityObj) {
        // Each call overwrites the same file in the cache directory.
        File banner = new File(activityObj.getCacheDir(), "grp_bg.png");
        try (InputStream in = activityObj.getResources().openRawResource(R.drawable.grp_bg);
             OutputStream out = new FileOutputStream(banner)) {
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns no more bytes; try-with-resources
            // closes both streams on success and on failure.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException e) {
            log.singleton().debug("create_group_activity banner " + e.getMessage());
            // On a copy failure imgData ends up empty, so the new group has no default banner
            // pending.
            return "";
        }
        return banner.getPath();
    }

    public static void uploadImg(String tmpPath)
    {


        // Sends the file at tmpPath as the "sg_image" part, with no scaling, and includes
        // social_group_id so the server attaches the image to that group.
        final File filepath = new File(tmpPath);
        Log.e("lalaalal : " ,tmpPath);
        final String rest_file_id_name = "sg_image";
        final String fileStrName = "uploadImg_0";
        final boolean scale = false;



        Map<String, String> params = new HashMap<>();
        params.put("social_group_id", social_group_id);


        he_upload.uploadCallback status_callback = new he_upload.uploadCallback() {
            @Override
            public void onProgress(int progress) {
                log.singleton().debug("handleFileUpload uploadCallback::onProgress progress: " + progress);
            }

            @Override
            public void onCompleted(String type, String msg, String responseStr) {
                    // On success it shows a fixed message; otherwise it shows the message the
                    // upload reports.
                    imui.singleton().showToast(super_activity.singleton(), type.equals("success") ? "Image Uploaded successfully" : msg);
                // Runs whether or not the upload succeeded, so invites, session clearing and
                // closing always follow a completed upload.
                create_group_activity.finalActionProcessing();
            }
        };
        he_upload.uploadImage(super_activity.activityObj,
                "seller/rest/rest_products/uploadSocialGroupImage",

                "",
                rest_file_id_name,
                filepath,
                fileStrName,
                params,
                scale,
                status_callback
        );

    }

    public static void finalActionProcessing()
    {
        // The invite must run before flushFormSession, because it reads sg_invite_seller_ids,
        // which the flush removes. The current user's customer_id is sent as the inviting seller.
        create_group_activity.inviteSellersToGroup(social_group_id,session.singleton(super_activity.singleton()).userdata("sg_invite_seller_ids"),session.singleton(super_activity.singleton()).userdata("customer_id"));
        create_group_activity.flushFormSession();
        super_activity.singleton().finish();
    }

    public static void flushFormSession()
    {
        // Clears the pending image and every sg_ form key, so the next visit to this screen starts
        // with empty location and invitee choices.
        create_group_activity.imgData = "";
        session.singleton(super_activity.singleton()).unset_userdata("sg_is_added_location_lat");
        session.singleton(super_activity.singleton()).unset_userdata("sg_country");
        session.singleton(super_activity.singleton()).unset_userdata("sg_state");
        session.singleton(super_activity.singleton()).unset_userdata("sg_city");
        session.singleton(super_activity.singleton()).unset_userdata("sg_invite_seller_ids");
    }

    public static void setFormSessionsForEditMode(Activity activityObj)
    {
        // Only edit mode fetches anything; for a new group the form keeps whatever the session
        // already holds.
        if(!imlb.isStrEmptyStrict(create_group_activity.social_group_id))
        {
            imui.singleton().showLoader(activityObj);

            Response.Listener<String> responseListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    imui.singleton().hideLoader(activityObj);

                    JSONObject resObj = co.tordator.tvcsales.helpers.imlb.jsonStrToObj(activityObj, response);

                    try {


                        // A response that fails the helper's basic check shows the generic REST
                        // error and stops before any field is read.
                        if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                            imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                            return;
                        }


                        if (resObj.getString("type").equals("success")) {

                            JSONObject  res=resObj.getJSONObject("response");

                            //set in session
                            Picasso.with(activityObj).load(res.getString("photo_path")).into(photo);
                            EditText name = (EditText)activityObj.findViewById(R.id.edit_group_name);
                            name.setText(res.getString("group_name"));

                            session.singleton(activityObj).set_userdata("sg_is_added_location_lat","1");
                            session.singleton(activityObj).set_userdata("sg_country",res.getString("country"));
                            session.singleton(activityObj).set_userdata("sg_state",res.getString("state"));
                            session.singleton(activityObj).set_userdata("sg_city",res.getString("city"));

                            // Refreshes the labels at once, because the response can arrive after
                            // onResume has already run.
                            create_group_activity.populateFieldsFromFormSession();





                        } else if (resObj.getString("type").equals("error")) {

                            imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                            log.singleton().debug(resObj.getString("msg"));

                        } else {
                            // Any type other than success or error gets the default API error
                            // dialog, unless is401 reports the response as a 401.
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
            // Asks for the group itself, with is_request=0, not its pending join requests.
            String hrefParams = "social_group_id="+create_group_activity.social_group_id+"&is_request=0";
            imui.singleton().restToCall(activityObj, restUrl, null, responseListener, responseErrorListener, restVia, hrefParams, Request.Method.GET);

        }

    }


    public static void inviteSellersToGroup(String social_group_id,String seller_ids, String from_seller)
    {

        String s = seller_ids.trim();
        // An invitee list that is blank or just "|" means nobody was chosen, so no request and no
        // loader are started.
        if (imlb.isStrEmptyStrict(s) || s.equals("|"))
        {
            return;
        }




        // activityObj here is the activity field inherited from super_activity, not a parameter.
        imui.singleton().showLoader(activityObj);

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                imui.singleton().hideLoader(activityObj);

                JSONObject resObj = co.tordator.tvcsales.helpers.imlb.jsonStrToObj(activityObj, response);

                try {


                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        return;
                    }


                    if (resObj.getString("type").equals("success")) {

                        imui.singleton().showToast(activityObj,resObj.getString("msg"));

                    } else if (resObj.getString("type").equals("error")) {
                        log.singleton().debug("onError error");
                        imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                        log.singleton().debug(resObj.getString("msg"));

                    } else {
                        if (!imui.singleton().is401(activityObj, resObj)) {
                            log.singleton().debug("onError 401");
                            imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    }

                } catch (JSONException e) {
                    log.singleton().debug("onError catch");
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
        String restUrl = "seller/rest/rest_account/inviteInvestorBidderPushNotification";
        String restVia = "";
        String hrefParams = "";
        Map<String, String> params = new HashMap <>();
        params.put("social_group_id",social_group_id);
        // The whole pipe-separated id list goes as a single seller_id value, not one request per
        // seller.
        params.put("seller_id",s);
        params.put("from_seller",from_seller);



        imui.singleton().restToCall(activityObj, restUrl, params, responseListener, responseErrorListener, restVia, hrefParams, Request.Method.POST);

    }

}
