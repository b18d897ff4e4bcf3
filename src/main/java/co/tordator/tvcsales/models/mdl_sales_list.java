/*
 * Fetches the sales product listing and binds it, with paging data, to the jobFeedlist view
 * through a cursor adapter. loadContent posts the search form to
 * rest/rest_products/productListing. On success it shows either the list or a no-records message,
 * depending on whether the "pr" block has any labels, and calls populate_products_list only when
 * there are labels. That method converts the arrays, reads the paging fields when there is more
 * than one page, stores the page count in the session and keeps the adapter on the
 * sales_list_activity singleton.
 */
package co.tordator.tvcsales.models;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import co.tordator.lib.libraries.session.session;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.activities.sales_list_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.views.listviewCursorAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class mdl_sales_list {

    public static void loadContent(
            final super_activity activityObj,

            String hrefParams) {

        imui.singleton().showLoader(activityObj);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, response);
                try {
                    // Returning here skips the hideLoader at the end of this listener, which the
                    // call at its start has already done.
                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                        return;
                    } else {
                        if (resObj.getString("type").equals("success")) {
                            JSONObject res = resObj.getJSONObject("response");
                            JSONObject pr = res.getJSONObject("pr");
                            final ListView sales_list = (ListView)activityObj.findViewById(R.id.jobFeedlist);
                            final TextView no_records = (TextView)activityObj.findViewById(R.id.no_records_local_cursor);
                            // The label count alone decides whether the listing is empty. An empty
                            // label array hides the list, shows no_records_local_cursor and leaves
                            // the other arrays unread.
                            if(imlb.jsonToStrArr(activityObj, pr.getJSONArray("label")).length > 0){
                                no_records.setVisibility(View.GONE);
                                sales_list.setVisibility(View.VISIBLE);
                                // activityObj.viewHref is passed as href, and hrefParams is passed
                                // as "".
                                mdl_sales_list.populate_products_list(activityObj, pr, activityObj.viewHref, "");
                            } else {
                                sales_list.setVisibility(View.GONE);
                                no_records.setVisibility(View.VISIBLE);
                            }
                        } else if (resObj.getString("type").equals("error")) {
                            // When "type" is "error", the server's msg is shown in a dialog and
                            // logged.
                            imui.singleton().dialogMsg(activityObj, "error!", resObj.getString("msg"), "ok");
                            log.singleton().debug(resObj.getString("msg"));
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
                // This runs after every branch except the early return above.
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
        Map<String, String> params = new HashMap<String, String>();
        // The search form values are added through setSearchFormForRestCall, and its return value
        // becomes the posted map.
        params = imui.setSearchFormForRestCall(activityObj, params);
        imui.singleton().restToCall(
                activityObj,
                "rest/rest_products/productListing",
                params,
                responseListener,
                errorListener,
                "",
                "",
                Request.Method.POST
        );
    }

    /**
     * prFullResObject must hold the label, image, desc, href and param arrays. A missing one
     * throws JSONException, which is reported below, and no adapter is set.
     */
    public static void populate_products_list(final Activity activityObj, final JSONObject prFullResObject,final String href, String hrefParams) {

        ListView sales_list = (ListView) activityObj.findViewById(R.id.jobFeedlist);
        try {
            JSONObject jsonObject = prFullResObject;
            String[] labelArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("label"));
            String[] imageArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("image"));
            String[] descArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("desc"));
            String[] hrefArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("href"));
            String[] paramArr = imlb.jsonToStrArr(activityObj, jsonObject.getJSONArray("param"));

            // These defaults apply to a single page or to none: is_records "0", empty moreC, moreH
            // and moreP, and MaxPages 0.
            String is_records = "0";
            String moreC = "";
            String moreH = "";
            String moreP = "";
            int MaxPages = 0;
            // maxPage is read with getString and converted by strToIntSecure, and only a value
            // above 1 turns paging on. For example, "4" gives MaxPages 4 and is_records "1" and
            // needs moreC, moreH and moreP to be present, while "1" keeps the defaults.
            if ((jsonObject.has("maxPage") && imlb.strToIntSecure(activityObj, jsonObject.getString("maxPage")) > 1)) {
                MaxPages = imlb.strToIntSecure(activityObj, jsonObject.getString("maxPage"));
                is_records = "1";
                moreC = jsonObject.getString("moreC");
                moreH = jsonObject.getString("moreH");
                moreP = jsonObject.getString("moreP");
            }
            // The page count is stored as a string under "MaxPages", and is "0" when there is only
            // one page.
            session.singleton(activityObj).set_userdata("MaxPages", String.valueOf(MaxPages));
            //set adapter
            sales_list_activity.singleton().listviewCursorAdapterObj = listviewCursorAdapter.initCommon("item_list", activityObj, labelArr, imageArr, descArr, hrefArr, paramArr, is_records, "item_list", moreC, moreH, moreP, R.id.jobFeedlist, MaxPages,false);
            sales_list.setAdapter(sales_list_activity.singleton().listviewCursorAdapterObj);
        } catch (JSONException e) {
            imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
        }
        // This runs whether parsing succeeded or failed.
        imui.singleton().hideLoader(activityObj);
    }
}
