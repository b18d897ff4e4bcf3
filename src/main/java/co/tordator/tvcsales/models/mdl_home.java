/*
 * Loads the home dashboard listing from the server and binds it to one of two list views, chosen
 * by whether the session user is a bidder. loadContent shows the loader, builds POST parameters
 * from the bidder flag and the search form, and sends the request. Its response listener picks the
 * "all" block for bidders or the "pr" block for others, converts the label, image, href, param and
 * desc arrays, and attaches either a plain list adapter or a sticky-header adapter.
 * populate_products_list takes a block already fetched, records its page count in the session and
 * binds the bidder list view.
 */
package co.tordator.tvcsales.models;

import android.app.Activity;
import android.widget.ListView;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.views.homestickyadaptor;
import co.tordator.tvcsales.views.listviewAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class mdl_home {

    /**
     * prFullResObject must hold the JSON arrays label, image, desc, href and param. A missing key
     * throws JSONException, which is caught below, so no adapter is set.
     */
    public static void populate_products_list(final Activity activityObj, final JSONObject prFullResObject, final String href, String hrefParams) {

        ListView products_list = (ListView) activityObj.findViewById(R.id.bidder_listview);
        try {
            JSONObject jsonObject = prFullResObject;
            // The adapter receives the arrays in key order label, desc, image, href, param.
            String[] labelArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("label"));
            String[] imageArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("image"));
            String[] descArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("desc"));
            String[] hrefArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("href"));
            String[] paramArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("param"));

            // MaxPages stays 0 unless maxPage is present and greater than 1: maxPage 1 stores "0",
            // while maxPage 3 stores "3". getInt throws JSONException if the value cannot be read
            // as a number, and the adapter step is then skipped.
            int MaxPages = 0;
            if ((jsonObject.has("maxPage") && jsonObject.getInt("maxPage") > 1)) {
                MaxPages = jsonObject.getInt("maxPage");
            }
            // The page count is stored as a string under "MaxPages" in the session user data.
            session.singleton(activityObj).set_userdata("MaxPages", String.valueOf(MaxPages));
            //set adapter
            home_activity.singleton().listviewAdapter = new listviewAdapter("bidder_dashboard", activityObj, labelArr, descArr, imageArr, hrefArr, paramArr, null, products_list, false);
            // The adapter is kept on the home_activity singleton, so it stays reachable after this
            // method returns.
            products_list.setAdapter(home_activity.singleton().listviewAdapter);
        } catch (JSONException e) {
            imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
        }
        // This runs whether parsing succeeded or failed.
        imui.singleton().hideLoader(activityObj);
    }

    public static void loadContent(
            final super_activity activityObj,

            String hrefParams) {

        // The response listener hides the loader at its start and again at its end, and the error
        // listener hides it too.
        imui.singleton().showLoader(activityObj);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
                try {
                    // If the parsed object fails the initial check, a localized error is shown and
                    // the listener returns. That return skips the hideLoader at the end of this
                    // listener, which the call just above has already done.
                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        return;
                    } else {
                        if (resObj.getString("type").equals("success")) {
                            StickyListHeadersListView stickyList = (StickyListHeadersListView)activityObj.findViewById(R.id.jobFeedlist_home);
                            ListView bidder_listview = (ListView)activityObj.findViewById(R.id.bidder_listview);
                            JSONObject res = resObj.getJSONObject("response");
                            JSONObject pr;
                            // Bidders read the "all" block of the response and other users read
                            // the "pr" block. The same isBidder check chooses the adapter below,
                            // so the block and the adapter always come from the same branch.
                            if(session.singleton(activityObj).isBidder()){
                                pr = res.getJSONObject("all");
                            } else {
                                pr = res.getJSONObject("pr");
                            }
                            String[] label = imlb.jsonToStrArr(activityObj, pr.getJSONArray("label"));
                            String[] image = imlb.jsonToStrArr(activityObj, pr.getJSONArray("image"));
                            String[] href = imlb.jsonToStrArr(activityObj, pr.getJSONArray("href"));
                            String[] param = imlb.jsonToStrArr(activityObj, pr.getJSONArray("param"));
                            String[] desc = imlb.jsonToStrArr(activityObj, pr.getJSONArray("desc"));
                            if(session.singleton(activityObj).isBidder()){
                                // For bidders the adapter is a local variable and is not stored on
                                // home_activity, unlike in populate_products_list.
                                listviewAdapter listviewAdapterObj = new listviewAdapter("bidder_dashboard", activityObj, label, desc, image, href, param, null, bidder_listview, false);
                                bidder_listview.setAdapter(listviewAdapterObj);
                            } else {
                                // maxPage arrives as a string and is converted with
                                // imlb.strToIntSecure. is_records, moreC, moreH and moreP are read
                                // with getString, so a missing key throws JSONException and the
                                // list is left unchanged.
                                home_activity.singleton().mAdapter = homestickyadaptor.initCommon("item_list_global_inv",activityObj, label, desc, image, href, param, pr.getString("is_records"), "", pr.getString("moreC"), pr.getString("moreH"), pr.getString("moreP"), R.id.jobFeedlist_home, imlb.strToIntSecure(activityObj, pr.getString("maxPage")),false);
                                stickyList.setAdapter(home_activity.singleton().mAdapter);
                            }
                        } else if (resObj.getString("type").equals("error")) {
                            log.singleton().debug("robin home 1");
                            // When "type" is "error", the server's own msg is shown in a dialog
                            // and then logged.
                            imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                            log.singleton().debug(resObj.getString("msg"));
                        } else {
                            // Any other type shows a generic localized error, unless is401 treats
                            // the response as a 401.
                            if (!imui.singleton().is401(activityObj, resObj)) {
                                log.singleton().debug("robin home 2");
                                imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parsing failures, including a missing key in any of the reads above, are
                    // logged and reported through errorMsg.
                    log.singleton().debug("robin home 3"+e.getMessage());
                    imui.singleton().errorMsg(
                            activityObj,
                            1,
                            "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage()
                    );
                }
                imui.singleton().hideLoader(activityObj);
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
        // Bidders send is_bidder "1" plus order_by_liked "pmlike_desc"; all other users send only
        // is_bidder "0".
        Map<String, String> params = new HashMap<String, String>();
        if(session.singleton(activityObj).isBidder()){
            params.put("is_bidder", "1");
            params.put("order_by_liked", "pmlike_desc");
        } else {
            params.put("is_bidder", "0");
        }
        // The map that setSearchFormForRestCall returns replaces params, and that returned map is
        // the one posted.
        params = imui.setSearchFormForRestCall(activityObj, params);
        // The request is posted to seller/rest/rest_products/dashboardListing, and its result
        // arrives in responseListener or errorListener.
        imui.singleton().restToCall(
                activityObj,
                "seller/rest/rest_products/dashboardListing",
                params,
                responseListener,
                errorListener,
                "",
                "",
                Request.Method.POST
        );
    }

}
