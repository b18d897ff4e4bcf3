/*
 * Loads a product listing and fills the home screen's sticky-header list with it. A loader is
 * shown first, then a fixed parameter is POSTed to rest/rest_products/productListing. When the
 * reply succeeds, five string arrays and paging values are read from its "pr" object and passed to
 * a new adapter, which is stored on home_activity's shared mAdapter. An empty label array shows
 * the no-records text in place of the list. Replies typed "error" or anything else, malformed
 * replies, JSON errors and network failures each end in a dialog or errorMsg.
 */
package co.tordator.tvcsales.views;

import android.view.View;
import android.widget.TextView;

import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.home_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class vw_bid_for_repo {

    public static void renderContent(final super_activity activityObj, JSONObject dt, String hrefParams) {

        imui.singleton().showLoader(activityObj);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
                try {
                    // isInitialResObjOk must pass before "type" is read, so a reply that could not
                    // be parsed into an object never reaches getString.
                    if (imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        if (resObj.getString("type").equals("success")) {

                            StickyListHeadersListView stickyList=(StickyListHeadersListView)activityObj.findViewById(R.id.jobFeedlist_home);
                            TextView no_records = (TextView) activityObj.findViewById(R.id.txt_no_record);
                            JSONObject res = resObj.getJSONObject("response");
                            JSONObject pr = res.getJSONObject("pr");
                            log.singleton().debug("bid$repooo res" + pr);
                            // The five arrays are read from keys of the same "pr" object; a
                            // missing key throws JSONException and ends in the catch below, not in
                            // the empty-list state.
                            String[] label = imlb.jsonToStrArr(activityObj, pr.getJSONArray("label"));
                            String[] image = imlb.jsonToStrArr(activityObj, pr.getJSONArray("image"));
                            String[] href = imlb.jsonToStrArr(activityObj, pr.getJSONArray("href"));
                            String[] param = imlb.jsonToStrArr(activityObj, pr.getJSONArray("param"));
                            String[] desc = imlb.jsonToStrArr(activityObj, pr.getJSONArray("desc"));
                            // Only label's length chooses between the list and the empty state;
                            // the other four arrays go to the adapter unchecked.
                            if (label.length > 0) {
                                no_records.setVisibility(View.GONE);
                                stickyList.setVisibility(View.VISIBLE);

                                // The adapter is kept on home_activity's singleton, not in a
                                // local, so other code that holds that activity can reach it. The
                                // paging values is_records, moreC, moreH and moreP are passed
                                // through as strings, while maxPage is first turned into an int by
                                // strToIntSecure.
                                home_activity.singleton().mAdapter= homestickyadaptor.initCommon("item_list_global_bid4repo",activityObj,label, desc, image, href, param,pr.getString("is_records"),"",pr.getString("moreC"),pr.getString("moreH"),pr.getString("moreP"),R.id.jobFeedlist_home,imlb.strToIntSecure(activityObj, pr.getString("maxPage")),false);
                                stickyList.setAdapter(home_activity.singleton().mAdapter);
                            } else {
                                stickyList.setVisibility(View.GONE);
                                no_records.setVisibility(View.VISIBLE);
                            }
                        } else if (resObj.getString("type").equals("error")) {
                            log.singleton().debug("onResume called 4.8");
                            imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                            log.singleton().debug(resObj.getString("msg"));
                        } else {
                            // A generic API_DEF_ERR dialog appears only when is401 returns false
                            // for this reply.
                            if (!imui.singleton().is401(activityObj, resObj)) {
                                imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                            }
                        }
                    } else {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    }
                }
                catch (JSONException e) {
                    // Any key missing from the reply lands here, and its stack trace and message
                    // go to errorMsg.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
                imui.singleton().hideLoader(activityObj);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        // The request carries a single fixed parameter and nothing from dt or hrefParams.
        params.put("product_attribute--__cst_pcnf1", "20");
        log.singleton().debug("params of bid4repo" + params);
        imui.singleton().restToCall(activityObj, "rest/rest_products/productListing", params, responseListener, errorListener, "", "", Request.Method.POST);

    }
}
