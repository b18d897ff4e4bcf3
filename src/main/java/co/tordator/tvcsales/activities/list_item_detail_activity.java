/*
 * Shows one product's details in a list and sends edits made on that screen back to the server.
 * onCreate reads pid and product_id from the intent and disables pull-to-refresh. Each onStart
 * calls loadData, which fetches the details, sets the title to product_name and hands the response
 * to a listviewAdapter. The three save methods each POST one group of fields; the description and
 * ROI saves then reload the activity, while the sale info save, like occupiedOkClicked, calls
 * loadData. uploadImg sends an image for the static instance's product and, on success, reloads
 * through super_activity's singleton.
 */
package co.tordator.tvcsales.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import co.tordator.lib.helpers.he_upload;
import co.tordator.lib.log.log;
import co.tordator.lib.system.language.lang;
import co.tordator.tvcsales.R;
import co.tordator.tvcsales.activities.core.super_activity;
import co.tordator.tvcsales.helpers.imlb;
import co.tordator.tvcsales.helpers.imui;
import co.tordator.tvcsales.views.listviewAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class list_item_detail_activity extends super_activity {
    public static list_item_detail_activity instance;
    /**
     * The static reference always holds the most recently created instance. uploadImg reads
     * product_id through it; loadData reads pid and product_id from the detail screen it is given.
     */
    public list_item_detail_activity() {
        instance = this;
    }

    /**
     * Returns the last constructed detail screen, or builds a bare one if none exists. A bare one
     * has null pid and product_id, because onCreate never ran on it.
     */
    public static list_item_detail_activity singleton() {
        if (instance == null)
            new list_item_detail_activity();
        return instance;
    }

    /**
     * Filled from the intent in onCreate. loadData puts both into its query string, and uploadImg
     * sends product_id.
     */
    public String pid;
    public String product_id;
    RelativeLayout parent_relative;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These super_activity settings are made before super.onCreate is called, so they are
        // already in place when it runs.
        super.setActivity(this);
        super.viewHref = "item_detail";
        super.hrefParams = "";
        super.setDefaultView(R.layout.jobfeedlist_wrapper);
        super.setTitle("Item Details");
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Either id may be null if its extra is missing. String concatenation in loadData would
        // then send the text "null".
        this.pid = intent.getStringExtra("pid");
        this.product_id = intent.getStringExtra("product_id");
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Refresh is switched off and the gesture disabled. The listener only clears the spinner,
        // so a swipe never reloads anything.
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(false);
            }
        });

        parent_relative = (RelativeLayout) findViewById(R.id.parent_relative);
    }

    /**
     * Dials the number typed into ed_phone directly. When CALL_PHONE has not been granted, the
     * method returns without calling and without asking for the permission.
     */
    public void phone_call(EditText ed_phone) {
        String strTelNo = ed_phone.getText().toString();
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + strTelNo));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(callIntent);
            return;
        }
    }

    @Override
    public void onStart() {
        // Loading starts on every onStart, before super.onStart runs, so the details are fetched
        // again whenever the screen becomes visible.
        list_item_detail_activity.loadData(this);
        super.onStart();
        super.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the setActivity call from onCreate each time the screen resumes.
        super.setActivity(this);
    }

    /**
     * Loads the product details into the list. The parameters come from the detail screen given
     * (else the static instance), e.g. product_id 12 and pid 7 give "product_id=12&pid=7".
     */
    public static void loadData(final Activity activityObj) {
        // Both callbacks hide the loader first, so a JSONException thrown while reading the reply
        // still leaves it hidden.
        imui.singleton().showLoader(activityObj);
        // API Callback Methods
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String resStr) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, resStr);
                try {
                    // Replies are checked in a fixed order: malformed reply, success,
                    // server-reported error, then a generic dialog unless is401 claims the reply.
                    // The same chain repeats in each request below.
                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else if (resObj.getString("type").equals("success")) {
                        JSONObject resp = resObj.getJSONObject("response");
                        // The title comes from the response and replaces the fixed "Item Details"
                        // set in onCreate.
                        activityObj.setTitle(resp.getString("product_name"));
                        ListView listView = (ListView) activityObj.findViewById(R.id.jobFeedlist);
                        // Only the mode, activity and list view are passed to the adapter. The
                        // whole response object is attached through detailResponse before the
                        // adapter is set on the list.
                        listviewAdapter listviewAdapterObj = new listviewAdapter("list_item_detail", activityObj, null, null, null, null, null, null, listView, false);
                        listviewAdapterObj.detailResponse = resp;
                        listView.setAdapter(listviewAdapterObj);
                    } else if (resObj.getString("type").equals("error")) {
                        imui.singleton().showToast(activityObj, resObj.getString("msg"));
                    } else if (!imui.singleton().is401(activityObj, resObj)) {
                        imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                    }
                } catch (JSONException e) {
                    // Error has occurred due to unexpected reason.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                    return;
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                // Call error method
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        list_item_detail_activity detail = activityObj instanceof list_item_detail_activity ? (list_item_detail_activity) activityObj : list_item_detail_activity.singleton();
        String hrefParam = "product_id="+ detail.product_id +"&pid="+ detail.pid;
        // A GET whose parameters travel only in the query string; no body map is passed.
        imui.singleton().restToCall(activityObj, "rest/rest_products/showPropertyItemDetails", null, listener, errorListener, "", hrefParam, Request.Method.GET);

    }

    /**
     * dataArr must hold at least eleven entries in the order mapped below. A shorter array throws
     * before any request is sent.
     */
    public void saveUpdProductData(final Activity activityObj, final String product_id, final String[] dataArr) {
        //Start  Loader
        imui.singleton().showLoader(activityObj);
        // API Callback Methods
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String resStr) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, resStr);
                try {
                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else if (resObj.getString("type").equals("success")) {
                        imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        // On success the activity is reloaded through imlb.reloadActivity, whereas
                        // the sale info save only calls loadData.
                        imlb.reloadActivity(activityObj);
                    } else if (resObj.getString("type").equals("error")) {
                        imui.singleton().showToast(activityObj, resObj.getString("msg"));
                    } else if (!imui.singleton().is401(activityObj, resObj)) {
                        imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                    }
                } catch (JSONException e) { // Error has occurred due to unexpected reason.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                // Call error method
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        // Keys follow dataArr order, from index 0 trustee_service_link to index 10 ob_value.
        // Values are sent as given, unlike the ROI method, which strips dollar signs.
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", product_id);
        params.put("trustee_service_link", dataArr[0]);
        params.put("nos_value", dataArr[1]);
        params.put("loan_in", dataArr[2]);
        params.put("tax_value", dataArr[3]);
        params.put("first_loan", dataArr[4]);
        params.put("second_loan", dataArr[5]);
        params.put("third_loan", dataArr[6]);
        params.put("liens", dataArr[7]);
        params.put("pendens", dataArr[8]);
        params.put("short_description", dataArr[9]);
        params.put("ob_value", dataArr[10]);
        // The query string is this object's hrefParams, which onCreate sets to empty. activityObj
        // only supplies the loader and the callback target.
        imui.singleton().restToCall(activityObj, "seller/rest/rest_products/updateShortDescription", params, listener, errorListener, "", hrefParams, Request.Method.POST);
    }

    /**
     * Sends the four ROI amounts for product_id. Every dollar sign is removed from each amount, so
     * "$1,250" is sent as "1,250"; commas and other characters stay.
     */
    public void saveUpdProductROIData(final Activity activityObj, final String product_id, final String max_bid, final String repair_cost, final String property_value,  final String data_cost) {
        //Start  Loader
        imui.singleton().showLoader(activityObj);
        // API Callback Methods
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String resStr) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, resStr);
                try {
                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else if (resObj.getString("type").equals("success")) {
                        imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        imlb.reloadActivity(activityObj);
                    } else if (resObj.getString("type").equals("error")) {
                        imui.singleton().showToast(activityObj, resObj.getString("msg"));
                    } else if (!imui.singleton().is401(activityObj, resObj)) {
                        imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                    }
                } catch (JSONException e) { // Error has occurred due to unexpected reason.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                // Call error method
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", product_id);
        params.put("max_bid", max_bid.replace("$", ""));
        params.put("repair_cost", repair_cost.replace("$", ""));
        params.put("property_value", property_value.replace("$", ""));
        params.put("data_cost", data_cost.replace("$", ""));
        imui.singleton().restToCall(activityObj, "seller/rest/rest_products/updateROIData", params, listener, errorListener, "", hrefParams, Request.Method.POST);
    }

    /**
     * dataArr holds date, time, site, trustee link and trustee phone at indexes 0 to 4. Fewer
     * entries throw before any request is sent.
     */
    public void saveUpdProductSaleInfo(final Activity activityObj, final String product_id, final String[] dataArr) {
        //Start  Loader
        imui.singleton().showLoader(activityObj);
        // API Callback Methods
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String resStr) {
                Log.v("RESPONSE", "LogResponse" + resStr);
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, resStr);
                try {
                    if (!imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        imui.singleton().errorMsg(activityObj, 1, lang.singleton(activityObj).getLabel("rest_res_err"));
                    } else if (resObj.getString("type").equals("success")) {
                        imui.singleton().showToast(activityObj, resObj.getString("msg"));
                        // Success refreshes only the detail list through loadData instead of
                        // reloading the activity.
                        list_item_detail_activity.loadData(activityObj);
                    } else if (resObj.getString("type").equals("error")) {
                        imui.singleton().showToast(activityObj, resObj.getString("msg"));
                    } else if (!imui.singleton().is401(activityObj, resObj)) {
                        imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                    }
                } catch (JSONException e) { // Error has occurred due to unexpected reason.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                // Call error method
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        // The local date (MM-dd-yyyy) and time (h:mm a) are first converted to UTC by imlb. They
        // are then reformatted with the m-d-Y and h:i z patterns below before sending.
        String finalStrDate = imlb.localToUTCDate(dataArr[0], "MM-dd-yyyy");
        String finalStrTime = imlb.localToUTCTime(dataArr[1], "h:mm a");
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", product_id);
        params.put("sale_date", imlb.mysqlFormatDate(finalStrDate,"m-d-Y"));
        params.put("sale_time", imlb.mysqlFormatTime(activityObj, finalStrTime,"h:i z"));
        params.put("sale_site", dataArr[2]);
        params.put("trustee_link", dataArr[3]);
        params.put("trustee_phone", dataArr[4]);
        imui.singleton().restToCall(activityObj, "seller/rest/rest_products/updateSaleInfoData", params, listener, errorListener, "", hrefParams, Request.Method.POST, 180000, 0, 1.0F);
    }

    /**
     * Sends the occupied choice selected in amount_tbl for productId. The dialog is cancelled only
     * when the server answers with type error. On success the details reload and the dialog is
     * left open. If isInitialResObjOk fails, nothing is shown at all.
     */
    public static void occupiedOkClicked(Spinner amount_tbl, final Activity activityObj, String productId, final AlertDialog dialog) {
        imui.singleton().showLoader(activityObj);
        // API Callback Methods
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String resStr) {
                imui.singleton().hideLoader(activityObj);
                JSONObject resObj = imlb.jsonStrToObj(activityObj, resStr);
                try {
                    if (imui.singleton().isInitialResObjOk(activityObj, resObj)) {
                        if (resObj.getString("type").equals("success")) {
                            JSONObject resp = resObj.getJSONObject("response");
                            // Unlike the error branch, the success message is read from inside
                            // response rather than from the top level.
                            imui.singleton().showToast(activityObj, resp.getString("msg"));
                            Log.v("Success", "" + resp);
                            list_item_detail_activity.loadData(activityObj);
                        } else if (resObj.getString("type").equals("error")) {
                            imui.singleton().showToast(activityObj, resObj.getString("msg"));
                            dialog.cancel();
                        } else if (!imui.singleton().is401(activityObj, resObj)) {
                            imui.singleton().dialogMsg(activityObj, "Error!", lang.singleton(activityObj).getStaticLabels("API_DEF_ERR"), "OK");
                        }
                    }
                } catch (JSONException e) { // Error has occurred due to unexpected reason.
                    imui.singleton().errorMsg(activityObj, 1, "Stack: " + e.getStackTrace() + " Msg: " + e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                imui.singleton().hideLoader(activityObj);
                // Call error method
                imui.singleton().errorMsg(activityObj, 1, "Stack: " + error.getStackTrace() + " Msg: " + error.getMessage());
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", productId);
        params.put("occupied_id", imui.getSpinnerSelValue(amount_tbl));
        Log.e("kakakakkaka ", ""+params);
        // The query string here is empty rather than hrefParams, which lets this static method run
        // without reading any instance field.
        imui.singleton().restToCall(activityObj, "seller/rest/rest_products/occupiedChange", params, listener, errorListener, "", "", Request.Method.POST);
    }

    /**
     * Uploads the file at tmpPath for the current product. It reads instance
     * directly, so an instance must already exist. Progress is only logged.
     */
    public static void uploadImg(String tmpPath) {
        File filepath = new File(tmpPath);
        Map<String, String> params = new HashMap<String, String>();
        params.put("folder", "img");
        // product_id comes from the static instance, not from a parameter, so the upload goes to
        // whichever detail screen was constructed last.
        params.put("product_id", instance.product_id);

        he_upload.uploadCallback status_callback = new he_upload.uploadCallback() {
            @Override
            public void onProgress(int progress) {
                log.singleton().debug("handleFileUpload uploadCallback::onProgress progress: " + progress);
            }

            @Override
            public void onCompleted(String type, String msg, String optionalJsonStrResponse) {
                // The completion callback works through super_activity.singleton(), so its dialogs
                // and reload target that activity rather than a particular detail screen.
                if (!type.equals("success")) {
                    imui.singleton().dialogMsg(super_activity.singleton(), "Image", msg, "OK");
                    return;
                }
                imui.singleton().dialogMsg(super_activity.singleton(), "Image", "Uploaded successfully", "OK");
                // If super_activity's singleton is not a detail screen, loadData falls back to
                // this class's static instance for the product ids.
                list_item_detail_activity.loadData(super_activity.singleton());
            }
        };
        // The params map built above, holding folder img and the product id, is sent along with
        // the file.
        he_upload.uploadImage(super_activity.singleton(), "seller/rest/rest_products/uploadProductImage", "", "file_field", filepath, "uploadImg_0", params, false, status_callback);
    }
}
