/*
 * Fills the profile screen with two requests to the account-details endpoint. The first fills the
 * header: gender icon, age line, group count, logo and banner. The second adds a member_or_invite
 * flag and fills a grid of groups. renderContent starts both requests back to back. It then wires
 * the Member and Invites tabs to reload the grid with M or I, and the edit button to a dialog that
 * records in profile_activity which image (cover or profile) to replace before asking
 * super_activity to pick one. Every response handler hides the loader it showed and sorts the
 * reply the same way: malformed reply, success, server error message, or a generic error unless
 * the reply is a 401.
 */
package co.tordator.tvcsales.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.create_group_activity;
import co.tordator.tvcsales.activities.group_detail_Activity;
import co.tordator.tvcsales.activities.profile_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; every view they touch is looked up again from the activity on each
 * call, so no state is kept between calls.
 */
public class vw_profile {

    /**
     * Entry point for the profile screen; dt and hrefParams are not read here. The header and grid
     * requests are started one after the other, so showLoader is called twice and the two replies
     * may arrive in either order.
     */
    public static void renderContent (final super_activity activityObj, JSONObject dt, String hrefParams) {
        getUserProfile(activityObj);
        final TextView edit = activityObj.findViewById(R.id.btn_edit);
        final Button member = activityObj.findViewById(R.id.btn_member);
        final Button invites = activityObj.findViewById(R.id.btn_invites);
        // The Member tab is marked selected unless Invites already is, while the first grid load
        // below always passes false, the member list.
        if (invites.isSelected()){
            member.setSelected(false);
        }else {
            member.setSelected(true);
        }


        // Both tabs stay disabled until getGroupsList's answer or failure turns them back on.
        // Until then the user cannot start a second grid request.
        member.setEnabled(false);
        invites.setEnabled(false);

        // false sends member_or_invite=M and tells the adapter the items are not invitations.
        getGroupsList(activityObj,false);
        if(invites != null) {
            // Each tab click swaps the selected state and the text colours, white for the active
            // tab and #286AF5 for the other, then reloads the grid for that tab.
            invites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invites.setSelected(true);
                    member.setSelected(false);
                    member.setTextColor(Color.parseColor("#286AF5"));
                    invites.setTextColor(Color.parseColor("#ffffff"));
                    getGroupsList(activityObj,true);
                }
            });
        }

        if(member != null) {
            member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    member.setSelected(true);
                    invites.setSelected(false);
                    invites.setTextColor(Color.parseColor("#286AF5"));
                    member.setTextColor(Color.parseColor("#ffffff"));
                    getGroupsList(activityObj,false);
                }
            });
        }

        if(edit != null) {

            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog is built on each tap. Its two text options choose which image
                    // to replace, and the close icon only dismisses it.
                    final Dialog dialog = new Dialog(activityObj);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.edit_profile_pic_dialog);
                    dialog.show();
                    TextView cover = dialog.findViewById(R.id.txt_cover_img);
                    TextView profile = dialog.findViewById(R.id.txt_profile_img);
                    // This is set as soon as the dialog opens, before either choice is made, so it
                    // stays true even if the dialog is closed without picking.
                    profile_activity.singleton().is_from_profile = true;
                    cover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // "1" marks the cover banner and the profile option below uses "0";
                            // the type is stored before selectImage runs so it is already in place
                            // when the image is chosen.
                            profile_activity.singleton().type = "1";
                            super_activity.singleton().selectImage();
                            dialog.dismiss();
                        }
                    });
                    profile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            profile_activity.singleton().type = "0";
                            super_activity.singleton().selectImage();
                            dialog.dismiss();
                        }
                    });
                    ImageView close = dialog.findViewById(R.id.close_popup);
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
        }

    }
    /**
     * Loads the account details and fills the header. The reply must hold response.userInfo with
     * s_gender, s_dob, s_image_logo and s_banner, plus total_groups for bidders. A missing key
     * throws JSONException part-way through, leaving the header partly filled and reporting
     * through errorMsg.
     */
    private static void getUserProfile (final Activity activityObj) {
        imui.singleton().showLoader(activityObj);

        Response.Listener<String> listener = new Response.Listener<String> () {

            @Override
            public void onResponse (String response) {
                imui.singleton().hideLoader(activityObj);

                JSONObject resObj = imlb.jsonStrToObj(activityObj,response);

                try {
                    if(!imui.singleton().isInitialResObjOk(activityObj,resObj)) {
                        imui.singleton().errorMsg(activityObj,1,lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else if(resObj.getString("type").equals("success")) {
                        JSONObject userinfo = resObj.getJSONObject("response").getJSONObject("userInfo");
                        final ImageView banner = activityObj.findViewById(R.id.img_profilepic);
                        final CircleImageView profile = activityObj.findViewById(R.id.profile_roundedimages);
                        final ImageView group_icon = activityObj.findViewById(R.id.img_group);
                        final ImageView img_profile_icon = activityObj.findViewById(R.id.img_profile_icon);
                        final RelativeLayout groups = activityObj.findViewById(R.id.relative_group_detail);
                        final TextView group_lbl = activityObj.findViewById(R.id.txt_group);
                        TextView age = activityObj.findViewById(R.id.txt_age);
                        // Only the exact string "Female" gets the female icon; any other value,
                        // including an empty one, shows the male icon.
                        if (userinfo.getString("s_gender").equals("Female") ){
                            img_profile_icon.setImageResource(R.drawable.female);
                        }else {
                            img_profile_icon.setImageResource(R.drawable.male);
                        }

                        // s_dob is shown as an age when strToIntSecure gives more than 0, e.g.
                        // "34" with gender "Female" shows "34, Female". Otherwise the line shows
                        // the gender alone, or is emptied when the gender is empty too.
                        if(imlb.strToIntSecure(activityObj,userinfo.getString("s_dob")) > 0){
                            age.setText(userinfo.getString("s_dob") +", "+ userinfo.getString("s_gender"));
                        }else if (!imlb.isStrEmptyStrict(userinfo.getString("s_gender"))){
                            age.setText(userinfo.getString("s_gender"));
                        }else {
                            age.setText("");
                        }

                        // Only bidders see the group panel, labelled with total_groups plus "
                        // Groups", e.g. "3 Groups". The group icon clears
                        // create_group_activity.social_group_id before opening createGroup, so no
                        // earlier group id is carried over.
                        if(session.singleton(activityObj).isBidder()){
                            groups.setVisibility(View.VISIBLE);
                            group_lbl.setText(userinfo.getString("total_groups")+" Groups");
                            group_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {create_group_activity.social_group_id = "";
                                    super_activity.singleton().selectListItem(activityObj, "createGroup", "");
                                }
                            });
                        }else {
                            groups.setVisibility(View.GONE);
                        }
                        // An empty logo or banner URL loads a bundled placeholder drawable
                        // instead, so the previous image is replaced either way.
                        if(!imlb.isStrEmptyStrict(userinfo.getString("s_image_logo"))){
                            Picasso.with(activityObj).load(userinfo.getString("s_image_logo")).into(profile);
                        }
                        else {
                            Picasso.with(activityObj).load(R.drawable.transparent_logo_new).into(profile);
                        }
                        if(!imlb.isStrEmptyStrict(userinfo.getString("s_banner"))){
                            Picasso.with(activityObj).load(userinfo.getString("s_banner")).into(banner);
                        }
                        else {
                            Picasso.with(activityObj).load(R.drawable.profile_img_placeholder).into(banner);
                        }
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
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(activityObj,1,"Stack: " +e.getStackTrace()+ " Msg: " +e.getMessage());
            }
        };

        // Null params and empty extra strings make this the plain details request; getGroupsList
        // calls the same endpoint with a member_or_invite flag added.
        imui.singleton().restToCall(activityObj, "seller/rest/rest_account/getAccountDetails", null,listener, errorListener,"","",Request.Method.GET);
    }

    private static void getGroupsList(final Activity activityObj, final boolean is_from_invites) {
        final ExpandableHeightGridView grid = activityObj.findViewById(R.id.gridview);
        final Button member = activityObj.findViewById(R.id.btn_member);
        final Button invites = activityObj.findViewById(R.id.btn_invites);
        grid.setExpanded(true);
        imui.singleton().showLoader(activityObj);

        Response.Listener<String> listener = new Response.Listener<String> () {

            @Override
            public void onResponse (String response) {
                imui.singleton().hideLoader(activityObj);
                // The tabs are enabled again on any answer, so a failed grid can be loaded again.
                member.setEnabled(true);
                invites.setEnabled(true);

                JSONObject resObj = imlb.jsonStrToObj(activityObj,response);

                try {
                    if(!imui.singleton().isInitialResObjOk(activityObj,resObj)) {
                        imui.singleton().errorMsg(activityObj,1,lang.singleton(activityObj).getLabel("rest_res_err"));
                    }
                    else if(resObj.getString("type").equals("success")) {
                        // groups_list holds four parallel arrays, where index i of image, label,
                        // param and href describe the same group. Their lengths are not compared,
                        // so href must be at least as long as label for every tapped position to
                        // exist.
                        JSONObject pr = resObj.getJSONObject("response").getJSONObject("groups_list");

                        String[] image = imlb.jsonToStrArr(activityObj,pr.getJSONArray("image"));
                        String[] href = imlb.jsonToStrArr(activityObj,pr.getJSONArray("href"));
                        String[] label = imlb.jsonToStrArr(activityObj,pr.getJSONArray("label"));
                        String[] param = imlb.jsonToStrArr(activityObj,pr.getJSONArray("param"));
                        TextView no_records = activityObj.findViewById(R.id.txt_no_records);
                        // The label count alone decides emptiness. With zero labels, the
                        // no-records text shows, the grid hides, and setAdapter is not called, so
                        // the old adapter stays attached.
                        if(label.length>0){
                            no_records.setVisibility(View.GONE);
                            grid.setVisibility(View.VISIBLE);
                            grid.setAdapter(new gridViewAdapter(activityObj,image,label,param,href,is_from_invites));
                            // Called after setAdapter, so the height is worked out for the new
                            // items.
                            imui.setDynamicHeightGridview(activityObj,grid,2);
                        }else {
                            no_records.setVisibility(View.VISIBLE);
                            grid.setVisibility(View.GONE);
                        }
                        // Attached on every success, even for an empty list. A tap opens
                        // group_detail_Activity with href[position] as social_group_id, taken from
                        // this response's href array.
                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                String social_group_id = href[position];
                                Intent intent = new Intent(activityObj, group_detail_Activity.class);
                                intent.putExtra("social_group_id",social_group_id);
                                activityObj.startActivity(intent);
                            }
                        });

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
                imui.singleton().hideLoader(activityObj);
                // The failure path re-enables both tabs too, so a network error does not leave the
                // grid stuck on one list.
                member.setEnabled(true);
                invites.setEnabled(true);
                imui.singleton().errorMsg(activityObj,1,"Stack: " +e.getStackTrace()+ " Msg: " +e.getMessage());
            }
        };
        String hrefParams;
        if(is_from_invites) {
            hrefParams ="member_or_invite=I&";
        }else {
            hrefParams ="member_or_invite=M&";
        }
        log.singleton().debug("propertydetailsparams"+hrefParams);
        // Same endpoint and method as getUserProfile; the hrefParams string with the
        // member_or_invite flag is the only difference.
        imui.singleton().restToCall(activityObj, "seller/rest/rest_account/getAccountDetails", null,listener, errorListener,"",hrefParams,Request.Method.GET);
    }
}
